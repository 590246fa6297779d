/*
 * Orders emoji weights from highest to lowest; compare casts both arguments, so elements of any
 * other type throw ClassCastException.
 */
package com.quanotor;

import java.util.Comparator;

final class EmojiWeightComparator implements Comparator {
    EmojiWeightComparator() {
    }

    public int compareWeights(EmojiPicker$EmojiWeight p1, EmojiPicker$EmojiWeight p2) {
        // Arguments are swapped so larger weights come first: weights 2.0 and 0.5 give -1, putting
        // 2.0 ahead.
        return Float.compare(p2.weight, p1.weight);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareWeights((EmojiPicker$EmojiWeight) obj1, (EmojiPicker$EmojiWeight) obj2);
    }
}
