/*
 * Loads the "gpuimage-library" native library once when the class initializes, then declares two
 * native YUV-to-pixel conversions that write into out.
 */
package com.braratec.action.utils;

public class GPUImageNativeLibrary {
	static
    {
        System.loadLibrary("gpuimage-library");
    }
	
	public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
	public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);
}
