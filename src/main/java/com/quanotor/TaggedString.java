/*
 * Wraps a string and renders it after a fixed prefix built once when the class loads; a null value
 * renders as the text null after the prefix.
 */
package com.quanotor;

public final class TaggedString{
    private final String value;

    @Override
    public String toString() {
        return strings + this.value + "";
    }

    public TaggedString(String val) {
        this.value = val;
    }

    private static final String strings;
    // Decodes the obfuscated string constant.
    static {
        String value;
        int length;
        char c;
        char[] chars;
        String encoded;
        encoded = "";
        chars = encoded.toCharArray();
        length = chars.length;

        // Keys 72, 89, 61, 4, 110 repeat every five chars, so position 5 uses 72 again.
        for (int i = 0; length > i; ++i) {
            c = chars[i];
            switch (i % 5) {
                case 0: c = (char) (c ^ 72); break;
                case 1: c = (char) (c ^ 89); break;
                case 2: c = (char) (c ^ 61); break;
                case 3: c = (char) (c ^ 4); break;
                default: c = (char) (c ^ 110);
            }
            chars[i] = c;
        }

        value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        strings = value;
    }
}
