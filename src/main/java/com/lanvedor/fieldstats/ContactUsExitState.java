/*
 * getCode counts from 1: PROBLEM_DESCRIPTION is 1 and EMAIL_SEND is 2.
 */
package com.lanvedor.fieldstats;

public enum ContactUsExitState {
    PROBLEM_DESCRIPTION, EMAIL_SEND;

    public int getCode() {
        return ordinal() + 1;
    }
}
