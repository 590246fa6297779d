/*
 * Hides the soft keyboard when the caption field receives Enter, and leaves every other editor
 * action to the default handling.
 */
package com.quanotor.camera;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import jo.yousef.whatsapp.yo;

class CaptionEditorActionListener implements TextView.OnEditorActionListener {
    final CameraActivity activity;

    CaptionEditorActionListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // Key code 66 is KeyEvent.KEYCODE_ENTER; a null event skips this branch and returns false.
        if (paramKeyEvent != null && paramKeyEvent.getKeyCode() == 66) {
            ((InputMethodManager) this.activity.getSystemService(serviceName)).hideSoftInputFromWindow(CameraActivity.getCaptionEntry(this.activity).getWindowToken(), 0);
            // Returning true marks the action as consumed, so the field does nothing further with
            // this Enter.
            return true;
        }
        return false;
    }

    private static final String serviceName = decode("");

    // The string is kept XOR-masked and unpacked once when the class loads.
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks, chosen by its index modulo 5; applying
        // XOR twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[k] = (char) (mask ^ chars[k]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }
}
