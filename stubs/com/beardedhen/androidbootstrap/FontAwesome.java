package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the older static FontAwesome API that the app calls; no registry serves it. It
 * hands on to Android-Bootstrap 2.3.1's icon map and typeface provider.
 */
public class FontAwesome {
	private static final com.beardedhen.androidbootstrap.font.FontAwesome ICONS =
			new com.beardedhen.androidbootstrap.font.FontAwesome();

	public static Typeface getFont(Context context) {
		return TypefaceProvider.getTypeface(context, ICONS);
	}

	/**
	 * Takes a name such as "fa-bell" and returns its glyph.
	 */
	public static String getUnicode(String name) {
		return ICONS.unicodeForKey(name.replace('-', '_')).toString();
	}
}
