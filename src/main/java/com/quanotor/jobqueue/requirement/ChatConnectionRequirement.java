/*
 * A requirement met when the latest sticky BooleanHolder on the default EventBus reports its flag
 * as true.
 */
package com.quanotor.jobqueue.requirement;

import com.quanotor.BooleanHolder;

import de.greenrobot.event.EventBus;

public final class ChatConnectionRequirement implements org.whispersystems.jobqueue.requirements.Requirement {

    private static final long serialVersionUID = 1;
    public static int connectionCounter;

    @Override
    public boolean isPresent() {
        // A BooleanHolder must already have been posted as sticky, because getStickyEvent returns
        // null when none exists.
        return ((BooleanHolder) EventBus.getDefault().getStickyEvent(BooleanHolder.class)).getFlag();
    }
}
