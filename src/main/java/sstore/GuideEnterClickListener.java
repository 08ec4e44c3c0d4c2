/*
 * Leaves the guide screens: it stores key_splash_init as true in the preferences, starts
 * MainScreenActivity, then finishes the activity hosting the guide view. The final cast requires
 * that view's context to be an Activity.
 */
package sstore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.splash.view.GuideView4;

public class GuideEnterClickListener implements View.OnClickListener {
    final GuideView4 view;

    public GuideEnterClickListener(GuideView4 view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        PreferenceStore.putBoolean(this.view.getContext(), "key_splash_init", true);
        this.view.getContext().startActivity(new Intent(this.view.getContext(), MainScreenActivity.class));
        ((Activity)this.view.getContext()).finish();
    }
}
