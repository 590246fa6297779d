/*
 * Holds an emoji code and modifier together with a float weight, and can be serialized.
 * compareEmoji matches on code and modifier only, ignoring the weight.
 */
package com.quanotor;

import java.io.Serializable;

class EmojiPicker$EmojiWeight implements Serializable
{
	public EmojiPicker$EmojiWeight(int code, int modifier, float weight) {
		this.code = code;
		this.modifier = modifier;
		this.weight = weight;
	}

	private static final long serialVersionUID = 1L;
	
	public boolean compareEmoji(int code, int modifier)
    {
        return this.code == code && this.modifier == modifier;
    }

    int code;
    int modifier;
    float weight;
}
