/*
 * Lazily created single instance that wraps native audio calls: open a file at a start position,
 * fill a short buffer with samples, query the sample rate, close, or decode one path to another.
 */
package com.braratec.action.logic.video;

public class NativeMP3Decoder
{
	private static NativeMP3Decoder Instance=null;
	
	private int playbackPosition;
	
	private NativeMP3Decoder(){
	}
	
	public static NativeMP3Decoder getInstance() {
		if (Instance == null) {
			Instance = new NativeMP3Decoder();
		}
		return Instance;
	}
    
    public native void closeAduioFile();
    
    public native int decode(String inputPath, String outputPath);
    
    public native int getAudioBuf(short[] buf, int buf_size);
    public native int getAudioSamplerate();
    public native int initAudioPlayer(String path,int begin_pos);
}
