/*
 * Runs the app end to end under Robolectric from WelcomeActivity for about five seconds, with
 * VendorServer serving a folder named by a system property and the network type taken from
 * another. Each pass may tap a dialog button matching the given text, then runs every service and
 * activity the app asked to start, printing intents without a component, such as the installer's
 * view intent. At the end it prints the front screen, every visible non-empty text with buttons in
 * brackets, and the open dialog, if any.
 */
package com.wellaza.apzone.singleting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellaza.apzone.singleting.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import vendor.VendorServer;

/**
 * Starts the app as a launcher would, with the stand-in vendor server serving -Dvendor.dir (default vendor/),
 * runs it to its end and prints what the screen then shows. -Dnet=wifi|mobile|none sets the network,
 * -Dtap=<button> taps that dialog button when a dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		VendorServer.start(new File(System.getProperty("vendor.dir", "vendor")));
		String net = System.getProperty("net", "wifi");
		// Any value other than wifi or mobile gives -1, which means no network.
		TestSupport.setNetwork(net.equals("wifi") ? ConnectivityManager.TYPE_WIFI : net.equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1);
		Application app = RuntimeEnvironment.getApplication();
		Activity front = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		String tap = System.getProperty("tap");
		// A fixed five-second wall-clock budget ends the run whatever state the app is in.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			TestSupport.waitFor(() -> true);
			Thread.sleep(100);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// Taps at most once, since tap is cleared after a match.
			if (tap != null && dialog instanceof AlertDialog && dialog.isShowing()) {
				for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
					// A dialog may lack either button, so each is checked for null before its text
					// is compared.
					if (dialog.getButton(which) != null && dialog.getButton(which).getText().toString().equals(tap)) {
						dialog.getButton(which).performClick();
						tap = null;
					}
				}
			}
			// Robolectric only records started services, so each one is built here and given one
			// start command with flags 0 and start id 1.
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
				Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
			}
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
				// Intents without a component, such as the installer's view intent, are printed
				// instead of started.
				if (intent.getComponent() == null) {
					System.out.println("opened: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
				} else {
					// Each started screen becomes the front one that the final report describes.
					front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				}
			}
		}
		// Marks a front screen that has already called finish.
		System.out.println("screen: " + front.getClass().getSimpleName() + (front.isFinishing() ? " (finished)" : ""));
		print(front.getWindow().getDecorView());
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView());
		}
	}

	/**
	 * Walks the view tree depth first and prints only texts on screen that are non-empty, putting
	 * button labels in brackets.
	 */
	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + (view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		}
	}
}
