/*
 * Checks the start-up version check. WelcomeActivity fetches youfenlei/app/mobile/version from the
 * vendor server, and the JSON answer decides between an optional update dialog, a forced one, and
 * going straight on to MainTabActivity. VendorServer serves the temporary folder, so each case
 * writes its own answer before start(), and setUp writes the package files. Optional updates
 * download through UpdateService after the main screen opens. Forced updates download inside a
 * ProgressDialog on the welcome screen. An unusable answer goes on to the main screen, and on
 * Wi-Fi it also starts a silent download.
 */
package com.wellaza.apzone.singleting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.wellaza.apzone.singleting.activity.MainTabActivity;
import com.wellaza.apzone.singleting.activity.WelcomeActivity;
import com.wellaza.apzone.singleting.service.UpdateService;
import com.wellaza.apzone.singleting.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/**
	 * VendorServer serves any host by path, so this URL is answered from static/apk/new.apk in the
	 * temporary folder.
	 */
	private static final String NEW_APK = "http://www.radio-vendor.example/static/apk/new.apk";

	@Rule
	public TemporaryFolder vendor = new TemporaryFolder();

	private Application app;

	private WelcomeActivity welcome;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Started before each test so the http proxy properties point at a server over this test's
		// own folder.
		VendorServer.start(vendor.getRoot());
		TestSupport.write(new File(vendor.getRoot(), "static/apk/new.apk"), "new package");
		TestSupport.write(new File(vendor.getRoot(), "static/apk/RadioFM.apk"), "radio package");
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the app with this version answer (null: none served) and waits for a dialog or the main screen. */
	private void start(String answer) throws Exception {
		File version = new File(vendor.getRoot(), "youfenlei/app/mobile/version");
		// Deleting first lets a null answer mean a 404, even after an earlier start() in the same
		// test wrote the file.
		version.delete();
		if (answer != null) {
			TestSupport.write(version, answer);
		}
		// Clears the latest dialog, so the wait below can't end on a dialog left over from an
		// earlier start().
		ShadowDialog.reset();
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Ends once the welcome screen finishes (it went on) or shows a dialog (an update was
		// offered).
		TestSupport.waitFor(() -> welcome.isFinishing() || ShadowDialog.getLatestDialog() != null);
	}

	private String update(boolean force, String url) {
		// For example, update(false, NEW_APK) gives
		// {"ret":0,"version":"2.1","forceUpdate":false,"download":"<NEW_APK>","msg":"新功能"}; the
		// 2.1 reappears below as apk_name SingleTing2.1.
		return "{\"ret\":0,\"version\":\"2.1\",\"forceUpdate\":" + force + ",\"download\":\"" + url + "\",\"msg\":\"新功能\"}";
	}

	private void tap(String button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("重要升级", shadowOf(dialog).getTitle());
		assertEquals("新功能", shadowOf(dialog).getMessage());
		// Only the label 立即更新 maps to the positive button; any other label, such as 下次再说 or 退出,
		// taps the negative one.
		dialog.getButton(button.equals("立即更新") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void assertNextStarted(Class<?> activity) {
		assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private void assertInstallerOpenedOn(File apk) {
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void optionalUpdateDownloadsInServiceOrGoesOn() throws Exception {
		start(update(false, NEW_APK));
		tap("下次再说");
		assertNextStarted(MainTabActivity.class);
		// Declining opens MainTabActivity and starts no download service.
		assertNull(shadowOf(app).getNextStartedService());

		start(update(false, NEW_APK));
		tap("立即更新");
		assertNextStarted(MainTabActivity.class);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("SingleTing2.1", service.getStringExtra("apk_name"));
		// For an optional update the main screen opens first, then the service saves the file and
		// opens the installer on it.
		TestSupport.runUpdateService(service);
		File apk = new File(AppConstants.UPDATE_DIR, "SingleTing2.1.apk");
		assertEquals("new package", TestSupport.read(apk));
		assertInstallerOpenedOn(apk);
	}

	@Test
	public void forcedUpdateShowsProgressAndInstallsOrQuits() throws Exception {
		start(update(true, NEW_APK));
		tap("立即更新");
		final Dialog progress = ShadowDialog.getLatestDialog();
		// A forced update shows a ProgressDialog on the welcome screen instead of using a service;
		// the wait ends when the dialog is dismissed, with progress at 100.
		assertTrue(progress instanceof ProgressDialog);
		TestSupport.waitFor(() -> !progress.isShowing());
		assertEquals(100, ((ProgressDialog) progress).getProgress());
		assertInstallerOpenedOn(new File(AppConstants.UPDATE_DIR, "SingleTing2.1.apk"));

		// missing.apk is not in the folder, so VendorServer answers 404; the progress dialog still
		// closes and no installer is started.
		start(update(true, "http://www.radio-vendor.example/static/apk/missing.apk"));
		tap("立即更新");
		final Dialog failed = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !failed.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		start(update(true, NEW_APK));
		// On a forced update the negative button is 退出: it finishes the welcome screen without
		// opening MainTabActivity.
		tap("退出");
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noUsableAnswerGoesOnAndDownloadsSilentlyOnWifiOnly() throws Exception {
		TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
		// The four unusable answers are no file (a 404), text that is not JSON, ret 1, and an
		// empty version; on mobile data each one must finish the welcome screen, open
		// MainTabActivity, and start no service.
		for (String answer : new String[] {null, "not json", "{\"ret\":1,\"version\":\"2.1\"}", "{\"ret\":0,\"version\":\"\"}"}) {
			start(answer);
			assertTrue(welcome.isFinishing());
			assertNextStarted(MainTabActivity.class);
		}
		assertNull(shadowOf(app).getNextStartedService());

		// On Wi-Fi, even with no answer, a background download flagged by isDownloadBg fetches
		// RadioFM.apk into SingleTing2.0.apk, sets hasDownTingNew, and opens no installer.
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		start(null);
		assertNextStarted(MainTabActivity.class);
		Intent service = shadowOf(app).getNextStartedService();
		assertTrue(UpdateService.isDownloadBg);
		TestSupport.runUpdateService(service);
		assertEquals("radio package", TestSupport.read(new File(AppConstants.UPDATE_DIR, "SingleTing2.0.apk")));
		assertTrue(SharedPreferencesUtil.getInstance(app).getBoolean("hasDownTingNew"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
