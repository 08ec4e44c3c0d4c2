/*
 * Connectivity checks: Wi-Fi through ConnectivityManager, mobile data through the TelephonyManager
 * data state, and isNetworkConnected returns true if either reports a connection, asking Wi-Fi
 * first.
 */
package sstore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils
{
	/** 判断WIFI是否打开 */
	public static boolean isWifiConnected(Context context)
	{
		boolean result = false;

		if (null != context)
		{
			try
			{
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A missing Wi-Fi network info, a null context or any exception all give false.
				result = null != networkInfo ? networkInfo.isConnected() : false;
			}
			catch (Exception e)
			{
			}
		}

		return result;
	}

	/** 判断移动数据是否打开 */
	public static boolean isMobileDataConnected(Context context)
	{
		boolean result = false;

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than DATA_DISCONNECTED counts as connected, so connecting or suspended
		// data also gives true; context must be non-null here.
		result = tm.getDataState() != TelephonyManager.DATA_DISCONNECTED;

		return result;
	}

	/** 网络连接是否打开，不区分WiFi还是移动数据 */
	public static boolean isNetworkConnected(Context context)
	{
		return isWifiConnected(context) || isMobileDataConnected(context);
	}
}
