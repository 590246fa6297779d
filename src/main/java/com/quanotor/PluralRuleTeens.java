/*
 * Returns 2 for exactly 1, 8 for 0 or last two digits 2–10, and 16 for 11–19. For example, 113
 * gives 16 and 101 gives 0.
 */
package com.quanotor;

public class PluralRuleTeens extends PluralRules {
    @Override
    public int quantityForNumber(int n) {
        int n100 = n % 100;
        return (n == 1) ? 2
                : (n == 0 || (n100 >= 2 && n100 <= 10)) ? 8
                : (n100 >= 11 && n100 <= 19) ? 16
                : 0;
    }
}
