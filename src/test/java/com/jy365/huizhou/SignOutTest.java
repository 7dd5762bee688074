/*
 * Checks leaving the app. The back key on the main screen asks for confirmation, then finishes the
 * screen and clears the device the server holds for the user. A connectivity broadcast with the
 * network off shows the disconnected message.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

	@Test
	public void backKeyAsksThenTellsTheServerAndClosesTheApp() throws Exception {
		ElearnServer server = phone();
		MainActivity main = signIn("demo", "demo123");
		// Sign-in recorded this phone as the user's device; sign-out must set that field to JSON
		// null.
		assertEquals(DEVICE_ID, user(server, "demo").get("device").getAsString());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForDialog("确定退出吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the main screen to close", main::isFinishing);
		waitFor("the server to end the sign-in", () -> user(server, "demo").get("device").isJsonNull());
	}

	@Test
	public void losingTheNetworkShowsTheReceiversMessage() throws Exception {
		phone();
		online(false);
		// The broadcast is sent explicitly after the network is turned off, so the receiver finds
		// no connection.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the network message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前网络断开，部分功能无法正常使用，请链接网络！", ShadowToast.getTextOfLatestToast());
	}
}
