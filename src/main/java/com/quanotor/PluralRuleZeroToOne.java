/*
 * Returns 2 when the input is 0 or 1, and 0 otherwise; negatives give 0.
 */
package com.quanotor;

public class PluralRuleZeroToOne
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < 2)) {
      return 2;
    }
    return 0;
  }
}
