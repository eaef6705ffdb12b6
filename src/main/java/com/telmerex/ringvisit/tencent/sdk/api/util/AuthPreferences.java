/*
 * Each call opens the private Tencent_OAuth preferences and writes a single key with commit, which
 * writes to disk before it returns.
 */
package com.telmerex.ringvisit.tencent.sdk.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把腾讯微博授权得到的信息（ACCESS_TOKEN、OPEN_ID 等）按键存入首选项。
 */
public class AuthPreferences {

	private static final String PREFERENCES_NAME = "Tencent_OAuth";

	public static void save(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
