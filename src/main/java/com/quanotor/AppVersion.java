/*
 * Parses a dotted number into its int fields and orders two versions field by field. A missing
 * trailing field counts as zero, so "2.12" and "2.12.0" compare equal.
 */
package com.quanotor;

/**
 * A dotted version number ("2.12.200"); compareTo gives -1, 0 or 1.
 */
final class AppVersion implements Comparable<AppVersion> {
    private final int[] parts;

    private AppVersion(int[] parts) {
        this.parts = parts;
    }

    // null if the text is not a dotted number
    static AppVersion parse(String text) {
        // The text is trimmed and split on literal dots: "2.12.200" gives {"2","12","200"}. Any
        // field that Integer.parseInt rejects, such as a letter or a value above
        // Integer.MAX_VALUE, makes the whole parse return null.
        String[] fields = text.trim().split("\\.");
        int[] parts = new int[fields.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                parts[i] = Integer.parseInt(fields[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new AppVersion(parts);
    }

    @Override
    public int compareTo(AppVersion other) {
        // The loop runs to the longer of the two lengths and pads the shorter with zeros.
        // Comparing 2.12 with 2.12.200 reaches i=2 with 0 against 200 and returns -1.
        int length = Math.max(this.parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < this.parts.length ? this.parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                // Only the sign is returned, never mine - theirs, so large fields cannot overflow
                // the result.
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }
}
