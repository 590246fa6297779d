/*
 * Byte counts per media type, with a preferred-type choice and a per-type lookup that falls back
 * to other types.
 */
package com.quanotor;

public class MediaCounts {

    public long typeEightBytes;
    public long typeFiveBytes;
    public long totalBytes;
    public long typeThirteenBytes;

    public int getPreferredType() {
        // Priority is 8, then 13, then 5, with 4 when no count is positive; totalBytes takes no
        // part.
        return typeEightBytes > 0L ? 8 : typeThirteenBytes > 0L ? 13 : typeFiveBytes > 0L ? 5 : 4;
    }

    // falls through to the next type when the requested one has no value
    public long getBytesForType(int type) {
        // The fall-through order is 5, then 13, then 8: asking for 5 with typeFiveBytes 0 and
        // typeThirteenBytes 300 returns 300, and any type other than 5, 13 or 8 returns 0.
        long bytes = 0L;
        switch (type) {
            case 5:
                if (typeFiveBytes > 0L) {
                    bytes = typeFiveBytes;
                    break;
                }
            case 13:
                if (typeThirteenBytes > 0L) {
                    bytes = typeThirteenBytes;
                    break;
                }
            case 8:
                if (typeEightBytes > 0L) {
                    bytes = typeEightBytes;
                }
                break;
            default:
                break;
        }
        return bytes;
    }
}
