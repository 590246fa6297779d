/*
 * Returns 2 for exactly 1, and 8 when the last digit is 2–4 unless the last two digits are 12–14
 * or 22–24. So 23 gives 0 and 33 gives 8. Anything else gives 0.
 */
package com.quanotor;

public class PluralRuleMod10Few extends PluralRules {
    @Override
    public int quantityForNumber(int n) {
        int n100 = n % 100;
        int n10 = n % 10;
        return (n == 1) ? 2
                : (n10 >= 2 && n10 <= 4 && (n100 < 12 || n100 > 14) && (n100 < 22 || n100 > 24))
                ? 8
                : 0;
    }
}
