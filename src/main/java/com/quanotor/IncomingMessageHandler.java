/*
 * Receives decrypted plaintext from libsignal and forwards the packet to
 * App.messageSender.processMessage. The packet's bytes are filled only if it has no content yet.
 * Its size is set to 13 when the active conversation is valid, belongs to the packet's remote JID,
 * the verifier value is false and the contact has no unread messages. The session, packet,
 * verifier and contact all come from the constructor.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import org.whispersystems.libsignal.DecryptionCallback;

final class IncomingMessageHandler implements DecryptionCallback {
    private static final String logTag;
    private final Packet identity;
    final IncomingMessageTask session;
    private final Contact state;
    private final FlagValue verifier;

    public IncomingMessageHandler(IncomingMessageTask session, Packet identity, FlagValue verifier, Contact state) {
        this.session = session;
        this.identity = identity;
        this.verifier = verifier;
        this.state = state;
    }

    @Override
    public void handlePlaintext(byte[] messageBytes) {
        // Existing packet content is kept, and the plaintext is stored only when none is present.
        if (!this.identity.hasContent()) {
            Log.i(logTag);
            this.identity.setBytes(messageBytes);
        }
        ConversationHolder current = Conversation.getActive();
        // All four conditions must hold. A message for another chat, or a contact with unread
        // messages, keeps its original size.
        if (current.isValid() && !this.verifier.getValue() && current.getConversation().jid.equals(this.identity.connection.remoteJid) && this.state.unreadCount == 0) {
            this.identity.size = 13;
        }
        App.messageSender.processMessage(this.identity, -1);
    }

    static {
        // Builds logTag once at class load by XORing with keys 4, 71, 65, 20, 93.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            int c2;
            switch (i % 5) {
                case 0:
                    c2 = 4;
                    break;
                case 1:
                    c2 = 71;
                    break;
                case 2:
                    c2 = 65;
                    break;
                case 3:
                    c2 = 20;
                    break;
                default:
                    c2 = 93;
                    break;
            }
            chars[i] = (char) (c2 ^ c);
            i++;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
