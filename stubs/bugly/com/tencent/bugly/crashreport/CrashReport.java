/*
 * STAND-IN for Tencent Bugly's crash-report SDK (served only as an AAR, and it
 * reports to Tencent's servers, which this network may not reach). It lets the
 * app start; it reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		android.util.Log.i("CrashReport", "crash reporting is not available in this build (stand-in)");
	}
}
