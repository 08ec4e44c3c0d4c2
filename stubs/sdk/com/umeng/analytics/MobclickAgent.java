// Stand-in for the Umeng analytics SDK (not served in the form called): counts and sends nothing (events, sessions, error reports); online params come from local settings.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class MobclickAgent {

    /** Preferences file whose keys override the online params (e.g. "comments_enabled" = "0"). */
    public static final String ONLINE_CONFIG_PREFS = "umeng_online_config";

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setDebugMode(boolean enabled) {
    }

    /** There is no remote config: the params are read locally by getConfigParams. */
    public static void updateOnlineConfig(Context context) {
    }

    /**
     * The value set under the key in the ONLINE_CONFIG_PREFS preferences, else a string resource of
     * the app named as the key, else null (no such param).
     */
    public static String getConfigParams(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
