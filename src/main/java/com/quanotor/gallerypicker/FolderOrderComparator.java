/*
 * Orders folder map entries by their string values using a locale-aware collator, then lets a few
 * fixed names from the static table override the alphabetical result. Keys are ignored, and every
 * value must be a String or the cast fails. The table is filled once by the static initializer
 * before any comparison can run.
 */
package com.quanotor.gallerypicker;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

import jo.yousef.whatsapp.yo;

class FolderOrderComparator implements Comparator {
    private static final String[] strings;
    final GalleryPickerFragment fragment;

    FolderOrderComparator(GalleryPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((Map.Entry) o1, (Map.Entry) o2);
    }

    public int compareEntries(Map.Entry a, Map.Entry b) {
        int liveLogging = MediaGalleryBase.stopRequested;
        // A new collator for the default locale is built on every call. Strength 0 is PRIMARY,
        // which ignores case and accents, and decomposition 1 is CANONICAL_DECOMPOSITION, so
        // "Photos" and "photos" compare equal.
        Collator collator = Collator.getInstance();
        collator.setStrength(0);
        collator.setDecomposition(1);
        int ret = collator.compare((String) a.getValue(), (String) b.getValue());
        // Only unequal pairs are reordered. Entries the collator sees as equal return 0 even when
        // one of them is a special name.
        if (ret != 0) {
            // While the flag is zero, the checks run in order and the first match wins. If a
            // equals strings[1], the method returns -1 against any other name, whatever the
            // alphabetical result. Next, b equal to strings[3] gives 1, a equal to strings[0]
            // gives -1, and b equal to strings[2] gives 1.
            if (strings[1].equals(a.getValue())) {
                // With a non-zero flag, each match only overwrites ret, so the last matching check
                // decides.
                if (liveLogging != 0) {
                    ret = -1;
                } else {
                    return -1;
                }
            }
            if (strings[3].equals(b.getValue())) {
                if (liveLogging != 0) {
                    ret = 1;
                } else {
                    return 1;
                }
            }
            if (strings[0].equals(a.getValue())) {
                if (liveLogging != 0) {
                    ret = -1;
                } else {
                    return -1;
                }
            }
            if (strings[2].equals(b.getValue())) {
                ret = 1;
            }
        }
        return ret;
    }

    static {
        // Four-slot table. The default branch writes slot 0, case k writes slot k+1, and case 2
        // writes slot 3 and publishes the table.
        String[] strs = new String[4];
        String encoded = "";
        int i = -1;
        String[] result = strs;
        int j = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int i2 = 0;
            while (length > i2) {
                char c = chars[i2];
                char c2 = 13;
                switch (i2 % 5) {
                    case 0:
                        c2 = 'n';
                        break;
                    case 1:
                        c2 = 'W';
                        break;
                    case 2:
                        c2 = 't';
                        break;
                    case 3:
                        c2 = 'G';
                        break;
                }
                chars[i2] = (char) (c2 ^ c);
                i2++;
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (i) {
                case 0:
                    strs[j] = decoded;
                    encoded = "";
                    j = 2;
                    strs = result;
                    i = 1;
                    continue;
                case 1:
                    strs[j] = decoded;
                    j = 3;
                    strs = result;
                    encoded = "";
                    i = 2;
                    continue;
                case 2:
                    strs[j] = decoded;
                    strings = result;
                    break;
                default:
                    strs[j] = decoded;
                    encoded = "";
                    j = 1;
                    strs = result;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
