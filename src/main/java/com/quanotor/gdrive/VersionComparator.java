/*
 * Orders strings by two numbers pulled out with regular expressions, larger numbers first.
 * compareVersions compares the first capture group of the primary pattern and, only on a tie, that
 * of the secondary pattern. compare is the Comparator entry point and casts both objects to
 * String. Both patterns are compiled once when the class loads.
 */
package com.quanotor.gdrive;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.yousef.whatsapp.yo;

final class VersionComparator implements Comparator {
    /**
     * Group 1 of each pattern must be a decimal integer that fits in an int, or Integer.parseInt
     * throws NumberFormatException.
     */
    private static final Pattern PRIMARY_PATTERN;
    private static final Pattern SECONDARY_PATTERN;

    // Decodes the obfuscated patterns
    static {
        String encoded = "";
        int step = -1;
        Pattern primary = null;
        Pattern secondary = null;
        // Two passes: step -1 compiles the primary pattern and moves to step 0, which compiles the
        // secondary one and leaves the loop. Each pass first XORs the text with a key that cycles
        // every five positions and runs the interned result through yo.ApplyYou.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    secondary = Pattern.compile(decoded);
                    break;
                default:
                    primary = Pattern.compile(decoded);
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
        PRIMARY_PATTERN = primary;
        SECONDARY_PATTERN = secondary;
    }

    public VersionComparator() {
    }

    /**
     * Gives descending order. Primary values 3 and 5 give 5 - 3 = 2, so str sorts after str2; on a
     * primary tie, secondary values 7 and 2 give 2 - 7 = -5, so str comes first. A string with no
     * match counts as 0.
     */
    public int compareVersions(String str, String str2) {
        Matcher matcher = PRIMARY_PATTERN.matcher(str);
        Matcher matcher2 = PRIMARY_PATTERN.matcher(str2);
        int i = 0;
        // find() takes the first match anywhere in the string; the whole string does not have to
        // match.
        int parseInt = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
        int parseInt2 = matcher2.find() ? Integer.parseInt(matcher2.group(1)) : 0;
        if (parseInt != parseInt2) {
            i = parseInt2;
        } else {
            Matcher matcher3 = SECONDARY_PATTERN.matcher(str);
            Matcher matcher4 = SECONDARY_PATTERN.matcher(str2);
            parseInt = matcher3.find() ? Integer.parseInt(matcher3.group(1)) : 0;
            if (matcher4.find()) {
                i = Integer.parseInt(matcher4.group(1));
            }
        }
        // Multiplying by -1 turns parseInt - i into i - parseInt, which is what makes the order
        // descending.
        return (parseInt - i) * -1;
    }

    /**
     * Any argument that is not a String throws ClassCastException.
     */
    @Override
    public int compare(Object obj, Object obj2) {
        return compareVersions((String) obj, (String) obj2);
    }
}
