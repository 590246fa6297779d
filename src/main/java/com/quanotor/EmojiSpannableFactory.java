package com.quanotor;

import android.text.Spannable;

// Lets TextEmojiLabel keep a text that already carries its emoji spans instead of copying it.
class EmojiSpannableFactory extends Spannable.Factory {
	@Override
	public Spannable newSpannable(CharSequence source) {
		return source instanceof Spannable ? (Spannable) source : super.newSpannable(source);
	}
}
