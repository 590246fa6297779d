/*
 * Builds the decoded number for a row in this order: the check-digit block from bits 8 to 47, then
 * the prefix text, a 2-bit value and a closing parenthesis, then a 10-bit value padded to three
 * digits, and finally the text decoded from bit 60 onward.
 */
package com.google;

import jo.yousef.whatsapp.yo;

final class CheckDigitNumberBuilder extends CheckDigitBase {
    private static final String prefix;

    static {
        // XOR-masked literal, unmasked at class load.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        prefix = yo.ApplyYou(new String(chars).intern());
    }

    CheckDigitNumberBuilder(BitData row) {
        super(row);
    }

    @Override
    public String buildNumber() throws DecodeFailure {
        boolean flag = FieldDecoder.flag;
        // Fewer than 48 bits cannot hold the four 10-bit blocks that start at bit 8, so decoding
        // fails.
        if (getBits().getSize() < 48) {
            throw DecodeFailure.getInstance();
        }
        StringBuilder result = new StringBuilder();
        appendPrefix(result, 8);
        // This is a 2-bit field, so only a value from 0 to 3 is appended.
        int secondBlock = getDecoder().extractNumber(48, 2);
        result.append(prefix);
        result.append(secondBlock);
        result.append(')');
        secondBlock = getDecoder().extractNumber(50, 10);
        // This pads the value to three digits, as appendDigitBlocks does, so 5 is written as 005.
        if (secondBlock / 100 == 0) {
            result.append('0');
        }
        if (secondBlock / 10 == 0) {
            result.append('0');
        }
        result.append(secondBlock);
        result.append(getDecoder().decodeField(60, null).getText());
        if (flag) {
            ToggleState.toggled = !ToggleState.toggled;
        }
        return result.toString();
    }
}
