/*
 * Logs any object at error level, turning null into "null".
 */
package com.zennolix.theme.pattern.base.utils;

import android.util.Log;

public class LogWrapper {

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
