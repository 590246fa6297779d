/*
 * Text-direction heuristic that decides direction from the first strong directional character,
 * skipping regional indicator symbols, so the flag characters at the start of a text do not decide
 * its direction.
 */
package com.quanotor;

import android.support.v4.text.TextDirectionHeuristicCompat;

final class RegionalIndicatorRtlHeuristic implements TextDirectionHeuristicCompat {

    @Override
    public boolean isRtl(char[] ac, int i, int j) {
        // The char-array form wraps the array and reuses the CharSequence form, so both give the
        // same result.
        return isRtl(java.nio.CharBuffer.wrap(ac), i, j);
    }

    @Override
    public boolean isRtl(CharSequence charsequence, int i, int j) {
        boolean flag = false;
        int k = App.debugFlag;
        for (int l = i; l < i + j; l += Character.charCount(Character.codePointAt(charsequence, l))) {
            int j1 = Character.codePointAt(charsequence, l);
            // 127462 to 127487 is U+1F1E6 to U+1F1FF, the regional indicator range; these code
            // points are skipped.
            if (j1 < 127462 || j1 > 127487) {
                // Left-to-right classes (L, LRE, LRO) return false and right-to-left classes (R,
                // AL, RLE, RLO) return true. Any other class moves on to the next code point, and
                // the result is false if none is found. For example, a flag followed by Hebrew
                // letters returns true.
                switch (Character.getDirectionality(j1)) {
                case 0: // '\0'
                case 14: // '\016'
                case 15: // '\017'
                    return flag;

                case 1: // '\001'
                case 2: // '\002'
                case 16: // '\020'
                case 17: // '\021'
                    return true;
                }
            }
            // A nonzero App.debugFlag stops the scan after the first code point.
            if (k != 0) {
                break;
            }
        }

        return flag;
    }
}
