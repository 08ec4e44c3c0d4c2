package sstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.yixia.weibo.sdk.download.DownloaderService;

/**
 * Wi-Fi state receiver of DownloaderService (registered in its onCreate, unregistered in
 * onDestroy): when Wi-Fi comes on, the service restarts the downloads that are not running or done.
 */
public class DownloadReceiver extends BroadcastReceiver {

	private final DownloaderService service;

	/**
	 * The second argument is not used; the service passes null.
	 */
	public DownloadReceiver(DownloaderService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the change to WIFI_STATE_ENABLED restarts downloads. Disabling, the in-between
		// states, and an intent without the extra (read as UNKNOWN) start nothing.
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
				&& intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
			service.startAll();
		}
	}
}
