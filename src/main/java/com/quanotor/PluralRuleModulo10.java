package com.quanotor;

public class PluralRuleModulo10
  extends LocaleTranslator
{
  @Override
  public int pluralCategory(int paramInt)
  {
    if ((paramInt % 10 == 1) && (paramInt != 11)) {
      return 2;
    }
    return 0;
  }
}
