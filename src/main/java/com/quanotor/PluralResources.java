/*
 * Returns plural quantity strings for a resource ID and a count. From API 11 on it uses
 * Resources.getQuantityString. Below that, the constructor finds a two-int AssetManager method by
 * reflection, and getQuantityText maps the count to a plural category with PluralRules for the
 * current locale and reads the matching text through that method. The rules object is cached per
 * language code.
 */
package com.quanotor;

import android.content.res.Resources;
import android.os.Build;

import com.lanvedor.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class PluralResources {
    private static final String[] strings;
    /**
     * Language code the cached translator was built for; null until the first reflective lookup.
     */
    private String language;
    /**
     * Reflected AssetManager method taking a resource ID and a quantity attribute; stays null on
     * API 11 and up, or when the method is not found.
     */
    private Method quantityMethod;
    private Resources resources;
    private PluralRules translator;

    public PluralResources(Resources resources) {
        this.resources = null;
        this.translator = null;
        this.quantityMethod = null;
        this.language = null;
        this.resources = resources;
        // Before API 11 the quantity text is read through an AssetManager method found by reflection
        if (Build.VERSION.SDK_INT < 11) {
            try {
                // The method name is strings[3]. A missing method is logged and leaves
                // quantityMethod null, so later calls fall back to getQuantityString.
                this.quantityMethod = resources.getAssets().getClass().getDeclaredMethod(strings[3], new Class[] { Integer.TYPE, Integer.TYPE });
                this.quantityMethod.setAccessible(true);
            } catch (SecurityException e) {
                Log.logErrorException(e);
            } catch (NoSuchMethodException e2) {
                Log.logErrorException(e2);
            }
        }
    }

    public String getQuantityText(int resId, int qty) {
        // getQuantityString is used directly on API 11 or higher, when no method was reflected, or
        // when the locale has no plural rules.
        if (Build.VERSION.SDK_INT >= 11) {
            return this.resources.getQuantityString(resId, qty);
        }
        if (this.quantityMethod == null) {
            return this.resources.getQuantityString(resId, qty);
        }
        Locale loc = this.resources.getConfiguration().locale;
        // Only a change of language code rebuilds the translator. The first call always builds it,
        // because equals(null) is false.
        if (!loc.getLanguage().equals(this.language)) {
            this.language = loc.getLanguage();
            this.translator = PluralRules.forLocale(loc);
        }
        if (this.translator == null) {
            return this.resources.getQuantityString(resId, qty);
        }
        Object value = null;
        try {
            // The count is mapped to a plural category and then to its attribute ID. A null return
            // triggers a second lookup with the fallback attribute.
            value = this.quantityMethod.invoke(this.resources.getAssets(), new Object[] { Integer.valueOf(resId), Integer.valueOf(PluralRules.attrForQuantity(this.translator.quantityForNumber(qty))) });
            if (value == null) {
                // fallback quantity attribute
                value = this.quantityMethod.invoke(this.resources.getAssets(), new Object[] { Integer.valueOf(resId), Integer.valueOf(16777220) });
            }
        } catch (IllegalArgumentException e) {
            // Each reflection failure is rethrown as Resources.NotFoundException with the original
            // message, the same exception type getQuantityString throws for a missing resource.
            throw new Resources.NotFoundException(e.getMessage());
        } catch (IllegalAccessException e2) {
            throw new Resources.NotFoundException(e2.getMessage());
        } catch (InvocationTargetException e3) {
            throw new Resources.NotFoundException(e3.getMessage());
        }
        if (value == null) {
            // The message joins strings 0 to 2 with the resource ID in hex, the count and the
            // category name: ID 2131 appears as 853.
            throw new Resources.NotFoundException(strings[0] + Integer.toHexString(resId) + strings[1] + qty + strings[2] + PluralRules.stringForQuantity(this.translator.quantityForNumber(qty)));
        }
        return value.toString();
    }

    /**
     * Formats the quantity text with the configuration locale, so numbers follow that locale; args
     * fill the format's placeholders.
     */
    public String formatQuantityText(int resId, int qty, Object[] args) {
        return String.format(this.resources.getConfiguration().locale, this.getQuantityText(resId, qty), args);
    }

    static {
        // All four strings are built the same way: each char is XORed with a key that cycles
        // through five values by position, then the text is passed through ApplyYou.
        String[] array = new String[4];
        String[] target = array;
        int index = 0;
        char[] xor_chars = "".toCharArray();
        int xor_len = xor_chars.length;
        int i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 12; break;
                case 1:  ch ^= 73; break;
                case 2:  ch ^= 111; break;
                case 3:  ch ^= 119; break;
                default: ch ^= 69; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 1;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 12; break;
                case 1:  ch ^= 73; break;
                case 2:  ch ^= 111; break;
                case 3:  ch ^= 119; break;
                default: ch ^= 69; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 2;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 12; break;
                case 1:  ch ^= 73; break;
                case 2:  ch ^= 111; break;
                case 3:  ch ^= 119; break;
                default: ch ^= 69; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 3;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 12; break;
                case 1:  ch ^= 73; break;
                case 2:  ch ^= 111; break;
                case 3:  ch ^= 119; break;
                default: ch ^= 69; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        strings = array;
    }
}
