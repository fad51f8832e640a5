/*
 * Multiplies by the display density, so 10 dp at density 2.0 gives 20 px.
 */
package cn.nordaza.tinytimer;

import android.content.Context;

public class DensityUtil {
	/**
	 * Converts dp to pixels by the display density.
	 */
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
