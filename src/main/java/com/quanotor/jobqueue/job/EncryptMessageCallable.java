/*
 * Encrypts one outgoing message body for a SendE2EMessageJob with the Signal protocol library, and
 * returns the result where a Future can collect it. The job supplies the chat jid, an optional
 * participant, the group check and the App whose helper holds the key stores. The result pairs a
 * message type number with the ciphertext bytes.
 */
package com.quanotor.jobqueue.job;

import android.text.TextUtils;
import android.util.Pair;

import com.quanotor.AddressFactory;
import com.quanotor.App;

import java.util.concurrent.Callable;

import jo.yousef.whatsapp.yo;

import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.GroupCipher;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.protocol.CiphertextMessage;

class EncryptMessageCallable implements Callable {

    /**
     * Appended to the current user's jabber_id to build the sender address for the group sender
     * key. It is set once, by the static block.
     */
    private static final String suffix;

    // Decodes the address suffix.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each character is XORed with a key picked by its position modulo 5, so index 7 uses the
        // case 2 key. The decoded text then passes through yo.ApplyYou.
        for (int i = 0; length > i; i++) {
            char letter = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (key ^ letter);
        }
        suffix = yo.ApplyYou(new String(chars).intern());
    }

    final byte[] plaintext;
    final SendE2EMessageJob job;

    /**
     * The plaintext array is stored as given, so the caller should not change it before call runs.
     */
    EncryptMessageCallable(SendE2EMessageJob job, byte[] plaintext) {
        this.job = job;
        this.plaintext = plaintext;
    }

    // Group messages are encrypted with the sender key, others with the pairwise session.
    public Pair encrypt() throws NoSessionException, UntrustedIdentityException {
        Pair pair;
        if (SendE2EMessageJob.isGroupMessage(this.job)) {
            // The sender key is looked up by group jid plus the current user's own address, so the
            // current user must be set before this runs.
            SenderKeyName senderKeyName = new SenderKeyName(SendE2EMessageJob.getJid(this.job), AddressFactory.fromJid(App.currentUser.jabber_id + suffix));
            pair = new Pair<>(Integer.valueOf(2), new GroupCipher(SendE2EMessageJob.getApp(this.job).helper.getSenderKeyStore(), senderKeyName).encrypt(this.plaintext));
        } else {
            // The peer address is the participant when one is set, and the chat jid otherwise. The
            // helper serves as the session, pre-key and identity store, and also supplies the
            // signed pre-key store.
            CiphertextMessage res = new SessionCipher(SendE2EMessageJob.getApp(this.job).helper, SendE2EMessageJob.getApp(this.job).helper, SendE2EMessageJob.getApp(this.job).helper.getSignedPreKeyStore(), SendE2EMessageJob.getApp(this.job).helper, AddressFactory.fromJid(TextUtils.isEmpty(SendE2EMessageJob.getParticipant(this.job)) ? SendE2EMessageJob.getJid(this.job) : SendE2EMessageJob.getParticipant(this.job))).encrypt(this.plaintext);
            pair = new Pair<>(Integer.valueOf(SendE2EMessageJob.mapCiphertextType(res.getType())), res.serialize());
        }
        return pair;
    }

    @Override
    public Object call() throws Exception {
        // Delegates to encrypt, so any failure surfaces through Future.get as an
        // ExecutionException.
        return encrypt();
    }
}
