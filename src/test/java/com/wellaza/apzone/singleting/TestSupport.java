package com.wellaza.apzone.singleting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.wellaza.apzone.singleting.service.UpdateService;
import com.wellaza.apzone.singleting.transaction.download.DownloadHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Test helpers: the network type, waiting on background work, and the app's statics reset between tests. */
public class TestSupport {

	/** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no network. */
	public static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A negative type sets no active network at all, so the app sees itself offline rather
		// than on some unknown network type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms. The condition is checked only after the main looper has idled, so
		// posted callbacks from background work have run before each check.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** Writes a file, making its folders. */
	public static File write(File file, String content) throws Exception {
		// getParentFile() is null for a bare file name, so the file must sit inside a folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Runs a started service as the system would and waits for its download to end. */
	public static void runUpdateService(Intent intent) throws Exception {
		// Flags 0 and start id 1 stand for a first start, as the system would deliver it.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		// If the service never clears isDowning, this fails after the 10 s limit.
		waitFor(() -> !UpdateService.isDowning);
	}

	public static void reset() throws Exception {
		// DownloadHandler keeps its singleton in a private static field named instance. Clearing
		// it makes the next test build a fresh one. Renaming that field makes this throw
		// NoSuchFieldException.
		java.lang.reflect.Field instance = DownloadHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UpdateService.isDowning = false;
		UpdateService.isDownloadBg = false;
		MyApplication.mTopActivity = null;
	}
}
