package com.quanotor.jobqueue.job;

import android.os.Message;

import com.quanotor.App;
import com.quanotor.LocationShareManager;
import com.quanotor.jobqueue.AppInitializer;
import com.quanotor.jobqueue.requirement.ChatConnectionRequirement;

import org.whispersystems.jobqueue.Job;
import org.whispersystems.jobqueue.JobParameters;

// Sends a forward for the web session once the chat is connected and leaves the wait for the
// server's answer to a WebForwardJobRunner, which sends it anew if it is cancelled while the
// same web session is still there.
public final class SendWebForwardJob extends Job implements AppInitializer {

    private static final long serialVersionUID = 1L;

    private final transient String id;
    private final transient Message message;
    private transient App app;

    public SendWebForwardJob(String id, Message message) {
        super(JobParameters.newBuilder().withRequirement(new ChatConnectionRequirement()).create());
        this.id = id;
        this.message = message;
    }

    @Override
    public void initialize(App app) {
        this.app = app;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        app.jobQueue.add(new WebForwardJobRunner(this, id, LocationShareManager.userId, message,
                App.getMessageService().sendWithId(id, message)));
    }

    @Override
    public boolean onShouldRetry(Exception exception) {
        return false;
    }

    @Override
    public void onCanceled() {
    }
}
