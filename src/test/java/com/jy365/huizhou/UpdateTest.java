/*
 * Robolectric tests of the app's update check, run against the ElearnServer that phone() returns.
 * The first test raises the server's version to 1.1, so a newer release is offered at sign-in and
 * again from the More tab. It then follows the download through its notification to the install
 * intent. The second test keeps the loaded version and expects the already-latest toast.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static com.jy365.huizhou.MoreTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Inflates the first posted notification's RemoteViews into a throwaway FrameLayout and
	 * returns the text of its progresscounttv view. Returns null while nothing has been posted.
	 */
	private static String progressText() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		if (all.isEmpty()) {
			return null;
		}
		return text(all.get(0).contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.progresscounttv));
	}

	@Test
	public void aNewerVersionIsOfferedAtStartAndFromMoreThenDownloadedAndOfferedForInstalling() throws Exception {
		ElearnServer server = phone();
		server.state().addProperty("version", "1.1");
		MainActivity main = signIn("demo", "demo123");
		AlertDialog atStart = waitForDialog("发现新版本");
		atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-looper work so the dismissal has taken effect before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(atStart.isShowing());
		main.findViewById(R.id.morelayout).performClick();
		waitFor("the More tab", () -> main.findViewById(R.id.upgradelayout) != null);
		main.findViewById(R.id.upgradelayout).performClick();
		// Waits until the latest dialog is a new one, so the next lookup does not find the dialog
		// dismissed at start.
		waitFor("the dialog from More", () -> ShadowAlertDialog.getLatestAlertDialog() != atStart);
		AlertDialog dialog = waitForDialog("发现新版本");
		assertEquals("当前最新版本为1.1是否更新?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// While progressText is null, String.valueOf gives "null", which fails the pattern, so the
		// wait goes on until a value such as 42% shows.
		waitFor("the download's progress", () -> String.valueOf(progressText()).matches("\\d+%"));
		waitFor("the finished download", () -> "下载完成".equals(progressText()));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the saved package file, which must hold exactly 150000
		// bytes.
		assertEquals(150000, new File(install.getData().getPath()).length());
	}

	@Test
	public void theSameVersionIsReportedAsTheLatest() throws Exception {
		phone();
		more("demo", "demo123", R.id.upgradelayout);
		waitFor("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
