/*
 * A job-queue requirement for group chats that is met once this device holds a sender key for the
 * group and the group has no pending keys. It accepts only group jids, both in the constructor and
 * in readObject after deserialization. The App arrives through initialize, which the queue must
 * call before isPresent.
 */
package com.quanotor.jobqueue.requirement;

import android.text.TextUtils;

import com.quanotor.AddressFactory;
import com.quanotor.App;
import com.quanotor.DialogToastActivity;
import com.quanotor.JidUtils;
import com.quanotor.NullChecker;
import com.quanotor.jobqueue.AppInitializer;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

import jo.yousef.whatsapp.yo;

import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.state.SenderKeyRecord;

public final class AxolotlSenderKeyRequirement implements AppInitializer,
        org.whispersystems.jobqueue.requirements.Requirement {

    private static final long serialVersionUID = 1;
    /**
     * Error texts in slots 1 to 3. Slot 0 holds the suffix that turns the current user's jabber_id
     * into the sender address.
     */
    private static final String[] messages;
    /**
     * The only serialized field; the app is transient and must be set again after loading.
     */
    private final String groupJid;
    private transient App app;

    public AxolotlSenderKeyRequirement(String jid) {
        this.groupJid = (String) NullChecker.checkNotNull((CharSequence) jid);
        if (!JidUtils.isGroupJid(jid)) {
            // A jid that is not a group is refused, so isPresent always works on a group.
            throw new IllegalArgumentException(messages[3] + jid);
        }
    }

    /**
     * Validates after default deserialization: the jid must be non-empty and must still be a group
     * jid.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
        stream.defaultReadObject();
        if (TextUtils.isEmpty(this.groupJid)) {
            throw new InvalidObjectException(messages[2]);
        } else if (!JidUtils.isGroupJid(this.groupJid)) {
            throw new InvalidObjectException(messages[1] + this.groupJid);
        }
    }

    @Override
    public void initialize(App app) {
        this.app = app;
    }

    @Override
    public boolean isPresent() {
        boolean ready;
        int counter = ChatConnectionRequirement.connectionCounter;
        // The key is looked up under the group jid and the current user's address. The same
        // pairing is used for group encryption.
        SenderKeyRecord senderKeyRecord = this.app.helper.getSenderKeyStore().loadSenderKey(new SenderKeyName(this.groupJid, AddressFactory.fromJid(App.currentUser.jabber_id + messages[0])));
        // Both conditions must hold: a non-empty sender key record, and no pending keys on the
        // group's chat.
        if (senderKeyRecord.isEmpty() || !JidUtils.getChat(this.groupJid).getPendingKeys().isEmpty()) {
            ready = false;
        } else {
            ready = true;
        }
        if (counter != 0) {
            DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
        }
        return ready;
    }

    // Decodes the message strings.
    static {
        String[] values = new String[4];
        int index = -1;
        String[] temp = values;
        int slot = 0;
        // Four passes fill messages[0] to messages[3] in order. The index steps -1, 0, 1, 2, and
        // the pass at 2 breaks out.
        while (true) {
            char[] chars = "".toCharArray();
            int size = chars.length;
            int i = 0;
            // Each character is XORed with a key picked by its position modulo 5, then passed
            // through yo.ApplyYou.
            while (size > i) {
                char letter = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[i] = (char) (key ^ letter);
                i++;
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (index) {
                case 0:
                    temp[slot] = decoded;
                    slot = 2;
                    temp = values;
                    index = 1;
                    continue;
                case 1:
                    temp[slot] = decoded;
                    slot = 3;
                    temp = values;
                    index = 2;
                    continue;
                case 2:
                    temp[slot] = decoded;
                    break;
                default:
                    temp[slot] = decoded;
                    slot = 1;
                    temp = values;
                    index = 0;
                    continue;
            }
            break;
        }
        messages = values;
    }
}
