/*
 * Maps each ValueType ordinal to a fixed case number from 1 to 7 for use in switch statements;
 * constants not listed keep 0.
 */
package com.quanotor;

class ValueTypeSwitchMap {
    /**
     * Every assignment catches NoSuchFieldError, so a missing enum constant leaves its slot 0
     * instead of failing class initialization.
     */
    static final int[] ordinalIndex = new int[ValueType.values().length];

    static {
        try {
            ordinalIndex[ValueType.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalIndex[ValueType.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalIndex[ValueType.INTEGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalIndex[ValueType.FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalIndex[ValueType.SHORT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalIndex[ValueType.BYTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalIndex[ValueType.BIG_DECIMAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
