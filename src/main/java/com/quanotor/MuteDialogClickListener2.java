/*
 * Single-choice dialog listener that stores the tapped index in slot 0 of an array shared with its
 * creator, which reads the choice later. It only writes the index and does nothing else.
 */
package com.quanotor;

import android.content.DialogInterface;

class MuteDialogClickListener2 implements DialogInterface.OnClickListener {
    final MuteDialogFragment fragment;
    final int[] selected;

    MuteDialogClickListener2(MuteDialogFragment muteDialogFragment, int[] selection) {
        this.fragment = muteDialogFragment;
        this.selected = selection;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.selected[0] = which;
    }
}
