/*
 * Exercises the registration screen against the server from phone(). A valid mobile number creates
 * the account and moves on to the main screen. A short number, one not starting with 1, a password
 * with Chinese characters and a number already taken each show their own message.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import cc.jalnotra.jy365.db.LightDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ElearnServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Launches a fresh screen on each call, so every attempt starts from empty fields.
	 */
	private RegisterActivity register(String number, String password) {
		RegisterActivity activity = launch(RegisterActivity.class, new Intent());
		setText(activity, R.id.username_text, number);
		setText(activity, R.id.password_text, password);
		activity.findViewById(R.id.register_bt).performClick();
		return activity;
	}

	@Test
	public void aNewNumberCreatesTheAccountAndOpensTheMainScreen() throws Exception {
		ElearnServer server = phone();
		register("13800000001", "pass01");
		waitFor("the account to be created", () -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
		next(MainActivity.class);
		assertNotNull(user(server, "13800000001"));
		assertEquals("pass01", user(server, "13800000001").get("password").getAsString());
	}

	@Test
	public void badNumberChinesePasswordAndTakenNumberShowTheirMessages() throws Exception {
		phone();
		// Ten digits, and then a leading 2, are refused on the phone: the message is read at once,
		// without waiting.
		register("1380000000", "pass01");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		register("23800000001", "pass01");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		register("13800000001", "密码pass");
		assertEquals("密码不能使用汉字", ShadowToast.getTextOfLatestToast());
		register("13800000002", "pass01");
		waitFor("the first account", () -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
		register("13800000002", "other");
		waitFor("the taken number message", () -> "该手机号已经注册过！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused second registration leaves the password stored on the phone by the first
		// one.
		assertEquals("pass01", LightDBHelper.getUsePassword(app()));
	}
}
