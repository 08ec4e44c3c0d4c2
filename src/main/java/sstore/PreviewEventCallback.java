package sstore;

import com.braratec.action.ui.video.PreviewActivity;

/**
 * Error callback for the draft preview's share report; every error is ignored.
 */
public class PreviewEventCallback implements RequestErrorCallback {

	final PreviewActivity activity;

	public PreviewEventCallback(PreviewActivity act) {
		this.activity = act;
	}

	/**
	 * Errors are dropped, so a failed share report never affects the preview.
	 */
	@Override
	public void onError(RequestException ex) {
	}
}
