package com.quanotor;

public class PluralRuleZeroOrOne
  extends LocaleTranslator
{
  @Override
  public int pluralCategory(int paramInt)
  {
    if ((paramInt == 0) || (paramInt == 1)) {
      return 2;
    }
    return 0;
  }
}
