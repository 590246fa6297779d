/*
 * Spannable factory that copies each given text into a new SpannableString and wraps it in a
 * SpannableWrapper.
 */
package com.quanotor;

import android.text.Spannable;
import android.text.SpannableString;

final class SpannableFactory extends android.text.Spannable.Factory
{

    SpannableFactory()
    {
    }

    @Override
    public Spannable newSpannable(CharSequence charSequence)
    {
        return new SpannableWrapper(new SpannableString(charSequence));
    }
}
