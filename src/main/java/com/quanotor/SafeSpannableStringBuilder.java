/*
 * SpannableStringBuilder that tolerates out-of-range indices instead of throwing.
 */
package com.quanotor;

import android.text.SpannableStringBuilder;

public final class SafeSpannableStringBuilder extends SpannableStringBuilder
{
    public SafeSpannableStringBuilder(final CharSequence charSequence) {
        super(charSequence);
    }
    
    @Override
    public char charAt(final int n) {
        char char1;
        // Any index outside 0 to length-1 yields a space, so charAt(-1) and charAt(length()) both
        // return ' '.
        if (n < 0 || n >= this.length()) {
            char1 = ' ';
        }
        else {
            char1 = super.charAt(n);
        }
        return char1;
    }
    
    @Override
    public void getChars(final int n, final int n2, final char[] array, final int n3) {
        // The copy runs only when start <= end and both lie within 0 to length. Otherwise the call
        // returns and leaves the destination array unchanged.
        if (n2 >= n) {
            final int length = this.length();
            if (n <= length && n2 <= length && n >= 0 && n2 >= 0) {
                super.getChars(n, n2, array, n3);
            }
        }
    }
}
