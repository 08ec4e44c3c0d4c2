/*
 * Handles a failed audio list request for one page. It logs the error and, if the screen is still
 * open, marks the page at the stored index as failed with its first flag true, then passes false
 * to both content state flags.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * <p>音频列表请求错误处理</p>
 * 
 */
public class AudioListErrorHandler implements RequestErrorCallback {

    final AudioTypesListActivity activity;
    final int index;

    public AudioListErrorHandler(AudioTypesListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onError(RequestException e) {
        Log.e(AudioTypesListActivity.getLogTag(activity), e.getMessage(), e);
        if (!activity.isFinishing()) {
            AudioTypesListActivity.setPageState(activity, index, true, false);
            AudioTypesListActivity.setContentState(activity, false, false);
        }
    }

}
