package sstore;

import android.text.Editable;
import android.text.TextWatcher;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

/**
 * Watches the detail screen's comment box. The text is read and checked only when send is
 * tapped (VideoDetailActivity.submitComment), so typing changes nothing on the screen.
 */
public class CommentTextWatcher implements TextWatcher {
    VideoDetailActivity activity;
    public CommentTextWatcher(VideoDetailActivity activity) {
        this.activity = activity;
    }
    /**
     * All three callbacks are empty, so adding this watcher never changes the text or the cursor
     * of the box.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
