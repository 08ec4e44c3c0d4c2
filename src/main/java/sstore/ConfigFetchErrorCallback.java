package sstore;

/**
 * Passed to ConfigHelper.fetchConfigValue, which receives errors as a code and a message.
 */
public interface ConfigFetchErrorCallback
{
    /**
     * Error callback method
     */
    void onError(int error, String message);
}
