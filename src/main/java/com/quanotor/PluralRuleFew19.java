/*
 * Returns 2 for exactly 1, and 8 for 0 or any n whose last two digits are 1–19, so 112 and 101
 * both give 8. Other values give 0.
 */
package com.quanotor;

public class PluralRuleFew19 extends PluralRules {
    @Override
    public int quantityForNumber(int n) {
        int n100 = n % 100;
        return (n == 1) ? 2 : (n == 0 || (n100 >= 1 && n100 <= 19)) ? 8 : 0;
    }
}
