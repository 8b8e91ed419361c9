/*
 * Posts an auto-cancelling notification with the launcher icon; posting again with the same id
 * replaces the earlier one.
 */
package com.wellaza.apzone.singleting.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.wellaza.apzone.singleting.R;

public class ToolUtil {

	/** 在通知栏显示下载提示 */
	public static void makeDownloadNotification(Context context, String ticker, String title, String text, int id) {
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle(title).setContentText(text).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
