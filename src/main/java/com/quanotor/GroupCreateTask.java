/*
 * Background job run after a group is set up: after a short pause it queues a status task carrying
 * the subject, description and participants, then records field statistics for the creation. These
 * include a count event and a record whose entry point comes from the intent that started the
 * group screen.
 */
package com.quanotor;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.GroupCreateEvent;

import java.util.Vector;

class GroupCreateTask implements Runnable {
    private static final String extraKey = jo.yousef.whatsapp.yo.ApplyYou("".intern());
    final String description;
    final NewGroup group;
    final Vector participants;
    final String subject;

    GroupCreateTask(NewGroup group, String subject, String description, Vector participants) {
        this.group = group;
        this.subject = subject;
        this.description = description;
        this.participants = participants;
    }

    @Override
    public void run() {
        try {
            // Waits 300 ms first; if interrupted, the exception is swallowed and nothing is queued
            // or recorded.
            Thread.sleep(300);
            App.enqueueTask(new NewGroupStatusTask(this, this.subject, this.description, this.participants, 13));
            FieldStatsCache.recordEvent(App.instance, FieldStatEvent.GROUP_CREATE_C, Integer.valueOf(1));
            GroupCreateEvent contactSearchEvent = new GroupCreateEvent();
            // Read as an int extra that defaults to 0 when absent, then stored as a double on the
            // event.
            contactSearchEvent.entryPoint = (double) this.group.getIntent().getIntExtra(extraKey, 0);
            FieldStatsCache.recordRecord(App.instance, contactSearchEvent);
        } catch (InterruptedException e) {
        }
    }
}
