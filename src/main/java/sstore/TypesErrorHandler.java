/*
 * Handles a failed category request by logging it and, if the screen is still open, setting the
 * content state with its first flag true. The page error handler, by contrast, passes false there
 * and flags only the page.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * <p>音频类别请求错误处理</p>
 * 
 */
public class TypesErrorHandler implements RequestErrorCallback {

    final AudioTypesListActivity activity;

    public TypesErrorHandler(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException e) {
        Log.e(AudioTypesListActivity.getLogTag(activity), e.getMessage(), e);
        if (!activity.isFinishing()) {
            AudioTypesListActivity.setContentState(activity, true, false);
        }
    }

}
