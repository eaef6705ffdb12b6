/*
 * log and debug both go to Log.d, so their output cannot be told apart. Every method returns
 * nothing and drops the int that Log's methods return.
 */
package com.telmerex.ringvisit.util;

import android.util.Log;

/**
 * Static logging helpers of the app; each hands the tag and message on to android.util.Log at
 * the level its name tells. A null message is logged as the text "null".
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
