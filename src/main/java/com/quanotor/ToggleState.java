/*
 * Immutable holder of four media flags: video, audio, camera and screen share. Its toString joins
 * them with four label strings that are computed once, when the class loads.
 */
package com.quanotor;

final class ToggleState {
    /**
     * Four entries, filled in index order by the static block; toString uses them in the order 2,
     * 3, 0, 1.
     */
    private static final String[] labels;
    public final boolean audioEnabled;
    public final boolean cameraEnabled;
    public final boolean screenShareEnabled;
    public final boolean videoEnabled;

    // Decodes the masked labels.
    static {
        String[] stringArray;
        String string = "";
        int n2 = -1;
        String[] stringArray2 = stringArray = new String[4];
        int n3 = 0;
        do {
            char[] cArray = string.toCharArray();
            int n4 = cArray.length;
            int n5 = 0;
            while (n4 > n5) {
                char c2 = cArray[n5];
                int n6 = n5 % 5;
                // Each char is XORed with one of five constants, picked by its index modulo 5.
                int n7 = n6 != 0 ? (n6 != 1 ? (n6 != 2 ? (n6 != 3 ? 88 : 32) : 115) : 7) : 38;
                cArray[n5] = (char)(c2 ^ n7);
                ++n5;
            }
            String string2 = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
            // n2 steps through -1, 0, 1 and 2 while n3 steps from 0 to 3, so each pass stores one
            // decoded string at the next index. Case 2 stores the last one and publishes the
            // array.
            switch (n2) {
                default: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 0;
                    stringArray = stringArray2;
                    n3 = 1;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 1;
                    stringArray = stringArray2;
                    n3 = 2;
                    continue;
                }
                case 1: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 2;
                    stringArray = stringArray2;
                    n3 = 3;
                    continue;
                }
                case 2: {
                    stringArray[n3] = string2;
                    labels = stringArray2;
                }
            }
            break;
        } while (true);
    }

    /**
     * Arguments come in the order video, audio, camera, screen share. This matches neither the
     * field declaration order nor toString's order, so callers must keep the positions straight.
     */
    public ToggleState(boolean bl, boolean bl2, boolean bl3, boolean bl4) {
        this.videoEnabled = bl;
        this.audioEnabled = bl2;
        this.cameraEnabled = bl3;
        this.screenShareEnabled = bl4;
    }

    @Override
    public String toString() {
        // Prints video, audio, screen share, then camera, each after its label; e.g. new
        // ToggleState(true, false, false, true) gives labels[2], true, labels[3], false,
        // labels[0], true, labels[1], false.
        return String.valueOf(labels[2]) + this.videoEnabled + labels[3] + this.audioEnabled + labels[0] + this.screenShareEnabled + labels[1] + this.cameraEnabled + "";
    }
}
