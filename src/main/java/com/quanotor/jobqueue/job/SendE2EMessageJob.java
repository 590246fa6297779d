/*
 * The job keeps the encoded message and its routing fields. Its constructor turns jid, participant
 * and an optional old base key into queue parameters, which are persisted and grouped under the
 * jid. The queue hands the App to initialize because that field is not saved with the job. onRun
 * pads the bytes, encrypts them through EncryptMessageCallable, which is given this job, and
 * queues the result with MessageService as a SEND_ENCRYPTED request built by Config.create. The
 * static accessors read the job's private fields from elsewhere in the package.
 */
package com.quanotor.jobqueue.job;

import android.text.TextUtils;
import android.util.Pair;

import com.quanotor.App;
import com.quanotor.JidUtils;
import com.quanotor.jobqueue.AppInitializer;
import com.quanotor.jobqueue.requirement.AxolotlDifferentAliceBaseKeyRequirement;
import com.quanotor.jobqueue.requirement.AxolotlSenderKeyRequirement;
import com.quanotor.jobqueue.requirement.AxolotlSessionRequirement;
import com.quanotor.jobqueue.requirement.ChatConnectionRequirement;
import com.quanotor.messaging.Config;
import com.quanotor.proto.E2E$Message;
import com.quanotor.protocol.MessageKey;

import org.whispersystems.jobqueue.Job;
import org.whispersystems.jobqueue.JobParameters;
import org.whispersystems.libsignal.protocol.CiphertextMessage;

import java.security.SecureRandom;

// Encrypts an end-to-end message for its chat (a group with the sender key, else the pairwise
// session of the participant or chat) and sends it, once the chat is connected and the keys it
// needs are there. Kept across restarts.
public final class SendE2EMessageJob extends Job implements AppInitializer {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the encoded bytes of the message, which onRun pads and encrypts.
     */
    private final byte[] message;
    private final String id;
    private final String jid;
    /**
     * When this is null or empty, jid alone decides whether the message goes to a group or to one
     * chat.
     */
    private final String participant;
    private final int retryCount;
    private final String mediaType;
    private final String sender;
    private final String author;
    /**
     * This is not kept when the job is saved, and getApp returns null until initialize has run.
     */
    private transient App app;

    public SendE2EMessageJob(E2E$Message message, String id, String jid, String participant, int retryCount, String mediaType,
                             String sender, String author, byte[] oldAliceBaseKey) {
        // The parameters come from a static helper because the super call must come before the
        // fields are set.
        super(parameters(jid, participant, oldAliceBaseKey));
        this.message = message.toByteArray();
        this.id = id;
        this.jid = jid;
        this.participant = participant;
        this.retryCount = retryCount;
        this.mediaType = mediaType;
        this.sender = sender;
        this.author = author;
    }

    private static JobParameters parameters(String jid, String participant, byte[] oldAliceBaseKey) {
        JobParameters.Builder builder = JobParameters.newBuilder()
                .withPersistence()
                .withGroupId(jid)
                .withRequirement(new ChatConnectionRequirement());
        // A group jid with a participant takes the pairwise branch, so the participant's session
        // is required rather than the group's sender key.
        if (TextUtils.isEmpty(participant) && JidUtils.isGroupJid(jid)) {
            builder.withRequirement(new AxolotlSenderKeyRequirement(jid));
        } else {
            // The peer is the participant when one is given, else the jid itself.
            String peer = TextUtils.isEmpty(participant) ? jid : participant;
            builder.withRequirement(new AxolotlSessionRequirement(peer));
            // The old base key becomes only a queue requirement and is not stored in any field of
            // the job.
            if (oldAliceBaseKey != null) {
                builder.withRequirement(new AxolotlDifferentAliceBaseKeyRequirement(peer, oldAliceBaseKey));
            }
        }
        return builder.create();
    }

    static boolean isGroupMessage(SendE2EMessageJob job) {
        // This must use the same test as parameters, or the job would wait for one kind of key and
        // be treated as the other.
        return TextUtils.isEmpty(job.participant) && JidUtils.isGroupJid(job.jid);
    }

    static String getJid(SendE2EMessageJob job) {
        return job.jid;
    }

    static String getParticipant(SendE2EMessageJob job) {
        return job.participant;
    }

    static App getApp(SendE2EMessageJob job) {
        return job.app;
    }

    // The kind of a pairwise ciphertext as the server names it: 0 plain ratchet message, 1 with a
    // pre key (a new session); group messages are 2.
    static int mapCiphertextType(int type) {
        // Every type other than PREKEY_TYPE maps to 0.
        return type == CiphertextMessage.PREKEY_TYPE ? 1 : 0;
    }

    @Override
    public void initialize(App app) {
        this.app = app;
    }

    @Override
    public void onAdded() {
    }

    // The receiver drops as many bytes as the last byte says (1 to 16 here).
    @Override
    public void onRun() throws Exception {
        // nextInt(16) gives 0 to 15, so the padding is 1 to 16. For example, a 10-byte message
        // with padding 5 becomes 15 bytes, and its last five bytes each hold 5.
        int padding = 1 + new SecureRandom().nextInt(16);
        byte[] padded = new byte[message.length + padding];
        System.arraycopy(message, 0, padded, 0, message.length);
        for (int i = message.length; i < padded.length; i++) {
            padded[i] = (byte) padding;
        }
        // The Pair holds the ciphertext type as an Integer and the ciphertext as bytes.
        Pair encrypted = new EncryptMessageCallable(this, padded).encrypt();
        // Priority is passed as 0 and attributes as null.
        App.getMessageService().sendMessage(Config.create(new MessageKey(jid, true, id), (Integer) encrypted.first, 0, (byte[]) encrypted.second,
                retryCount, mediaType, null, sender, author, participant));
    }

    @Override
    public boolean onShouldRetry(Exception exception) {
        // Returning false means the queue does not run the job again after onRun throws.
        return false;
    }

    @Override
    public void onCanceled() {
    }
}
