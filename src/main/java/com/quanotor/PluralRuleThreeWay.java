/*
 * Returns 2 for 1, 4 for 2, and 0 for every other count.
 */
package com.quanotor;

public class PluralRuleThreeWay
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if (paramInt == 1) {
      return 2;
    }
    if (paramInt == 2) {
      return 4;
    }
    return 0;
  }
}
