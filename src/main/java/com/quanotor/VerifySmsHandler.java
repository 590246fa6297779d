/*
 * Handler that turns a message with what == 1 into a VerifySmsTask run via TaskRunner. The task
 * receives the message's obj string and defaultTag as its two arguments. All other message codes
 * are ignored. msg.obj must be a String, or the cast throws ClassCastException.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class VerifySmsHandler extends Handler {
    private static final String defaultTag;
    final VerifySms screen;

    VerifySmsHandler(VerifySms screen) {
        this.screen = screen;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                TaskRunner.execute(new VerifySmsTask(this.screen), new String[]{(String) msg.obj, defaultTag});
                break;
            default:
                break;
        }
    }

    static {
        // Builds defaultTag once at class load by XORing with keys 56, 79, 55, 29, 41, chosen by
        // index mod 5.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            int c2;
            switch (i % 5) {
                case 0:
                    c2 = 56;
                    break;
                case 1:
                    c2 = 79;
                    break;
                case 2:
                    c2 = 55;
                    break;
                case 3:
                    c2 = 29;
                    break;
                default:
                    c2 = 41;
                    break;
            }
            chars[i] = (char) (c2 ^ c);
            i++;
        }
        defaultTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
