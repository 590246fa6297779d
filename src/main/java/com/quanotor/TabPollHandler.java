package com.quanotor;

import android.os.Handler;
import android.os.Message;

/**
 * Repeats a step action while EmojiList has a repeat target: each message calls step and schedules
 * the next empty message after getRepeatDelay. Once the target is null no further message is sent,
 * which ends the cycle.
 */
class TabPollHandler extends Handler {
    final EmojiList pager;

    TabPollHandler(EmojiList emojiList) {
        this.pager = emojiList;
    }

    @Override
    public void handleMessage(Message msg) {
        if (EmojiList.getRepeatTarget(this.pager) != null) {
            EmojiList.getRepeatTarget(this.pager).step();
            sendEmptyMessageDelayed(0, EmojiList.getRepeatDelay());
        }
    }
}
