/*
 * Builds a fixed-layout number for a row: a prefix string, the digit 9, four 10-bit fields each
 * printed as three digits, then a mod-10 check digit over those thirteen digits. Subclasses call
 * appendPrefix with the bit offset of the first field and then append their own parts.
 */
package com.google;

import jo.yousef.whatsapp.yo;

abstract class CheckDigitBase extends FieldDecoder {
    private static final String digitPrefix;

    static {
        // XOR-masked literal, unmasked at class load.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The XOR key cycles through five values by character position, so index 5 reuses the
            // key of index 0.
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        digitPrefix = yo.ApplyYou(new String(chars).intern());
    }

    CheckDigitBase(BitData row) {
        super(row);
    }

    /**
     * Reads thirteen digits from offset, weighting even positions by 3 and odd positions by 1, and
     * appends the digit that brings the total to a multiple of 10; for example, 9 followed by
     * twelve zeros totals 27, 27 % 10 = 7, so 3 is appended.
     */
    private static void appendCheckDigit(StringBuilder result, int offset) {
        boolean flag = FieldDecoder.flag;
        int check = 0;
        int i = 0;
        while (i < 13) {
            int digit = result.charAt(offset + i) - 48;
            check += (i & 1) == 0 ? digit * 3 : digit;
            i++;
            if (flag) {
                break;
            }
        }
        // A total already divisible by 10 gives 10 here, which the next line turns into 0.
        check = 10 - (check % 10);
        result.append(check == 10 ? 0 : check);
    }

    protected final void appendPrefix(StringBuilder result, int offset) {
        result.append(digitPrefix);
        // The position is taken before the 9 is appended, so the check digit covers the 9 and the
        // field digits but not the prefix text.
        int offsetCopy = result.length();
        result.append('9');
        appendDigitBlocks(result, offset, offsetCopy);
    }

    protected final void appendDigitBlocks(StringBuilder result, int offset, int offsetCopy) {
        boolean flag = FieldDecoder.flag;
        int block = 0;
        while (block < 4) {
            // Block n is read from bit offset + 10n, so the four blocks span 40 bits.
            int secondBlock = getDecoder().extractNumber((block * 10) + offset, 10);
            // Values below 100 are padded to three digits: 7 becomes 007 and 42 becomes 042.
            if (secondBlock / 100 == 0) {
                result.append('0');
            }
            if (secondBlock / 10 == 0) {
                result.append('0');
            }
            result.append(secondBlock);
            block++;
            if (flag) {
                break;
            }
        }
        appendCheckDigit(result, offsetCopy);
    }
}
