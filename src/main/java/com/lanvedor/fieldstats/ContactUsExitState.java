package com.lanvedor.fieldstats;

public enum ContactUsExitState {
    PROBLEM_DESCRIPTION;

    public int getCode() {
        return ordinal() + 1;
    }
}
