/*
 * Follows a search from the course library. An empty keyword is refused with a message, and a
 * keyword lists the matching courses. Tapping a result opens a new main screen on that course's
 * detail page.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void aKeywordListsMatchingCoursesAndOneOpensOnItsDetailPage() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		main.findViewById(R.id.courselibrarylayout).performClick();
		waitFor("the course library", () -> main.findViewById(R.id.searchIv) != null);
		main.findViewById(R.id.searchIv).performClick();
		SearchActivity search = next(SearchActivity.class);
		search.findViewById(R.id.searchBtn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		setText(search, R.id.searchContentEt, "党规");
		search.findViewById(R.id.searchBtn).performClick();
		ListView results = (ListView) search.findViewById(R.id.searchLv);
		// The adapter may still be null when the wait begins, so it is checked before getCount.
		waitFor("the results", () -> results.getAdapter() != null && results.getCount() == 2);
		assertEquals("学习党章党规", text(row(results, 0).findViewById(R.id.coursename_tv)));
		assertEquals("党规党纪解读", text(row(results, 1).findViewById(R.id.coursename_tv)));
		row(results, 1).performClick();
		MainActivity detail = next(MainActivity.class);
		// The second result is an elective course worth 1.0 credit, 20 minutes long, with 0%
		// progress, so its detail row differs from the first course's.
		assertEquals("返回|党规党纪解读|选修|王红|1.0|20分钟|0%|播放|下载", text(detailPage(detail)));
	}
}
