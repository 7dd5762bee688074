package com.jy365.huizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.ElearnServer;

/** Drives the app under Robolectric as a phone would: its network, its device id, its screens. */
public class AppDriver {
	/**
	 * Device id the phone reports through TelephonyManager.
	 */
	public static final String DEVICE_ID = "860000000000001";

	/** The stand-in server, fresh; the device on Wi-Fi with its own id and storage. */
	public static ElearnServer phone() throws Exception {
		// Also mounts external storage and empties it, so every test starts with no downloaded
		// videos or images.
		ElearnServer server = ElearnServer.start();
		online(true);
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(DEVICE_ID);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// false keeps the storage root itself and removes only what is under it.
		delete(Environment.getExternalStorageDirectory(), false);
		return server;
	}

	private static void delete(File file, boolean self) {
		// listFiles returns null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, true);
			}
		}
		if (self) {
			file.delete();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Without a network, the active NetworkInfo is null, which is how the app sees offline.
	 */
	public static void online(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = null;
		if (online) {
			ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED);
			// Sets the type name so code that reads getTypeName() sees "WIFI".
			ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
		}
		shadowOf(cm).setActiveNetworkInfo(ni);
	}

	/** Runs the main looper for this long. */
	public static void settle(long millis) throws InterruptedException {
		// The looper advances 100 ms per pass while real time runs; the sleep lets the app's own
		// threads get work done between passes.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Checked after each pass, for 10 s of wall-clock time; on timeout fail throws an
		// AssertionError naming what.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for the alert dialog with this title (or, without a title, this message) to show. */
	public static AlertDialog waitForDialog(String title) {
		waitFor("the dialog " + title, () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing title into "null", so a dialog without a title can
			// still match by its message.
			return dialog != null && (title.equals(String.valueOf(shadowOf(dialog).getTitle()))
					|| title.equals(String.valueOf(shadowOf(dialog).getMessage())));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity the app starts next, and opens it. */
	public static <T extends Activity> T next(Class<T> cls) {
		Intent started = nextIntent(cls.getSimpleName());
		// Fails unless the started intent targets exactly this class.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return launch(cls, started);
	}

	/** Waits for the next activity the app starts, and returns its intent. */
	public static Intent nextIntent(String what) {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call sees a later one; the
		// array carries it out of the lambda.
		waitFor(what + " to be started", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return started[0];
	}

	public static LoginActivity typeLogin(String user, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		setText(login, R.id.mail_et, user);
		setText(login, R.id.password_et, password);
		login.findViewById(R.id.login_bt).performClick();
		return login;
	}

	/** Signs in on the login screen and opens the main screen the app starts. */
	public static MainActivity signIn(String user, String password) {
		typeLogin(user, password);
		MainActivity main = next(MainActivity.class);
		TextView name = (TextView) main.findViewById(R.id.usernameid);
		// The user's name is filled in after sign-in completes, so this waits for it.
		waitFor("the user's name", () -> name.getText().length() > 0);
		return main;
	}

	public static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The stand-in's record in the list whose fields have the given values (field, value, ...). */
	public static JsonObject find(ElearnServer server, String list, String... fieldValues) {
		// Reads the state under the server's lock, so no other thread holding that lock changes
		// the list mid-read.
		synchronized (server) {
			for (JsonElement e : server.state().getAsJsonArray(list)) {
				boolean match = true;
				// fieldValues are pairs; a missing or JSON-null field never matches. Returns the
				// first match, or null.
				for (int i = 0; i < fieldValues.length; i += 2) {
					JsonElement value = e.getAsJsonObject().get(fieldValues[i]);
					match &= value != null && !value.isJsonNull() && value.getAsString().equals(fieldValues[i + 1]);
				}
				if (match) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	public static JsonObject user(ElearnServer server, String userid) {
		return find(server, "users", "userid", userid);
	}

	public static JsonObject record(ElearnServer server, String userid, String course) {
		return find(server, "userCourses", "userid", userid, "CourseNumber", course);
	}

	/** The row a person sees at this position of the list (scrolled to it). */
	public static View row(ListView list, int position) {
		// Scrolling to the row and idling lays it out; getChildAt counts from the first visible
		// row, not from the list's top.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, row);
		return row;
	}

	/** Taps the row of a list whose taps the list handles. */
	public static void tapItem(ListView list, int position) {
		// Goes to the list's OnItemClickListener, not to click listeners on the row's own views.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** Waits for the course detail page to show, and returns it. */
	public static View detailPage(MainActivity main) {
		View page = main.findViewById(R.id.playcourselayout);
		waitFor("the course detail page", () -> page.getVisibility() == View.VISIBLE);
		return page;
	}

	/** The visible texts of a view, joined by "|". */
	public static String text(View view) {
		return String.join("|", visibleTexts(view));
	}

	public static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		return ((TextView) view).getText().toString();
	}

	/** The texts a person sees on the view, in screen order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden and gone subtrees and empty texts are skipped; children are visited depth first
		// in order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
