/*
 * Returns 2 for exactly one, 8 for two to four, and 0 for any other count, including zero and
 * negatives.
 */
package com.quanotor;

public class PluralRulesCzech extends PluralRules
{
    public PluralRulesCzech()
    {
    }

    @Override
    public int quantityForNumber(int i)
    {
    	int k;
        
        if(i == 1)
        {
            k = 2;
        } else
        if(i >= 2 && i <= 4)
        {
        	k = 8;
        } else
        {
        	k = 0;
        }
        
        return k;
    }
}
