package com.quanotor;

import android.view.View;
import android.view.animation.Animation;

class ButtonsRevealListener implements Animation.AnimationListener {
	final ChatOwner chatOwner;

	ButtonsRevealListener(ChatOwner chatowner) {
		super();
		chatOwner = chatowner;
	}

	public void onAnimationEnd(Animation animation) {
		ChatOwner chatowner = chatOwner;
		View view = ChatOwner.getActivity(chatowner).findViewById(
				R.id.buttons);
		view.setVisibility(0);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
