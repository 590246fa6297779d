/*
 * When an animation ends, makes the view with id buttons in the recording UI's activity visible;
 * start and repeat events are ignored.
 */
package com.quanotor;

import android.view.View;
import android.view.animation.Animation;

class ButtonsRevealListener implements Animation.AnimationListener {
	final VoiceNoteRecordingUi chatOwner;

	ButtonsRevealListener(VoiceNoteRecordingUi chatowner) {
		super();
		chatOwner = chatowner;
	}

	public void onAnimationEnd(Animation animation) {
		VoiceNoteRecordingUi chatowner = chatOwner;
		View view = VoiceNoteRecordingUi.getActivity(chatowner).findViewById(
				R.id.buttons);
		// 0 is View.VISIBLE.
		view.setVisibility(0);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
