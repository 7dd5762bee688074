/*
 * Static helpers that read or write one String, boolean or int value per call in a named, private
 * SharedPreferences file.
 */
package cc.jalnotra.jy365.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量数据的读写（SharedPreferences）
 */
public class SharedPreferenceData {

	private static SharedPreferences getSp(Context context, String spName) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static void writeStraightStringSp(Context context, String key, String value, String spName) {
		// commit() writes to disk before returning, so the value is persisted when the method
		// ends.
		getSp(context, spName).edit().putString(key, value).commit();
	}

	public static void writeStraightBooleanSp(Context context, String key, boolean value, String spName) {
		getSp(context, spName).edit().putBoolean(key, value).commit();
	}

	public static void writeStraightIntSp(Context context, String key, int value, String spName) {
		getSp(context, spName).edit().putInt(key, value).commit();
	}

	public static String getStraightStringSp(Context context, String key, String spName) {
		// A missing key reads as null here, as false for booleans and as 0 for ints, so a stored
		// false or 0 looks the same as an absent key.
		return getSp(context, spName).getString(key, null);
	}

	public static boolean getStraightBooleanSp(Context context, String key, String spName) {
		return getSp(context, spName).getBoolean(key, false);
	}

	public static int getStraightIntSp(Context context, String key, String spName) {
		return getSp(context, spName).getInt(key, 0);
	}
}
