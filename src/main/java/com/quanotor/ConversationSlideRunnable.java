/*
 * Slides a Conversation's slide view out by its own width while its content view moves in from
 * that width on the other side. Both animations last 800 ms, and the layout direction picks which
 * way each moves. Both use fill-after, so the views keep their end positions.
 */
package com.quanotor;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ConversationSlideRunnable implements Runnable {
    final Conversation conversation;

    private ConversationSlideRunnable(Conversation conversation) {
        super();
    	this.conversation = conversation;
    }

    /**
     * The ConversationAccess argument is ignored. This constructor only gives other classes a way
     * past the private one.
     */
    ConversationSlideRunnable(Conversation conversation, ConversationAccess access) {
        this(conversation);
    }

    @Override
    public void run() {
        int i = Conversation.getSlideView(conversation).getWidth();
        float f;
        TranslateAnimation translateanimation;
        TranslateAnimation translateanimation1;
        int j;
        if (App.isLeftToRight()) {
            // Example: a width of 300 in left-to-right layout moves the slide view from x 0 to
            // -300; in right-to-left it moves to +300.
            f = -i;
        } else {
            f = i;
        }
        translateanimation = new TranslateAnimation(0, 0.0F, 0, f, 0, 0.0F, 0, 0.0F);
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(800L);
        Conversation.getSlideView(conversation).startAnimation(translateanimation);
        // 8 is View.GONE, set right after the animation starts.
        Conversation.getSlideView(conversation).setVisibility(8);
        if (App.isLeftToRight()) {
            j = i;
        } else {
            j = -i;
        }
        // The content starts offset by the width and ends at its layout position. Example: with
        // width 300 in left-to-right layout it moves from x 300 to 0.
        translateanimation1 = new TranslateAnimation(0, j, 0, 0.0F, 0, 0.0F, 0, 0.0F);
        translateanimation1.setFillAfter(true);
        translateanimation1.setDuration(800L);
        Conversation.getContentView(conversation).startAnimation(translateanimation1);
    }
}
