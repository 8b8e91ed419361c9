/*
 * Drives two screens under Robolectric. The first is the wake-up setting screen's title bar: its
 * play button starts the animation only once a saved program file and a PLAYINGNOW preference
 * exist, its back button finishes the screen, and its home button opens the main tab screen. The
 * second is the main tab screen's banner, which follows the adsType held by AppDataModelManage.
 * The banner test changes adsType between a pause and a resume, so one container is seen holding
 * each banner kind in turn.
 */
package com.wellaza.apzone.singleting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.wellaza.apzone.singleting.activity.MainTabActivity;
import com.wellaza.apzone.singleting.activity.setting.WakeUpSettingActivity;
import com.wellaza.apzone.singleting.model.submodel.SubAppData;
import com.wellaza.apzone.singleting.modelmanage.AppDataModelManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TitleBarAndAdsTest {

	@Test
	public void playButtonPlaysSavedProgramBackReturnsAndHomeOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WakeUpSettingActivity screen = Robolectric.buildActivity(WakeUpSettingActivity.class).setup().get();
		assertEquals("定时唤醒", screen.topTextView.getText().toString());
		// Before any program file or PLAYINGNOW preference is written here, tapping play must
		// leave the animation stopped.
		screen.nextButton.performClick();
		assertFalse(screen.playAnimation.isRunning());

		File audio = TestSupport.write(new File(AppConstants.COM_AUDIO_FILE_DIRECTORY, "42"), "audio");
		// Registers a 60000 ms duration for this path with Robolectric's MediaPlayer shadow, so
		// the player can be given the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		app.getSharedPreferences(AppConstants.SHARED, 0).edit().putString(AppConstants.PLAYINGNOW, "42").commit();
		screen.nextButton.performClick();
		assertTrue(screen.playAnimation.isRunning());
		// A second, freshly built instance also shows the animation running, so the playing state
		// must come from outside the first instance.
		assertTrue(Robolectric.buildActivity(WakeUpSettingActivity.class).setup().get().playAnimation.isRunning());

		screen.retButton.performClick();
		assertTrue(screen.isFinishing());
		// Back only finishes the screen and starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		screen.homeButton.performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Replaces the shared SubAppData with one that fastjson parses from a JSON object holding only
	 * adsType; for 2 the text is {"adsType":2}.
	 */
	private void setAdsType(int adsType) {
		AppDataModelManage.getInstance().setSubAppData(JSON.parseObject("{\"adsType\":" + adsType + "}", SubAppData.class));
	}

	@Test
	public void bannerFollowsAdsType() {
		setAdsType(1);
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = controller.get();
		// The resumed main screen registers itself as MyApplication.mTopActivity, and pausing
		// clears it, as checked below.
		assertSame(main, MyApplication.mTopActivity);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.adview_container);
		assertTrue(container.getChildAt(0) instanceof com.google.ads.AdView);

		setAdsType(2);
		controller.pause().resume();
		// Idles the main looper so that work posted while resuming, such as a banner's ready
		// callback, has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one child must remain, so the Google banner from adsType 1 has been removed
		// before the Baidu one is added.
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof com.baidu.mobads.AdView);
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);

		setAdsType(0);
		controller.pause();
		assertNull(MyApplication.mTopActivity);
		controller.resume();
		// With adsType 0 the resume leaves the container empty.
		assertEquals(0, container.getChildCount());
	}
}
