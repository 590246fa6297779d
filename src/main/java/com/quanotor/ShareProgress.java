/*
 * Immutable snapshot of a sharing job's progress, read from an Intent: a type code plus sent,
 * failed and total counts. The constructor accepts only intents whose action matches strings[13].
 * percentSent, hasFailures and isProblematic derive status from the counts, and toString names the
 * type through describeType. Every string the class uses (action, extra names, exception message
 * and toString pieces) comes from a 19-entry table filled by the static block. The constructor and
 * toString also flip DialogToastActivity.flagEnabled and FlagValue.enabled, which describeType
 * reads, so the text a later call picks can depend on earlier constructions and toString calls.
 */
package com.quanotor;

import android.content.Intent;

public final class ShareProgress {
    private static final String[] strings;
    /**
     * Failed count. Any nonzero value, negative included, counts as failures in hasFailures.
     */
    private final int failed;
    /**
     * Sent count. It is -1 when the extra is missing, which makes percentSent NaN.
     */
    private final int sent;
    /**
     * Total count. It is -1 when missing; any value of zero or less also gives NaN.
     */
    private final int total;
    /**
     * Type code. Codes 1 through 7 have their own text, and the code defaults to 1 when the extra
     * is absent.
     */
    private final int type;

    // Decodes the obfuscated string table.
    static {
        // Nineteen passes fill the table in order. The first pass (state -1) writes slot 0; each
        // state n from 0 to 16 then writes slot n+1, and state 17 writes slot 18 and leaves the
        // loop.
        String[] target = new String[19];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each char is XORed with a key that cycles through five values by position, and the
            // string then goes through ApplyYou.
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    target[slot] = decoded;
                    slot = 2;
                    target = result;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    target[slot] = decoded;
                    slot = 3;
                    encoded = "";
                    state = 2;
                    target = result;
                    continue;
                case 2:
                    target[slot] = decoded;
                    slot = 4;
                    target = result;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    target[slot] = decoded;
                    slot = 5;
                    encoded = "";
                    state = 4;
                    target = result;
                    continue;
                case 4:
                    target[slot] = decoded;
                    slot = 6;
                    encoded = "";
                    state = 5;
                    target = result;
                    continue;
                case 5:
                    target[slot] = decoded;
                    encoded = "";
                    state = 6;
                    slot = 7;
                    target = result;
                    continue;
                case 6:
                    target[slot] = decoded;
                    slot = 8;
                    target = result;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    target[slot] = decoded;
                    slot = 9;
                    encoded = "";
                    state = 8;
                    target = result;
                    continue;
                case 8:
                    target[slot] = decoded;
                    slot = 10;
                    encoded = "";
                    state = 9;
                    target = result;
                    continue;
                case 9:
                    target[slot] = decoded;
                    slot = 11;
                    encoded = "";
                    state = 10;
                    target = result;
                    continue;
                case 10:
                    target[slot] = decoded;
                    slot = 12;
                    encoded = "";
                    state = 11;
                    target = result;
                    continue;
                case 11:
                    target[slot] = decoded;
                    slot = 13;
                    encoded = "";
                    state = 12;
                    target = result;
                    continue;
                case 12:
                    target[slot] = decoded;
                    slot = 14;
                    encoded = "";
                    state = 13;
                    target = result;
                    continue;
                case 13:
                    target[slot] = decoded;
                    slot = 15;
                    encoded = "";
                    state = 14;
                    target = result;
                    continue;
                case 14:
                    target[slot] = decoded;
                    slot = 16;
                    encoded = "";
                    state = 15;
                    target = result;
                    continue;
                case 15:
                    target[slot] = decoded;
                    slot = 17;
                    encoded = "";
                    state = 16;
                    target = result;
                    continue;
                case 16:
                    target[slot] = decoded;
                    slot = 18;
                    encoded = "";
                    state = 17;
                    target = result;
                    continue;
                case 17:
                    target[slot] = decoded;
                    break;
                default:
                    target[slot] = decoded;
                    slot = 1;
                    encoded = "";
                    state = 0;
                    target = result;
                    continue;
            }
            break;
        }
        strings = result;
    }

    public ShareProgress(Intent intent) {
        boolean flag = FlagValue.enabled;
        // The action check runs first, so a wrong action throws before any extra is read.
        if (strings[13].equals(intent.getAction())) {
            // Defaults are type 1, sent -1, failed 0 and total -1, so missing counts make
            // percentSent NaN rather than a false zero.
            this.type = intent.getIntExtra(strings[15], 1);
            this.sent = intent.getIntExtra(strings[17], -1);
            this.failed = intent.getIntExtra(strings[16], 0);
            this.total = intent.getIntExtra(strings[14], -1);
            // With FlagValue.enabled set, each construction flips DialogToastActivity.flagEnabled,
            // which toString checks.
            if (flag) {
                DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
            }
            return;
        }
        // Reached for any other action, including a null one, since equals returns false for null.
        throw new IllegalArgumentException(strings[18]);
    }

    private String describeType() {
        boolean flag = FlagValue.enabled;
        String str;
        // With the flag set, every case falls through to the generic label.
        switch (this.type) {
            // With the flag clear, types 1 to 7 map to strings 3, 6, 4, 0, 7, 2 and 5; for
            // example, type 3 returns strings[4].
            case 1:
                str = strings[3];
                if (!flag) {
                    return str;
                }
            case 2:
                str = strings[6];
                if (!flag) {
                    return str;
                }
            case 3:
                str = strings[4];
                if (!flag) {
                    return str;
                }
            case 4:
                str = strings[0];
                if (!flag) {
                    return str;
                }
            case 5:
                str = strings[7];
                if (!flag) {
                    return str;
                }
            case 6:
                str = strings[2];
                if (!flag) {
                    return str;
                }
            case 7:
                str = strings[5];
                if (!flag) {
                    return str;
                }
            default:
                // An unknown code such as 9 gives strings[1] followed by "9".
                return strings[1] + this.type + "";
        }
    }

    public double percentSent() {
        // For example, sent 30 of total 120 gives 25.0. Sent -1 or total 0 gives NaN, which also
        // avoids dividing by zero.
        return (this.sent < 0 || this.total <= 0) ? Double.NaN : (((double) this.sent) * 100.0d) / ((double) this.total);
    }

    public boolean hasFailures() {
        return this.failed != 0;
    }

    /**
     * For example, no failures with 30 of 120 sent (25%) is problematic, while 20 of 100 (exactly
     * 20%) is not.
     */
    public boolean isProblematic() {
        double percent = percentSent();
        // Any comparison with NaN is false, so when the counts are missing only failures make this
        // true.
        return hasFailures() || percent != Double.NaN && percent > 20.0d;
    }

    @Override
    public boolean equals(Object o) {
        // All four counts must match, and the exact-class check rejects objects of any other type.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareProgress that = (ShareProgress) o;
        if (this.type != that.type || this.sent != that.sent || this.failed != that.failed || this.total != that.total) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order equals checks them, so equal
        // objects hash alike. For example, type 1, sent 2, failed 0 and total 4 gives 31717.
        return ((this.type * 31 + this.sent) * 31 + this.failed) * 31 + this.total;
    }

    @Override
    public String toString() {
        boolean flag = FlagValue.enabled;
        // A NaN percentage prints as "NaN".
        String str = strings[8] + describeType() + strings[12] + this.sent + strings[10] + this.failed + strings[9] + this.total + strings[11] + percentSent() + "";
        // When DialogToastActivity.flagEnabled is set, FlagValue.enabled becomes the opposite of
        // the value read at the start, which changes what later describeType calls return.
        if (DialogToastActivity.flagEnabled) {
            FlagValue.enabled = !flag;
        }
        return str;
    }
}
