/*
 * Maps a language code to a rule object whose quantityForNumber returns one of the QUANTITY_
 * flags. That flag is then turned into an Android attribute id or a category name. forLocale
 * matches only the language part of the Locale, so region and script make no difference.
 */
package com.quanotor;

import java.util.Locale;

// Picks the plural category of a number for a language, for systems whose resources can't do it themselves.
public abstract class PluralRules {
	/**
	 * The categories are distinct powers of two; any value that is not exactly one of them, 0
	 * included, counts as the other category in both lookup methods below.
	 */
	static final int QUANTITY_ZERO = 1;
	static final int QUANTITY_ONE = 2;
	static final int QUANTITY_TWO = 4;
	static final int QUANTITY_FEW = 8;
	static final int QUANTITY_MANY = 16;

	static boolean toggleFlag;

	public abstract int quantityForNumber(int n);

	public static PluralRules forLocale(Locale locale) {
		switch (locale.getLanguage()) {
			case "cs":
			case "sk":
				return new PluralRulesCzech();
			case "ar":
				return new PluralRulesArabic();
			case "cy":
				return new PluralRuleBitmask();
			case "ro":
				return new PluralRuleFew19();
			case "sl":
				return new PluralRuleMod100Two();
			case "pl":
				return new PluralRuleMod10Few();
			case "mt":
				return new PluralRuleTeens();
			case "lt":
				return new PluralRuleEastSlavic();
			case "lv":
				return new PluralRuleFractional();
			case "mk":
				return new PluralRuleModulo10();
			case "shi":
				return new PluralRuleRanges();
			case "ga":
			case "se":
			case "iu":
				return new PluralRuleThreeWay();
			case "am":
			case "hi":
			case "ln":
			case "mg":
			case "ti":
			case "tl":
			case "fil":
				return new PluralRuleZeroOrOne();
			case "lag":
				return new PluralRuleZeroSingle();
			case "fr":
			case "ff":
			case "kab":
				return new PluralRuleZeroToOne();
			case "ja":
			case "ko":
			case "zh":
			case "th":
			case "vi":
			case "id":
			case "ms":
			case "tr":
			case "fa":
			case "ka":
				return new PluralRuleNone();
			case "en":
			case "de":
			case "nl":
			case "sv":
			case "da":
			case "nb":
			case "fi":
			case "et":
			case "it":
			case "es":
			case "pt":
			case "el":
			case "hu":
			case "bg":
			case "ca":
			case "he":
				return new PluralRuleExactlyOne();
			// Unlisted languages give null, so callers must check the result before calling
			// quantityForNumber.
			default:
				return null;
		}
	}

	// The id of the android:attr the asset manager keys each quantity string under.
	public static int attrForQuantity(int quantity) {
		// The other category gets the lowest id, and zero, one, two, few and many follow it with
		// consecutive ids.
		switch (quantity) {
			case QUANTITY_ZERO:
				return 0x01000005;
			case QUANTITY_ONE:
				return 0x01000006;
			case QUANTITY_TWO:
				return 0x01000007;
			case QUANTITY_FEW:
				return 0x01000008;
			case QUANTITY_MANY:
				return 0x01000009;
			default:
				return 0x01000004;
		}
	}

	public static String stringForQuantity(int quantity) {
		switch (quantity) {
			case QUANTITY_ZERO:
				return "zero";
			case QUANTITY_ONE:
				return "one";
			case QUANTITY_TWO:
				return "two";
			case QUANTITY_FEW:
				return "few";
			case QUANTITY_MANY:
				return "many";
			default:
				return "other";
		}
	}
}
