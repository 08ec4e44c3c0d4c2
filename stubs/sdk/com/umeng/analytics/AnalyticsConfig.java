// Stand-in for the Umeng analytics SDK's config (not served in the form called): nothing is sent, so only the flag is kept.
package com.umeng.analytics;

public class AnalyticsConfig {

    static boolean encrypt;

    public static void enableEncrypt(boolean enabled) {
        encrypt = enabled;
    }
}
