/*
 * Logs an exception with its stack trace at error level; String.valueOf prints a null message as
 * "null".
 */
package com.wellaren.util;

import android.util.Log;

public class ErrorLogger {
	public static void log(Exception ex) {
		Log.e("ErrorLogger", String.valueOf(ex.getMessage()), ex);
	}
}
