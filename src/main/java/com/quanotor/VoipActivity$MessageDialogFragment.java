/*
 * Shows a one-button message dialog on the call screen and closes the hosting activity once the
 * dialog goes away with no call left. newInstance passes to createWithMessage, which keeps the
 * message in the argument Bundle. onCreateDialog reads it back and builds a cancelable dialog
 * whose OK button is handled by VoipMessageDialogDismisser. The key table in strings comes from
 * loadStrings in the static block at the end, which still runs at class initialization before any
 * static method reads it.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lanvedor.Voip;

public class VoipActivity$MessageDialogFragment extends DialogFragment {
    private static final String[] strings;
    
    private static DialogFragment createWithMessage(final String s) {
        final DialogFragment dialogFragment = new VoipActivity$MessageDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(VoipActivity$MessageDialogFragment.strings[0], s);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }
    
    static DialogFragment newInstance(final String s) {
        return createWithMessage(s);
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final String string = this.getArguments().getString(VoipActivity$MessageDialogFragment.strings[1]);
        return new AlertDialog.Builder(this.getActivity()).setMessage(string).setCancelable(true).setPositiveButton(R.string.ok, new VoipMessageDialogDismisser(this)).create();
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // Dismissal by the OK button, by back or by cancel all arrive here. The activity is
        // finished only while the fragment is still attached and Voip reports no active call, so a
        // message shown during a live call leaves the call screen open.
        if (this.getActivity() != null && !Voip.hasActiveCall()) {
            this.getActivity().finish();
        }
    }
    
    // Decodes the obfuscated string table
    private static String[] loadStrings() {
        final String[] array = new String[2];
        int num = 0;
        String str = "";
        int num2 = -1;
        while (true) {
            final char[] charArray = str.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                char c2;
                // Same position-mod-5 XOR as the end-call dialog's table, but with its own five
                // key characters.
                switch (i % 5) {
                    case 0: {
                        c2 = '-';
                        break;
                    }
                    case 1: {
                        c2 = '+';
                        break;
                    }
                    case 2: {
                        c2 = 'M';
                        break;
                    }
                    case 3: {
                        c2 = '\r';
                        break;
                    }
                    default: {
                        c2 = '_';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String applyYou = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (num2) {
                default: {
                    array[num] = applyYou;
                    num = 1;
                    str = "";
                    num2 = 0;
                    continue;
                }
                case 0: {
                    array[num] = applyYou;
                    return array;
                }
            }
        }
    }
    
    static {
        strings = loadStrings();
    }
}
