package com.quanotor;

public class PluralRuleZeroToOne
  extends LocaleTranslator
{
  @Override
  public int pluralCategory(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < 2)) {
      return 2;
    }
    return 0;
  }
}
