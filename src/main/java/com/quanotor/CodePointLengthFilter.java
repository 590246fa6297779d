/*
 * InputFilter that limits a field's length in Unicode code points instead of UTF-16 chars,
 * trimming or rejecting input that would go past maxLength.
 */
package com.quanotor;

import android.text.InputFilter;
import android.text.Spanned;

public final class CodePointLengthFilter implements InputFilter {
    private final int maxLength;

    public CodePointLengthFilter(int length) {
        this.maxLength = length;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int codepointsInDestBeforeChange, int codepointsInDestAfterChange) {
        String destString = dest.toString();
        int destLengthBeforeChange = destString.codePointCount(0, destString.length());
        // Under the InputFilter contract, the last two parameters are the char range of dest being
        // replaced, so this counts the code points that the edit frees.
        int replacedInDest = destString.codePointCount((int)codepointsInDestBeforeChange, (int)codepointsInDestAfterChange);
        int inputLength = source.toString().codePointCount((int)start, (int)end);
        // Example: maxLength 10, dest holding 8 code points, replacing 1 of them gives 1 + (10 -
        // 8) = 3 code points that may be inserted.
        int maxInsert = replacedInDest + (this.maxLength - destLengthBeforeChange);
        if (maxInsert <= 0) {
            return "";
        }
        // Returning null keeps the source text unchanged.
        if (maxInsert >= inputLength) {
            return null;
        }
        // maxInsert is added as a char offset; if the cut would split a surrogate pair it moves
        // back one, and if that leaves nothing, nothing is inserted.
        int cutAt = maxInsert + start;
        if (Character.isHighSurrogate((char)source.charAt(cutAt - 1)) && --cutAt == start) {
            return "";
        }
        return source.subSequence(start, cutAt);
    }
}
