/*
 * Returns 2 for numbers ending in 1 and 8 for endings 2 to 9, except when the last two digits are
 * 11 to 19, which return 0; e.g. 21 gives 2, 12 gives 0.
 */
package com.quanotor;

public class PluralRuleEastSlavic
  extends PluralRules
{
  @Override
  public int quantityForNumber(int paramInt)
  {
    boolean bool1 = true;
    int k = 0;
    boolean bool2 = PluralRules.toggleFlag;
    int j = paramInt % 100;
    int i = paramInt % 10;
    if ((i == 1) && ((j < 11) || (j > 19))) {
      k = 2;
    } else if ((i >= 2) && (i <= 9) && ((j < 11) || (j > 19))) {
      k = 8;
    } else if (bool2) {
      DialogToastActivity.flagEnabled = DialogToastActivity.flagEnabled ? false : bool1;
    }
    return k;
  }
}
