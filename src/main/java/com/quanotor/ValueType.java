package com.quanotor;

// The kinds of number a value can hold (ValueTypeSwitchMap maps them to switch cases).
enum ValueType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL
}
