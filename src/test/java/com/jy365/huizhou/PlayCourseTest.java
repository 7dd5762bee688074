/*
 * Covers the course player opened from a course's detail page. The player starts at the server's
 * last location and reports the position when it is left; offline, it stores the position on the
 * phone and uploads it at the next sign-in. It keeps its played-time label across a pause and
 * resume, and reports a course the server no longer has. detailOfC1003 is the shared entry point
 * here and in MyCourseTest, so callers run phone() first.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import cc.jalnotra.jy365.db.dao.PathInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class PlayCourseTest {

	/** Signs in and opens the detail page of the first course of My courses' unfinished list (C1003). */
	static MainActivity detailOfC1003() throws Exception {
		MainActivity main = signIn("demo", "demo123");
		main.findViewById(R.id.mycourselayout).performClick();
		waitFor("my courses", () -> main.findViewById(R.id.mycourse_listview) != null);
		ListView list = (ListView) main.findViewById(R.id.mycourse_listview);
		// Tapping before the list holds its two unfinished courses would select nothing, so the
		// count is awaited first.
		waitFor("my courses' list", () -> list.getCount() == 2);
		tapItem(list, 0);
		detailPage(main);
		return main;
	}

	@Test
	public void playingOnlineStartsAtTheLastLocationAndLeavingStoresTheProgress() throws Exception {
		ElearnServer server = phone();
		MainActivity main = detailOfC1003();
		main.findViewById(R.id.chooseplay_iv).performClick();
		Intent started = nextIntent("the player");
		// The time node is HHMMSS: 001000 is 10 minutes. So the player opens at 600000 ms, and the
		// server's LastLocation reads 600 seconds.
		assertEquals("001000", started.getStringExtra("timeNode"));
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, started)
				.setup();
		VideoView video = (VideoView) player.get().findViewById(R.id.vv);
		assertEquals(server.host() + "/video/C1003.mp4", shadowOf(video).getVideoPath());
		assertEquals(600000, video.getCurrentPosition());
		video.seekTo(1500000);
		// After teardown, the server is expected to hold LastLocation 1500 seconds for the 1500000
		// ms seek, with progress 63.
		player.pause().stop().destroy();
		waitFor("the progress on the server", () -> "1500".equals(record(server, "demo", "C1003").get("LastLocation").getAsString()));
		assertEquals("63", record(server, "demo", "C1003").get("currentProgress").getAsString());
	}

	@Test
	public void withoutNetworkLeavingThePlayerStoresTheTimeNodeForTheNextSignIn() throws Exception {
		ElearnServer server = phone();
		MainActivity main = detailOfC1003();
		main.findViewById(R.id.chooseplay_iv).performClick();
		Intent started = nextIntent("the player");
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, started)
				.setup();
		((VideoView) player.get().findViewById(R.id.vv)).seekTo(1200000);
		// The network goes off before pause, so the 1200000 ms position is kept on the phone as
		// 002000 (00:20:00) while the server still shows 600. The next online sign-in sends 1200.
		online(false);
		player.pause();
		PathInfoDao dao = new PathInfoDao(app());
		assertEquals("002000", dao.getTimeNodeList().get(0).getTimeNode());
		assertEquals("600", record(server, "demo", "C1003").get("LastLocation").getAsString());
		online(true);
		signIn("demo", "demo123");
		waitFor("the stored time node on the server", () -> "1200".equals(record(server, "demo", "C1003").get("LastLocation").getAsString()));
	}

	@Test
	public void thePlayedTimeKeepsCountingWhenThePlayerComesBack() throws Exception {
		ElearnServer server = phone();
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(app(), VideoPlayerActivity.class).putExtra("pathName", server.host() + "/video/C1003.mp4")).setup();
		// The pause and resume come before the seek, so the label must still follow the video
		// afterwards: 65000 ms shows as 00:01:05.
		player.pause().resume();
		((VideoView) player.get().findViewById(R.id.vv)).seekTo(65000);
		settle(1500);
		assertEquals("00:01:05", text(player.get(), R.id.has_played));
	}

	@Test
	public void aCourseTheServerDoesNotKnowIsReported() throws Exception {
		ElearnServer server = phone();
		MainActivity main = detailOfC1003();
		// Drops C1003 on the server only after its detail page is open, so it is the play request
		// that finds the course missing.
		synchronized (server) {
			server.state().getAsJsonArray("courses").remove(find(server, "courses", "Course_Number", "C1003"));
		}
		main.findViewById(R.id.chooseplay_iv).performClick();
		waitFor("the message", () -> "未找到课程，或者已下架！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backFromTheDetailPageReturnsToTheListItWasOpenedFrom() throws Exception {
		phone();
		MainActivity main = detailOfC1003();
		main.findViewById(R.id.palycourseback_bt).performClick();
		// Back hides the detail layout and shows the frame with My courses' list again.
		assertEquals(android.view.View.GONE, main.findViewById(R.id.playcourselayout).getVisibility());
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.framelayout).getVisibility());
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.mycourse_listview).getVisibility());
	}
}
