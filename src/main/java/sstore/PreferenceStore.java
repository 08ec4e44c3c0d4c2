/*
 * Static typed access to SharedPreferences files: every getter and putter resolves a file by name
 * through a shared cache, then reads with a default or writes through an editor committed with
 * apply. Overloads without a file name use the "action_show" file. Writes are visible to later
 * reads of the same instance at once, while the disk write happens in the background.
 */
package sstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore
{
	// ////////////////////////////////////////////////////////
	// Key of boolean preference
	// ////////////////////////////////////////////////////////
	private static Map prefsCache = new HashMap();

	private static SharedPreferences getPrefs(Context context,
			String preferenceKey)
	{
		// prefsCache maps each file name to its SharedPreferences; being a plain HashMap, the
		// check, insert and read all run under the class lock so concurrent first calls for one
		// name don't race.
		synchronized (PreferenceStore.class)
		{
			if (null == prefsCache.get(preferenceKey))
			{
				// MODE_PRIVATE keeps the file to this app. The context given on the first call for
				// a name opens it; later calls reuse the cached instance whatever context they
				// pass.
				SharedPreferences sharedPreferences = context.getSharedPreferences(
						preferenceKey, Context.MODE_PRIVATE);
				prefsCache.put(preferenceKey, sharedPreferences);
			}
			return (SharedPreferences) prefsCache.get(preferenceKey);
		}
	}

	public static boolean getBoolean(Context context, String preferenceKey,
			String name, boolean defValue)
	{
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		return prefs.getBoolean(name, defValue);
	}

	public static boolean getBoolean(Context context, String name,
			boolean defValue)
	{
	    return getBoolean(context, "action_show", name, defValue);
	}

	public static void putBoolean(Context context, String preferenceKey,
			String name, boolean value)
	{
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		Editor editor = prefs.edit();
		editor.putBoolean(name, value);
		// apply updates the in-memory values at once and writes to disk in the background, without
		// reporting a write failure.
		editor.apply();
	}

	public static void putBoolean(Context context, String name, boolean value)
	{
		putBoolean(context, "action_show", name, value);
	}

	// ////////////////////////////////////////////////////////
	// Key of String preference
	// ////////////////////////////////////////////////////////
	public static String getString(Context context, String preferenceKey,
			String name)
	{
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		// Returns null, not an empty string, when the name is absent.
		return prefs.getString(name, null);
	}

	public static String getString(Context context, String name)
	{
	    return getString(context, "action_show", name);
	}

	public static void putString(Context context, String preferenceKey,
			String name, String value)
	{
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		Editor editor = prefs.edit();
		editor.putString(name, value);
		editor.apply();
	}

	public static void putString(Context context, String name, String value)
	{
		putString(context, "action_show", name, value);
	}

	// ////////////////////////////////////////////////////////
	// Key of long preference
	// ////////////////////////////////////////////////////////
	public static long getLong(Context context, String preferenceKey,
			String name,long defValue)
	{
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		return prefs.getLong(name, defValue);
	}

	public static long getLong(Context context, String name, long defValue)
	{
	    return getLong(context, "action_show", name, defValue);
	}

	public static void putLong(Context context, String preferenceKey,
			String name, long value)
	{
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		Editor editor = prefs.edit();
		editor.putLong(name, value);
		editor.apply();
	}

	public static void putLong(Context context, String name, long value)
	{
		putLong(context, "action_show", name, value);
	}

	public static void clearPrefs(Context context, String preferenceKey) {
		SharedPreferences prefs = getPrefs(context, preferenceKey);
		Editor editor = prefs.edit();
		// Removes every entry in the named file; the cached instance stays, and later reads return
		// their defaults.
		editor.clear();
		editor.apply();
	}
}
