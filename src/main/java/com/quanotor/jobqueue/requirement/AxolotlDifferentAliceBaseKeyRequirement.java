/*
 * A job-queue requirement for one-to-one chats that is met once the stored session for a jid has a
 * different Alice base key than the one captured at creation. The constructor and readObject both
 * reject group or broadcast jids. readObject also rejects an empty jid or key. The queue must call
 * initialize to supply the App before isPresent, which reads the session through its helper.
 */
package com.quanotor.jobqueue.requirement;

import android.text.TextUtils;

import com.quanotor.AddressFactory;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.DialogToastActivity;
import com.quanotor.JidUtils;
import com.quanotor.NullChecker;
import com.quanotor.jobqueue.AppInitializer;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.util.Arrays;

import jo.yousef.whatsapp.yo;

import org.whispersystems.libsignal.state.SessionRecord;

public class AxolotlDifferentAliceBaseKeyRequirement implements AppInitializer,
        org.whispersystems.jobqueue.requirements.Requirement {

    private static final long serialVersionUID = 1;
    /**
     * Error texts for the validation failures, filled in index order by the static block.
     */
    private static final String[] messages;
    private final String jid;
    /**
     * The Alice base key seen when the requirement was made; isPresent compares against it.
     */
    private final byte[] oldAliceBaseKey;
    private transient App app;

    public AxolotlDifferentAliceBaseKeyRequirement(String jid, byte[] oldKey) {
        // Null jid or key fails here. An empty key is only rejected later, by readObject.
        this.jid = (String) NullChecker.checkNotNull((CharSequence) jid);
        this.oldAliceBaseKey = NullChecker.checkNotNull(oldKey);
        if (JidUtils.isGroupJid(jid) || Contact.isGroupOrBroadcastJid(jid)) {
            throw new IllegalArgumentException(messages[3] + jid);
        }
    }

    /**
     * Checks run after the default fields are read, so a corrupt or crafted stream cannot rebuild
     * a requirement with an empty jid, a missing or empty key, or a group jid.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
        stream.defaultReadObject();
        if (TextUtils.isEmpty(this.jid)) {
            throw new InvalidObjectException(messages[2]);
        } else if (this.oldAliceBaseKey == null || this.oldAliceBaseKey.length == 0) {
            throw new InvalidObjectException(messages[1]);
        } else {
            if (JidUtils.isGroupJid(this.jid) || Contact.isGroupOrBroadcastJid(this.jid)) {
                throw new InvalidObjectException(messages[0] + this.jid);
            }
        }
    }

    public String getJid() {
        return this.jid;
    }

    @Override
    public void initialize(App app) {
        this.app = app;
    }

    // Met once the session's Alice base key differs from the stored one.
    @Override
    public boolean isPresent() {
        int counter = ChatConnectionRequirement.connectionCounter;
        // This loads the record for the jid's address and compares it with the base key stored in
        // the record's current session state.
        SessionRecord sessionRecord = this.app.helper.loadSession(AddressFactory.fromJid(this.jid));
        // Arrays.equals is true only for equal contents or two nulls. So a null current key
        // against the stored non-empty key counts as changed.
        boolean changed = !Arrays.equals(this.oldAliceBaseKey, sessionRecord.getSessionState().getAliceBaseKey());
        if (DialogToastActivity.flagEnabled) {
            counter++;
            ChatConnectionRequirement.connectionCounter = counter;
        }
        return changed;
    }

    public byte[] getOldAliceBaseKey() {
        return this.oldAliceBaseKey;
    }

    // Decodes the message strings.
    static {
        String[] values = new String[4];
        int index = -1;
        String[] temp = values;
        int slot = 0;
        // Four passes fill messages[0] through messages[3] in order. The index moves -1, 0, 1, 2,
        // and the pass at 2 breaks out.
        while (true) {
            char[] chars = "".toCharArray();
            int size = chars.length;
            int i = 0;
            // Each character is XORed with a key chosen by its position modulo 5, so index 6 uses
            // the case 1 key. The result then passes through yo.ApplyYou.
            while (size > i) {
                char letter = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 54;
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
