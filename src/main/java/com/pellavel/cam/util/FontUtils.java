/*
 * Applies one font loaded from assets to a single TextView, or recursively to every TextView
 * inside a ViewGroup. The public method walks the view tree. For each TextView, the style-based
 * helper picks a font type and the path-based helper loads the asset once per type, then serves
 * later calls from a static cache.
 */
package com.pellavel.cam.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
	/**
	 * map fonts
	 */
	private static Map<String, String> fontMap = new HashMap<String, String>();
	static {
		fontMap.put(FontTypes.REGULAR, "fonts/customer.ttf");
	}

	/**
	 * Keyed by font type, not by path, and entries are never removed, so each loaded Typeface is
	 * kept for the life of the class.
	 */
	private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

	public interface FontTypes {

		String REGULAR = "alagre_sans";
	}

	private static Typeface _getNexaTypeface(Context context, String fontType) {
		String fontPath = fontMap.get(fontType);
		if (!typefaceCache.containsKey(fontType)) {
			typefaceCache.put(fontType,
					Typeface.createFromAsset(context.getAssets(), fontPath));
		}
		return typefaceCache.get(fontType);
		
	}

	private static Typeface _getNexaTypeface(Context context,
			Typeface originalTypeface) {
		String NexaFontType = FontTypes.REGULAR;
		if (originalTypeface != null) {
			int style = originalTypeface.getStyle();
			// NORMAL and BOLD both map to REGULAR, and every other style keeps the REGULAR
			// default, so the view's original style is dropped.
			switch (style) {
			case Typeface.NORMAL:
			case Typeface.BOLD:
				NexaFontType = FontTypes.REGULAR;
				break;
			}
		}
		return _getNexaTypeface(context, NexaFontType);
	}

	/**
	 * Set the custom font for a TextView, or for every TextView inside a
	 * ViewGroup
	 * 
	 * @param context
	 *            Context
	 * @param textView
	 *            TextView or ViewGroup
	 */
	public static void setNexaFont(Context context, View textView) {
		if (textView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) textView).getChildCount(); i++) {
				setNexaFont(context, ((ViewGroup) textView).getChildAt(i));
			}
		} else if (textView instanceof TextView) {
			Typeface currentTypeface = ((TextView) textView).getTypeface();
			((TextView) textView).setTypeface(_getNexaTypeface(context,
					currentTypeface));
		}
	}
}
