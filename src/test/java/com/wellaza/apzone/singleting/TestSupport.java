package com.wellaza.apzone.singleting;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.wellaza.apzone.singleting.service.UpdateService;
import com.wellaza.apzone.singleting.transaction.download.DownloadHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** Test helpers: the network type, waiting on background work, and the app's statics reset between tests. */
public class TestSupport {

	/** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no network. */
	public static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	public static void reset() throws Exception {
		java.lang.reflect.Field instance = DownloadHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UpdateService.isDowning = false;
		UpdateService.isDownloadBg = false;
		MyApplication.mTopActivity = null;
	}
}
