/*
 * Switches the drive icon in the conversations header between busy and idle. When visible, it
 * starts the icon's animation and sets the in-progress image; otherwise it cancels the animation.
 */
package com.quanotor;

class ProgressAnimationRunnable implements Runnable {
    final ConversationsHeaderHolder holder;
    final boolean visible;

    ProgressAnimationRunnable(ConversationsHeaderHolder conversationsHeaderHolder, boolean visible) {
        this.holder = conversationsHeaderHolder;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            // The image view must already carry an animation, or getAnimation returns null and
            // these calls throw.
            ConversationsFragment.getDriveImageView(this.holder.fragment).getAnimation().startNow();
            ConversationsFragment.getDriveImageView(this.holder.fragment).setImageResource(R.drawable.ic_in_progress);
            // With debugFlag nonzero, the cancel below also runs right after starting.
            if (App.debugFlag == 0) {
                return;
            }
        }
        ConversationsFragment.getDriveImageView(this.holder.fragment).getAnimation().cancel();
    }
}
