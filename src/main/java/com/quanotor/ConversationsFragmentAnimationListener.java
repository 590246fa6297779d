/*
 * Animation listener that, when an item's animation ends, posts an ArchiveConversationRunnable to
 * the fragment's list view, carrying the list position given at construction.
 */
package com.quanotor;

import android.view.animation.Animation;

class ConversationsFragmentAnimationListener implements Animation.AnimationListener {
    final ConversationsFragment fragment;
    final int position;

    ConversationsFragmentAnimationListener(ConversationsFragment conversationsFragment, int i) {
        this.fragment = conversationsFragment;
        this.position = i;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Posting puts the work on the view's message queue instead of running it inside the
        // animation callback.
        ConversationsFragment.getListView2(this.fragment).post(new ArchiveConversationRunnable(this));
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
