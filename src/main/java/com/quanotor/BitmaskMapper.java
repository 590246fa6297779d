/*
 * Maps a count to a one-bit flag: 0→1, 1→2, 2→4, 3→8, 6→16, anything else→0.
 */
package com.quanotor;

public class BitmaskMapper extends PluralRules {
    @Override
    public int quantityForNumber(int value) {
        return value == 6 ? 16 : (value == 3 ? 8 : (value == 2 ? 4 : (value == 1 ? 2 : (value == 0 ? 1 : 0))));
    }
}
