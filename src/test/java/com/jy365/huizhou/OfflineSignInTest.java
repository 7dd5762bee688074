/*
 * Checks sign-in with the network off. After one online sign-in as demo, the same name and
 * password open the main screen on its downloads tab. A wrong password, or a user who never signed
 * in on this phone, gets a message and no activity is started.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineSignInTest {

	@Test
	public void withoutNetworkTheLastOnlineSignInLetsTheUserInOnTheDownloadsTab() throws Exception {
		phone();
		signIn("demo", "demo123");
		// The online sign-in above gives the offline check a name and password to compare against.
		// lihua never signed in here, so that name is unknown offline.
		online(false);
		typeLogin("demo", "demo123");
		MainActivity main = next(MainActivity.class);
		assertNotNull(main.getmDownloadFragment());
		assertEquals(main.getResources().getColor(R.color.tab_selected),
				((TextView) main.findViewById(R.id.tabdownload_tv)).getCurrentTextColor());
	}

	@Test
	public void withoutNetworkAWrongPasswordOrAnUnknownUserIsRefused() throws Exception {
		phone();
		signIn("demo", "demo123");
		online(false);
		typeLogin("demo", "wrong");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		typeLogin("lihua", "lihua123");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
