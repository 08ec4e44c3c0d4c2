/*
 * On a failed splash request, logs the error, resets the saved protocol through ProtocolChecker
 * and still leaves the splash screen, so a failure does not hold the user there.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.splash.SplashActivity;

public class SplashErrorCallback implements RequestErrorCallback {
    final SplashActivity activity;

    public SplashErrorCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException error) {
        Log.e("SplashActivity", error.getMessage(), error);
        ProtocolChecker.getInstance().resetProtocol();
        SplashActivity.navigateFromSplash(this.activity);
    }
}
