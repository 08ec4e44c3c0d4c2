/*
 * Plain Dialog subclass, created by CommonDialogBuilder with either the default or a given theme.
 */
package sstore;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

}
