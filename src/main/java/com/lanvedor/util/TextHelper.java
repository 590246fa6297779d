/*
 * Returns the fallback whenever the given text is null or empty.
 */
package com.lanvedor.util;

import android.text.TextUtils;

public final class TextHelper {
    public static String orDefault(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
