/*
 * Opens the file in Main.pendingUri with another app when the dialog button is pressed, then
 * removes dialog 0 and finishes Main. The intent action and MIME type are the two strings built
 * once in the static initializer.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class MainOpenFileListener implements DialogInterface.OnClickListener {

    /**
     * Index 1 is used as the Intent action and index 0 as the MIME type set alongside the URI.
     */
    private static final String[] strings;

    static {
        String[] results = new String[2];
        String currentEncoded = "";
        int xorValue = -1;
        String[] accumulator = results;
        int accIndex = 0;

        // Two passes: the first (xorValue -1) stores into index 0 and moves to index 1; the second
        // stores index 1 and breaks out.
        while (true) {
            char[] buffer = currentEncoded.toCharArray();
            int len = buffer.length;
            for (int i = 0; len > i; i++) {
                char ch = buffer[i];
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 4;
                        break;
                    case 1:
                        xorKey = 48;
                        break;
                    case 2:
                        xorKey = 65;
                        break;
                    case 3:
                        xorKey = 100;
                        break;
                    default:
                        xorKey = 122;
                        break;
                }
                buffer[i] = (char) (xorKey ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(buffer).intern());
            switch (xorValue) {
                case 0:
                    accumulator[accIndex] = decoded;
                    break;
                default:
                    accumulator[accIndex] = decoded;
                    accIndex = 1;
                    accumulator = results;
                    currentEncoded = "";
                    xorValue = 0;
                    continue;
            }
            break;
        }
        strings = results;
    }

    final Main main;

    MainOpenFileListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        java.lang.String[] strArr = strings;
        Intent intent = new Intent(strArr[1]);
        intent.setDataAndType(main.pendingUri, strArr[0]);
        main.startActivity(intent);
        // The dialog is removed and the activity finished only after startActivity, so Main closes
        // behind the launched activity instead of staying on the back stack.
        main.removeDialog(0);
        main.finish();
    }
}
