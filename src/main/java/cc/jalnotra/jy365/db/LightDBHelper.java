/*
 * Stores login and device settings through SharedPreferenceData under one shared store name, using
 * static getter/setter pairs. The password pair works differently: setUserPassword always updates
 * an in-memory copy, and it hands the real password to the store only when the remember-password
 * flag is on. The getter reads the flag at call time to pick the store or the memory copy. So the
 * flag should be set before the password, or the getter may return a stale or empty stored value.
 */
package cc.jalnotra.jy365.db;

import android.content.Context;

public class LightDBHelper {
	public static void setUserMail(Context context, String userMail) {
		SharedPreferenceData.writeStraightStringSp(context, "usermail", userMail, "jy365");
	}

	public static String getUserMail(Context context) {
		return SharedPreferenceData.getStraightStringSp(context, "usermail", "jy365");
	}

	// 未选择记住密码时，密码只保存在内存中
	private static String userPassword;

	public static void setUserPassword(Context context, String userPassword) {
		LightDBHelper.userPassword = userPassword;
		// When the flag is off, null is passed instead of the password, so the real value never
		// reaches the store.
		SharedPreferenceData.writeStraightStringSp(context, "userpassword", getUserIsRememeberPw(context) ? userPassword : null, "jy365");
	}

	public static String getUsePassword(Context context) {
		return getUserIsRememeberPw(context) ? SharedPreferenceData.getStraightStringSp(context, "userpassword", "jy365") : userPassword;
	}

	public static void setUserIsRememeberPw(Context context, boolean isRememeber) {
		SharedPreferenceData.writeStraightBooleanSp(context, "userisrememeberpw", isRememeber, "jy365");
	}

	public static boolean getUserIsRememeberPw(Context context) {
		return SharedPreferenceData.getStraightBooleanSp(context, "userisrememeberpw", "jy365");
	}

	public static void setScreenSize(Context context, int size) {
		SharedPreferenceData.writeStraightIntSp(context, "screensize", size, "jy365");
	}

	public static int getScreenSize(Context context) {
		return SharedPreferenceData.getStraightIntSp(context, "screensize", "jy365");
	}

	public static void setUserIsAutoLogin(Context context, boolean isAovoLogin) {
		SharedPreferenceData.writeStraightBooleanSp(context, "userisautologin", isAovoLogin, "jy365");
	}

	public static boolean getUserIsAutoLogin(Context context) {
		return SharedPreferenceData.getStraightBooleanSp(context, "userisautologin", "jy365");
	}

	public static void setImei(Context context, String Imei) {
		SharedPreferenceData.writeStraightStringSp(context, "imei", Imei, "jy365");
	}

	public static String getImei(Context context) {
		return SharedPreferenceData.getStraightStringSp(context, "imei", "jy365");
	}

}
