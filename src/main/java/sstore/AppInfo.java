/*
 * Fixed build profile values: package name, build type, distribution channel, debug flag and
 * version data.
 */
package sstore;

/**
 * Source Build Configuration Profile
 */
public final class AppInfo {
    public static final String packageName = "com.encore.actionnow";
	
    public static final String buildType = "release";
    public static final String channel = "tencent";
    public static final boolean debug = false;
    public static final int versionCode = 11;
    /**
     * The version name is the short version, a dot, then the suffix, so keep all three in step
     * when changing one.
     */
    public static final String versionName = "1.3.0.1021";
    public static final String versionSuffix = "1021";
    public static final String versionShort = "1.3.0";
}
