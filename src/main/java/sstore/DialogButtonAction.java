/*
 * Callback for a dialog button click, given the clicked view.
 */
package sstore;

import android.view.View;

public interface DialogButtonAction {

	void onButtonClick(View button);

}
