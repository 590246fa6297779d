package com.quanotor;

public class PluralRuleNone
  extends LocaleTranslator
{
  @Override
  public int pluralCategory(int paramInt)
  {
    return 0;
  }
}
