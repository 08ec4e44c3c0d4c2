/*
 * Error callback for splash requests whose failure needs no handling; onError does nothing.
 */
package sstore;

import com.braratec.action.ui.splash.SplashActivity;

public class SplashIgnoreErrorCallback implements RequestErrorCallback {
    final SplashActivity activity;

    public SplashIgnoreErrorCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException error) {
    }
}
