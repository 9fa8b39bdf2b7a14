/*
 * Wraps Android SharedPreferences in static calls that take the preferences file name and the key
 * on every use. Each setter opens a new editor on the private file, writes one value and commits
 * it. Each getter reads one value and returns the supplied default when the key is absent.
 */
package com.zennolix.theme.pattern.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class SharedPreferencesHelper {

	/**
	 * MODE_PRIVATE restricts the file to this app; files with different names are separate stores.
	 */
	private static SharedPreferences getSharedPreferences(Context context,String name) {
	  return context.getSharedPreferences(name, Context.MODE_PRIVATE);  
	}
	
	private static SharedPreferences.Editor edit(Context context, String name) {
		return getSharedPreferences(context, name).edit();
	}
	
	public static void setBoolean(Context context, String name, String key, boolean value) {
		final SharedPreferences.Editor editPrefs = edit(context, name);
		editPrefs.putBoolean(key, value);
		// commit() writes to disk synchronously on the calling thread and returns whether it
		// succeeded; that result is dropped here, as in every setter.
		editPrefs.commit();
	}
	
	public static void setFloat(Context context, String name, String key, float value) {
		final SharedPreferences.Editor editPrefs = edit(context, name);
		editPrefs.putFloat(key, value);
		editPrefs.commit();
	}
	
	public static void setInt(Context context, String name, String key, int value) {
		final SharedPreferences.Editor editPrefs = edit(context, name);
		editPrefs.putInt(key, value);
		editPrefs.commit();
	}
	
	public static void setLong(Context context, String name, String key, long value) {
		final SharedPreferences.Editor editPrefs = edit(context, name);
		editPrefs.putLong(key, value);
		editPrefs.commit();
	}
	
	public static void setString(Context context, String name, String key, String value) {
		final SharedPreferences.Editor editPrefs = edit(context, name);
		editPrefs.putString(key, value);
		editPrefs.commit();
	}

	public static void setStringSet(Context context, String name, String key,
								 Set<String> values) {
		final SharedPreferences.Editor editPrefs = edit(context, name);
		editPrefs.putStringSet(key, values);
		editPrefs.commit();
	}

	/**
	 * The typed getters throw ClassCastException if the key holds a value of another type, for
	 * example one written with setString and read with getInt.
	 */
	public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
		return getSharedPreferences(context, name).getBoolean(key, defValue);
	}
	
	public static float getFloat(Context context, String name, String key, float defValue) {
		return getSharedPreferences(context, name).getFloat(key, defValue);
	}
	
	public static int getInt(Context context, String name, String key, int defValue) {
		return getSharedPreferences(context, name).getInt(key, defValue);
	}
	
	public static long getLong(Context context, String name, String key, long defValue) {
		return getSharedPreferences(context, name).getLong(key, defValue);
	}
	
	public static String getString(Context context, String name, String key, String defValue) {
		return getSharedPreferences(context, name).getString(key, defValue);
	}

	/**
	 * Under the SharedPreferences contract, callers must not modify the returned set; copy it
	 * before changing it and store the copy with setStringSet.
	 */
	public static Set<String> getStringSet(Context context, String name,
										   String key, Set<String> defValues) {
		return getSharedPreferences(context, name).getStringSet(key, defValues);
	}

}
