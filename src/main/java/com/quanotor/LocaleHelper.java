/*
 * Supplies the current language and country codes, taken from the application resources'
 * configuration locale or, if that is null, from Locale.getDefault(). Each getter checks its value
 * against a pattern held in a six-entry static string table. A rejected value is logged and
 * replaced by a fixed fallback from the same table. Callers therefore get either a code matching
 * the pattern or that fallback.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.Locale;
import java.util.regex.Pattern;

public class LocaleHelper
{
    private static final String[] strings;

    static {
        // Fills the six slots. Each source string has every character XORed with a key picked by
        // index mod 5 (73, 54, 40, 21, else 47), is interned and passed through ApplyYou, then
        // stored. The n2 state steps from -1 through 4, so slots 0 to 5 are written in order and
        // the loop stops after the sixth.
        String[] arrstring = new String[6];
        String string2 = "";
        String[] foo;
        foo = arrstring;
        String string1 = string2;
        int n = 0;
        int n2 = -1;
        do {
            char[] arrc = string1.toCharArray();
            int n3 = arrc.length;
            for (int i = 0; n3 > i; ++i) {
                char c = arrc[i];
                int n4 = 47;
                switch (i % 5) {
                    case 0: {
                        n4 = 73;
                        break;
                    }
                    case 1: {
                        n4 = 54;
                        break;
                    }
                    case 2: {
                        n4 = 40;
                        break;
                    }
                    case 3: {
                        n4 = 21;
                        break;
                    }
                }
                arrc[i] = (char)(n4 ^ c);
            }
            string1 = new String(arrc).intern();
            String string3 = jo.yousef.whatsapp.yo.ApplyYou(string1);
            switch (n2) {
                case 0: {
                    foo[n] = string3;
                    string1 = "";
                    n = 2;
                    foo = arrstring;
                    n2 = 1;
                    continue;
                }
                case 1: {
                    foo[n] = string3;
                    string1 = "";
                    n = 3;
                    foo = arrstring;
                    n2 = 2;
                    continue;
                }
                case 2: {
                    foo[n] = string3;
                    string1 = "";
                    n = 4;
                    foo = arrstring;
                    n2 = 3;
                    continue;
                }
                case 3: {
                    foo[n] = string3;
                    string1 = "";
                    n = 5;
                    foo = arrstring;
                    n2 = 4;
                    continue;
                }
                case 4: {
                    foo[n] = string3;
                    break;
                }
                default: {
                    foo[n] = string3;
                    string1 = "";
                    n = 1;
                    foo = arrstring;
                    n2 = 0;
                    continue;
                }
            }
            break;
        } while (true);
        strings = foo;
    }

    /**
     * Returns the country only if the whole value matches strings[4], because Pattern.matches
     * requires a full match. A null or non-matching country is logged after the strings[5] prefix
     * and replaced by strings[3].
     */
    public static String getCountry2() {
        String country = LocaleHelper.currentLocale().getCountry();
        if (country == null || !Pattern.matches(LocaleHelper.strings[4], country)) {
            Log.i(LocaleHelper.strings[5] + country);
            country = LocaleHelper.strings[3];
        }
        return country;
    }

    /**
     * Same scheme as getCountry2 with other slots: strings[2] is the pattern, strings[1] the log
     * prefix and strings[0] the fallback language.
     */
    public static String getLanguage2() {
        String language = LocaleHelper.currentLocale().getLanguage();
        if (language == null || !Pattern.matches(LocaleHelper.strings[2], language)) {
            Log.i(LocaleHelper.strings[1] + language);
            language = LocaleHelper.strings[0];
        }
        return language;
    }

    /**
     * App.instance must already be set when either getter runs, since the locale is read from its
     * resource configuration. Locale.getDefault() is used only when that configuration locale is
     * null.
     */
    private static Locale currentLocale() {
        Locale locale = App.instance.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
