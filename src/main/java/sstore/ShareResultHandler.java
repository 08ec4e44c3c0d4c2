package sstore;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.braratec.action.social.share.SocialShareActivity;

/**
 * Hands a share's result back to the screen that opened the share sheet (RESULT_OK with isSuccess,
 * to and vid), then closes the sheet. A cancel closes it with no result.
 */
public class ShareResultHandler implements ShareCallback {
	final SocialShareActivity activity;

	public ShareResultHandler(SocialShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShareSuccess(int to, int vid) {
		Log.i("SocialShareActivity", "share from " + SocialShareActivity.getFrom(activity) + " to " + to + " done");
		Intent data = new Intent();
		data.putExtra("isSuccess", true);
		data.putExtra("to", to);
		data.putExtra("vid", vid);
		// The result is set before the sheet closes, so it reaches the opener.
		activity.setResult(Activity.RESULT_OK, data);
		SocialShareActivity.closeActivity(activity);
	}

	@Override
	public void onShareFailure() {
		Intent data = new Intent();
		data.putExtra("isSuccess", false);
		// Failure also returns RESULT_OK; only isSuccess false tells it apart, and to and vid are
		// absent.
		activity.setResult(Activity.RESULT_OK, data);
		SocialShareActivity.closeActivity(activity);
	}

	@Override
	public void onShareCancel() {
		// No result is set, so the opener gets RESULT_CANCELED with no data.
		SocialShareActivity.closeActivity(activity);
	}
}
