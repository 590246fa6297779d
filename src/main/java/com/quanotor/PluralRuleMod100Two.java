/*
 * Uses only the last two digits: 1 gives 2, 2 gives 4, 3 or 4 gives 8, and anything else gives 0.
 * For example, 102 gives 4 and 12 gives 0.
 */
package com.quanotor;

public class PluralRuleMod100Two extends PluralRules {
    @Override
    public int quantityForNumber(int n) {
        int n100 = n % 100;
        return (n100 == 1) ? 2
                : (n100 == 2) ? 4
                : (n100 >= 3 && n100 <= 4) ? 8
                : 0;
    }
}
