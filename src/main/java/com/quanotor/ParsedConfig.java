/*
 * Immutable record built from a split row of at least 12 strings: 0 is the id, 1 the key, 2 the
 * version, 3 and 4 int lists parsed by IntArrayParser, 5 comma-separated prefixes, 7 to 11 tags
 * and extras. The sizes list drives getMinValue, getMaxValue and compareTo, which fall back to the
 * range 5 to 14 when it is absent.
 */
package com.quanotor;

import android.text.TextUtils;

public class ParsedConfig {
	public final int version;
	public final String key;
	public final String id;
	public final int[] firstValues;
	public final int[] sizes;
	public final String[] tagsA;
	public final String[] tagsB;
	public final String[] tagsC;
	public final String extraA;
	public final String extraB;
	public final String[] prefixes;
	public final boolean hasExtras;


	private ParsedConfig(String[] values) {
		// Indexes up to 11 are read, so shorter rows are rejected; key and version must be
		// non-null, and a non-numeric version throws NumberFormatException.
		if(values.length < 12) {
			throw new IllegalArgumentException();
		}

		String idValue = values[0];
		String keyValue = values[1];
		String versionValue = values[2];
		String firstValuesValue = values[3];
		String sizesValue = values[4];
		String prefixesValue = values[5];
		if(keyValue == null || versionValue == null) {
			throw new IllegalArgumentException();
		}

		this.key = keyValue;
		this.id = idValue;
		this.version = Integer.parseInt(versionValue);
		this.firstValues = firstValuesValue != null && firstValuesValue.trim().length() > 0 ? IntArrayParser.parseInts(firstValuesValue) : null;
		this.sizes = sizesValue != null && sizesValue.trim().length() > 0 ? IntArrayParser.parseInts(sizesValue) : null;
		this.prefixes = prefixesValue != null && prefixesValue.trim().length() > 0 ? TextUtils.split(prefixesValue, ",") : null;
		// All three tag arrays are split when any tag string is non-empty and are all null
		// otherwise; values 7 to 9 must be non-null.
		this.hasExtras = values[7].length() > 0 || values[8].length() > 0 || values[9].length() > 0;
		this.tagsA = this.hasExtras ? TextUtils.split(values[7], ";") : null;
		this.tagsB = this.hasExtras ? TextUtils.split(values[8], ";") : null;
		this.tagsC = this.hasExtras ? TextUtils.split(values[9], ";") : null;
		this.extraA = values[10];
		this.extraB = values[11];
	}

	ParsedConfig(String[] values, EmptyPlaceholder2 placeholder) {
		this(values);
	}

	public int getMinValue() {
		int flag = App.DebugFlag;
		if(this.sizes == null || this.sizes.length == 0) {
			return 5;
		}

		int min = this.sizes[0];
		for(int index = 1; index < this.sizes.length; index++) {
			if(this.sizes[index] < min) {
				min = this.sizes[index];
			}

			if(flag != 0) {
				break;
			}
		}

		return min;
	}

	/**
	 * Returns -1 below the smallest size, 1 above the largest or inside the range with no exact
	 * match, 0 on a match; with no sizes any value in 5..14 gives 0. For sizes {8,12}: 10 gives 1,
	 * 12 gives 0, 6 gives -1.
	 */
	public int compareTo(int value) {
		int flag = App.DebugFlag;
		if(value < this.getMinValue()) {
			return -1;
		}

		if(value > this.getMaxValue()) {
			return 1;
		}

		if(this.sizes == null || this.sizes.length == 0) {
			return 0;
		}

		for(int index = 0; index < this.sizes.length; index++) {
			if(this.sizes[index] == value) {
				return 0;
			}

			if(flag != 0) {
				break;
			}
		}

		return 1;
	}

	public int getMaxValue() {
		int flag = App.DebugFlag;
		if(this.sizes == null || this.sizes.length == 0) {
			return 14;
		}

		int max = this.sizes[0];
		for(int index = 1; index < this.sizes.length; index++) {
			if(this.sizes[index] > max) {
				max = this.sizes[index];
			}

			if(flag != 0) {
				break;
			}
		}

		return max;
	}

	// Drops leading characters that begin one of the prefixes.
	public String stripPrefix(String text) {
		int flag = App.DebugFlag;
		int position = 0;

		while(position < text.length()) {
			if(this.prefixes == null) {
				break;
			}

			boolean matched = false;
			for(int index = 0; index < this.prefixes.length && !matched; index++) {
				// Only each prefix's first character is compared, so prefixes {"+1","0"} turn
				// "+0+5" into "5".
				if(this.prefixes[index].charAt(0) == text.charAt(position)) {
					matched = true;
				}

				if(flag != 0) {
					break;
				}
			}

			if(!matched) {
				return text.substring(position);
			}

			++position;
			if(flag != 0) {
				return text;
			}
		}

		// Reached when prefixes is null, the text is empty, or every character matches, so a fully
		// matching text comes back unchanged.
		return text;
	}
}
