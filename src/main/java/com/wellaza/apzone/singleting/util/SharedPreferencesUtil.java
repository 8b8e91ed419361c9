/*
 * Thin wrapper over the app's private SharedPreferences file. getInstance builds a new wrapper on
 * every call, but all of them read and write the same file.
 */
package com.wellaza.apzone.singleting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaza.apzone.singleting.AppConstants;

public class SharedPreferencesUtil {

	private SharedPreferences preferences;

	private SharedPreferencesUtil(Context context) {
		preferences = context.getSharedPreferences(AppConstants.SHARED, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		return new SharedPreferencesUtil(context);
	}

	public boolean getBoolean(String key) {
		// A missing key reads as false.
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes to disk before returning, so the value is stored by the time the call
		// ends.
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		// A missing key reads as null.
		return preferences.getString(key, null);
	}
}
