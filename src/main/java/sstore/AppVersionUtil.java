package sstore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.braratec.action.app.App;

/**
 * The store channel the app was built for, as its MarketChannelMap code.
 */
public class AppVersionUtil {

    /**
     * The channel code of the manifest's UMENG_CHANNEL name; 0 when the name is unknown.
     */
    public static int getVersionCode() {
        // A new MarketChannelMap is built on every call.
        Object code = new MarketChannelMap().get(getChannelName());
        // The cast requires the map's values to be Integer.
        return code == null ? 0 : (Integer) code;
    }

    /**
     * This is the channel code, not the app's versionCode, even though it delegates to
     * getVersionCode.
     */
    public static int getChannel() {
        return getVersionCode();
    }

    private static String getChannelName() {
        Context context = App.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no metadata or no UMENG_CHANNEL entry.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
