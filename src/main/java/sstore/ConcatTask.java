/*
 * Remuxes the recorder's concatenated media into an MP4 with ffmpeg on a background thread. It
 * then reports the outcome on the UI thread by sending message 2 for success or 3 for failure to
 * the recorder's encode handler.
 */
package sstore;

import android.os.AsyncTask;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.FFMpegUtils;
import com.yixia.weibo.sdk.MediaRecorderBase;

public class ConcatTask extends AsyncTask<Void, Integer, Boolean>
{
	final MediaRecorderBase recorder;

	public ConcatTask(MediaRecorderBase recorder) {
		this.recorder = recorder;
	}

	@Override
    protected Boolean doInBackground(Void... params)
    {
		return runFfmpeg(params);
	}

	@Override
    protected void onPostExecute(Boolean result)
    {
		notifyEncodeResult(result);
	}

    protected Boolean runFfmpeg(Void... voids)
    {
        String temp = "";
        // With -vcodec copy and -acodec copy, streams are copied without re-encoding. The
        // aac_adtstoasc filter converts ADTS AAC for the MP4 container, and faststart moves the
        // index to the front of the file.
        String command = String.format(
                "ffmpeg %s -i \"%s\" -vcodec copy -acodec copy -absf aac_adtstoasc -f mp4 -movflags faststart \"%s\"",
                FFMpegUtils.getLogCommand(), recorder.mMediaObject.getConcatYUV(), recorder.mMediaObject.getOutputTempVideoPath());

        int result = UtilityAdapter.FFmpegRun(temp, command);
        // Only an exit code of 0 counts as success. Any other code is reported as failure.
        return (result == 0);
    }

    protected void notifyEncodeResult(Boolean success)
    {
        if (success)
        {
            // The handler tells the two outcomes apart by message code alone, so 2 and 3 must
            // match what it expects.
            recorder.mEncodeHanlder.sendEmptyMessage(2);
		}
		else
		{
            recorder.mEncodeHanlder.sendEmptyMessage(3);
		}
	}
}
