/*
 * Launches LoginActivity with the network on and checks its input fields, remember-password icon
 * and login button label.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void theLoginScreenShowsItsFields() {
		// Only the network is set up; no server is started, since the screen is checked without
		// signing in.
		online(true);
		LoginActivity activity = launch(LoginActivity.class, new Intent());
		assertTrue(activity.findViewById(R.id.mail_et) instanceof EditText);
		assertTrue(activity.findViewById(R.id.password_et) instanceof EditText);
		assertTrue(activity.findViewById(R.id.rememberpw_iv) instanceof ImageView);
		assertEquals("登录", ((Button) activity.findViewById(R.id.login_bt)).getText().toString());
	}
}
