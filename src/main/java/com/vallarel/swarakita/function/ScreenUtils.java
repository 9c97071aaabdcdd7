/*
 * Static helpers that convert dp to pixels and read the default display's size in pixels, both
 * through the given context.
 */
package com.vallarel.swarakita.function;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen measurements for sizing views and decoded bitmaps.
 */
public class ScreenUtils {
	
	/**
	 * Converts dp to pixels with the device density; the result is not rounded.
	 */
	public static float dp_to_pixel(Context context, float dp) {
		// Example: 24 dp at density 2.75 gives 66.0; callers that need an int cast or round it
		// themselves.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Size of the default display in pixels, x = width, y = height.
	 */
	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}
}
