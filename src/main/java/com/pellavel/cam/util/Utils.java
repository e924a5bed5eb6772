package com.pellavel.cam.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class Utils {

	private static final String PREFERENCES = "config";
	private static final String LAST_PUSH_TIME_KEY = "lastPushTime";
	private static final String LAST_PUSH_ID_KEY = "lastPushId";

	/** The SSID without the quotes Android puts round it. */
	public static String getSSID(String ssid) {
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** The app's one preferences file. */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The number of bytes before the first 0, or the whole length when there is none. */
	public static int EffectivePwdLen(byte[] data) {
		int length = 0;
		while (length < data.length && data[length] != 0) {
			length++;
		}
		return length;
	}

	public static boolean isSDCardValid() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Adds add to the int stored under key (defValue when there is none) and returns the sum. */
	public static int writeAndGetInShared(String key, Context context, int add, int defValue) {
		SharedPreferences preferences = getSharedPreferences(context);
		int value = preferences.getInt(key, defValue) + add;
		preferences.edit().putInt(key, value).commit();
		return value;
	}

	public static long getLastRecivePushMessageTime(Context context) {
		return getSharedPreferences(context).getLong(LAST_PUSH_TIME_KEY, 0);
	}

	public static void setRecivePushMessageTime(Context context, long time) {
		getSharedPreferences(context).edit().putLong(LAST_PUSH_TIME_KEY, time).commit();
	}

	public static int getLastRecivePushMessageId(Context context) {
		return getSharedPreferences(context).getInt(LAST_PUSH_ID_KEY, 0);
	}

	public static void setRecivePushMessageId(Context context, int id) {
		getSharedPreferences(context).edit().putInt(LAST_PUSH_ID_KEY, id).commit();
	}
}
