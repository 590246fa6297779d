/*
 * Archives the conversation that is selected in the owner's conversations fragment. It then shows
 * an undo bar whose token bundle holds that same jid, and registers a layout listener on the list.
 * The bundle key is computed once, when the class loads.
 */
package com.quanotor;

import android.os.Bundle;

import com.lanvedor.util.undobar.UndoBarBuilder;

class ArchiveConversationRunnable
implements Runnable {
    private static final String bundleKey;
    final ConversationsFragmentAnimationListener owner;

    // Decodes the masked bundle key.
    static {
        char[] cArray = "".toCharArray();
        int n2 = cArray.length;
        int n3 = 0;
        while (n2 > n3) {
            char c2 = cArray[n3];
            int n4 = n3 % 5;
            int n5 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 54 : 77) : 86) : 119) : 20;
            cArray[n3] = (char)(c2 ^ n5);
            ++n3;
        }
        bundleKey = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
    }

    ArchiveConversationRunnable(ConversationsFragmentAnimationListener conversationsFragmentAnimationListener) {
        this.owner = conversationsFragmentAnimationListener;
    }

    @Override
    public void run() {
        // The selected jid is read twice, here and again for the bundle, so the selection must not
        // change between the two reads.
        App.messageSender.setArchived(ConversationsFragment.getSelectedJid(this.owner.fragment), true);
        Bundle bundle = new Bundle();
        bundle.putString(bundleKey, ConversationsFragment.getSelectedJid(this.owner.fragment));
        // The bundle is attached as the bar's token, so the archived jid travels with the bar next
        // to the UndoBarCallback listener.
        new UndoBarBuilder(this.owner.fragment.getActivity()).setMessage(R.string.conversation_archived_confirmation).setListener(new UndoBarCallback(this)).setToken(bundle).show();
        // The listener is added after the archive call, so it sees the list's next layout pass.
        ConversationsFragment.getListView2(this.owner.fragment).getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }
}
