/*
 * Handles the single confirm button of the default layout by dismissing the dialog first and then
 * calling the builder's confirmListener, if set.
 */
package sstore;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {

	final CommonDialogBuilder builder;

	final CommonDialog dialog;

	DialogConfirmClickListener(CommonDialogBuilder builder, CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (builder.confirmListener != null) {
			builder.confirmListener.onButtonClick(v);
		}
	}

}
