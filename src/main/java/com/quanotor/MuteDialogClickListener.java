/*
 * Dialog button handler that reads one string argument from the mute dialog fragment and passes it
 * to App.notifyObservers, whichever button was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class MuteDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Key of the fragment argument, resolved once at class load.
     */
    private static final String ARGUMENT_KEY = jo.yousef.whatsapp.yo.ApplyYou("".intern());
    final MuteDialogFragment fragment;

    MuteDialogClickListener(MuteDialogFragment muteDialogFragment) {
        this.fragment = muteDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        App.notifyObservers(this.fragment.getArguments().getString(ARGUMENT_KEY));
    }
}
