package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

class ConversationMessageListener extends ChatEventAdapter {

    private static final String[] strings;
    final Conversation conversation;

    // Decodes the string table.
    static {
        String[] stringArray = new String[2];
        int stringIndex = 0;
        int charIndex = -1;
        String stringValue = "";
        decode:
        do {
            int charCounter = 0;
            char[] stringChars = stringValue.toCharArray();
            int charLength = stringChars.length;
            while (charLength > charCounter) {
                char originalChar = stringChars[charCounter];
                int charModifier = 0;
                switch (charCounter % 5) {
                    case 0:
                        charModifier = '0';
                        break;

                    case 1:
                        charModifier = 13;
                        break;

                    case 2:
                        charModifier = 'r';
                        break;

                    case 3:
                        charModifier = '7';
                        break;

                    default:
                        charModifier = 'w';
                        break;
                }
                stringChars[charCounter] = (char) (originalChar ^ charModifier);
                charCounter++;
            }
            stringValue = new String(stringChars).intern();
            String deobfuscatedString = jo.yousef.whatsapp.yo.ApplyYou(stringValue);
            switch (charIndex) {
                case 0:
                    stringArray[stringIndex] = deobfuscatedString;
                    strings = stringArray;
                    break decode;
                default:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 1;
                    stringValue = "";
                    charIndex = 0;
                    break;
            }
        } while (true);
    }

    ConversationMessageListener(Conversation conversation) {
        super();
        this.conversation = conversation;
    }

    @Override
    public void onMessageAdded(Packet packet) {
        if (packet != null && packet.connection.remoteJid.equals(this.conversation.jid) && packet.connection.fromMe && packet.level != 8) {
            if (this.conversation.adapter.getCursor() != null) {
                Conversation.getMessageList(this.conversation).add(packet);
            }
            if (Conversation.isBatchMode(this.conversation) && packet.size == 6) {
                Packet test = packet;
                if (test.sequenceNo == 1
                        || test.sequenceNo == 4
                        || test.sequenceNo == 5
                        || test.sequenceNo == 7
                        || test.sequenceNo == 12
                        || test.sequenceNo == 13
                        || test.sequenceNo == 14
                        || test.sequenceNo == 17) {
                    Conversation.refreshStatusRow(this.conversation);
                }
            }
            if (Conversation.isBatchMode(this.conversation) && Conversation.getPendingCount(this.conversation) != 0) {
                ConversationAdapter.setBaseCount(this.conversation.adapter, ConversationAdapter.getBaseCount(this.conversation.adapter));
                Conversation.setNewMessageCount(this.conversation, 0);
            }
            this.conversation.adapter.notifyDataSetChanged();
            if (Conversation.getFooterView(this.conversation) != null) {
                Conversation.refreshHeader(this.conversation);
            }
            Conversation.scrollToBottom(this.conversation);
        }
    }

    @Override
    public void onMessageUpdated(Packet packet, int event_type) {
        if (packet != null && packet.connection.remoteJid.equals(this.conversation.jid) && packet.level != 8) {
            Conversation.updateMessageStatus(this.conversation, packet);
            if (event_type == 3 && packet.level == 1 && this.conversation.listView.getLastVisiblePosition() >= this.conversation.listView.getCount() - 2 && this.conversation.listView.getChildCount() > 0 && packet.equals(this.conversation.listView.getChildAt(this.conversation.listView.getChildCount() - 1).getTag())) {
                Conversation.scrollToBottom(this.conversation);
            }
        }
    }

    @Override
    public void onError(String jid) {
        if (jid != null && jid.equals(this.conversation.jid)) {
            this.conversation.adapter.getCursor().requery();
            if (!App.messageSender.isActive(this.conversation.jid) && Conversation.getHeaderView(this.conversation) != null) {
                Conversation.getHeaderView(this.conversation).setVisibility(8);
                this.conversation.listView.removeHeaderView(Conversation.getHeaderView(this.conversation));
                StringBuilder stringBuilder = new StringBuilder(strings[0]);
                stringBuilder.append(this.conversation.listView.getHeaderViewsCount());
                Log.i(stringBuilder.toString());
                Conversation.setHeaderView(this.conversation, (View) null);
                Log.i(strings[1]);
                this.conversation.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessageProgress(Packet packet, int progress) {
        boolean debugMode = App.debugFlag != 0;
        if (packet != null && packet.connection.remoteJid.equals(this.conversation.jid) && packet.level != 8) {
            if (Conversation.getNewMessageCount(this.conversation) != 0) {
                Conversation.getNewMessages(this.conversation).add(packet);
                if (!debugMode) {
                    return;
                }
            }
            boolean reloaded = false;
            if (Conversation.isAtBottom(this.conversation)) {
                this.conversation.adapter.getCursor().requery();
                Conversation.setAutoScroll(this.conversation, false);
                reloaded = !debugMode;
            }
            if (!reloaded && !packet.connection.fromMe) {
                Conversation.addIncoming(this.conversation, packet);
            }
            this.conversation.adapter.notifyDataSetChanged();
            Conversation.updateTitle(this.conversation);
        }
    }

}
