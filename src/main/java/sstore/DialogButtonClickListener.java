/*
 * Click handler for a button registered with setButton on a custom layout; it calls the action,
 * when not null, and leaves the dialog open.
 */
package sstore;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {

	final CommonDialogBuilder builder;

	final DialogButtonAction listener;

	DialogButtonClickListener(CommonDialogBuilder builder, DialogButtonAction listener) {
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onButtonClick(v);
		}
	}

}
