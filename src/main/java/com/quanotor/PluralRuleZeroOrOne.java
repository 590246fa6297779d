/*
 * Returns 2 for both 0 and 1, and 0 otherwise.
 */
package com.quanotor;

public class PluralRuleZeroOrOne
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if ((paramInt == 0) || (paramInt == 1)) {
      return 2;
    }
    return 0;
  }
}
