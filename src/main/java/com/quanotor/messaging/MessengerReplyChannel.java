/*
 * Forwards status callbacks to a remote client through its reply Messenger, sending one Android
 * Message per event with the request's Bundle as obj. Ready sends what 3, progress sends what 0
 * with the value in arg1, an event sends what 1 after its text and timestamp are added to the
 * Bundle, and finished sends what 2. A RemoteException from a send is logged with its cause and
 * not rethrown, so callers of these methods never see a failed delivery.
 */
package com.quanotor.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lanvedor.util.Log;
import com.quanotor.protocol.StatusListener;

import jo.yousef.whatsapp.yo;

class MessengerReplyChannel implements StatusListener {
    /**
     * Six strings filled once at class load: indices 0 to 3 are the log messages for onProgress,
     * onFinished, onReady and onEvent, and 4 and 5 are the Bundle keys that onEvent writes.
     */
    private static final String[] strings;
    /**
     * The same Bundle object goes out with every reply, so the entries onEvent adds stay in it for
     * later replies.
     */
    final Bundle data;
    final Messenger replyTo;
    final ListenerOwner service;

    static {
        // Uses the same scheme as the other string tables: XOR keys chosen by position modulo 5,
        // then yo.ApplyYou, with a stage counter running from -1 to 4 that fills indices 0 to 5 in
        // order before exiting.
        String[] lStrings = new String[6];
        String str = "";
        int stage = -1;
        String[] oldArray = lStrings;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int len = chars.length;
            for (int i = 0; len > i; i++) {
                char characters = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 56;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[i] = (char) (key ^ characters);
            }
            String deobfuscatedString = yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    lStrings[index] = deobfuscatedString;
                    str = "";
                    index = 2;
                    lStrings = oldArray;
                    stage = 1;
                    continue;
                case 1:
                    lStrings[index] = deobfuscatedString;
                    str = "";
                    index = 3;
                    lStrings = oldArray;
                    stage = 2;
                    continue;
                case 2:
                    lStrings[index] = deobfuscatedString;
                    str = "";
                    index = 4;
                    lStrings = oldArray;
                    stage = 3;
                    continue;
                case 3:
                    lStrings[index] = deobfuscatedString;
                    index = 5;
                    lStrings = oldArray;
                    str = "";
                    stage = 4;
                    continue;
                case 4:
                    lStrings[index] = deobfuscatedString;
                    break;
                default:
                    lStrings[index] = deobfuscatedString;
                    str = "";
                    index = 1;
                    lStrings = oldArray;
                    stage = 0;
                    continue;
            }
            break;
        }
        strings = oldArray;
    }

    MessengerReplyChannel(ListenerOwner service, Bundle requestData, Messenger replyTo) {
        this.service = service;
        this.data = requestData;
        this.replyTo = replyTo;
    }

    @Override
    public void onReady() {
        try {
            // A null target Handler is fine here because Messenger.send delivers to the remote
            // side's own handler.
            this.replyTo.send(Message.obtain((Handler) null, 3, this.data));
        } catch (RemoteException e) {
            Log.logErrorWithCause(strings[2], e);
        }
    }

    @Override
    public void onProgress(int progress) {
        try {
            this.replyTo.send(Message.obtain((Handler) null, 0, progress, 0, this.data));
        } catch (RemoteException e) {
            Log.logErrorWithCause(strings[0], e);
        }
    }

    @Override
    public void onEvent(long timestamp, String eventData) {
        try {
            // The Bundle changes before the send, so the text and timestamp stay in it even if the
            // send fails.
            this.data.putString(strings[4], eventData);
            this.data.putLong(strings[5], timestamp);
            this.replyTo.send(Message.obtain((Handler) null, 1, this.data));
        } catch (RemoteException e) {
            Log.logErrorWithCause(strings[3], e);
        }
    }

    @Override
    public void onFinished() {
        try {
            this.replyTo.send(Message.obtain((Handler) null, 2, this.data));
        } catch (RemoteException e) {
            Log.logErrorWithCause(strings[1], e);
        }
    }
}
