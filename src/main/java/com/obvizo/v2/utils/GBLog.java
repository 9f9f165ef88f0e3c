/*
 * Passes the tag, message and throwable unchanged to android.util.Log at debug, warning and error
 * level.
 */
package com.obvizo.v2.utils;

import android.util.Log;

public class GBLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
