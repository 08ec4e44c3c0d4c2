// Stand-in for the Umeng analytics SDK (not served in the form called): keeps sessions, events and error reports in memory, sends nothing; online params come from local settings.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class MobclickAgent {

    /** Preferences file whose keys override the online params (e.g. "comments_enabled" = "0"). */
    public static final String ONLINE_CONFIG_PREFS = "umeng_online_config";

    private static final HashMap<String, Integer> events = new HashMap<String, Integer>();
    private static String lastEvent;
    private static int resumed;
    private static int sessions;
    private static int errors;
    private static boolean catchExceptions;
    private static boolean debugMode;
    private static long onlineConfigTime;

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
        lastEvent = eventId;
    }

    /** A session starts when the first page resumes while none is resumed. */
    public static synchronized void onResume(Context context) {
        if (resumed++ == 0) {
            sessions++;
        }
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }

    public static synchronized void reportError(Context context, String error) {
        errors++;
    }

    public static synchronized void reportError(Context context, Throwable error) {
        errors++;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchExceptions = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /** There is no remote config: the params are read locally by getConfigParams. */
    public static void updateOnlineConfig(Context context) {
        onlineConfigTime = System.currentTimeMillis();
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

    public static synchronized int getEventCount(String eventId) {
        Integer count = events.get(eventId);
        return count == null ? 0 : count;
    }

    public static synchronized String getLastEvent() {
        return lastEvent;
    }

    public static synchronized int getSessionCount() {
        return sessions;
    }

    public static synchronized int getErrorCount() {
        return errors;
    }
}
