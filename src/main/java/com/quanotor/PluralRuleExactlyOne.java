package com.quanotor;

public class PluralRuleExactlyOne
  extends LocaleTranslator
{
  @Override
  public int pluralCategory(int paramInt)
  {
    if (paramInt == 1) {
      return 2;
    }
    return 0;
  }
}
