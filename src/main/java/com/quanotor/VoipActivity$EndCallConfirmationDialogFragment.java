/*
 * Builds a cancelable confirmation dialog for ending a call. The message is stored in the
 * fragment's argument Bundle, so it survives when the fragment is recreated. A caller goes through
 * newInstance, which passes to createWithMessage to attach the message. The framework later calls
 * onCreateDialog, which reads the message back and wires the continue and hang-up buttons to their
 * listeners. The strings key table is filled once at class initialization, before either method
 * can read it.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class VoipActivity$EndCallConfirmationDialogFragment extends DialogFragment {
    /**
     * Holds the two Bundle keys; the static block below fills it and the code reads it only by
     * index.
     */
    private static final String[] strings;

    static {
        strings = loadStrings();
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
                // Each character is XORed with one of five key characters picked by its position
                // mod 5, so position 7 uses the same key as position 2.
                switch (i % 5) {
                    case 0: {
                        c2 = '\"';
                        break;
                    }
                    case 1: {
                        c2 = '~';
                        break;
                    }
                    case 2: {
                        c2 = 'U';
                        break;
                    }
                    case 3: {
                        c2 = '\f';
                        break;
                    }
                    default: {
                        c2 = 'c';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String applyYou = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            // num2 drives exactly two passes: in state -1 the result goes into slot 0 and the
            // state moves to 0, then the second result goes into slot 1 and the array is returned.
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
    
    static DialogFragment newInstance(final String s) {
        return createWithMessage(s);
    }
    
    private static DialogFragment createWithMessage(final String s) {
        final DialogFragment dialogFragment = new VoipActivity$EndCallConfirmationDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(VoipActivity$EndCallConfirmationDialogFragment.strings[1], s);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final String string = this.getArguments().getString(VoipActivity$EndCallConfirmationDialogFragment.strings[0]);
        return new AlertDialog.Builder(this.getActivity()).setMessage(string).setCancelable(true).setPositiveButton(R.string.btn_continue, new EndCallDialogListener(this)).setNegativeButton(R.string.hang_up, new HangUpDialogListener(this)).create();
    }
}
