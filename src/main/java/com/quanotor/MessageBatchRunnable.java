/*
 * Sorts one stanza's batch of name/value pairs into three groups by matching each name against the
 * string table. Each value is parsed and paired with the stanza's sender. Each non-empty group
 * then goes to App.contactStore in a fixed order: text removals, privacy removals, media updates.
 * Finally a ReloadRunnable built from this object is posted to the app handler.
 */
package com.quanotor;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

class MessageBatchRunnable implements Runnable {
    /**
     * run never reads owner directly. It is reachable through the ReloadRunnable that receives
     * this object.
     */
    final MessagingCallbacks owner;

    /**
     * Every element is cast to NameValuePair in run, so any other element type fails with
     * ClassCastException.
     */
    final Vector messages;

    private static final String[] strings;

    /**
     * chat.from, the sender, is the first half of every pair that run builds.
     */
    final com.quanotor.protocol.StanzaAttributes chat;

    @Override
    public void run() {
        // App.debugFlag is read once. At zero, each pair matches at most one name and all pairs
        // are processed. When nonzero, a pair is checked against all three names and the loop
        // stops after the first pair.
        final int dbgv = App.debugFlag;
        
        final Collection textItems = new ArrayList();

        final Collection privacyItems = new ArrayList();

        final Collection mediaItems = new ArrayList();
        
        final Iterator itr = messages.iterator();
        String text;

        while (itr.hasNext()) {
            final com.quanotor.protocol.NameValuePair pair = (com.quanotor.protocol.NameValuePair) itr.next();
            matched: {
                if (MessageBatchRunnable.strings[1].equals(pair.name)) {
                    text = pair.value;
                    textItems.add(new Pair<>(chat.from, TextMessageParser.fromText(text)));
                    if (dbgv == 0) {
                        break matched;
                    }
                }
                if (MessageBatchRunnable.strings[2].equals(pair.name)) {
                    text = pair.value;

                    privacyItems.add(new Pair<>(chat.from, ChatPrivacyLevel.fromText(text)));
                    if (dbgv == 0) {
                        break matched;
                    }
                }
                
                if (MessageBatchRunnable.strings[0].equals(pair.name)) {
                    text = pair.value;
                    mediaItems.add(new Pair<>(chat.from, TextMediaParser.fromText(text)));
                }
            }
            if (dbgv != 0) {
                break;
            }
        }

        // Each group reaches the store only when it is non-empty, so an empty batch leads only to
        // the reload post.
        if (!textItems.isEmpty()) {
            App.contactStore.removeAllByPair(textItems);
        }
        
        if (!privacyItems.isEmpty()) {
            App.contactStore.removeAllByPairs(privacyItems);
        }
        
        if (!mediaItems.isEmpty()) {
            App.contactStore.updatePairs(mediaItems);
        }
        
        // The reload is handed to the app's handler rather than run inline.
        App.instance.getHandler().post(new ReloadRunnable(this));
    }

    MessageBatchRunnable(final MessagingCallbacks msg, final Vector msgs, final com.quanotor.protocol.StanzaAttributes chat) {
        super();
        owner = msg;
        messages = msgs;
        this.chat = chat;
    }
    
    // Decodes the obfuscated string table.
    static {
        // Three passes fill the table. The first pass (default) fills slot 0. Index 0 fills slot
        // 1. Index 1 fills slot 2, publishes the array and breaks out.
        final String[] array = new String[3];
        String s2 = "";
        int index = -1;
        int n2 = 0;
        while (true) {
            final char[] charArray = s2.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                int n3 = 0;
                Label_0284: {
                    switch (i % 5) {
                        case 0: {
                            n3 = 8;
                            break Label_0284;
                        }
                        case 1: {
                            n3 = 60;
                            break Label_0284;
                        }
                        case 2: {
                            n3 = 51;
                            break Label_0284;
                        }
                        case 3: {
                            n3 = 98;
                            break Label_0284;
                        }
                        default: {
                            n3 = 75;
                            break Label_0284;
                        }
                    }
                }
                charArray[i] = (char)(c ^ n3);
            }
            final String s3 = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (index) {
            	case 0:
            	    array[n2] = s3;
            	    n2 = 2;
            	    s2 = "";
            	    index = 1;
            		continue;
            	case 1:
            	    array[n2] = s3;
            	    strings = array;
            	    break;
            	default:
            		array[n2] = s3;
            	    s2 = "";
            	    n2 = 1;
            	    index = 0;
            		continue;
            }
            break;
        }
    }
}
