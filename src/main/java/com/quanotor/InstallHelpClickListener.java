/*
 * Starts an Intent when a view is clicked. The Intent uses strings[0] as its action and parses
 * strings[1] as its data Uri. Both strings are built once by the static block, and class
 * initialisation finishes before any instance can exist, so clicks always see both filled.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstallHelpClickListener implements View.OnClickListener {
    private static final String[] strings;
    final CorruptInstallationActivity activity;

    InstallHelpClickListener(final CorruptInstallationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // If no installed component handles this action and Uri, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        this.activity.startActivity(new Intent(InstallHelpClickListener.strings[0], Uri.parse(InstallHelpClickListener.strings[1])));
    }

    static {
        // Each pass of the loop XORs every char of encoded with a key chosen by its position,
        // interns the result, passes it through ApplyYou and stores it in the next slot.
        final String[] value = new String[2];
        String encoded = "";
        int step = -1;
        final String[] array = value;
        int index = 0;
        decode:
        while (true) {
            final char[] charArray = encoded.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                // The key repeats every five chars: positions 0 to 4 use 118, 32, 29, 19 and 112,
                // so i = 7 gives 7 % 5 = 2 and uses key 29.
                final int position = i % 5;
                int key = 0;
                pickKey: {
                    if (position != 0) {
                        if (position != 1) {
                            if (position != 2) {
                                if (position != 3) {
                                    key = 112;
                                    break pickKey;
                                }
                                key = 19;
                            }
                            else {
                                key = 29;
                            }
                        }
                        else {
                            key = 32;
                        }
                    }
                    else {
                        key = 118;
                    }
                }
                charArray[i] = (char)(c ^ key);
            }
            final String interned = new String(charArray).intern();
            // step starts at -1, so the first pass takes the default branch and fills slot 0. The
            // second pass fills slot 1, publishes the array to strings and leaves the loop.
            switch (step) {
                default: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
                }
                case 0: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    strings = array;
                    break decode;
                }
            }
        }
    }
}
