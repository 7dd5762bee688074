/*
 * Pins two helpers. NetworkStatus must tell Wi-Fi, mobile data and no connection apart. DateHelper
 * must rewrite a date from one pattern to another.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.jalnotra.jy365.util.DateHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The rules every screen's network checks and dates rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void networkStatusTellsWifiMobileAndNone() {
		online(true);
		assertEquals(NetworkStatus.NETWORK_TYPE_WIFI, NetworkStatus.getNetWorkStatus(app()));
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the type name to MOBILE by reflection, alongside TYPE_MOBILE, so the active network
		// reads as mobile data to NetworkStatus.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		assertEquals(NetworkStatus.NETWORK_TYPE_NET, NetworkStatus.getNetWorkStatus(app()));
		online(false);
		assertEquals(NetworkStatus.NETWORK_UNAVAILABLE, NetworkStatus.getNetWorkStatus(app()));
	}

	@Test
	public void datesAreRewrittenOrEmptyWhenTheyCannotBeRead() {
		// 20161231235959 is read as 2016-12-31 23:59:59 and written in the dotted pattern. A text
		// that does not fit the input pattern yields an empty string rather than an exception.
		assertEquals("2016.12.31", DateHelper.getDateText("20161231235959", DateHelper.YYYYMMDDHHMMSS, DateHelper.YYYY_MM_DD));
		assertEquals("", DateHelper.getDateText("31/12/2016", DateHelper.YYYYMMDDHHMMSS, DateHelper.YYYY_MM_DD));
	}
}
