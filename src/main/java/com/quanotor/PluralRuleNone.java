/*
 * Returns 0 for every input, whatever the count.
 */
package com.quanotor;

public class PluralRuleNone
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    return 0;
  }
}
