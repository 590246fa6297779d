/*
 * Task that, when executed, forwards a collection of entries to contacts through
 * App.forwardToContacts, along with a label and a count. describe() builds a text from a decoded
 * prefix, the label, the connection of each entry and the count. describe() casts every entry to
 * Packet, so the collection must hold Packet objects.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Iterator;

public class EntryActionTask extends TaskBase {

    /**
     * Prefix for describe(), decoded once with a five-key XOR and passed through ApplyYou.
     */
    private static final String text;

    String label;

    Collection entries;

    int count;

    static {
        char[] text2 = "".toCharArray();

        int i = 0;
        int textLength = text2.length;
        while (textLength > i) {
            int c;
            switch (i % 5) {
                case 0: {
                    c = 10;
                    break;
                }
                case 1: {
                    c = 41;
                    break;
                }
                case 2: {
                    c = 91;
                    break;
                }
                case 3: {
                    c = 119;
                    break;
                }
                default: {
                    c = 79;
                }
            }

            text2[i] = (char) (text2[i] ^ c);
            i = i + 1;
        }

        text = jo.yousef.whatsapp.yo.ApplyYou(new String(text2).intern());
    }

    public EntryActionTask(final String label, final Collection entries, final int forward) {
        super();
        this.label = label;
        this.entries = entries;
        // The constructor argument named forward is stored as count and handed unchanged to
        // forwardToContacts.
        this.count = forward;
    }

    @Override
    public void execute() {
        App.forwardToContacts(this.label, this.entries, this.count);
    }

    @Override
    public String describe() {
        int localApp = App.debugFlag;
        final StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator = this.entries.iterator();
        // A space and each packet's connection are appended in iteration order. For example,
        // connections A and B with label L and count 3 give the prefix followed by "L A B 3". With
        // debugFlag non-zero, the loop stops after the first packet.
        while (true) {
            if (!localIterator.hasNext())
                break;
            final Packet localPacket = (Packet) localIterator.next();
            localStringBuilder.append(" ");
            localStringBuilder.append(localPacket.connection.toString());
            if (localApp != 0)
                break;
        }
        final StringBuilder localStringBuilder1 = new StringBuilder();
        return localStringBuilder1.append(text).append(this.label).append(localStringBuilder.toString()).append(" ").append(
                this.count).toString();
    }
}
