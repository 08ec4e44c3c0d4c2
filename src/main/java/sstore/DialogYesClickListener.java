/*
 * Handles the yes button: it dismisses the dialog, then calls the builder's yesListener if one is
 * set.
 */
package sstore;

import android.view.View;

class DialogYesClickListener implements View.OnClickListener {

	final CommonDialogBuilder builder;

	final CommonDialog dialog;

	DialogYesClickListener(CommonDialogBuilder builder, CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (builder.yesListener != null) {
			builder.yesListener.onButtonClick(v);
		}
	}

}
