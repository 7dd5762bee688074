package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not a test: starts the stand-in server and the app as a phone on
 * Wi-Fi would have it, signs in on the login screen with -Djy365.user / -Djy365.password (the
 * demo account when none) and prints what the screen then shows. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		phone();
		String user = System.getProperty("jy365.user", "demo");
		// Only the demo account has a default password; any other user without one signs in with
		// an empty password.
		String password = System.getProperty("jy365.password", "demo".equals(user) ? "demo123" : "");
		Activity shown = typeLogin(user, password);
		Intent started = null;
		// Polls every 100 ms, about 10 s at most, until a screen starts, a message shows or a
		// dialog opens.
		for (int i = 0; i < 100 && started == null && ShadowToast.getTextOfLatestToast() == null
				&& shownDialog() == null; i++) {
			settle(100);
			started = shadowOf(app()).getNextStartedActivity();
		}
		if (started != null) {
			// The started intent is run as the main screen and given 3 s to load its data before
			// it is printed.
			shown = launch(MainActivity.class, started);
			settle(3000);
		}
		System.out.println("== " + shown.getClass().getSimpleName());
		for (String text : visibleTexts(shown.getWindow().getDecorView())) {
			System.out.println(text);
		}
		if (shownDialog() != null) {
			System.out.println("dialog: " + shadowOf(shownDialog()).getTitle());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("message: " + ShadowToast.getTextOfLatestToast());
		}
	}

	// the alert the app shows, other than its progress dialogs
	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so the waiting spinner would otherwise count as the
		// app's answer.
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}
}
