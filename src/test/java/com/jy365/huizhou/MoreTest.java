/*
 * Covers the More tab: profile figures computed by the server for two users, the three rankings
 * with the back button, password change and its checks, the screen-size setting and the help and
 * about pages. The helper more() signs in, opens the tab and taps one item, so each test starts on
 * that item's screen with a fresh server from phone().
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/** Signs in, opens the More tab and taps one of its items. */
	static MainActivity more(String user, String password, int item) throws Exception {
		MainActivity main = signIn(user, password);
		main.findViewById(R.id.morelayout).performClick();
		waitFor("the More tab", () -> main.findViewById(R.id.big_layout) != null);
		main.findViewById(item).performClick();
		return main;
	}

	@Test
	public void profileShowsTheFiguresTheServerComputes() throws Exception {
		phone();
		MainActivity main = more("demo", "demo123", R.id.profileinfolayout);
		// The profile is filled asynchronously; a non-empty user-name field marks it as loaded.
		waitFor("the profile", () -> main.findViewById(R.id.pfusername_tv) != null && text(main, R.id.pfusername_tv).length() > 0);
		assertEquals("个人资料", text(main, R.id.title_tv));
		// Every visible text of the profile panel, in screen order and joined by "|", compared as
		// one string.
		assertEquals("姓名：|张明|单位：|惠州市委组织部|职务：|科员|应修总分：|110|已修总分：|2.0|已选课程：|3|学分排名：|2",
				text(main.findViewById(R.id.small_layout)));
	}

	@Test
	public void underAHundredAndTenCreditsTheNetworkTotalIsShown() throws Exception {
		phone();
		// This user's required credits are under 110, so the profile shows the network label with
		// 80.0 in place of the fixed total.
		MainActivity main = more("lihua", "lihua123", R.id.profileinfolayout);
		waitFor("the profile", () -> main.findViewById(R.id.pfusername_tv) != null && text(main, R.id.pfusername_tv).length() > 0);
		assertEquals("网络应修总分：", text(main, R.id.applyTv));
		assertEquals("80.0", text(main, R.id.pfapplytotalscore_tv));
		assertEquals("5.5", text(main, R.id.pfhadtotalscore_tv));
		assertEquals("1", text(main, R.id.pfscorerank_tv));
	}

	@Test
	public void theThreeRankingsListWhatTheServerComputesAndBackReturns() throws Exception {
		phone();
		MainActivity main = more("demo", "demo123", R.id.scorelayout);
		ListView scores = (ListView) main.findViewById(R.id.scoreranklistview);
		// Each ranking loads asynchronously into its own list, so the test waits for its row
		// count.
		waitFor("the credit ranking", () -> scores.getCount() == 3);
		assertEquals("1|李华|5.5", text(row(scores, 0)));
		assertEquals("2|张明|2.0", text(row(scores, 1)));
		// Back returns from a ranking to the More grid and restores its title.
		main.findViewById(R.id.moreback_bt).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.big_layout).getVisibility());
		assertEquals("更多", text(main, R.id.title_tv));

		main.findViewById(R.id.courselayout).performClick();
		ListView courses = (ListView) main.findViewById(R.id.courserlistview);
		waitFor("the course ranking", () -> courses.getCount() == 4);
		assertEquals("1|两学一做专题辅导|3", text(row(courses, 0)));
		assertEquals("2|学习党章党规|2", text(row(courses, 1)));
		assertEquals("学习党章党规", text(row(courses, 1).findViewById(R.id.courserankname_tv)));
		main.findViewById(R.id.moreback_bt).performClick();

		main.findViewById(R.id.coursewarelayout).performClick();
		ListView coursewares = (ListView) main.findViewById(R.id.coursewarelistview);
		waitFor("the courseware ranking", () -> coursewares.getCount() == 3);
		assertEquals("课件排行", text(main, R.id.title_tv));
		assertEquals("1|李华|3", text(row(coursewares, 0)));
		assertEquals("3|王芳|0", text(row(coursewares, 2)));
	}

	@Test
	public void changingThePasswordChangesItOnTheServerAndOnThePhone() throws Exception {
		ElearnServer server = phone();
		// A successful change must reach three places: the server's user record, the password held
		// by LightDBHelper and the stored user in UserDao. Signing in with the new password then
		// confirms it.
		MainActivity main = more("demo", "demo123", R.id.settinglayout);
		main.findViewById(R.id.pw_layout).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.moresave_bt).getVisibility());
		setText(main, R.id.oldpw_et, "demo123");
		setText(main, R.id.pw_et, "newpass");
		setText(main, R.id.surepw_et, "newpass");
		main.findViewById(R.id.moresave_bt).performClick();
		waitForDialog("确定要修改密码？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass", user(server, "demo").get("password").getAsString());
		assertEquals("newpass", LightDBHelper.getUsePassword(app()));
		assertEquals("newpass", new UserDao(app()).findUserByName("demo").getPassword());
		signIn("demo", "newpass");
	}

	@Test
	public void aWrongOldPasswordOrNewPasswordsThatDifferOrAreEmptyAreRefused() throws Exception {
		ElearnServer server = phone();
		MainActivity main = more("demo", "demo123", R.id.settinglayout);
		main.findViewById(R.id.pw_layout).performClick();
		// Each case gives the old password, the new one, its confirmation and the expected toast.
		// The cases are a wrong old password, differing new passwords and empty new passwords.
		String[][] cases = { { "wrong", "newpass", "newpass", "旧密码错误" },
				{ "demo123", "newpass", "other", "两次密码不一致或密码为空" },
				{ "demo123", "", "", "两次密码不一致或密码为空" } };
		for (String[] c : cases) {
			setText(main, R.id.oldpw_et, c[0]);
			setText(main, R.id.pw_et, c[1]);
			setText(main, R.id.surepw_et, c[2]);
			main.findViewById(R.id.moresave_bt).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused attempts reaches the server, so the password stays the original.
		assertEquals("demo123", user(server, "demo").get("password").getAsString());
	}

	@Test
	public void theChosenScreenSizeIsMarkedAndKeptForTheNextVisit() throws Exception {
		phone();
		MainActivity main = more("demo", "demo123", R.id.settinglayout);
		// Selecting a size marks only that size; leaving and reopening the settings must show the
		// same mark, so the choice is kept.
		main.findViewById(R.id.size32_layout).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.size32_iv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.size21_iv).getVisibility());
		main.findViewById(R.id.moreback_bt).performClick();
		main.findViewById(R.id.settinglayout).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.size32_iv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.normalsize_iv).getVisibility());
	}

	@Test
	public void helpAndAboutOpenTheirPages() throws Exception {
		ElearnServer server = phone();
		MainActivity main = more("demo", "demo123", R.id.helplayout);
		assertEquals("帮助", text(main, R.id.title_tv));
		WebView help = (WebView) main.findViewById(R.id.aboutUsWebview);
		// Help and about load fixed article pages from the server host into the same WebView id.
		assertEquals(server.host() + "/article/padarticle.aspx?id=878", shadowOf(help).getLastLoadedUrl());
		main.findViewById(R.id.moreback_bt).performClick();
		main.findViewById(R.id.aboutlayout).performClick();
		WebView about = (WebView) main.findViewById(R.id.aboutUsWebview);
		assertEquals(server.host() + "/article/padarticle.aspx?id=196", shadowOf(about).getLastLoadedUrl());
		// Idles the main looper so work queued by the page loads runs before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
