/*
 * Schedules and handles four delayed connection timers on an Android Handler, each identified by
 * its Message.what code, and answers a fired timer by asking ConnectionThread to reconnect the
 * owning thread. Code 0 is a 10-second retry, 1 a 45-second per-message timeout carrying a
 * MessageKey, 2 a 32-second ping timeout and 3 a 20-second check. Each schedule method has a
 * matching cancel method, and cancelAll clears everything pending.
 */
package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import jo.yousef.whatsapp.yo;

final class MessageTimerHandler extends Handler {
    /**
     * Four log messages, filled once when the class loads and read by index in handleMessage.
     */
    private static final String[] strings;
    /**
     * The thread passed to checkVoipFor and reconnectFor whenever a timer fires.
     */
    final ConnectionThread owner;

    static {
        // Each pass XORs the characters of str with a key picked by position modulo 5, hands the
        // result to yo.ApplyYou and stores it; stage runs from -1 to 2, so four passes fill
        // indices 0 to 3 in order and the stage-2 pass exits.
        String[] lStrings = new String[4];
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
                        key = 56;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 115;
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
                    index = 3;
                    lStrings = oldArray;
                    str = "";
                    stage = 2;
                    continue;
                case 2:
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
        // lStrings is always reset to oldArray, so oldArray holds all four entries.
        strings = oldArray;
    }

    private MessageTimerHandler(ConnectionThread owner) {
        this.owner = owner;
    }

    // Lets the owner reach the private constructor.
    MessageTimerHandler(ConnectionThread owner, ConstructorAccessTag tag) {
        this(owner);
    }

    public void cancelPingTimeout() {
        removeMessages(2);
    }

    public void scheduleMessageTimeout(MessageKey key) {
        // Several keys can be pending at once, each as its own code-1 message; 45 seconds later
        // handleMessage looks that key's message up in the store.
        sendMessageDelayed(obtainMessage(1, key), 45000L);
    }

    public void cancelRetry() {
        removeMessages(0);
    }

    public void cancelCheck() {
        removeMessages(3);
    }

    public void cancelAll() {
        // Passing null removes every pending message and posted Runnable, whatever its code.
        removeCallbacksAndMessages(null);
    }

    public void schedulePingTimeout() {
        sendEmptyMessageDelayed(2, 32000L);
    }

    public boolean isRetryPending() {
        return hasMessages(0);
    }

    public void scheduleRetry() {
        sendEmptyMessageDelayed(0, 10000L);
    }

    public void scheduleCheck() {
        sendEmptyMessageDelayed(3, 20000L);
    }

    @Override
    public void handleMessage(Message msg) {
        // When Config.flag is zero, each case stops after its own step; a nonzero flag lets code 0
        // continue into the message-timeout step, and lets that step and the ping-timeout step run
        // on into the later ones.
        int flag = Config.flag;
        pingTimeout: {
            switch (msg.what) {
                case 0:
                    ConnectionThread.checkVoipFor(this.owner);
                    if (flag != 0) {
                        break;
                    }
                    return;
                case 1:
                    break;
                case 2:
                    break pingTimeout;
                case 3:
                    // A fired check logs, drops any further queued check and forces a reconnect.
                    Log.w(strings[0]);
                    cancelCheck();
                    ConnectionThread.reconnectFor(this.owner, true);
                    return;
                default:
                    return;
            }
            // Reconnect if the message is still below status 4 when its timeout fires.
            MessageKey key = (MessageKey) msg.obj;
            Packet message = App.messageStore.getMessage(key);
            // A compare result of 0 or more means the stored size has reached 4; a message no
            // longer in the store is skipped as well.
            if (message == null || StringCodec.compare(message.size, 4) >= 0) {
                return;
            }
            Log.w(strings[1] + key + strings[3] + message.size);
            // This removes the queued timeouts of every other key too, not only this one, before
            // reconnecting.
            removeMessages(1);
            ConnectionThread.reconnectFor(this.owner, true);
            if (flag == 0) {
                return;
            }
        }
        // Ping-timeout step: log, drop any other queued ping timeout, then reconnect.
        Log.w(strings[2]);
        cancelPingTimeout();
        ConnectionThread.reconnectFor(this.owner, true);
        if (flag == 0) {
            return;
        }
        Log.w(strings[0]);
        cancelCheck();
        ConnectionThread.reconnectFor(this.owner, true);
    }
}
