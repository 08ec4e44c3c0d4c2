package com.braratec.action.app;

import android.support.v7.app.AppCompatActivity;

import sstore.Analytics;

/**
 * Base of the app's screens: each screen is an analytics session while it is in front.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Screens that override onResume or onPause must call super, or their session is never
        // resumed or paused.
        Analytics.resumeSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.pauseSession(this);
    }
}
