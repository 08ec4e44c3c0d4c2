package sstore;

import android.content.Context;
import android.provider.Settings;

/**
 * The id the server knows this device by.
 */
public class DeviceIdUtil {

    /**
     * Settings.Secure.ANDROID_ID, which can change after a factory reset and can be null.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
