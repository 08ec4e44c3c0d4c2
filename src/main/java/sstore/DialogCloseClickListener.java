/*
 * Handles the title-bar close button: it dismisses the dialog, then calls the builder's
 * positiveListener as read at click time, if set.
 */
package sstore;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

	final CommonDialogBuilder builder;

	final CommonDialog dialog;

	DialogCloseClickListener(CommonDialogBuilder builder, CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if (builder.positiveListener != null) {
			builder.positiveListener.onButtonClick(v);
		}
	}

}
