/*
 * Returns 2 for 0 and 1, 8 for 2 through 10, and 0 otherwise, including negatives.
 */
package com.quanotor;

public class PluralRuleRanges
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if ((paramInt < 0) || (paramInt > 1))
    {
      if ((paramInt >= 2) && (paramInt <= 10)) {
        return 8;
      }
    }
    else {
      return 2;
    }
    return 0;
  }
}
