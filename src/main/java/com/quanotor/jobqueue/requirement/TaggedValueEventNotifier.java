/*
 * Relays each TaggedValue event posted on the default EventBus to the job queue's requirement
 * listener, prompting a fresh check of pending requirements.
 */
package com.quanotor.jobqueue.requirement;

import com.quanotor.TaggedValue;

import de.greenrobot.event.EventBus;

import org.whispersystems.jobqueue.requirements.RequirementListener;

public final class TaggedValueEventNotifier implements org.whispersystems.jobqueue.requirements.RequirementProvider {

    private RequirementListener callback;

    public TaggedValueEventNotifier() {
        // Registration happens at construction, so an event before setListener finds no callback
        // and is dropped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setListener(RequirementListener callback) {
        this.callback = callback;
    }

    // Invoked by the event bus; tells the listener to recheck its requirements.
    public void onEvent(TaggedValue event) {
        if (this.callback != null) {
            this.callback.onRequirementStatusChanged();
        }
    }
}
