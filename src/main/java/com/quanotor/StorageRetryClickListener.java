/*
 * Dialog button handler that rechecks external storage before continuing a restore. It removes
 * dialog 102 and reads Environment.getExternalStorageState. When the state matches neither of the
 * two stored names, it shows dialog 102 again; otherwise it calls checkPendingRestore.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.os.Environment;

class StorageRetryClickListener implements DialogInterface.OnClickListener {
    final MessageStoreRestorer settingsActivity;

    StorageRetryClickListener(MessageStoreRestorer restorer) {
        this.settingsActivity = restorer;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        // Removing the dialog first makes showDialog build it afresh through onCreateDialog
        // instead of reusing the old instance.
        MessageStoreRestorer.getActivity(settingsActivity).removeDialog(102);
        String state = Environment.getExternalStorageState();
        if (!state.equals(storageStates[0]) && !state.equals(storageStates[1])) {
            MessageStoreRestorer.getActivity(settingsActivity).showDialog(102);
            // With debugFlag nonzero the early return is skipped, so checkPendingRestore runs even
            // after the dialog is shown again.
            if (App.debugFlag == 0) {
                return;
            }
        }
        this.settingsActivity.checkPendingRestore();
    }

    private static final String[] storageStates;
    // Decodes the obfuscated storage state names
    static { String _tmp;
        // Two passes: the default branch fills slot 0, then case 0 fills slot 1 and publishes
        // storageStates.
        String[] _tmpStrs = new String[2];
        String _string = "";
        int _c = -1;
        do {
            char[] _chars = _string.toCharArray();
            int _length = _chars.length;
            for (int _i = 0; _length > _i; ++_i) {
                char _char = _chars[_i];
                _chars[_i] = (char) (_char ^ ((char) (_i % 5 != 0 ? (_i % 5 != 1 ? (_i % 5 != 2 ? (_i % 5 != 3 ? 124 : 18) : 119) : 27) : 125)));
            }
            _tmp = jo.yousef.whatsapp.yo.ApplyYou(new String(_chars).intern());
            switch (_c) {
                case 0: {
                    _tmpStrs[1] = _tmp;
                    storageStates = _tmpStrs;
                    break;
                }
                default: {
                    _tmpStrs[0] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 0;
                    continue;
                }
            }
            break;
        } while (true);
    }
}
