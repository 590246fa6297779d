package com.quanotor;

import android.database.Cursor;
import android.view.View;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

/**
 * Handles a tap on a conversation's load-more header: it loads a larger page of messages while
 * keeping the reading position still. Before the query it records the old row count, the header's
 * bottom edge, and the first message row's date divider and sender name heights. After the new
 * cursor is swapped in, it removes the header if nothing older remains. It then selects the row
 * that was first before, offset by the header bottom plus any divider or name height that no
 * longer shows. The header, cursor, loading flag and anchor position all live in Conversation.
 */
class LoadMoreClickListener implements View.OnClickListener {
    private static final String[] logStrings;
    final Conversation conversation;

    static {
        // Seven loop passes fill logStrings. Stage -1 writes slot 0, stages 0 to 5 then write
        // slots 1 to 6 in order, and stage 5 leaves the loop.
        String[] strings = new String[7];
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
                        mask = 81;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = '}';
                        break;
                    case 3:
                        mask = '%';
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[pos] = (char) (mask ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    strings[index] = decoded;
                    str = "";
                    index = 2;
                    stage = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    str = "";
                    index = 3;
                    stage = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    str = "";
                    index = 4;
                    stage = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    index = 5;
                    str = "";
                    stage = 4;
                    continue;
                case 4:
                    strings[index] = decoded;
                    index = 6;
                    str = "";
                    stage = 5;
                    continue;
                case 5:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    stage = 0;
                    continue;
            }
            break;
        }
        logStrings = strings;
    }

    LoadMoreClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // With no header there is nothing to load, so it only logs.
        if (Conversation.getLoadMoreHeader(this.conversation) == null) {
            Log.i(logStrings[3]);
        } else {
            // Row count before loading, later compared with the new count to find how many older
            // rows arrived.
            int count = this.conversation.adapter.getCursor().getCount();
            int senderNameHeight;
            int dateDividerHeight;
            boolean dateDividerVisible;
            // Child 1 is read as the first message row. Without it, both heights default to 0 and
            // the divider counts as hidden.
            if (this.conversation.listView.getChildCount() > 1) {
                ConversationRow firstRow = (ConversationRow) this.conversation.listView.getChildAt(1);
                dateDividerHeight = firstRow.getDateDividerHeight();
                dateDividerVisible = firstRow.dateDividerVisible;
                senderNameHeight = firstRow.getMeasuredNameHeight();
            } else {
                senderNameHeight = 0;
                dateDividerHeight = 0;
                dateDividerVisible = false;
            }
            // Flags the conversation as loading older messages before the cursor changes.
            Conversation.setLoadingOlder(this.conversation, true);
            // Read before the cursor swap, because the header may be removed below.
            int headerBottom = Conversation.getLoadMoreHeader(this.conversation).getBottom();
            // Queries with the enlarged limit from nextMessageLimit, starting at the
            // conversation's query start.
            Cursor cursor = App.messageSender.getMessagesCursor(this.conversation.jid, Conversation.nextMessageLimit(this.conversation, true), null, Conversation.getQueryStart(this.conversation));
            Conversation.setMessagesCursor(this.conversation, cursor);
            // CursorAdapter.changeCursor closes the previous cursor, so the conversation keeps
            // only the new one.
            this.conversation.adapter.changeCursor(cursor);
            this.conversation.adapter.getCursor().requery();
            boolean hasOlderMessages = App.messageSender.hasOlderMessages(this.conversation.jid);
            // When nothing older remains, the header is hidden, taken off the list and cleared in
            // Conversation, so a later click only logs.
            if (!hasOlderMessages && Conversation.getLoadMoreHeader(this.conversation) != null) {
                Conversation.getLoadMoreHeader(this.conversation).setVisibility(8);
                this.conversation.listView.removeHeaderView(Conversation.getLoadMoreHeader(this.conversation));
                Log.i(logStrings[0] + this.conversation.listView.getHeaderViewsCount());
                Conversation.setLoadMoreHeader(this.conversation, null);
                Log.i(logStrings[4]);
                this.conversation.adapter.notifyDataSetChanged();
            }
            int newCount = this.conversation.adapter.getCursor().getCount();
            // Rows added at the top equal newCount - count. For example, 50 rows before and 80
            // after give an anchor of 30, the index where the old first message now sits.
            Conversation.setAnchorPosition(this.conversation, newCount - count);
            // anchor < newCount holds only when count was above 0. Together with newCount > count,
            // the anchor is then at least 1, so anchor - 1 is a valid earlier row.
            if (newCount != 0 && newCount > count && Conversation.getAnchorPosition(this.conversation) < newCount) {
                Packet item = (Packet) this.conversation.adapter.getItem(Conversation.getAnchorPosition(this.conversation));
                Packet previous = (Packet) this.conversation.adapter.getItem(Conversation.getAnchorPosition(this.conversation) - 1);
                // sameDay is false whenever either packet is null.
                boolean sameDay = item != null && previous != null ? DateFormatter.isSameDay(previous.timestamp, item.timestamp) : false;
                // Transcript mode 0 disables auto-scrolling to the bottom, which would otherwise
                // override the selection set below.
                this.conversation.listView.setTranscriptMode(0);
                // keep the previously first row in place when its date divider or sender name goes away
                if (!dateDividerVisible || !sameDay) {
                    // The divider height counts only if the divider was showing and the new
                    // earlier message is on the same day, since only then does the divider
                    // disappear. A visible 24 px divider on the same day keeps 24; otherwise it is
                    // 0.
                    dateDividerHeight = 0;
                }
                // In a group chat, when both messages come from the same other sender at level 0,
                // the sender name is hidden too, so its height is added. For example, a 24 px
                // divider plus an 18 px name gives 42.
                int offset = Conversation.isGroupChat(this.conversation) && item.connection.fromMe == previous.connection.fromMe && !item.connection.fromMe && item.level == previous.level
                        && item.level == 0 && item.recipient != null && previous.recipient != null && item.recipient.equals(previous.recipient) ? dateDividerHeight + senderNameHeight : dateDividerHeight;
                int position = Conversation.getAnchorPosition(this.conversation);
                // Adds 1 when older messages remain and the anchor isn't the last row, since the
                // load-more header then still holds list position 0. An anchor of 30 becomes 31.
                Conversation.setAnchorPosition(this.conversation, (hasOlderMessages && Conversation.getAnchorPosition(this.conversation) < newCount - 1 ? 1 : 0) + position);
                // Places the anchored row at its earlier distance from the top: the header bottom
                // plus the hidden heights, such as 120 + 42 = 162 px.
                this.conversation.listView.setSelectionFromTop(Conversation.getAnchorPosition(this.conversation), headerBottom + offset);
            } else if (hasOlderMessages && Conversation.getLoadMoreHeader(this.conversation) != null) {
                Conversation.getLoadMoreHeader(this.conversation).setVisibility(8);
                this.conversation.listView.removeHeaderView(Conversation.getLoadMoreHeader(this.conversation));
                Log.i(logStrings[2] + this.conversation.listView.getHeaderViewsCount());
                Conversation.setLoadMoreHeader(this.conversation, null);
                Log.i(logStrings[5] + newCount + logStrings[6] + count + logStrings[1] + Conversation.getAnchorPosition(this.conversation) + "");
                this.conversation.adapter.notifyDataSetChanged();
            }
        }
    }
}
