/*
 * Puts an integer count into one of six return values. The counts 0, 1 and 2 each get their own
 * value, and any other count is placed by its value mod 100.
 */
package com.quanotor;

public class PluralRulesArabic extends PluralRules
{

    public PluralRulesArabic()
    {
    }

    @Override
    public int quantityForNumber(int i)
    {
        // For example, 105 gives k=5 and returns 8, 111 returns 16, and 200 returns 0.
        int k = i % 100;
        int l;
        if(i == 0)
        {
            l = 1;
        } else
        if(i == 1)
        {
        	l = 2;
        } else
        if(i == 2)
        {
        	l = 4;
        } else
        if(k >= 3 && k <= 10)
        {
        	l = 8;
        } else
        if(k >= 11 && k <= 99)
        {
        	l = 16;
        } else
        {
        	l = 0;
        }
        
        return l;
    }
}
