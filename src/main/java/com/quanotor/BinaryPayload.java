/*
 * Holds a numeric type together with key and nonce byte arrays. The arrays are stored by reference
 * as given. The object renders all three as text. The label text for toString comes from a
 * three-entry table, which the static block builds once when the class loads.
 */
package com.quanotor;

import java.util.Arrays;

public class BinaryPayload {
    private static final String[] strings;

    public int type;
    public byte[] keyBytes;
    public byte[] nonceBytes;

    public BinaryPayload(int type, byte[] keyBytes, byte[] nonceBytes) {
        this.type = type;
        this.keyBytes = keyBytes;
        this.nonceBytes = nonceBytes;
    }

    @Override
    public String toString() {
        // Labels are used in table order 2, 0, 1. Arrays.toString prints a null array as "null",
        // so a payload built with null bytes still renders without throwing.
        return strings[2] + this.type + strings[0] + Arrays.toString(this.keyBytes) + strings[1] + Arrays.toString(this.nonceBytes) + "";
    }

    static {
        String[] raw = {
            "",
            "",
            "",
        };
        String[] strs = new String[3];
        for (int i = 0; i < 3; i++) {
            char[] chars = raw[i].toCharArray();
            int len = chars.length;
            for (int j = 0; len > j; j++) {
                int mask;
                // Each char is XORed with a mask chosen by its index modulo 5, cycling 58, 9, 99,
                // 29, 108; for example, index 6 gives 6 % 5 = 1, so mask 9.
                switch (j % 5) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[j] = (char) (mask ^ chars[j]);
            }
            String decoded = new String(chars);
            String interned = decoded.intern();
            strs[i] = jo.yousef.whatsapp.yo.ApplyYou(interned);
        }
        strings = strs;
    }
}
