/*
 * A job-queue requirement that is met when the helper holds a Signal session for a one-to-one jid.
 * The constructor and readObject both refuse group or broadcast jids, and readObject also refuses
 * an empty jid. initialize must supply the App before isPresent is asked.
 */
package com.quanotor.jobqueue.requirement;

import android.text.TextUtils;

import com.quanotor.AddressFactory;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.JidUtils;
import com.quanotor.NullChecker;
import com.quanotor.jobqueue.AppInitializer;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

import jo.yousef.whatsapp.yo;

public final class AxolotlSessionRequirement implements AppInitializer,
        org.whispersystems.jobqueue.requirements.Requirement {

    private static final long serialVersionUID = 1;
    /**
     * Three error texts for the validation failures. Slot 0 serves the constructor; slots 1 and 2
     * serve readObject.
     */
    private static final String[] messages;
    private final String jid;
    private transient App app;

    public AxolotlSessionRequirement(String jid) {
        // A null jid fails here; the group and broadcast test follows.
        this.jid = (String) NullChecker.checkNotNull((CharSequence) jid);
        if (JidUtils.isGroupJid(jid) || Contact.isGroupOrBroadcastJid(jid)) {
            throw new IllegalArgumentException(messages[0] + jid);
        }
    }

    /**
     * Checks run after the default fields load: the jid must be non-empty and must not be a group
     * or broadcast jid.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
        stream.defaultReadObject();
        if (TextUtils.isEmpty(this.jid)) {
            throw new InvalidObjectException(messages[2]);
        } else if (JidUtils.isGroupJid(this.jid) || Contact.isGroupOrBroadcastJid(this.jid)) {
            throw new InvalidObjectException(messages[1] + this.jid);
        }
    }

    public String getJid() {
        return this.jid;
    }

    @Override
    public void initialize(App app) {
        this.app = app;
    }

    @Override
    public boolean isPresent() {
        // Asks the helper only whether a session exists for this address. The session's contents
        // are not read.
        return this.app.helper.containsSession(AddressFactory.fromJid(this.jid));
    }

    // Decodes the message strings.
    static {
        String[] values = new String[3];
        int index = -1;
        String[] temp = values;
        int slot = 0;
        // Three passes fill messages[0], [1] and [2] in order. The index moves -1, 0, 1, and the
        // pass at 1 breaks out.
        while (true) {
            char[] chars = "".toCharArray();
            int size = chars.length;
            int i = 0;
            // Each character is XORed with a key picked by its position modulo 5, so index 3 and
            // index 4 both use key 16 here. The result then passes through yo.ApplyYou.
            while (size > i) {
                char letter = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 16;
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
