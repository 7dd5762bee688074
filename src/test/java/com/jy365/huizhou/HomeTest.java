/*
 * Checks the home tab after sign-in: the banner pages and the article each opens in HtmlActivity,
 * and the topic list with its courses shown under a header row. One test calls ShouyeLunbos
 * directly to check how news loading keeps articles and stores their images.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cc.jalnotra.jy365.appinterface.ShouyeLunbos;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.SystemSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void bannerShowsTheNewsWithImagesAndOpensTheArticle() throws Exception {
		ElearnServer server = phone();
		MainActivity main = signIn("demo", "demo123");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// The pager is filled asynchronously; the adapter count arrives before any page view is
		// attached, so the test waits for both.
		waitFor("the banner pages", () -> pager.getAdapter().getCount() == 3);
		waitFor("a page on screen", () -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
		// Any of the three banner articles may be the page shown first, so the id is matched as 1,
		// 2 or 3.
		assertTrue(intent.getStringExtra("url").matches(server.host() + "/article/[123]\\.html"));
		HtmlActivity page = launch(HtmlActivity.class, intent);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.webbacklayout).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void newsLoadedOnAWorkerThreadKeepArticlesWithoutImagesAndStoreTheImages() throws Exception {
		phone();
		List<List<ArticleInfo>> loaded = new ArrayList<List<ArticleInfo>>();
		// connect runs on a separate thread, joined before the checks, so the list is complete
		// when read.
		Thread worker = new Thread(() -> loaded.add(new ShouyeLunbos(6, 1, "新闻报道", "demo").connect()));
		worker.start();
		worker.join();
		// All six articles are kept, including those without images; the images are stored in the
		// background, hence the wait for 3.jpg.
		assertEquals(6, loaded.get(0).size());
		waitFor("the stored images", () -> new File(SystemSetting.GetCqDownImage(), "3.jpg").exists());
		ArticleInfo first = loaded.get(0).get(0);
		// Once the image is stored, downloadImage returns the local path under GetCqDownImage().
		assertEquals(SystemSetting.GetCqDownImage() + "/1.jpg", FileHelper.downloadImage(first.getArticleimg(), first));
	}

	@Test
	public void aTopicListsItsCoursesUnderAHeaderWhoseBackHidesThem() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		waitFor("the user's name", () -> "张明，欢迎您！".equals(text(main, R.id.xueyuan)));
		ListView topics = (ListView) main.findViewById(R.id.newcourse_listview);
		assertEquals(5, topics.getCount());
		assertEquals("开展“两学一做”专题教育活动的总体要求", text(row(topics, 1)));
		tapItem(topics, 0);
		ListView courses = (ListView) main.findViewById(R.id.homelist_zhou);
		// Three rows: a header row with a back control, then the topic's two courses.
		waitFor("the topic's courses", () -> courses.getCount() == 3);
		View header = row(courses, 0);
		assertEquals("返回|学习党章党规是...", text(header));
		assertTrue(text(row(courses, 1)).startsWith("学习党章党规|主讲:李明|学分:2.0|2016.05.03|已选"));
		assertTrue(text(row(courses, 2)).startsWith("党规党纪解读|主讲:王红"));
		// The header's back control hides the whole course list.
		header.findViewById(R.id.listviewcourseback).performClick();
		assertEquals(View.GONE, courses.getVisibility());
	}
}
