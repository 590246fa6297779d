package com.quanotor;

import android.text.TextUtils;

/**
 * A request of the web client to run on the phone. It remembers the web session it came from:
 * a task that failed is queued again only while that session is still the current one.
 */
public abstract class TaskBase {
    private String state;

    void setState(String sessionUserId) {
        this.state = sessionUserId;
    }

    // still for the current web session
    boolean isTarget() {
        return this.state != null && TextUtils.equals(this.state, LocationShareManager.userId);
    }

    public abstract void execute();

    public abstract String describe();

    @Override
    public String toString() {
        return describe();
    }
}
