/*
 * Immutable boolean holder whose toString puts a label, built once at class load, in front of the
 * value. The static enabled field is separate shared mutable state that defaults to false.
 */
package com.quanotor;

public final class FlagValue {
    public static boolean enabled = false;
    private static final String label;

    static {
        // Each character is XORed with a key chosen by its index modulo 5 (101, 103, 116, 42, 29),
        // then the string is interned and passed through ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (mask ^ c);
        }
        label = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    private final boolean value;

    public FlagValue(boolean valState) {
        value = valState;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        // String concatenation renders the boolean as true or false after the label.
        return label + value + "";
    }
}
