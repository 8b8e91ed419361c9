/*
 * Checks a first start of WelcomeActivity against an empty vendor folder. While it is being built,
 * it registers the application instance, records that the shortcut was made, and loads app data
 * with id 1001 and title 单听. Once the welcome screen finishes, the intent it sent makes
 * MainTabActivity show SettingFragment. A second start must not send the launcher's
 * INSTALL_SHORTCUT broadcast again.
 */
package com.wellaza.apzone.singleting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.wellaza.apzone.singleting.activity.MainTabActivity;
import com.wellaza.apzone.singleting.activity.WelcomeActivity;
import com.wellaza.apzone.singleting.fragment.setting.SettingFragment;
import com.wellaza.apzone.singleting.modelmanage.AppDataModelManage;
import com.wellaza.apzone.singleting.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {

	@Rule
	public TemporaryFolder vendor = new TemporaryFolder();

	@Test
	public void firstStartRecordsAppMakesShortcutOnceLoadsDataAndOpensSettings() throws Exception {
		// The folder is empty, so every request to the vendor server gets a 404.
		VendorServer.start(vendor.getRoot());
		Application app = RuntimeEnvironment.getApplication();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertSame(app, MyApplication.getInstance());
		assertTrue(SharedPreferencesUtil.getInstance(app).getBoolean("isCreatedShortcut"));
		assertEquals(1001, AppDataModelManage.getInstance().getId());
		assertEquals("单听", AppDataModelManage.getInstance().getTitle());
		TestSupport.waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// Built with the intent the welcome screen started, the main screen must put
		// SettingFragment in main_container.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SettingFragment);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int shortcuts = 0;
		// Counts INSTALL_SHORTCUT broadcasts over both starts; a count of 1 means the second start
		// saw isCreatedShortcut and skipped the broadcast.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			shortcuts += "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? 1 : 0;
		}
		assertEquals(1, shortcuts);
	}
}
