package com.wellaren.util;

import android.graphics.Color;

public class ColorUtils {
	/**
	 * White against dark colours, black against light ones, by the colour's perceived brightness.
	 */
	public static int getContrastColor(int color) {
		// Weighted brightness 0 to 255. E.g. pure red: 299 * 255 / 1000 = 76, below 128, so white.
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
