/*
 * Covers the daily study content. StudyActivity lists pictures, videos or history by type and
 * downloads item images into the GetCqDownImage directory, or shows a placeholder. Each row opens
 * a web page or the study player; without network, the screen shows a single message.
 * StudyPlayerActivity loads the page and shows a local screenshot or a play-image placeholder. It
 * hands the video to another player through an ACTION_VIEW intent. The main screen's study tab
 * must reach the same lists.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cc.jalnotra.jy365.util.SystemSetting;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

	/**
	 * Starts StudyActivity with the type extra; type 1 is the picture list, the first one checked
	 * below.
	 */
	private static StudyActivity study(String type) {
		return launch(StudyActivity.class, new Intent(app(), StudyActivity.class).putExtra("type", type));
	}

	@Test
	public void eachTypeListsItsItemsWithTheirImagesAndOpensTheirPages() throws Exception {
		ElearnServer server = phone();
		StudyActivity activity = study("1");
		ListView list = (ListView) activity.findViewById(R.id.listview_study);
		waitFor("the pictures", () -> list.getCount() == 2);
		assertEquals("每日一学图解第1期", text(row(list, 0)));
		// The first row's image is expected at 101-1.jpg in the image directory. The second row
		// has none and shows the nopicture drawable.
		File image = new File(SystemSetting.GetCqDownImage(), "101-1.jpg");
		waitFor("the downloaded image", image::exists);
		ImageView none = (ImageView) row(list, 1).findViewById(R.id.imageView_View);
		assertEquals(R.drawable.nopicture, shadowOf(none.getDrawable()).getCreatedFromResId());
		row(list, 0).performClick();
		// Picture rows open Html2Activity on the item's page under the server's host.
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(Html2Activity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.host() + "/study/101.html", page.getStringExtra("url"));

		// The video button refills the same ListView, whose count stays 2. So the wait checks the
		// first row's text as well as the count.
		activity.findViewById(R.id.button_video).performClick();
		waitFor("the videos", () -> list.getCount() == 2 && text(row(list, 0)).equals("每日一学视频第1期"));
		row(list, 0).performClick();
		Intent player = shadowOf(app()).getNextStartedActivity();
		assertEquals(StudyPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(server.host() + "/video/S201.mp4", player.getStringExtra("video"));

		activity.findViewById(R.id.button_history).performClick();
		// History also has two rows; the second row's title tells it apart from the other lists.
		waitFor("the history", () -> list.getCount() == 2 && text(row(list, 1)).equals("每日一学回顾第2期"));
	}

	@Test
	public void withoutNetworkTheListOnlyAsksForOne() throws Exception {
		phone();
		online(false);
		study("1");
		waitFor("the message", () -> "请链接网络！".equals(ShadowToast.getTextOfLatestToast()));
		// Leaves time for any later request to show a dialog; none may appear beyond the message.
		settle(300);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theMainScreensStudyTabListsThePicturesThenTheHistory() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		main.goStudyTab();
		waitFor("the study tab", () -> main.findViewById(R.id.listview_study) != null);
		ListView list = (ListView) main.findViewById(R.id.listview_study);
		waitFor("the pictures", () -> list.getCount() == 2 && text(row(list, 0)).equals("每日一学图解第1期"));
		main.findViewById(R.id.button_history).performClick();
		waitFor("the history", () -> list.getCount() == 2 && text(row(list, 1)).equals("每日一学回顾第2期"));
	}

	@Test
	public void thePlayerShowsThePageAndScreenshotAndSendsTheVideoToAPlayer() throws Exception {
		ElearnServer server = phone();
		// The screenshot is expected to be decoded from this file in the download directory.
		String local = new File(SystemSetting.GetCqDownImage(), "201-2.jpg").getPath();
		Intent intent = new Intent(app(), StudyPlayerActivity.class).putExtra("html", server.host() + "/study/201.html")
				.putExtra("video", server.host() + "/video/S201.mp4").putExtra("image", server.host() + "/img/201.png")
				.putExtra("local", local);
		StudyPlayerActivity player = launch(StudyPlayerActivity.class, intent);
		assertEquals(server.host() + "/study/201.html", shadowOf((WebView) player.findViewById(R.id.webview1)).getLastLoadedUrl());
		ImageView screenshot = (ImageView) player.findViewById(R.id.imageView_Screenshot);
		waitFor("the screenshot", () -> screenshot.getDrawable() instanceof BitmapDrawable);
		assertEquals(local, shadowOf(((BitmapDrawable) screenshot.getDrawable()).getBitmap()).getCreatedFromPath());
		player.findViewById(R.id.imageView_Play).performClick();
		Intent video = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals(server.host() + "/video/S201.mp4", video.getDataString());

		// Same intent, but with an empty image URL and a file 202-2.jpg that this test never
		// creates, so the play drawable is shown instead.
		StudyPlayerActivity noImage = launch(StudyPlayerActivity.class, new Intent(intent).putExtra("image", "")
				.putExtra("local", new File(SystemSetting.GetCqDownImage(), "202-2.jpg").getPath()));
		ImageView placeholder = (ImageView) noImage.findViewById(R.id.imageView_Screenshot);
		waitFor("the placeholder", () -> placeholder.getDrawable() instanceof BitmapDrawable);
		assertTrue(shadowOf(((BitmapDrawable) placeholder.getDrawable()).getBitmap()).getCreatedFromResId() == R.drawable.play);
	}
}
