/*
 * Sends an analytics event by ID through MobclickAgent, and because LOG_ENABLED is a constant
 * true, it also logs every event ID to logcat.
 */
package sstore;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class EventTracker {
	
	private static final boolean LOG_ENABLED = true;
	
	private static final String TAG = "UmengEventAgent";
	public static void addEvent(Context context, String eventID) {
		MobclickAgent.onEvent(context, eventID);
		if (LOG_ENABLED) {
			Log.i(TAG, "umeng addEvent, eventID:" + eventID);
		}
	}
}
