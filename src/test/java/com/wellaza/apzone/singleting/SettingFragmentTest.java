/*
 * Robolectric tests of the settings screen inside MainTabActivity: its top bar and lists, which
 * screen each row opens, the used-space total shown in the first net row, and the switch that
 * flips its label and server address.
 */
package com.wellaza.apzone.singleting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.apzone.singleting.activity.MainTabActivity;
import com.wellaza.apzone.singleting.activity.setting.PlanTerminateActivity;
import com.wellaza.apzone.singleting.activity.setting.UsedSpaceSizeAct;
import com.wellaza.apzone.singleting.activity.setting.WakeUpSettingActivity;
import com.wellaza.apzone.singleting.activity.sound.AlbumIntroActivity;
import com.wellaza.apzone.singleting.view.SlipSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	/**
	 * JUnit creates a new test object per method, so each test gets a freshly set up main screen.
	 */
	private MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

	/**
	 * Clicks the row with no view and returns the intent the click started, or null if none.
	 */
	private Intent tapRow(int list, int position) {
		ListView listView = (ListView) main.findViewById(list);
		listView.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void screenShowsListsAndRowsOpenTheirScreens() {
		assertEquals("设置", ((TextView) main.findViewById(R.id.top_tv)).getText().toString());
		// The root settings screen shows no back button and keeps the next button's space while
		// hiding it.
		assertEquals(View.GONE, main.findViewById(R.id.back_img).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.next_img).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.http_switch_layout).getVisibility());
		// The first net row shows the used-space label.
		assertEquals("已用空间", ((ListView) main.findViewById(R.id.net_list)).getAdapter().getItem(0));

		assertEquals(UsedSpaceSizeAct.class.getName(), tapRow(R.id.net_list, 0).getComponent().getClassName());
		assertEquals(WakeUpSettingActivity.class.getName(), tapRow(R.id.alarm_list, 0).getComponent().getClassName());
		assertEquals(PlanTerminateActivity.class.getName(), tapRow(R.id.alarm_list, 1).getComponent().getClassName());
		// Builds the screen the about row starts, from the intent it sent, and checks its title
		// and body text.
		AlbumIntroActivity about = Robolectric.buildActivity(AlbumIntroActivity.class, tapRow(R.id.aboutsetting_list, 0)).setup().get();
		assertEquals("关于", about.topTextView.getText().toString());
		assertEquals(main.getString(R.string.about_us), ((TextView) about.findViewById(R.id.intro_text)).getText().toString());
	}

	/** Leaves one file of that size in the folder. */
	private static void makeFile(String folder, long bytes) throws Exception {
		// Empties the folder first, so the size computed later counts only this file.
		new File(folder).mkdirs();
		for (File old : new File(folder).listFiles()) {
			old.delete();
		}
		RandomAccessFile file = new RandomAccessFile(new File(folder, "f"), "rw");
		// setLength gives the file its size without writing any data.
		file.setLength(bytes);
		file.close();
	}

	@Test
	public void usedSpaceSumsDownloadsCacheAndAudioThenRounds() throws Exception {
		// External storage must read as mounted for the cache folder under it to count.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		makeFile(AppConstants.DOWNLOAD_DIR, 1300234);//1.24M
		makeFile(Environment.getExternalStorageDirectory() + AppConstants.CACHE_DIR, 1195376);//1.14M
		makeFile(AppConstants.INCOM_AUDIO_FILE_DIRECTORY, 104858);//0.1M
		// Rebuilt after the files exist so the size is computed from them.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		final ListView netList = (ListView) main.findViewById(R.id.net_list);
		// The size text is filled after setup returns, so the test waits for it to appear.
		TestSupport.waitFor(() -> ((TextView) netList.getChildAt(0).findViewById(R.id.txt_spaceSize)).getText().length() > 0);
		// 1300234 + 1195376 + 104858 = 2600468 bytes, about 2.48 MiB, shown rounded to one decimal
		// place.
		assertEquals("2.5M", ((TextView) netList.getChildAt(0).findViewById(R.id.txt_spaceSize)).getText().toString());
	}

	@Test
	public void switchFlipsShowsItsWordAndReports() {
		SlipSwitch slipSwitch = (SlipSwitch) main.findViewById(R.id.radio_switch);
		final StringBuilder drawn = new StringBuilder();
		// Records the label strings instead of drawing them, so the test can read what the switch
		// painted.
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text);
			}
		};
		// One click turns the switch off, so it draws its second label.
		slipSwitch.performClick();
		slipSwitch.draw(canvas);
		assertEquals("关", drawn.toString());
		// Turning off also updates radio_name and moves the server address to one containing
		// "test".
		assertEquals("线下::1.0::1", ((TextView) main.findViewById(R.id.radio_name)).getText().toString());
		assertTrue(AppConstants.SERVER_NET_ADDRESS.contains("test"));
		// The second click turns it back on; drawn keeps the earlier label, so both appear in
		// order.
		slipSwitch.performClick();
		slipSwitch.draw(canvas);
		assertEquals("关开", drawn.toString());
		// Turning on restores the fixed server address.
		assertEquals("http://mobile.audio-app.example/", AppConstants.SERVER_NET_ADDRESS);
	}
}
