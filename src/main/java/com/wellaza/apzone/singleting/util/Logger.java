/*
 * Writes info-level log lines under the app's shared tag.
 */
package com.wellaza.apzone.singleting.util;

import android.util.Log;

import com.wellaza.apzone.singleting.AppConstants;

public class Logger {
	public static void log(String msg) {
		Log.i(AppConstants.TAG, msg);
	}
}
