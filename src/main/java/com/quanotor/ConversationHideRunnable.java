/*
 * Runnable that hides the conversation's top bar, its shadow and its banner, each only when it is
 * present. The banner additionally slides up over 200 ms when it was still visible.
 */
package com.quanotor;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ConversationHideRunnable implements Runnable {
    final Conversation conversation;

    ConversationHideRunnable(Conversation conversation) {
        this.conversation = conversation;
    }

    public void run() {
        if (Conversation.getTopBar(this.conversation) != null) {
            Conversation.getTopBar(this.conversation).setVisibility(8);
        }
        if (Conversation.getTopBarShadow(this.conversation) != null) {
            Conversation.getTopBarShadow(this.conversation).setVisibility(8);
        }
        // The visibility check keeps a banner that is already gone from being animated again.
        if (Conversation.getBannerView(this.conversation) != null && Conversation.getBannerView(this.conversation).getVisibility() != 8) {
            Conversation.getBannerView(this.conversation).setVisibility(8);
            // slide the banner up out of view
            Animation hideview = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
            hideview.setDuration(200);
            // The animation moves the view by one full height of itself upward, as the Y delta
            // runs from 0 to -1 in self-relative units.
            Conversation.getBannerView(this.conversation).startAnimation(hideview);
        }
    }
}
