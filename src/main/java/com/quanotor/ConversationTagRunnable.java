/*
 * Redraws the row that shows a given message in a conversation. If the list holds a view tagged
 * with the Packet, that row's invalidate is scheduled. Otherwise the message is added once to the
 * conversation's pending set, and a warning records the visible range and item count.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

class ConversationTagRunnable implements Runnable {
    private static final String[] logStrings;
    final Conversation conversation;
    final Packet message;

    static {
        // Fills logStrings in two passes of the same loop. The first pass (stage -1) writes slot 0
        // and moves to slot 1 and stage 0. The second pass writes slot 1 and leaves the loop.
        String[] strings = new String[2];
        String str = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 'h';
                        break;
                    case 2:
                        mask = 'E';
                        break;
                    case 3:
                        mask = 'o';
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[pos] = (char) (mask ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    index = 1;
                    str = "";
                    stage = 0;
                    continue;
            }
            break;
        }
        logStrings = strings;
    }

    ConversationTagRunnable(Conversation conversation, Packet message) {
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public void run() {
        // The lookup finds only views currently in the list, so a message without an attached row
        // takes the pending path. A found view must be a ConversationRow for the cast.
        View rowView = this.conversation.listView.findViewWithTag(this.message);
        if (rowView != null) {
            ((ConversationRow) rowView).scheduleInvalidate();
            // With debugFlag nonzero, the pending path below also runs after the invalidate.
            if (App.debugFlag == 0) {
                return;
            }
        }
        // The contains check keeps a message from being queued or logged twice.
        if (!Conversation.getPendingRowMessages(this.conversation).contains(this.message)) {
            Conversation.getPendingRowMessages(this.conversation).add(this.message);
            // The first and last visible positions are joined with no separator, so 4 and 12 print
            // as 412.
            Log.w(logStrings[1] + this.message.connection.id + " " + this.conversation.listView.getFirstVisiblePosition() + "" + this.conversation.listView.getLastVisiblePosition() + logStrings[0] + this.conversation.listView.getCount() + "");
        }
    }
}
