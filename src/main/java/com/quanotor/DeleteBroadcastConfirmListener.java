/*
 * Confirm-button handler for deleting a broadcast list. It logs a line, passes the contact key to
 * App.retainName and App.sendStatusUpdate in that order, adds one to the persisted count, and then
 * dismisses the dialog fragment.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class DeleteBroadcastConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    // Decodes the obfuscated string constant.
    static 
    {
        // Decoded once at class load by XOR-ing each character with one of five keys cycling by
        // position mod 5, then passing the result through ApplyYou.
        char ac[] = "".toCharArray();
        for (int j = 0; ac.length > j; j++) 
        {
            char c = ac[j];
            int key;
            switch (j % 5) 
            {
                case 0:
                    key = 62;
                    break;

                case 1:
                    key = 56;
                    break;

                case 2:
                    key = 20;
                    break;

                case 3:
                    key = 13;
                    break;

                default:
                    key = 4;
                    break;
            }
            ac[j] = (char)(key ^ c);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        Log.i(strings);
        App.retainName(target.contactKey);
        App.sendStatusUpdate(target.contactKey);
        // Reads the current count and persists it plus one; a count of 2 becomes 3.
        ConversationsFragment.persistCount(ConversationsFragment.getTipShownCount() + 1);
        // Dismissing comes after the work above, so if an earlier call throws, the dialog stays
        // open.
        fragment.dismiss();
    }

    DeleteBroadcastConfirmListener(ConversationsFragment.DeleteBroadcastListDialogFragment convDeleteBroadcastListFragment, Contact contact) 
    {
        fragment = convDeleteBroadcastListFragment;
        target = contact;
    }

    final ConversationsFragment.DeleteBroadcastListDialogFragment fragment;
    final Contact target;
    private static final String strings;
}
