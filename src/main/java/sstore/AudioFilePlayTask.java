/*
 * Streams a file's raw bytes to a new AudioTrack, chunk by chunk, on its own thread for a
 * PlayRecorder owner. Each chunk goes first to the owner's receiveAudioData and then to the track,
 * and progress is reported as elapsed wall time. Playback ends at end of file, or when the owner's
 * stopRequested flag is seen, which releases the track and fires onAudioCancel. The owner's static
 * bufferSize must be set before the task runs, as PlayRecorder.initTrackAndPlay does.
 */
package sstore;

import android.media.AudioTrack;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class AudioFilePlayTask implements Runnable {

    final PlayRecorder owner;
    final File file;

    AudioFilePlayTask(PlayRecorder owner, File file) {
        this.owner = owner;
        this.file =file;
    }

    @Override
    public void run() {
        FileInputStream in = null;
        try {
            file.length();

            in = new FileInputStream(file);

            // Sized from the owner's static bufferSize, so each read and each write moves at most
            // that many bytes.
            byte[] buffer = new byte[owner.bufferSize];

            // Progress below is measured from this moment, so it counts wall time rather than
            // bytes played.
            long startTime = System.currentTimeMillis();
            owner.callback.onAudioStart();

            Log.d(PlayRecorder.TAG, "[MediaRecorderNative2 play] : play");
            owner.audioTrack = new AudioTrack(
                    PlayRecorder.STREAM_TYPE, PlayRecorder.SAMPLE_RATE,
                    PlayRecorder.CHANNEL_CONFIG, PlayRecorder.ENCODING,
                    owner.bufferSize, PlayRecorder.MODE_STREAM);
            owner.audioTrack.play();

            while (true) {
                int readLen = in.read(buffer, 0, owner.bufferSize);

                // End of file releases the track and ends playback through onAudioEnd.
                if (-1 == readLen) {
                    owner.audioTrack.release();
                    owner.callback.onAudioEnd();
                    return;
                }

                // The flag is checked after a read and before the write, so the chunk just read is
                // dropped. Resetting the flag lets the next playback run.
                if (owner.stopRequested) {
                    Log.d(PlayRecorder.TAG, "[MediaRecorderNative2 play] : stop_set");
                    owner.audioTrack.release();
                    owner.stopRequested = false;
                    owner.callback.onAudioCancel();
                    return;
                }

                Log.d(PlayRecorder.TAG, "[MediaRecorderNative2 play] : receiveAudioData");
                owner.receiveAudioData(buffer, readLen);

                owner.callback.onAudioProgress(System.currentTimeMillis() - startTime);


                owner.audioTrack.write(buffer, 0, readLen);

                Log.d(PlayRecorder.TAG, "[MediaRecorderNative2 play] : mAudioTrack.write:" + readLen);
            }
        } catch (FileNotFoundException e) {
            // The track is created only after the file opens, so no track exists to release on
            // this path.
            Log.e(PlayRecorder.TAG, "", e);
        } catch (IOException e) {
            Log.e(PlayRecorder.TAG, "", e);
            owner.audioTrack.release();
        } finally {
            try {
                in.close();
            } catch (Exception e) {

            }
        }
    }
}
