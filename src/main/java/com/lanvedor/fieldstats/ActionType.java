package com.lanvedor.fieldstats;

public enum ActionType {
    EMAIL_SEND;

    public int getCode() {
        return ordinal() + 1;
    }
}
