/*
 * Watches global layout passes of the conversation's layout view. When that view's width changes,
 * it logs the new width and schedules a ConversationRefresher on the app handler. Pending copies
 * of the runnable are removed before posting, so a burst of width changes leaves one refresh
 * queued.
 */
package com.quanotor;

import android.view.ViewTreeObserver;

import com.lanvedor.util.Log;

class ConversationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Log prefix built at class load, with the same five-key XOR scheme followed by ApplyYou.
     */
    private static final String text;

    static {
        char[] tempText = "".toCharArray();

        int i = 0;
        int length = tempText.length;
        while (length > i) {
            int xorNumber;
            switch (i % 5) {
                case 0: {
                    xorNumber = 7;
                    break;
                }
                case 1: {
                    xorNumber = 48;
                    break;
                }
                case 2: {
                    xorNumber = 91;
                    break;
                }
                case 3: {
                    xorNumber = 89;
                    break;
                }
                default: {
                    xorNumber = 49;
                }
            }

            tempText[i] = (char) (tempText[i] ^ xorNumber);

            i = i + 1;
        }

        text = jo.yousef.whatsapp.yo.ApplyYou(new String(tempText).intern());
    }

    Runnable layoutRunnable;

    /**
     * The width starts at 0, so the first layout with a non-zero width triggers a refresh, while a
     * zero width triggers none.
     */
    int lastWidth;

    final Conversation conversation;

    ConversationLayoutListener(final Conversation conversation) {
        super();
        this.conversation = conversation;
        // One runnable instance is created and reused so that removeCallbacks can match the
        // instance posted earlier.
        this.layoutRunnable = new ConversationRefresher(this);
    }

    @Override
    public void onGlobalLayout() {
        final int width = Conversation.getLayoutView(this.conversation).getWidth();
        if (width != this.lastWidth) {
            this.lastWidth = width;
            Log.i(text + width);
            App.instance.getHandler().removeCallbacks(this.layoutRunnable);
            App.instance.getHandler().post(this.layoutRunnable);
        }
    }
}
