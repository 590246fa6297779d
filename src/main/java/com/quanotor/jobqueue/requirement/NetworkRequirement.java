/*
 * A requirement met when the latest sticky NetworkState on the default EventBus reports a
 * connection.
 */
package com.quanotor.jobqueue.requirement;

import com.quanotor.NetworkState;

import de.greenrobot.event.EventBus;

public final class NetworkRequirement implements org.whispersystems.jobqueue.requirements.Requirement {

    private static final long serialVersionUID = 1;

    @Override
    public boolean isPresent() {
        // A NetworkState must have been posted as sticky first, since getStickyEvent returns null
        // otherwise.
        return ((NetworkState) EventBus.getDefault().getStickyEvent(NetworkState.class)).isConnected();
    }
}
