/*
 * Drives the information tab: its three info types, the paged article list of a type, opening an
 * article in HtmlActivity and going back. One test picks a second type while the first is still
 * loading, to check the late response is not shown.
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

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	/**
	 * The tab's list view is inflated on first open, so the helper waits for it before returning.
	 */
	private static ListView types(MainActivity main) {
		main.findViewById(R.id.informationlayout).performClick();
		waitFor("the information tab", () -> main.findViewById(R.id.infotype_listview) != null);
		return (ListView) main.findViewById(R.id.infotype_listview);
	}

	@Test
	public void anInfoTypeListsItsArticlesPageByPageAndOpensOne() throws Exception {
		ElearnServer server = phone();
		MainActivity main = signIn("demo", "demo123");
		ListView types = types(main);
		assertEquals("新闻报道", text(row(types, 0)));
		assertEquals("干教政策", text(row(types, 1)));
		assertEquals("培训通知", text(row(types, 2)));
		row(types, 0).findViewById(R.id.title_layout).performClick();
		ListView articles = (ListView) main.findViewById(R.id.infodetail_listview);
		waitFor("the first page", () -> articles.getCount() == 20);
		assertEquals("新闻报道", text(main, R.id.title_tv1));
		assertEquals("惠州干部培训动态（1）|作者:市委组织部|2016-06-02", text(row(articles, 0)));
		// Scrolling to row 19 loads the next page; this type has 21 articles, so the count goes
		// from 20 to 21.
		row(articles, 19);
		waitFor("the next page", () -> articles.getCount() == 21);
		row(articles, 20).performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.host() + "/article/21.html", intent.getStringExtra("url"));
		// Back shows the type list again and hides the article list.
		main.findViewById(R.id.infobackhomne_bt).performClick();
		assertEquals(View.VISIBLE, types.getVisibility());
		assertEquals(View.GONE, articles.getVisibility());
	}

	@Test
	public void anotherTypePickedWhileTheFirstLoadsShowsOnlyItsOwnArticles() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		ListView types = types(main);
		View news = row(types, 0).findViewById(R.id.title_layout);
		View policy = row(types, 1).findViewById(R.id.title_layout);
		// The first type is tapped and left at once, so its response can arrive after the second
		// type's.
		news.performClick();
		main.findViewById(R.id.infobackhomne_bt).performClick();
		policy.performClick();
		ListView articles = (ListView) main.findViewById(R.id.infodetail_listview);
		waitFor("the policy articles", () -> articles.getCount() > 0);
		// Waiting a further second lets any late response for the first type arrive; the list must
		// still hold only the 2 policy articles.
		settle(1000);
		assertEquals(2, articles.getCount());
		assertEquals("干教政策", text(main, R.id.title_tv1));
	}
}
