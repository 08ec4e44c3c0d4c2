/*
 * Compile-time feature switches: test mode and crash reporting off, statistics on, and a retry
 * limit of two.
 */
package sstore;

/**
 * Feature flags for application
 */
public class FeatureFlags {

	public static final boolean enableTestMode = false;
	
	public static final boolean enableCrashReport = false;
	
	public static final boolean enableStats = true;
	
	public static final int maxRetries = 2;
}
