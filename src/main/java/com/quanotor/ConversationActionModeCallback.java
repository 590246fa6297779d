/*
 * Runs the contextual action bar shown while messages in a Conversation are selected.
 * onCreateActionMode adds seven items with the ids 0, 1, 2, 4, 5, 6 and 15 and keeps references to
 * them. onPrepareActionMode shows or hides those items based on the messages in
 * conversation.selectionMap, and onActionItemClicked sends the same ids to static Conversation
 * operations. onDestroyActionMode clears the selection. The selection map belongs to the
 * Conversation and must be non-null while the mode is active. The single-message actions read its
 * first entry, so they need at least one selected message.
 */
package com.quanotor;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import java.util.Iterator;
import java.util.Map;

class ConversationActionModeCallback implements ActionMode.Callback {

    /**
     * Log text written when the mode is destroyed, built once by the static block below.
     */
    private static final String strings;

    /**
     * The screen whose selectionMap, adapter and action-mode slot this callback reads and resets.
     */
    final Conversation conversation;

    /**
     * The item references are set only in onCreateActionMode and only toggled after that, so
     * onPrepareActionMode depends on create having run first.
     */
    private MenuItem copyItem;

    private MenuItem cancelAllItem;

    private MenuItem infoItem;

    private MenuItem deleteItem;

    private MenuItem cancelOneItem;

    private MenuItem forwardItem;

    private MenuItem shareItem;

    // Decodes the obfuscated log message.
    static {
        // Each character is XORed with one of five masks chosen by its index modulo 5; for
        // example, index 7 uses the mask from case 2. The result is interned and passed through
        // ApplyYou.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    ConversationActionModeCallback(Conversation c) {
        super();
        conversation = c;
    }

    /**
     * Returns true for the seven known ids and false for any other, so unhandled items fall
     * through to other handlers. Delete and forward leave the mode open, and every other handled
     * item finishes it.
     */
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean shouldReturnTrue;
        shouldReturnTrue = true;
        Packet messageObj;
        switch (item.getItemId()) {
            default:
                shouldReturnTrue = false;
                break;

            case 0:
                Conversation.deleteSelectedMessages(conversation);
                break;

            case 1:
                Conversation.forwardSelectedMessages(conversation);
                break;

            case 2:
                Conversation.copySelectedMessages(conversation);
                Conversation.finishActionMode(conversation);
                break;

            case 4:
                // Takes the first entry in the map's iteration order. onPrepareActionMode shows
                // the cancel, share and info items only for a single selection, so this entry is
                // that one message. Ids 4 and 5 both end in cancelUpload.
                messageObj = (Packet) ((Map.Entry) conversation.selectionMap.entrySet().iterator().next())
                        .getValue();
                Conversation.cancelUpload(conversation, messageObj);
                Conversation.finishActionMode(conversation);
                break;

            case 5:
                messageObj = (Packet) ((Map.Entry) conversation.selectionMap.entrySet().iterator().next())
                        .getValue();
                Conversation.cancelUpload(conversation, messageObj);
                Conversation.finishActionMode(conversation);
                break;

            case 6:
                messageObj = (Packet) ((Map.Entry) conversation.selectionMap.entrySet().iterator().next())
                        .getValue();
                Conversation.shareMessage(conversation, messageObj);
                Conversation.finishActionMode(conversation);
                break;

            case 15:
                messageObj = (Packet) ((Map.Entry) conversation.selectionMap.entrySet().iterator().next())
                        .getValue();
                Conversation.showMessageInfo(conversation, messageObj);
                Conversation.finishActionMode(conversation);
                break;
        }
        return shouldReturnTrue;
    }

    /**
     * The id passed with each item is the value onActionItemClicked switches on, so the two
     * methods must keep the same ids.
     */
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        infoItem = Conversation.addActionMenuItem(conversation, menu, 15, R.string.info, R.drawable.ic_action_info);
        deleteItem = Conversation.addActionMenuItem(conversation, menu, 0, R.string.delete, R.drawable.ic_action_delete);
        copyItem = Conversation.addActionMenuItem(conversation, menu, 2, R.string.copy, R.drawable.ic_action_copy);
        shareItem = Conversation.addActionMenuItem(conversation, menu, 6, R.string.share, R.drawable.ic_action_share);
        cancelAllItem = Conversation.addActionMenuItem(conversation, menu, 4, R.string.cancel, R.drawable.ic_action_cancel);
        cancelOneItem = Conversation.addActionMenuItem(conversation, menu, 5, R.string.cancel, R.drawable.ic_action_cancel);
        forwardItem = Conversation.addActionMenuItem(conversation, menu, 1, R.string.conversation_menu_forward, R.drawable.ic_action_forward);
        // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps every visible item in the bar
        // rather than in the overflow menu.
        MenuItemCompat.setShowAsAction(forwardItem, 2);
        MenuItemCompat.setShowAsAction(deleteItem, 2);
        MenuItemCompat.setShowAsAction(copyItem, 2);
        MenuItemCompat.setShowAsAction(shareItem, 2);
        MenuItemCompat.setShowAsAction(cancelAllItem, 2);
        MenuItemCompat.setShowAsAction(cancelOneItem, 2);
        MenuItemCompat.setShowAsAction(infoItem, 2);
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        Log.i(strings);
        // The selection is cleared before the adapter is notified, so the redraw finds no
        // selection to highlight.
        conversation.selectionMap = null;
        conversation.adapter.notifyDataSetChanged();
        Conversation.setActionMode(conversation, (ActionMode) null);
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        int debugFlag = App.debugFlag;
        // Every item is reset to its default visibility first, because this method runs again each
        // time the selection changes.
        deleteItem.setVisible(true);
        forwardItem.setVisible(true);
        shareItem.setVisible(false);
        cancelAllItem.setVisible(false);
        cancelOneItem.setVisible(false);
        infoItem.setVisible(false);
        // Copy stays visible only while every selected message has level 0. For example, levels
        // {0, 0, 2} hide it. With debugFlag zero the loop stops at the first non-zero level; with
        // any other value it stops after the first message.
        boolean allTextMessages = true;
        Iterator messageIter = conversation.selectionMap.values().iterator();
        while (messageIter.hasNext()) {
            Packet message = (Packet) messageIter.next();
            if (message.level != 0) {
                allTextMessages = false;
                if (debugFlag == 0) {
                    break;
                }
            }
            if (debugFlag != 0) {
                break;
            }
        }
        copyItem.setVisible(allTextMessages);
        // The media, cancel, share and info rules apply only when exactly one message is selected.
        if (conversation.selectionMap.size() == 1) {
            Packet firstValue = (Packet) ((Map.Entry) conversation.selectionMap
                    .entrySet().iterator().next()).getValue();
            boolean isMedia;
            // Levels 1, 2 and 3 count as media. Levels 0 and 5 count only when debugFlag is
            // non-zero, and any other level never counts.
            switch (firstValue.level) {
                case 1:
                case 2:
                case 3:
                    isMedia = true;
                    break;
                case 0:
                case 5:
                    isMedia = debugFlag != 0;
                    break;
                default:
                    isMedia = false;
                    break;
            }
            if (isMedia) {
                MediaData mediaData = (MediaData) firstValue.payload;
                // Share appears for messages sent by this side, or for received ones whose
                // transfer has finished.
                if (firstValue.connection.fromMe || mediaData.transferred) {
                    shareItem.setVisible(true);
                }
                // While a transfer runs, delete and forward are hidden and a cancel item is shown
                // instead: id 4 for own messages and id 5 for received ones.
                if (mediaData.transferring) {
                    if (firstValue.connection.fromMe) {
                        cancelAllItem.setVisible(true);
                        deleteItem.setVisible(false);
                        forwardItem.setVisible(false);
                        if (debugFlag != 0) {
                            cancelOneItem.setVisible(true);
                            deleteItem.setVisible(false);
                            forwardItem.setVisible(false);
                        }
                    } else {
                        cancelOneItem.setVisible(true);
                        deleteItem.setVisible(false);
                        forwardItem.setVisible(false);
                    }
                }
            }
            // Info appears only for own messages whose size compares at or above 4 through
            // StringCodec.compare.
            infoItem.setVisible(firstValue.connection.fromMe
                    && StringCodec.compare(firstValue.size, 4) >= 0);
        }

        // The title is the selection count; for example, three selected messages show "3".
        mode.setTitle(String.valueOf(conversation.selectionMap.size()));
        return true;
    }
}
