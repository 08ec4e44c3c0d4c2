package sstore;

import android.content.Context;

/**
 * Static helpers that look up configuration values for the current device's ID.
 */
public class ConfigHelper
{
	/**
     * Gets the device ID
     *
     * @param context
     * @return device id
     */
    public static String getDeviceId(Context context)
    {
        return DeviceIdProvider.getDeviceId(context);
    }

    /**
     * Returns a configuration value of the passed in key for the device
     *
     * @param key config key to retrieve
     * @param defaultValue default value
     * @return value of the config key
     */
    public static String getConfigValue(String key, String defaultValue, Context context)
    {
        // Resolves the device ID on every call and passes it to the ConfigManager instance.
        return ConfigManager.getInstance(context).getValue(key, defaultValue, getDeviceId(context));
    }

    /**
     * Fetches a configuration value of the passed in key for the device
     * via a callback
     *
     * @param key config key to retrieve
     * @param defaultValue default value
     * @param callback error callback
     */
    public static void fetchConfigValue(String key, String defaultValue, Context context, ConfigFetchErrorCallback callback)
    {
        // Returns nothing, unlike getConfigValue; the callback is what receives errors.
        ConfigManager.getInstance(context).fetchValue(key, defaultValue, getDeviceId(context), callback);
    }
}
