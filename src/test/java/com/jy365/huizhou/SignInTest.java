/*
 * Covers online sign-in through the login screen. A right password opens the main screen with the
 * user's name, while wrong or unknown credentials and empty fields get messages. A password with
 * spaces and ampersands still signs in, and a sign-in held by another device is confirmed in a
 * dialog. Remember-password refills the fields, and time nodes stored on the phone are uploaded
 * and deleted at sign-in.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void rightPasswordOpensMainScreenWithUserName() throws Exception {
		phone();
		MainActivity main = signIn("demo", "demo123");
		assertEquals("张明", text(main, R.id.usernameid));
		// With the remember box unticked, no password is kept in the jy365 preferences.
		assertNull(app().getSharedPreferences("jy365", 0).getString("userpassword", null));
	}

	@Test
	public void wrongPasswordUnknownUserAndEmptyFieldsShowTheirMessages() throws Exception {
		phone();
		typeLogin("demo", "wrong");
		waitFor("the wrong password message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		typeLogin("nobody", "secret");
		waitFor("the unknown user message", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		typeLogin("demo", "");
		// The empty-field check is made on the phone, so the message is there without waiting, and
		// no screen is started.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void aPasswordWithSpacesAndAmpersandsAlsoBringsTheProfile() throws Exception {
		ElearnServer server = phone();
		// Changes the password on the server first, so the sign-in only works if the spaces and
		// ampersand arrive intact.
		user(server, "demo").addProperty("password", "demo 1&2");
		MainActivity main = signIn("demo", "demo 1&2");
		assertEquals("张明", text(main, R.id.usernameid));
	}

	@Test
	public void userSignedInOnAnotherDeviceIsAskedAndCanSignInHere() throws Exception {
		ElearnServer server = phone();
		user(server, "demo").addProperty("device", "another-phone");
		typeLogin("demo", "demo123");
		AlertDialog dialog = waitForDialog("该帐号已在其他设备登录，是否在本设备登录？");
		// In this dialog the negative button is the one that signs in here. Afterwards the server
		// records this phone's DEVICE_ID.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(MainActivity.class);
		assertEquals(DEVICE_ID, user(server, "demo").get("device").getAsString());
	}

	@Test
	public void rememberedPasswordFillsTheFieldsAtNextStart() throws Exception {
		phone();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.rememberpw_iv).performClick();
		setText(login, R.id.mail_et, "demo");
		setText(login, R.id.password_et, "demo123");
		login.findViewById(R.id.login_bt).performClick();
		next(MainActivity.class);
		LoginActivity again = launch(LoginActivity.class, new Intent());
		assertEquals("demo", text(again, R.id.mail_et));
		assertEquals("demo123", text(again, R.id.password_et));
	}

	@Test
	public void timeNodesStoredOfflineAreUploadedAndDeletedAtSignIn() throws Exception {
		ElearnServer server = phone();
		PathInfo node = new PathInfo();
		node.setCourseId("C1003");
		// 001500 is 00:15:00, which the server should receive as LastLocation 900 seconds.
		node.setTimeNode("001500");
		node.setUserId("demo");
		PathInfoDao dao = new PathInfoDao(app());
		dao.insertTimeNode(node);
		signIn("demo", "demo123");
		waitFor("the time node to reach the server",
				() -> "900".equals(record(server, "demo", "C1003").get("LastLocation").getAsString()));
		// Once nothing is stored, the node list reads null rather than empty.
		waitFor("the stored time node to be deleted", () -> dao.getTimeNodeList() == null);
		assertTrue(record(server, "demo", "C1003").get("currentProgress").getAsInt() >= 25);
	}

}
