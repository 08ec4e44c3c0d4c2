// Stand-in for the Umeng push SDK's registrar (not served in the form called): the device token is made and kept on the device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    private static final String PREFS = "umeng_push_registrar";
    private static final String KEY = "device_token";

    /** Empty until push has been enabled once on this device. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    static void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY)) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }
}
