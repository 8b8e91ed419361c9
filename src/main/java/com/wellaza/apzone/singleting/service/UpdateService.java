/*
 * Downloads the update package named by the start intent on a worker thread into the file
 * UpgradeFileUtil prepares, then opens the package installer unless isDownloadBg is set. The
 * static isDowning flag lets other code see whether a download is running. downloadFile is public
 * and static so other callers can pass a Handler and receive progress; it streams the body in 8 KB
 * chunks, reports a percent only when it grows, and reports 100 once the streams are closed. On
 * failure the partial file is deleted, and the service stops itself either way.
 */
package com.wellaza.apzone.singleting.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.model.check_version.MsgCarry;
import com.wellaza.apzone.singleting.util.Logger;
import com.wellaza.apzone.singleting.util.SharedPreferencesUtil;
import com.wellaza.apzone.singleting.util.UpgradeFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	public static boolean isDowning = false;//是否正在下载
	public static boolean isDownloadBg = false;//后台下载完成后不弹出安装
	public static String apk_name;

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding returns no interface.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isDowning = true;
		// apk_name is static, so a later start overwrites it; the thread keeps its own copy in
		// name.
		apk_name = intent.getStringExtra("apk_name");
		final String name = apk_name;
		final String url = intent.getStringExtra("download_url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// createFile stores the target path in the static UpgradeFileUtil.updateFile,
				// which is read right after.
				UpgradeFileUtil.createFile(name);
				File file = UpgradeFileUtil.updateFile;
				try {
					// A null handler means downloadFile sends no progress messages.
					downloadFile(null, url, file.toString());
					// The hasDownTingNew preference is set only for this exact package name.
					if ("SingleTing2.0".equals(name)) {
						SharedPreferencesUtil.getInstance(UpdateService.this).saveBoolean("hasDownTingNew", true);
					}
					if (!isDownloadBg) {
						Intent install = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK is required because the installer is started from a service
						// context rather than an activity.
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						startActivity(install);
					}
				} catch (Exception e) {
					Logger.log("download " + url + " failed: " + e);
					// Removes the partial package so no truncated file is left at the update path.
					file.delete();
				}
				// Cleared after success and failure alike, so the flag never stays set once the
				// thread ends.
				isDowning = false;
				stopSelf();
			}
		}, "updateThread").start();
		// If the process is killed, the system does not restart the service to resume the
		// download.
		return START_NOT_STICKY;
	}

	/** 下载url到path，以what=AppConstants.UPGRADE_PERCENT发送下载进度，失败抛出异常 */
	public static void downloadFile(Handler handler, String url, String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// getContentLength returns -1 when the server sends no length; the percent then stays 0
		// until the final 100.
		long total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			long done = 0;
			int last = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// Example: total 200000 bytes, after the first 8192-byte chunk done*100/total is
				// 819200/200000 = 4.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Skips repeats of the same percent and holds back 100, so 100 is sent once, after
				// the loop.
				if (percent > last && percent < 100) {
					sendPercent(handler, percent);
					last = percent;
				}
			}
		} finally {
			in.close();
			out.close();
		}
		// Reached only when reading and closing succeeded; an exception skips it and propagates.
		sendPercent(handler, 100);
	}

	private static void sendPercent(Handler handler, int percent) {
		if (handler != null) {
			// Only the percent is filled; the message goes to the handler's own thread.
			handler.obtainMessage(AppConstants.UPGRADE_PERCENT, new MsgCarry(null, null, percent, null)).sendToTarget();
		}
	}
}
