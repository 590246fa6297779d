/*
 * Gives each CryptType constant a fixed number indexed by its ordinal, from CRYPT1 as 1 through
 * CRYPT8 as 8, independent of declaration order. Each assignment has its own try, so a constant
 * missing at run time leaves only its own slot at 0, like any constant not listed.
 */
package com.lanvedor.util;

class CryptTypeOrdinalMap {
	static final int[] ordinalMap = new int[CryptType.values().length];

	static {
		try {
			ordinalMap[CryptType.CRYPT1.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT2.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT3.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT4.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT5.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT6.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT7.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[CryptType.CRYPT8.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
	}
}
