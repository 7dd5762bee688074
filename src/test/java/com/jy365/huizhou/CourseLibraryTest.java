/*
 * Exercises the course library tab after signing in as demo against a fresh server from phone().
 * The tests cover the top channels and a channel's sub-channels with the back button, paged course
 * lists and the detail page. Two tests set application state before opening the tab: the seek
 * index with a channel, and a pending channel ID with info state. Scrolling to the last row of a
 * course page is what loads the next page.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import cc.jalnotra.jy365.appinterface.GetChannelInfoList;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseLibraryTest {

	/**
	 * The list view exists only after the tab is opened, so the helper first waits for it to
	 * appear and then for the three top channels to load.
	 */
	private static ListView channels(MainActivity main) {
		main.findViewById(R.id.courselibrarylayout).performClick();
		waitFor("the course library", () -> main.findViewById(R.id.courselibaraychannel_listview) != null);
		ListView channels = (ListView) main.findViewById(R.id.courselibaraychannel_listview);
		waitFor("the top channels", () -> channels.getCount() == 3);
		return channels;
	}

	@Test
	public void aChannelWithSubChannelsListsThemAndBackReturnsToTheTop() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		ListView channels = channels(main);
		assertEquals("专题学习", text(row(channels, 0)));
		assertEquals("微课程", text(row(channels, 1)));
		// The first top channel has sub-channels, so tapping it replaces the three rows with five
		// in the same list view.
		row(channels, 0).performClick();
		waitFor("the sub-channels", () -> channels.getCount() == 5);
		assertEquals("推动全面从严治党向基层延伸", text(row(channels, 2)));
		View back = main.findViewById(R.id.courselibaraybackhome_bt);
		assertEquals(View.VISIBLE, back.getVisibility());
		// While sub-channels show, the back button replaces the search icon; going back reverses
		// both.
		assertEquals(View.GONE, main.findViewById(R.id.searchIv).getVisibility());
		back.performClick();
		waitFor("the top channels again", () -> channels.getCount() == 3 && "专题学习".equals(text(row(channels, 0))));
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.searchIv).getVisibility());
	}

	@Test
	public void inSearchModeTheNextPagesComeFromAllChannelsLikeTheFirst() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		((UserAllInfoApplication) main.getApplication()).setSeekindex(1);
		for (ChannelInfo channel : new GetChannelInfoList(0).connect()) {
			if ("基层党建".equals(channel.getChannel_name())) {
				main.setcInfo(channel);
			}
		}
		main.findViewById(R.id.courselibrarylayout).performClick();
		waitFor("the course library", () -> main.findViewById(R.id.courseinfoList_listview) != null);
		ListView courses = (ListView) main.findViewById(R.id.courseinfoList_listview);
		waitFor("the first page", () -> courses.getCount() == 20);
		// Scrolling to the last of the 20 rows is what makes the list fetch the next page.
		row(courses, 19);
		waitFor("the next page", () -> courses.getCount() == 30);
	}

	@Test
	public void aPendingChannelSelectionOpensThatChannelWhenItsRowIsDrawn() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		UserAllInfoApplication application = (UserAllInfoApplication) main.getApplication();
		// A pending channel ID of 3 with info state 1 makes the tab open that channel's courses as
		// its row is drawn, without a tap.
		application.setChannelID(3);
		application.setInfoState(1);
		main.findViewById(R.id.courselibrarylayout).performClick();
		waitFor("the course library", () -> main.findViewById(R.id.courseinfoList_listview) != null);
		ListView courses = (ListView) main.findViewById(R.id.courseinfoList_listview);
		waitFor("the third channel's courses", () -> courses.getCount() == 20);
	}

	@Test
	public void aChannelListsItsCoursesPageByPageAndOpensTheDetailPage() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		ListView channels = channels(main);
		row(channels, 2).performClick();
		ListView courses = (ListView) main.findViewById(R.id.courseinfoList_listview);
		waitFor("the first page", () -> courses.getCount() == 20);
		assertEquals("基层党建实务第1讲|主讲:刘洋|学分:1.0|2016.04.01|未选", text(row(courses, 0)));
		row(courses, 19);
		// This channel has 22 courses, so the second page adds only 2 rows.
		waitFor("the next page", () -> courses.getCount() == 22);
		row(courses, 21).performClick();
		View detail = detailPage(main);
		// The detail page replaces the tab content, which is hidden while it shows.
		assertEquals(View.GONE, main.findViewById(R.id.framelayout).getVisibility());
		assertEquals("返回|基层党建实务第22讲|选修|刘洋|1.0|15分钟|0%|播放|下载", text(detail));
	}
}
