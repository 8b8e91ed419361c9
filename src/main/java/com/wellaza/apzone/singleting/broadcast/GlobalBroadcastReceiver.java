/*
 * Responds to connectivity changes by steering downloads. On Wi-Fi it calls
 * DownloadHandler.getInstance with 161 on a new thread. On mobile data it may ask the user whether
 * to continue unfinished downloads. With no usable network it pauses all downloads on the current
 * handler, if one exists. All DownloadHandler work is moved off the receiver's thread.
 */
package com.wellaza.apzone.singleting.broadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.MyApplication;
import com.wellaza.apzone.singleting.transaction.download.DownloadHandler;
import com.wellaza.apzone.singleting.util.NetworkUtils;
import com.wellaza.apzone.singleting.util.ToolUtil;

public class GlobalBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			
			// A null or unavailable active network is treated as offline and takes the pause
			// branch.
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				// 有网络改成等待下载
				
				if(NetworkUtils.getNetType(context) == AppConstants.NETWORK_TYPE_WIFI) {
					new Thread() {
						@Override
						public void run() {
							// The same call the "好的" button makes below after the user agrees to
							// continue on mobile data.
							DownloadHandler.getInstance(context,
									161);
						}
					

					}.start();
					
				}else if(NetworkUtils.getNetType(context) == AppConstants.NETWORK_TYPE_MOBILE) {
					// 有网络未完成下载进行提示
					verifyForContinueDownload(context.getApplicationContext());
				}
			} else {
				// 无网络改成暂停下载
				
				new Thread() {
					@Override
					public void run() {
						// Returns null when no handler exists yet, in which case there is nothing
						// to pause.
						DownloadHandler handler = DownloadHandler.getCurrentInstance();
						if(handler != null)
							handler.pauseAllDownload();
					}
				

				}.start();
				
			}
		}

	}
	
	/** 校验是否继续未完成的下载 */
	private void verifyForContinueDownload(final Context context) {
		if(context != null) {
			final DownloadHandler handler = DownloadHandler.getInstance(context);
			// 有未完成的下载进行提示
			if(MyApplication.mTopActivity != null && handler != null && handler.getIncompleteTaskCount() > 0) {
				// The dialog needs an activity context and the UI thread, so it is built through
				// the top activity.
				MyApplication.mTopActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						MyApplication myApplication = MyApplication.getInstance();
						if(myApplication != null) {
							// Posts a notification alongside the dialog with the same question.
							ToolUtil.makeDownloadNotification(myApplication,
									"提示", "温馨提示", "检测到3G/2G网络，需要继续未完成的下载吗?", 5);
							AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.mTopActivity);
							builder.setTitle("温馨提示").setMessage("检测到3G/2G网络，需要继续未完成的下载吗?")
							.setPositiveButton("好的", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.dismiss();
											new Thread() {
												@Override
												public void run() {
													DownloadHandler.getInstance(context,
															161);
												}
											

											}.start();
										}
									})
							.setNegativeButton("不，谢谢", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											// Declining leaves the downloads as they are; nothing
											// is resumed.
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});
			}
		}
	}

}
