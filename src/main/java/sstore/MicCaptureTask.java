/*
 * Captures mono 16-bit PCM from the microphone at the MicRecorder owner's sample rate and hands
 * each read to UtilityAdapter.RenderDataPcm until its thread is interrupted or a read fails.
 * Failures go to the owner's errorListener with code 1 (unsupported rate), 2 (parameters the
 * hardware rejects), 3 (AudioRecord not created) or 0 (start or read failure). The owner's
 * bufferSize and audioRecord fields are written here, and audioRecord is released and set to null
 * once the loop ends.
 */
package sstore;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.util.Arrays;

class MicCaptureTask implements Runnable {
    final MicRecorder owner;

    MicCaptureTask(MicRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only 8000, 16000, 22050 and 44100 Hz pass; any other rate returns before a recording
        // object is made.
        if (owner.sampleRate != 8000 && owner.sampleRate != 16000 && owner.sampleRate != 22050 && owner.sampleRate != 44100) {
            if (owner.errorListener != null) {
                owner.errorListener.onError(1, "sampleRate not support.");
            }
            Log.e(MicRecorder.TAG, "sampleRate not support.");
            return;
        }
        // The owner's monitor is held for the whole capture, from setup until the loop exits.
        synchronized (owner) {

            owner.bufferSize = AudioRecord.getMinBufferSize(owner.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) ;
            if (AudioRecord.ERROR_BAD_VALUE == owner.bufferSize) {
                if (owner.errorListener != null) {
                    owner.errorListener.onError(2, "parameters are not supported by the hardware.");
                }
                Log.e(MicRecorder.TAG, "parameters are not supported by the hardware.");
                return;
            }

            try {
                owner.audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC, owner.sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, owner.bufferSize);
            } catch (Exception e) {
                Log.e(MicRecorder.TAG, "", e);
            }

            if (owner.audioRecord != null) {
                try {
                    owner.audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    if (owner.errorListener != null) {
                        owner.errorListener.onError(0, "startRecording failed.");
                    }
                    // On failure to start, the AudioRecord is released.
                    owner.audioRecord.release();
                    owner.audioRecord = null;
                    return;
                }
            } else {
                if (owner.errorListener != null) {
                    owner.errorListener.onError(3, "new AudioRecord failed.");
                }
                Log.e(MicRecorder.TAG, "new AudioRecord failed.");
                return;
            }
            byte[] buffer = new byte[owner.bufferSize ];
            int readLen = 0;
            // Interruption is checked only between reads, so a stop takes effect after the current
            // read returns.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    readLen = owner.audioRecord.read(buffer, 0, owner.bufferSize);
                    if (readLen <= 0) {
                        // A zero or negative read takes the shared error path. This exception has
                        // no message, so onError receives code 0 with a null message.
                        throw new Exception();
                    }
                    // Only the readLen bytes read are rendered.
                    UtilityAdapter.RenderDataPcm(readLen == buffer.length ? buffer : Arrays.copyOf(buffer, readLen));
                } catch (Exception e) {
                    if (owner.errorListener != null) {
                        owner.errorListener.onError(0, e.getMessage());
                    }
                    Log.e(MicRecorder.TAG, "", e);
                    break;
                }

            }
            // Reached after an interrupt or a failed read; releasing here frees the microphone for
            // the next capture.
            owner.audioRecord.release();
            owner.audioRecord = null;
        }

    }
}
