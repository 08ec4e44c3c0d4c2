/*
 * Handles the no button: it dismisses the dialog, then calls the builder's noListener if one is
 * set.
 */
package sstore;

import android.view.View;

class DialogNoClickListener implements View.OnClickListener {

	final CommonDialogBuilder builder;

	final CommonDialog dialog;

	DialogNoClickListener(CommonDialogBuilder builder, CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (builder.noListener != null) {
			builder.noListener.onButtonClick(v);
		}
	}

}
