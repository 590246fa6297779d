package com.lanvedor.util;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

// Text with emoji in it. The app ships no emoji images: emoji are drawn by the system font, so text keeps its code points.
public final class TextFormatter {
	private static final int SKIN_TONE_MODIFIER = 0x1F3FB;
	private static final Paint glyphPaint = new Paint();

	// The text as a builder that callers may add their own spans to.
	public static SpannableStringBuilder format(CharSequence text, Context context, TextPaint paint) {
		return new SpannableStringBuilder(text);
	}

	// no text (a status not fetched yet) shows as none
	public static CharSequence format(CharSequence text, Context context) {
		return text == null ? null : format(text, context, null);
	}

	// Plain text for places that show no spans: notifications, shortcut labels, links.
	public static String format(CharSequence text) {
		return text.toString();
	}

	public static String toText(int codePoint) {
		return new String(Character.toChars(codePoint));
	}

	public static int textLength(int codePoint) {
		return Character.charCount(codePoint);
	}

	// Whether the system font draws the emoji in the five skin tones.
	public static boolean hasModifierSupport(int codePoint) {
		return Build.VERSION.SDK_INT >= 23 && glyphPaint.hasGlyph(toText(codePoint) + toText(SKIN_TONE_MODIFIER));
	}

	// Drops control and format characters (keeping the joiner that emoji sequences use) and extra white space.
	public static String normalize(CharSequence text) {
		StringBuilder builder = new StringBuilder(text.length());
		boolean space = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int type = Character.getType(c);
			if (Character.isWhitespace(c)) {
				space = builder.length() > 0;
			} else if ((type != Character.CONTROL && type != Character.FORMAT) || c == '\u200d') {
				if (space) {
					builder.append(' ');
					space = false;
				}
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
