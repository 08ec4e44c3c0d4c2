/*
 * Dialog button action that finishes the given activity when clicked, unless the activity is null
 * or already finishing.
 */
package sstore;

import android.app.Activity;
import android.view.View;

final class FinishOnCancelListener implements DialogButtonAction {

    final Activity activity;

    FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
