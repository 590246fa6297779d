package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ContactDeleteDialogListener
implements DialogInterface.OnClickListener {
    final Contact contact;
    final ConversationsFragment.DeleteContactDialogFragment dialogFragment;
    private static final String LOG_TAG = decode("");

    ContactDeleteDialogListener(ConversationsFragment.DeleteContactDialogFragment fragment,
                                Contact c) {
        this.dialogFragment = fragment;
        this.contact = c;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 17;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the tag is logged, so the line carries no contact detail.
        Log.i(LOG_TAG);
        App.retainName(this.contact.contactKey);
        // Reads the stored count and writes it back one higher, for example 3 becomes 4.
        ConversationsFragment.persistCount(1 + ConversationsFragment.getTipShownCount());
        this.dialogFragment.dismiss();
    }
}
