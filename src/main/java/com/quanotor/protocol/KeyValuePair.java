/*
 * Immutable-intent pair of two strings whose constructor refuses null for either part.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class KeyValuePair {

    public String key;
    public String value;
    private static final String errorMessage;

    static {
        // Builds errorMessage by XORing each character with a five-value key that cycles by
        // position, then interns it and passes it through yo.ApplyYou.
        char[] chars = "".toCharArray();
        byte xor;
        char c;

        for (int i = 0, len = chars.length; len > i; i++) {
            c = chars[i];
            switch (i % 5) {
                case 0:
                    xor = 66;
                    break;
                case 1:
                    xor = 69;
                    break;
                case 2:
                    xor = 10;
                    break;
                case 3:
                    xor = 94;
                    break;
                default:
                    xor = 67;
                    break;
            }
            chars[i] = (char) (xor ^ c);
        }
        errorMessage = yo.ApplyYou(new String(chars).intern());
    }

    public KeyValuePair(String key, String value) {
        // Both parts are checked before any assignment, so a rejected call throws
        // IllegalArgumentException without setting anything; the public fields can still be set to
        // null later.
        if(key != null && value != null) {
            this.key = key;
            this.value = value;
        } else {
            IllegalArgumentException e = new IllegalArgumentException(errorMessage);
            throw e;
        }
    }
}
