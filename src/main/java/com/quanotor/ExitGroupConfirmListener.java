/*
 * Handles the confirm button of the exit-group dialog. When the device is online, it notifies
 * listeners with the group's key and hands the leave request to a background task. When offline,
 * it shows a failure toast instead. In either case it increments the persisted tip-shown counter
 * and dismisses the dialog. Its two log strings are decoded once into labels when the class loads.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;

class ExitGroupConfirmListener implements DialogInterface.OnClickListener {


    /**
     * labels[0] is logged on every click; labels[1] is the prefix logged before the group.
     */
    private static final String[] labels;

    static {
        String[] labels2 = new String[2];

        String encoded = "";
        int step = -1;

        // XOR-decodes the two stored log fragments one after another
        while (true) {
            char[] chars = encoded.toCharArray();

            for (int i = 0, length = chars.length; length > i; i++) {

                char c = chars[i];

                int key;
                switch (i % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[i] = (char) (c ^ key);
            }

            String s = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());

            switch (step) {

                case 0:
                    labels2[1] = s;
                    break;

                default:
                    labels2[0] = s;
                    encoded = "";
                    step = 0;
                    continue;

            }
            break;
        }
        labels = labels2;

    }

    final Contact group;
    final ConversationsFragment.ExitGroupDialogFragment fragment;

    ExitGroupConfirmListener(ConversationsFragment.ExitGroupDialogFragment exitGroupDialogFragment, Contact contact) {
        this.fragment = exitGroupDialogFragment;
        this.group = contact;
    }

    public void onClick(DialogInterface dialogInterface, int i) {

        int flag = App.debugFlag;

        Log.i(labels[0]);
        if (App.isNetworkConnected()) {
            Log.i(labels[1] + this.group);
            // Listeners hear about the group before the leave task is queued.
            App.notifyListeners(this.group.contactKey, true);

            // The leave work runs off the UI thread through TaskExecutor. The wrapper keeps this
            // listener so the task can reach the group and the fragment.
            TaskExecutor.execute(new DelayedSendRunnable3(this));

            if (flag != 0) {

                App.showToast(fragment.getActivity().getBaseContext(), R.string.failed_to_leave_group, 0);

            }

        } else {
            App.showToast(fragment.getActivity().getBaseContext(), R.string.failed_to_leave_group, 0);
        }

        // The counter is incremented whether or not a leave was attempted, and before the dialog
        // closes.
        ConversationsFragment.persistCount(ConversationsFragment.getTipShownCount() + 1);
        fragment.dismiss();

    }
}
