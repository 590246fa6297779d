/*
 * Maps a count to a bit flag: 0 gives 1, 1 gives 2, 2 gives 4, 3 gives 8, 6 gives 16, and anything
 * else gives 0.
 */
package com.quanotor;

public class PluralRuleBitmask extends PluralRules {
    @Override
    public int quantityForNumber(int n) {
        return (n == 0) ? 1
                : (n == 1) ? 2
                : (n == 2) ? 4
                : (n == 3) ? 8
                : (n == 6) ? 16
                : 0;
    }
}
