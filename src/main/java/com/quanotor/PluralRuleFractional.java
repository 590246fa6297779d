package com.quanotor;

public class PluralRuleFractional
  extends LocaleTranslator
{
  @Override
  public int pluralCategory(int paramInt)
  {
    if (paramInt != 0)
    {
      if ((paramInt % 10 == 1) && (paramInt % 100 != 11)) {
        return 2;
      }
      return 0;
    }
    return 1;
  }
}
