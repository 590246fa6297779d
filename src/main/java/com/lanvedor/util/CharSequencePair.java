/*
 * Holds two text values and compares pairs by character content through TextUtils.equals, so a
 * String and another CharSequence with the same characters count as equal.
 */
package com.lanvedor.util;

import android.text.TextUtils;

/**
 * A pair of text values, compared by content.
 */
public final class CharSequencePair
{
	public final CharSequence first;
	public final CharSequence second;

	public CharSequencePair(CharSequence word, CharSequence message)
	{
		first = word;
		second = message;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CharSequencePair other = (CharSequencePair) o;

		// Either side may be null; two nulls match.
		if (!TextUtils.equals(first, other.first))
			return false;
		return TextUtils.equals(second, other.second);

	}

	@Override
	public int hashCode()
	{
		int result = 0;
		// Combines with the usual 31 multiplier, and a null part counts as 0, so a pair of two
		// nulls hashes to 0.
		result = 31 * result + (first != null ? first.hashCode() : 0);
		result = 31 * result + (second != null ? second.hashCode() : 0);
		return result;
	}
}
