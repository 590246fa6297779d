/*
 * Handler callback for the group info screen that reads a Bundle from each message. For what 0 it
 * logs a formatted info line built from one bundle string and arg1, and with debugFlag 0 stops
 * there; any other message, or what 0 when debugFlag is nonzero, starts a session through
 * App.startSession with another string from the bundle. The three keys it uses come from the
 * static block.
 */
package com.quanotor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

class GroupChatInfoHandler implements Handler.Callback {
    /**
     * Three entries: index 0 is the bundle key for the session argument, 1 the log format, 2 the
     * bundle key logged beside arg1.
     */
    private static final String[] bundleKeys;
    final GroupChatInfo chatInfo;

    // XOR-decodes the stored constants one after another
    static {
        String[] decoded = new String[3];
        String encoded = "";
        int step = -1;
        String[] target = decoded;
        int index = 0;
        // Three passes driven by step: -1 (default) fills slot 0 and sets index 1 and step 0; step
        // 0 fills slot 1 and sets index 2 and step 1; step 1 fills slot 2, publishes the array to
        // bundleKeys and breaks out.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 101;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    decoded = target;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    bundleKeys = target;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = target;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    GroupChatInfoHandler(GroupChatInfo groupChatInfo) {
        this.chatInfo = groupChatInfo;
    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj must hold a Bundle; any other object makes this cast throw
        // ClassCastException, and a null obj makes the later getString calls throw
        // NullPointerException.
        Bundle bundle = (Bundle) message.obj;
        if (message.what == 0) {
            // arg1 is boxed as the second format argument, after the string read under
            // bundleKeys[2].
            Log.logInfoFormatted(bundleKeys[1], null, new Object[]{bundle.getString(bundleKeys[2]), Integer.valueOf(message.arg1)});
            if (App.debugFlag == 0) {
                return true;
            }
        }
        App.startSession(bundle.getString(bundleKeys[0]));
        // Returns true on every path, so the message is never passed on to the Handler's own
        // handleMessage.
        return true;
    }
}
