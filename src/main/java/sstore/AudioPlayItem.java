package sstore;

import com.braratec.action.ui.video.view.AudioProgressDrawable;

/**
 * Per-id play state of one audio row; the list rows show its progress drawable as the bar.
 */
public class AudioPlayItem implements PlayerState {

    /**
     * There is one drawable per item, so every row showing this id draws the same progress.
     */
    AudioProgressDrawable progressDrawable = new AudioProgressDrawable();

    @Override
    public void onProgress(int progress) {
        this.progressDrawable.setProgress(progress);
    }

    @Override
    public void onStop() {
        // Stopping sets the bar back to empty rather than hiding it.
        this.progressDrawable.setProgress(0);
    }
}
