/*
 * Robolectric tests of how connectivity broadcasts drive the DownloadHandler queue. Each test
 * starts VendorServer on a temporary folder, queues rows directly in the download table, sets the
 * reported network type, broadcasts the change and idles the main looper so receivers run. Wi-Fi
 * resumes every unfinished download, a mobile network with unfinished tasks first asks through a
 * notification and a dialog, and losing the network pauses a running download until Wi-Fi returns.
 */
package com.wellaza.apzone.singleting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.wellaza.apzone.singleting.activity.MainTabActivity;
import com.wellaza.apzone.singleting.transaction.download.DownloadHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	@Rule
	public TemporaryFolder vendor = new TemporaryFolder();

	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Each test serves files from its own fresh temporary folder.
		VendorServer.start(vendor.getRoot());
	}

	/** Serves a program and queues its unfinished download task. */
	private File queue(String name, String content) throws Exception {
		// The served file sits at program/<name>, the same path the queued url asks for.
		TestSupport.write(new File(vendor.getRoot(), "program/" + name), content);
		ContentValues task = new ContentValues();
		task.put("url", "http://c1.audio-site.example/program/" + name);
		task.put("file_name", name);
		// finished takes its default 0, so the row counts as an unfinished task.
		DownloadHandler.getInstance(app).getWritableDatabase().insert("download", null, task);
		// Returns the local target where DownloadHandler writes the program.
		return new File(AppConstants.DOWNLOAD_DIR, name);
	}

	private void networkChanges(int type) {
		TestSupport.setNetwork(type);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling lets the receivers and any posted work on the main thread run before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiCompletesUnfinishedTasksResumingPartialFiles() throws Exception {
		File fresh = queue("a.mp3", "whole program");
		// Served content is ten bytes, while the local file already holds three.
		File partial = queue("b.mp3", "0123456789");
		// A Range of bytes=3- fetches "3456789" and appends it, giving "abc3456789"; a full
		// re-download would not start with "abc".
		TestSupport.write(partial, "abc");
		networkChanges(ConnectivityManager.TYPE_WIFI);
		// Polls until every queued row is marked finished.
		TestSupport.waitFor(() -> DownloadHandler.getCurrentInstance().getIncompleteTaskCount() == 0);
		assertEquals("whole program", TestSupport.read(fresh));
		assertEquals("abc3456789", TestSupport.read(partial));
	}

	@Test
	public void mobileNetworkAsksBeforeContinuing() throws Exception {
		((MyApplication) app).initApp((MyApplication) app);
		Robolectric.buildActivity(MainTabActivity.class).setup();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With nothing queued, a mobile network triggers no dialog and no notification.
		networkChanges(ConnectivityManager.TYPE_MOBILE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, shadowOf(notifications).size());

		File file = queue("c.mp3", "whole program");
		networkChanges(ConnectivityManager.TYPE_MOBILE);
		// Notification id 5 carries the expected title once an unfinished task exists.
		assertEquals("温馨提示", shadowOf(notifications).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到3G/2G网络，需要继续未完成的下载吗?", shadowOf(dialog).getMessage());
		// The negative button closes the dialog without downloading, so after a short wait no
		// local file exists.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		Thread.sleep(200);
		assertFalse(file.exists());

		// On the next change the positive button resumes the queue over the mobile network.
		networkChanges(ConnectivityManager.TYPE_MOBILE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> DownloadHandler.getCurrentInstance().getIncompleteTaskCount() == 0);
		assertEquals("whole program", TestSupport.read(file));
	}

	@Test
	public void noNetworkPausesRunningDownloadsUntilWifi() throws Exception {
		// -1 stands for no network; with no downloads ever requested no handler has been created.
		networkChanges(-1);
		Thread.sleep(200);
		assertNull(DownloadHandler.getCurrentInstance());

		File big = new File(vendor.getRoot(), "program/big.mp3");
		// Queued empty and then grown to 64 << 20 = 67108864 bytes, so the download runs long
		// enough to be paused midway.
		queue("big.mp3", "");
		RandomAccessFile served = new RandomAccessFile(big, "rw");
		served.setLength(64 << 20);
		served.close();
		final File file = new File(AppConstants.DOWNLOAD_DIR, "big.mp3");
		networkChanges(ConnectivityManager.TYPE_WIFI);
		// Waits until the first bytes arrive, which proves the download is running.
		TestSupport.waitFor(() -> file.length() > 0);
		DownloadHandler handler = DownloadHandler.getCurrentInstance();
		networkChanges(-1);
		Thread.sleep(200);
		// startAllDownload is synchronized on the handler, so this block runs only after the
		// paused pass has returned.
		synchronized (handler) {
			assertEquals(1, handler.getIncompleteTaskCount());
			// A shorter local file and an unfinished row show the copy stopped partway.
			assertTrue(file.length() < big.length());
		}
		// Back on Wi-Fi the partial file is resumed with a Range request until its length matches
		// the served one.
		networkChanges(ConnectivityManager.TYPE_WIFI);
		TestSupport.waitFor(() -> handler.getIncompleteTaskCount() == 0);
		assertEquals(big.length(), file.length());
	}
}
