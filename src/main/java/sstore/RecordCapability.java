package sstore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * What the running system offers to the players and the recorder.
 */
public class RecordCapability {

    /**
     * Activity.isDestroyed() exists from API 17.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isTextureViewSupported() {
        // TextureView exists from API 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * From API 16 the player reports its completion reliably; before, it loops.
     */
    public static boolean useCompletionListener() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * From API 23 the user may deny the camera and the microphone.
     */
    public static boolean needsRecordPermissionPrompt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsPermissionSettings() {
        // Same API 23 threshold, because a denied permission is granted again from the app's
        // settings page.
        return needsRecordPermissionPrompt();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown. view only supplies the window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
