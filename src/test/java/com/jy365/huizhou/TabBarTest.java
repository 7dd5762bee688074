/*
 * Clicks each of the six bottom tabs of the main screen and checks that the frame then holds that
 * tab's fragment. Only the shown tab's label may have the selected colour, and only its bar item
 * the white background; the others are the reverse. The shown tab's icon must be its selected
 * drawable.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cc.jalnotra.jy365.fragment.CourseLibraryFragment;
import cc.jalnotra.jy365.fragment.DownloadFragment;
import cc.jalnotra.jy365.fragment.HomeFragment;
import cc.jalnotra.jy365.fragment.InformationFragment;
import cc.jalnotra.jy365.fragment.MoreFragment;
import cc.jalnotra.jy365.fragment.MyCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
	/**
	 * Each row is one tab: its clickable layout, label, icon and the drawable it shows when
	 * selected, in the same order as FRAGMENTS.
	 */
	private static final int[][] TABS = {
			{ R.id.homelayout, R.id.tabhome_tv, R.id.tabhome_iv, R.drawable.homeselected },
			{ R.id.informationlayout, R.id.tabinfo_tv, R.id.tabinfo_iv, R.drawable.infoselected },
			{ R.id.courselibrarylayout, R.id.tabcourselibrary_tv, R.id.tabcourselibrary_iv, R.drawable.courselibraryselected },
			{ R.id.mycourselayout, R.id.tabmycourse_tv, R.id.tabmycourse_iv, R.drawable.mycourseselected },
			{ R.id.downloadlayout, R.id.tabdownload_tv, R.id.tabdownload_iv, R.drawable.dloadselected },
			{ R.id.morelayout, R.id.tabmore_tv, R.id.tabmore_iv, R.drawable.moreselected } };
	private static final Class<?>[] FRAGMENTS = { HomeFragment.class, InformationFragment.class,
			CourseLibraryFragment.class, MyCourseFragment.class, DownloadFragment.class, MoreFragment.class };

	@Test
	public void eachTabShowsItsPageAndIsMarkedAsShown() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		int selected = main.getResources().getColor(R.color.tab_selected);
		int white = main.getResources().getColor(R.color.white);
		// Visits every index once, starting with More and ending on Home.
		for (int shown : new int[] { 5, 1, 2, 3, 4, 0 }) {
			main.findViewById(TABS[shown][0]).performClick();
			// Waits for the fragment before reading colours and the icon, so they are checked only
			// after the page has switched.
			waitFor("the tab's page", () -> FRAGMENTS[shown].isInstance(
					main.getSupportFragmentManager().findFragmentById(R.id.framelayout)));
			for (int t = 0; t < TABS.length; t++) {
				TextView label = (TextView) main.findViewById(TABS[t][1]);
				assertEquals(t == shown ? selected : white, label.getCurrentTextColor());
				assertEquals(t == shown ? white : selected,
						((ColorDrawable) main.findViewById(TABS[t][0]).getBackground()).getColor());
			}
			ImageView icon = (ImageView) main.findViewById(TABS[shown][2]);
			assertEquals(TABS[shown][3], shadowOf(icon.getBackground()).getCreatedFromResId());
		}
	}
}
