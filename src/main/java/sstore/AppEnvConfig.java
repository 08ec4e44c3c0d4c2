/*
 * Compile-time environment switches, with both debug and logging fixed on.
 */
package sstore;

/**
 * Application Environment Constants
 */
public class AppEnvConfig {
	private static final String TAG_NAME = "AppEnv";
	public static final boolean debugEnabled = true;
	public static final boolean logEnabled = true;
	
}
