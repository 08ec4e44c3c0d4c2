/*
 * Acts as a launch entry point that shows nothing. Before leaving, it tries to switch off the
 * system "always finish activities" flag by reflection on a non-public platform class. It then
 * starts SplashActivity and finishes itself, so no back-stack entry remains.
 */
package com.braratec.action.ui.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.braratec.action.ui.splash.SplashActivity;

import java.lang.reflect.Method;

public class AppEnterActivity extends Activity
{
    public final static String TAG = "AppEnterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window is kept hidden because this activity finishes within the same onCreate.
        setVisible(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Any reflective failure is caught below and only printed, so the splash screen still
            // starts.
            try {
                ContentResolver cr = getContentResolver();
                // A missing setting reads as 0, and only the value 1 counts as on.
                boolean isAlwaysFinish = Settings.System.getInt(cr, Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 1 ? true : false;
                if (isAlwaysFinish) {
                    Class clazz = Class.forName("android.app.ActivityManagerNative");
                    Method getDefaultMethod = clazz.getMethod("getDefault");
                    Method setAlwaysFinishMethod = clazz.getMethod("setAlwaysFinish", new Class[]{boolean.class});
                    if (getDefaultMethod != null && setAlwaysFinishMethod != null) {
                        // getDefault is static, so the receiver passed to invoke is ignored.
                        Object object = getDefaultMethod.invoke(clazz);
                        if (object != null) {
                            setAlwaysFinishMethod.invoke(object, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startActivity(new Intent(this, SplashActivity.class));
        // Finishing here means Back from the splash screen cannot return to this activity.
        finish();
    }

}
