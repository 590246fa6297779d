/*
 * Wipes local data when clicked. It clears the contact store, deletes one directory under the
 * Advanced screen's files directory and one under App.cacheDir, and resets the current user's
 * versions to 0, 0. ProcessKiller is started last, after the store and files are already gone.
 * Both directory names are built once by the static initializer through decode.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.TempFileManager;

import java.io.File;

class ClearDataClickListener implements View.OnClickListener {
    /**
     * Index 0 is resolved against the screen's files directory and index 1 against App.cacheDir.
     */
    private static final String[] paths;
    final Advanced screen;

    ClearDataClickListener(Advanced screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        App.contactStore.clearStore();
        TempFileManager.deleteRecursively(new File(this.screen.getFilesDir(), paths[0]));
        TempFileManager.deleteRecursively(new File(App.cacheDir, paths[1]));
        App.contactStore.getCurrentUser().setVersions(0, 0);
        new ProcessKiller(null).start();
    }

    /**
     * XOR decode with keys 58, 54, 67, 53, 99 chosen by index mod 5. For example, index 9 gives 9
     * % 5 = 4, so key 99.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    static {
        paths = new String[]{
                decode(""),
                decode("")
        };
    }
}
