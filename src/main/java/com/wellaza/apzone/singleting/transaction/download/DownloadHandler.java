/*
 * The download table is keyed by url and holds a finished flag per row. startAllDownload, reached
 * through getInstance(context, flag), walks the unfinished rows and downloads each in turn on the
 * calling thread. A resumed file is appended to only when the server answers 206 Partial Content;
 * any other success rewrites it from the start. pauseAllDownload sets a flag that stops both the
 * copy loop and the row walk; a paused or failed row stays unfinished and is picked up on the next
 * start.
 */
package com.wellaza.apzone.singleting.transaction.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 节目下载队列，任务保存在数据库中，未完成的文件用Range断点续传 */
public class DownloadHandler extends SQLiteOpenHelper {

	private static DownloadHandler instance;

	/**
	 * Volatile so a pause set by one thread is seen by the copy loop running on another.
	 */
	private volatile boolean paused;

	private DownloadHandler(Context context) {
		super(context, AppConstants.DATABASE_NAME, null, 1);
	}

	public static synchronized DownloadHandler getInstance(Context context) {
		if (instance == null) {
			// Holds the application context so the long-lived singleton keeps no activity alive.
			instance = new DownloadHandler(context.getApplicationContext());
		}
		return instance;
	}

	/** 取得实例并开始所有未完成的下载 */
	public static DownloadHandler getInstance(Context context, int flag) {
		// Runs every unfinished download before returning, so the caller's thread is busy until
		// they end or are paused.
		DownloadHandler handler = getInstance(context);
		handler.startAllDownload();
		return handler;
	}

	/**
	 * Returns null until some getInstance call has created the handler.
	 */
	public static DownloadHandler getCurrentInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, so a second insert of the same url is rejected rather than
		// queued twice.
		db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, file_name TEXT NOT NULL, finished INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getIncompleteTaskCount() {
		// Counts rows whose finished flag is still 0, paused and failed ones included.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "download", "finished = 0");
	}

	public void pauseAllDownload() {
		paused = true;
	}

	/**
	 * Synchronized, so a second start waits for the running pass to end instead of downloading the
	 * same rows in parallel.
	 */
	private synchronized void startAllDownload() {
		// Cleared first, so a start after a pause runs again.
		paused = false;
		Cursor cursor = getReadableDatabase().query("download", new String[] {"url", "file_name"}, "finished = 0", null, null, null, null);
		try {
			// Checking paused before each row stops the walk right after the current file is
			// interrupted.
			while (!paused && cursor.moveToNext()) {
				download(cursor.getString(0), cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
	}

	private void download(String url, String fileName) {
		File file = new File(AppConstants.DOWNLOAD_DIR, fileName);
		// Creates the download directory on first use so the file can be opened.
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Example: with 3 bytes already on disk the header is "bytes=3-", asking only for the
			// rest.
			if (file.length() > 0) {
				conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}
			InputStream in = conn.getInputStream();
			// Appends only on 206; a 200 reply carries the whole body, so the file is overwritten
			// from the start.
			OutputStream out = new FileOutputStream(file, conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
			try {
				byte[] buffer = new byte[8192];
				// paused is checked before each read, so a pause ends the copy within one 8 KB
				// chunk.
				for (int n; !paused && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			// A paused copy leaves the row unfinished so the next start resumes from the partial
			// file.
			if (!paused) {
				ContentValues values = new ContentValues();
				values.put("finished", 1);
				getWritableDatabase().update("download", values, "url = ?", new String[] {url});
			}
		} catch (Exception e) {
			// Network or file errors leave the row unfinished for a later retry.
			Logger.log("download " + url + " failed: " + e);
		}
	}
}
