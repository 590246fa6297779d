/*
 * Wraps a Future in a queue job so the job queue waits for that work to finish. onRun blocks on
 * the Future and rethrows its failure unchecked. A failed run is never retried. onCanceled then
 * queues a fresh SendWebForwardJob for the same recipient and message, but only when
 * LocationShareManager.isOwner accepts the sender. The queue must call initialize before
 * onCanceled, because that method uses the app's job queue.
 */
package com.quanotor.jobqueue.job;

import android.os.Message;

import com.quanotor.App;
import com.quanotor.LocationShareManager;
import com.quanotor.jobqueue.AppInitializer;

import java.util.concurrent.Future;

import jo.yousef.whatsapp.yo;

import org.whispersystems.jobqueue.Job;
import org.whispersystems.jobqueue.JobParameters;

class WebForwardJobRunner extends Job implements AppInitializer {

    /**
     * Used as the job's group id, and set once by the static block.
     */
    private static final String queueName;
    private static final String tag;
    private static final long serialVersionUID = 1;
    /**
     * The transient fields are skipped by serialization, so a job restored from storage has none
     * of them.
     */
    private final transient String recipient;
    private final transient Message message;
    private final transient String sender;
    final SendWebForwardJob sendJob;
    private transient App app;
    private final transient Future future;

    public WebForwardJobRunner(SendWebForwardJob job, String recipient, String sender, Message message, Future future) {
        // Every job built here shares the decoded queueName as its group id.
        super(JobParameters.newBuilder().withGroupId(queueName).create());
        this.sendJob = job;
        this.recipient = recipient;
        this.message = message;
        this.sender = sender;
        this.future = future;
    }

    @Override
    public void initialize(App app) {
        this.app = app;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public boolean onShouldRetry(Exception exception) {
        // Returning false means a failure goes to onCanceled instead of another run.
        return false;
    }

    @Override
    public void onRun() {
        try {
            // This blocks the queue's worker thread until the wrapped work completes. An
            // ExecutionException or InterruptedException is rethrown as is.
            this.future.get();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onCanceled() {
        if (LocationShareManager.isOwner(this.sender)) {
            // The fresh job carries only the recipient and message, not the Future.
            this.app.jobQueue.add(new SendWebForwardJob(this.recipient, this.message));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes the queue name and tag strings.
    static {
        String queueNameValue = null;
        String tagValue = null;
        int index = -1;

        // The loop runs twice. The first pass, at index -1, fills queueName and sets index to 0.
        // The second pass fills tag and breaks out.
        while (true) {
            char[] chars = "".toCharArray();
            int size = chars.length;
            int i = 0;
            // Each character is XORed with a key picked by its position modulo 5, then passed
            // through yo.ApplyYou.
            while (size > i) {
                char letter = chars[i];
                int ch;
                switch (i % 5) {
                    case 0:
                        ch = 91;
                        break;
                    case 1:
                        ch = 73;
                        break;
                    case 2:
                        ch = 85;
                        break;
                    case 3:
                        ch = 63;
                        break;
                    default:
                        ch = 35;
                        break;
                }
                chars[i] = (char) (ch ^ letter);
                i++;
            }
            String str = yo.ApplyYou(new String(chars).intern());
            switch (index) {
                case 0:
                    tagValue = str;
                    break;
                default:
                    queueNameValue = str;
                    index = 0;
                    continue;
            }
            break;
        }
        queueName = queueNameValue;
        tag = tagValue;
    }
}
