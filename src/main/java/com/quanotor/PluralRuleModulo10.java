/*
 * Returns 2 for numbers ending in 1 except 11 itself, so 111 gives 2.
 */
package com.quanotor;

public class PluralRuleModulo10
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if ((paramInt % 10 == 1) && (paramInt != 11)) {
      return 2;
    }
    return 0;
  }
}
