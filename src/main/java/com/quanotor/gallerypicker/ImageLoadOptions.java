/*
 * Holds the settings for one image load: bitmap decode options, an enabled flag and a load policy
 * that starts as ALLOW. The fields are public, and no method here changes them after construction.
 * toString builds a description from a four-entry string table filled at class load. It places a
 * policy label between strings[3] and strings[2], followed by the decode options.
 */
package com.quanotor.gallerypicker;

import android.graphics.BitmapFactory;

import jo.yousef.whatsapp.yo;

class ImageLoadOptions {
    public BitmapFactory.Options decodeOptions;
    public boolean enabled;
    public LoadPolicy policy;
    private static final String[] strings;
    
    private ImageLoadOptions() {
        this.policy = LoadPolicy.ALLOW;
    }

    /**
     * The marker is ignored. Delegating to the private constructor is what sets the default ALLOW
     * policy.
     */
    ImageLoadOptions(final EmptyMarker marker) {
        this();
    }
    
    @Override
    public String toString() {
        final int stopRequested = MediaGalleryBase.stopRequested;
        String string = "";
        // Trace for CANCEL with stopRequested zero: the result is strings[3] + strings[0] +
        // strings[2] + decodeOptions. With stopRequested nonzero, the CANCEL label is discarded by
        // the else branch below, because the policy is not ALLOW.
        if (this.policy == LoadPolicy.CANCEL) {
            string = ImageLoadOptions.strings[0];
            if (stopRequested == 0) {
                return ImageLoadOptions.strings[3] + string + ImageLoadOptions.strings[2] + this.decodeOptions;
            }
        }
        // ALLOW keeps strings[1] only while stopRequested is zero. Any other policy leaves an
        // empty label between strings[3] and strings[2].
        if (this.policy == LoadPolicy.ALLOW) {
            string = ImageLoadOptions.strings[1];
            if (stopRequested != 0) {
                string = "";
            }
        }
        else {
            string = "";
        }
        return ImageLoadOptions.strings[3] + string + ImageLoadOptions.strings[2] + this.decodeOptions;
    }
    
    // Decodes the string table
    static {
        // Four passes fill slots 0, 1, 2 and 3 in order as state moves through -1, 0, 1 and 2. The
        // pass with state 2 stores the table in strings and leaves the loop.
        String[] result = new String[4];
        int state = -1;
        final String[] table = result;
        String s2 = "";
        int index = 0;
        while (true) {
            final char[] charArray = s2.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                // The key repeats every five characters, and positions 2 and 4 of each cycle share
                // the same key.
                final int key = switch (i % 5) {
                    case 0 -> 32;
                    case 1 -> 68;
                    case 2, 4 -> 58;
                    default -> 88;
                };
                charArray[i] = (char)(key ^ c);
            }
            final String string = yo.ApplyYou(new String(charArray).intern());
            switch (state) {
                case 0: {
                    result[index] = string;
                    s2 = "";
                    index = 2;
                    result = table;
                    state = 1;
                    continue;
                }
                case 1: {
                    result[index] = string;
                    index = 3;
                    result = table;
                    s2 = "";
                    state = 2;
                    continue;
                }
                case 2: {
                    result[index] = string;
                    strings = table;
                    break;
                }
                default: {
                    result[index] = string;
                    s2 = "";
                    index = 1;
                    result = table;
                    state = 0;
                    continue;
                }
            }
            break;
        }
    }
}
