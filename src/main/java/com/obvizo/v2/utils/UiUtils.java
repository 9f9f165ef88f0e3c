/*
 * Small helpers for colours and sizes.
 */
package com.obvizo.v2.utils;

import android.content.Context;

public class UiUtils {

	public static int addOpacity(int color, float opacity) {
		// Replaces the alpha byte. For example, opacity 0.5 gives round(127.5) = 128, so
		// 0xFF336699 becomes 0x80336699.
		return (color & 0x00FFFFFF) | (Math.round(opacity * 255) << 24);
	}

	public static int convertDpToPixel(float dp, Context context) {
		// For example, 10 dp at density 1.5 gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
