/*
 * Returns 2 for exactly 1 and 0 for every other count.
 */
package com.quanotor;

public class PluralRuleExactlyOne
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if (paramInt == 1) {
      return 2;
    }
    return 0;
  }
}
