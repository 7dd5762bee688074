/*
 * Drives the My courses tab against the server object returned by phone(). It covers the filters
 * and their counts, opening a course's detail page, and the message for an empty filter. It also
 * covers tapping a row whose course the server has since dropped. Each test calls phone() and
 * signs in before it touches the tab.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import cc.jalnotra.jy365.data.UserCourseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {

	/**
	 * Opens the tab by clicking its bar item and returns the list once the fragment has inflated
	 * it. The list may still be empty at that point, so callers wait again for the counts or rows.
	 */
	private static ListView myCourses(MainActivity main) {
		main.findViewById(R.id.mycourselayout).performClick();
		waitFor("my courses", () -> main.findViewById(R.id.mycourse_listview) != null);
		return (ListView) main.findViewById(R.id.mycourse_listview);
	}

	@Test
	public void aCourseTheServerNoLongerHasDoesNotOpenTheOneTappedBefore() throws Exception {
		ElearnServer server = phone();
		MainActivity main = PlayCourseTest.detailOfC1003();
		main.findViewById(R.id.palycourseback_bt).performClick();
		ListView list = (ListView) main.findViewById(R.id.mycourse_listview);
		String second = ((UserCourseInfo) list.getItemAtPosition(1)).getCourseNumber();
		// Edits the server's course list while holding the server's monitor. The row for that
		// course stays in the list already shown on the phone, so the tap below still reaches it.
		synchronized (server) {
			server.state().getAsJsonArray("courses").remove(find(server, "courses", "Course_Number", second));
		}
		tapItem(list, 1);
		settle(1000);
		assertEquals(View.GONE, main.findViewById(R.id.playcourselayout).getVisibility());
	}

	@Test
	public void myCoursesAreCountedFilteredAndOpenTheirDetailPage() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		ListView list = myCourses(main);
		// The unfinished filter is the one shown first: its count of 2 matches the list's 2 rows.
		// The all filter then shows 3 (2 unfinished plus 1 finished), and the finished filter
		// shows 1.
		waitFor("the counts", () -> "在学课程(2)".equals(text(main, R.id.unfinishcourse_bt)));
		assertEquals("完成课程(1)", text(main, R.id.finishcourse_bt));
		assertEquals(2, list.getCount());
		assertEquals("两学一做专题辅导|主讲:陈刚|学分:2.0|2016.12.31", text(row(list, 0)));
		main.findViewById(R.id.studyinfo_bt).performClick();
		assertEquals(3, list.getCount());
		main.findViewById(R.id.finishcourse_bt).performClick();
		assertEquals(1, list.getCount());
		assertEquals("学习党章党规", text(row(list, 0).findViewById(R.id.coursename_tv)));
		tapItem(list, 0);
		assertEquals("返回|学习党章党规|必修|李明|2.0|30分钟|100%|播放|下载", text(detailPage(main)));
	}

	@Test
	public void anEmptyFilterShowsNoData() throws Exception {
		phone();
		MainActivity main = signIn("lihua", "lihua123");
		ListView list = myCourses(main);
		// lihua has 3 finished courses and none unfinished, so the filter shown first is empty:
		// the list is hidden and a message is shown instead.
		waitFor("the counts", () -> "完成课程(3)".equals(text(main, R.id.finishcourse_bt)));
		assertEquals("在学课程(0)", text(main, R.id.unfinishcourse_bt));
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());
	}
}
