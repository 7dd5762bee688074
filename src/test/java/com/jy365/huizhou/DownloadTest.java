/*
 * Covers downloading course C1003 from the detail page that PlayCourseTest.detailOfC1003 opens. It
 * checks the confirm dialog and toasts and the stored file under GetCqDownVideo(). It also follows
 * the downloads tab with its progress list, the finished list and its clean-up, and local playback
 * through VideoPlayerActivity. In that player, pausing saves the time node to PathInfoDao and to
 * the server record. Some tests set the server's bytesPerSecond so the download is still running
 * while later steps are checked.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static com.jy365.huizhou.PlayCourseTest.detailOfC1003;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.SystemSetting;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The dialog's message, not a title, so waitForDialog matches it by message.
	 */
	private static final String SIZE_QUESTION = "此视频大小为:0.14MB,是否确认下载？";

	private static void tapDownloadAndConfirm(MainActivity main) {
		main.findViewById(R.id.download_iv).performClick();
		// The main looper is idled after confirming so that the toast posted by the click is there
		// to read.
		waitForDialog(SIZE_QUESTION).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aConfirmedDownloadIsStoredAndTheCourseThenPlaysTheLocalFile() throws Exception {
		// At 40000 bytes per second the 150000-byte file takes about 150000 / 40000 = 3.75 s. That
		// keeps the download running for the second tap and stays within waitFor's 10 s limit.
		phone().state().addProperty("bytesPerSecond", 40000);
		MainActivity main = detailOfC1003();
		File file = new File(SystemSetting.GetCqDownVideo(), "C1003.mp4");
		tapDownloadAndConfirm(main);
		assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
		// A second confirm while the first download runs must be refused, not start a second one.
		tapDownloadAndConfirm(main);
		assertEquals("当前课程正在下载，请稍等！", ShadowToast.getTextOfLatestToast());
		waitFor("the downloaded file", () -> file.exists() && file.length() == 150000);
		main.findViewById(R.id.download_iv).performClick();
		assertEquals("该课程已经下载！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.palycourseback_bt).performClick();
		tapItem((ListView) main.findViewById(R.id.mycourse_listview), 0);
		// For a downloaded course the download control is hidden and the play icon uses the
		// offlineplay drawable; the player then receives the local file path.
		waitFor("the page of the downloaded course", () -> main.findViewById(R.id.download_iv_layout).getVisibility() == View.GONE);
		assertEquals(R.drawable.offlineplay, shadowOf(((ImageView) main.findViewById(R.id.chooseplay_iv))
				.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.chooseplay_iv).performClick();
		Intent started = nextIntent("the player");
		assertEquals(file.getPath(), started.getStringExtra("pathName"));
	}

	@Test
	public void withoutNetworkTheDownloadDoesNotStart() throws Exception {
		phone();
		MainActivity main = detailOfC1003();
		main.findViewById(R.id.download_iv).performClick();
		AlertDialog dialog = waitForDialog(SIZE_QUESTION);
		// The network goes down after the dialog shows but before confirming, so the check made on
		// confirm sees no network and nothing is queued.
		online(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前无网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertTrue(main.getDownloadList().isEmpty());
	}

	@Test
	public void theDownloadsTabShowsProgressThenPlaysDeletesAndClearsDownloadedCourses() throws Exception {
		ElearnServer server = phone();
		server.state().addProperty("bytesPerSecond", 40000);
		MainActivity main = detailOfC1003();
		// A file with no stored record; opening the finished list is expected to delete it.
		File stray = new File(SystemSetting.GetCqDownVideo(), "C9999.mp4");
		stray.createNewFile();
		tapDownloadAndConfirm(main);
		main.findViewById(R.id.downloadlayout).performClick();
		waitFor("the downloads tab", () -> main.findViewById(R.id.undownload_listview) != null);
		ListView loading = (ListView) main.findViewById(R.id.undownload_listview);
		// The row shows the course title and a percentage of one or two digits, 1 to 99, so the
		// download is seen mid-way and not at 0 or 100.
		waitFor("the download's progress", () -> loading.getCount() == 1 && text(row(loading, 0)).matches("两学一做专题辅导\\|[1-9][0-9]?%"));
		waitFor("the finished download to leave the list", () -> loading.getCount() == 0);
		PathInfoDao dao = new PathInfoDao(app());
		PathInfo stored = dao.find_MaxID("C1003", "demo");
		assertEquals(new File(SystemSetting.GetCqDownVideo(), "C1003.mp4").getPath(), stored.getPathName());

		main.findViewById(R.id.download_bt).performClick();
		ListView downloaded = (ListView) main.findViewById(R.id.download_listview);
		assertEquals(1, downloaded.getCount());
		assertFalse(stray.exists());
		View row = row(downloaded, 0);
		assertEquals("两学一做专题辅导", text(row));
		row.findViewById(R.id.playlayout).performClick();
		row.findViewById(R.id.button_play).performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(stored.getId(), intent.getIntExtra("id", 0));
		// A fresh download carries the time node "000000", so the player starts at 0 s.
		assertEquals("000000", intent.getStringExtra("timeNode"));
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		assertEquals(stored.getPathName(), shadowOf((VideoView) player.get().findViewById(R.id.vv)).getVideoPath());
		((VideoView) player.get().findViewById(R.id.vv)).seekTo(61000);
		player.pause();
		assertEquals("000101", dao.find_MaxID("C1003", "demo").getTimeNode());
		waitFor("the progress on the server", () -> "61".equals(record(server, "demo", "C1003").get("LastLocation").getAsString()));

		row(downloaded, 0).findViewById(R.id.button_delete).performClick();
		assertEquals("刪除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, downloaded.getCount());
		assertFalse(new File(stored.getPathName()).exists());
		// Once the only row is deleted, listPathInfo returns null rather than an empty list.
		assertNull(dao.listPathInfo());
	}

	/**
	 * Clearing after confirmation empties only the list shown; the download itself goes on and its
	 * file still appears.
	 */
	@Test
	public void clearAsksThenEmptiesTheListShown() throws Exception {
		phone();
		MainActivity main = detailOfC1003();
		tapDownloadAndConfirm(main);
		main.findViewById(R.id.downloadlayout).performClick();
		waitFor("the downloads tab", () -> main.findViewById(R.id.undownload_listview) != null);
		ListView loading = (ListView) main.findViewById(R.id.undownload_listview);
		assertEquals(1, loading.getCount());
		main.findViewById(R.id.clear_file).performClick();
		waitForDialog("确定清空列表吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, loading.getCount());
		waitFor("the download to end", () -> new File(SystemSetting.GetCqDownVideo(), "C1003.mp4").exists());
	}
}
