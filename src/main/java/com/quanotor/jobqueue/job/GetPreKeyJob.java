package com.quanotor.jobqueue.job;

import com.quanotor.App;
import com.quanotor.jobqueue.requirement.ChatConnectionRequirement;
import com.quanotor.messaging.Config;

import org.whispersystems.jobqueue.Job;
import org.whispersystems.jobqueue.JobParameters;

// Asks the server for a contact's pre key bundle once the chat is connected; the answer is stored
// by the app's listener (onSend), which then runs onDone.
public final class GetPreKeyJob extends Job {

    private static final long serialVersionUID = 1L;

    private final String jid;
    private final transient Runnable onDone;

    public GetPreKeyJob(String jid, Runnable onDone) {
        super(JobParameters.newBuilder().withGroupId(jid).withRequirement(new ChatConnectionRequirement()).create());
        this.jid = jid;
        this.onDone = onDone;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        App.getMessageService().sendMessage(Config.preKeysMessage(jid, onDone));
    }

    @Override
    public boolean onShouldRetry(Exception exception) {
        return false;
    }

    @Override
    public void onCanceled() {
    }
}
