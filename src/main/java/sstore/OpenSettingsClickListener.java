package sstore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Button action that opens this app's page in the system settings, where the camera and
 * microphone permissions can be granted.
 */
final class OpenSettingsClickListener implements DialogButtonAction {

    final Activity activity;

    OpenSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        // The "package" scheme with this app's package name opens the details page of this app,
        // not a general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
