package com.quanotor;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the voice note cancel animation: the note has dropped into the trashcan; hides it and the lid,
 * then lets HideAnimationRunnable take the trashcan away.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final VoiceNoteRecordingUi state;
    final View cancelIcon;
    final View slideTarget;
    final View lid;
    final View emojiButton;

    SlideOutAnimationListener(VoiceNoteRecordingUi state, View cancelIcon, View trashcan, View lid, View emojiButton) {
        this.state = state;
        this.cancelIcon = cancelIcon;
        this.slideTarget = trashcan;
        this.lid = lid;
        this.emojiButton = emojiButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.cancelIcon.setVisibility(View.GONE);
        this.lid.clearAnimation();
        this.lid.setVisibility(View.GONE);
        this.slideTarget.post(new HideAnimationRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
