/*
 * Maps the active network to one of three app constants: none when there is no active network or
 * it is unavailable, wifi for Wi-Fi, and mobile for any other type.
 */
package com.wellaza.apzone.singleting.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellaza.apzone.singleting.AppConstants;

public class NetworkUtils {

	/** 当前网络类型：wifi、移动网络或无网络 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return AppConstants.NETWORK_TYPE_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? AppConstants.NETWORK_TYPE_WIFI : AppConstants.NETWORK_TYPE_MOBILE;
	}
}
