/*
 * Checks the upgrade screen's button in four cases. A launchable com.duotin.fm package is opened.
 * A package already downloaded, meaning hasDownTingNew is set and the apk is in UPDATE_DIR, is
 * offered for install in a dialog. A missing package is fetched in the foreground by UpdateService
 * from the local VendorServer. A download already running either opens a browser or is brought
 * forward. Each test starts from TestSupport.reset() with the apk deleted, because the download
 * state lives in static fields and in the file on disk.
 */
package com.wellaza.apzone.singleting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.wellaza.apzone.singleting.activity.UpgradeActivity;
import com.wellaza.apzone.singleting.modelmanage.AppDataModelManage;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	@Rule
	public TemporaryFolder vendor = new TemporaryFolder();

	private Application app;

	/**
	 * Every download case expects the upgrade to be saved under this name in UPDATE_DIR.
	 */
	private File apk = new File(AppConstants.UPDATE_DIR, "SingleTing2.0.apk");

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		apk.delete();
	}

	/** Starts the upgrade screen and taps its upgrade button. */
	private UpgradeActivity tapUpgrade() {
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		activity.findViewById(R.id.upgrade_button).performClick();
		// Idling lets the click's posted work, such as a dialog or a started activity, settle
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private SharedPreferencesUtil preferences() {
		return SharedPreferencesUtil.getInstance(app);
	}

	@Test
	public void closeAndOpenInstalledApp() {
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		activity.findViewById(R.id.close_upgrade_button).performClick();
		assertTrue(activity.isFinishing());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.duotin.fm";
		// Installs a fake package and gives it a launcher activity with a MAIN/LAUNCHER filter, so
		// a launch intent for com.duotin.fm resolves; the button must then start that component
		// and finish.
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName("com.duotin.fm", "com.duotin.fm.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		assertTrue(tapUpgrade().isFinishing());
		assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void downloadedPackageIsOfferedForInstall() throws Exception {
		// The flag hasDownTingNew together with an existing file is the case treated as a finished
		// download.
		preferences().saveBoolean("hasDownTingNew", true);
		TestSupport.write(apk, "package");
		UpgradeActivity later = tapUpgrade();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("重要升级", shadowOf(dialog).getTitle());
		// The negative button finishes the screen without starting the installer; the positive one
		// below starts a view of the file URI with the package-archive MIME type.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(later.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		UpgradeActivity now = tapUpgrade();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(now.isFinishing());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("file://" + apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void missingPackageIsDownloadedInForegroundAndInstalled() throws Exception {
		// VendorServer points the JVM's http proxy at itself, so the app's request for
		// static/apk/AudioFM.apk is answered from this temporary folder.
		VendorServer.start(vendor.getRoot());
		TestSupport.write(new File(vendor.getRoot(), "static/apk/AudioFM.apk"), "audio package");
		preferences().saveBoolean("hasDownTingNew", true);
		tapUpgrade();
		// Starting the download clears hasDownTingNew, and the service sets it again after the
		// file is written, as checked below.
		assertFalse(preferences().getBoolean("hasDownTingNew"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("SingleTing2.0", service.getStringExtra("apk_name"));
		// The download URL is the server base plus the apk path, a ?&tag=childapp- query, and the
		// app id.
		assertEquals(AppConstants.SERVER_NET_ADDRESS_NALI + "static/apk/AudioFM.apk?&tag=childapp-" + AppDataModelManage.getInstance().getId(), service.getStringExtra("download_url"));
		// runUpdateService creates and starts the service and waits until isDowning is false, so
		// the file can be read right after.
		TestSupport.runUpdateService(service);
		assertEquals("audio package", TestSupport.read(apk));
		assertTrue(preferences().getBoolean("hasDownTingNew"));
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void runningDownloadOpensBrowserOrComesToForeground() {
		// Fakes a download in progress through UpdateService's statics; because apk_name is not
		// SingleTing2.0, the screen opens the download URL in a browser instead of starting a
		// service.
		UpdateService.isDowning = true;
		UpdateService.apk_name = "SingleTing2.1";
		tapUpgrade();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith(AppConstants.SERVER_NET_ADDRESS_NALI + "static/apk/AudioFM.apk"));

		// With the matching name and a background download, the tap brings the download forward by
		// clearing isDownloadBg, and starts neither an activity nor a service.
		UpdateService.apk_name = "SingleTing2.0";
		UpdateService.isDownloadBg = true;
		tapUpgrade();
		assertFalse(UpdateService.isDownloadBg);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
