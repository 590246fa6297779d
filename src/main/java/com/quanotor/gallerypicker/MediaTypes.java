/*
 * Sorts a media item or path into audio, image or video by whether it starts with one of three
 * prefixes held in a table filled at class load. A null path gives false, but a MediaItem argument
 * must be non-null because its path is read straight away.
 */
package com.quanotor.gallerypicker;

import jo.yousef.whatsapp.yo;

public class MediaTypes
{
    /**
     * By use below: [0] audio, [1] image, [2] video.
     */
    private static final String[] prefixes;
    
    public static boolean isAudio(final MediaItem mediaItem) {
        return isAudio(mediaItem.getPath());
    }
    
    public static boolean isAudio(final String s) {
        // startsWith is case-sensitive and matches only at position 0 of the path.
        return s != null && s.startsWith(MediaTypes.prefixes[0]);
    }
    
    public static boolean isVideo(final MediaItem mediaItem) {
        return isVideo(mediaItem.getPath());
    }
    
    public static boolean isImage(final String s) {
        return s != null && s.startsWith(MediaTypes.prefixes[1]);
    }
    
    public static boolean isImage(final MediaItem mediaItem) {
        return isImage(mediaItem.getPath());
    }
    
    public static boolean isVideo(final String s) {
        return s != null && s.startsWith(MediaTypes.prefixes[2]);
    }

    // Decodes the obfuscated string table.
    static {
        // Each char is XORed with keys 41, 122, 10, 116, 53 by position mod 5, then interned and
        // passed through yo.ApplyYou; the stages fill indices 0, 1 and 2 in order, and the third
        // ends the loop.
        String[] target = new String[3];
        String encoded = "";
        int stage = -1;
        final String[] values = target;
        int index = 0;
        while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                final char c = chars[pos];
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            final String decoded = yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    target = values;
                    encoded = "";
                    stage = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = values;
                    stage = 0;
                    continue;
            }
            break;
        }
        prefixes = values;
    }
}
