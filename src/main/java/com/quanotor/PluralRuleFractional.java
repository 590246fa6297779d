/*
 * Zero gives 1; numbers ending in 1 but not 11 give 2 (21 does, 111 does not); all others give 0.
 */
package com.quanotor;

public class PluralRuleFractional
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if (paramInt != 0)
    {
      if ((paramInt % 10 == 1) && (paramInt % 100 != 11)) {
        return 2;
      }
      return 0;
    }
    return 1;
  }
}
