/*
 * Static facade over the MobclickAgent analytics SDK. initAnalytics configures the SDK,
 * resumeSession and pauseSession bracket each screen's session, and areCommentsEnabled reads an
 * online parameter. The report methods forward error text or throwables. getDeviceInfoJson works
 * apart from the SDK and gathers device identifiers into a JSON string.
 */
package sstore;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class Analytics {

	public static final String KEY_COMMENTS_ENABLED = "comments_enabled";
	public static final String DISABLED_VALUE = "0";

	public static void initAnalytics(Context context) {
		// Requests the online parameters first; areCommentsEnabled later reads one of them through
		// getConfigParams.
		MobclickAgent.updateOnlineConfig(context);
		MobclickAgent.setCatchUncaughtExceptions(true);
		AnalyticsConfig.enableEncrypt(false);
		MobclickAgent.setDebugMode(true);
	}

	public static void resumeSession(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void pauseSession(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * Only the exact string "0" disables comments; a null, missing or any other value yields true,
	 * so comments stay on unless the parameter says otherwise.
	 */
	public static boolean areCommentsEnabled(Context context) {
		String value = getConfigParam(context, KEY_COMMENTS_ENABLED);
		return !DISABLED_VALUE.equals(value);
	}

	private static String getConfigParam(Context context, String key) {
		return MobclickAgent.getConfigParams(context, key);
	}
	
	/**
	 * Chooses the identifier by fallback: telephony device ID, else the Wi-Fi MAC, else
	 * ANDROID_ID, while the MAC is always stored under its own key. Any exception, such as a
	 * missing permission, is printed and the method returns null.
	 */
	public static String getDeviceInfoJson(Context context) {
		String json = null;
		try {

			JSONObject json_mine = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json_mine.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json_mine.put("device_id", device_id);
			json = json_mine.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static void reportErrorMessage(Context context, String errMsg){
		MobclickAgent.reportError(context, errMsg);
	}
	public static void reportException(Context context, Throwable throwable){
		MobclickAgent.reportError(context, throwable);
	}

}
