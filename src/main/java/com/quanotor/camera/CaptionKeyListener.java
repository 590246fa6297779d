/*
 * Puts the text for a chosen code into the caption field in place of the selection, and on finish
 * sends a delete key press to the field.
 */
package com.quanotor.camera;

import android.view.KeyEvent;

import com.lanvedor.util.TextFormatter;
import com.quanotor.ProgressListener;

class CaptionKeyListener implements ProgressListener {
    final CameraActivity activity;

    CaptionKeyListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public void onFinished() {
        // Sends a key-down of KEYCODE_DEL (67), which removes the character before the cursor or
        // the selected text.
        CameraActivity.getCaptionEntry(this.activity).dispatchKeyEvent(new KeyEvent(0, 67));
    }

    @Override
    public void onProgress(int paramInt) {
        int i = CameraActivity.getCaptionEntry(this.activity).getSelectionStart();
        int j = CameraActivity.getCaptionEntry(this.activity).getSelectionEnd();
        // A selection made backwards has its start after its end; swapping keeps the replace()
        // arguments in order.
        if (i > j) {
            int k = i;
            i = j;
            j = k;
        }
        StringBuilder localStringBuilder = new StringBuilder(CameraActivity.getCaptionEntry(this.activity).getText().toString());
        localStringBuilder.replace(i, j, TextFormatter.toText(paramInt));
        // Counts code points, so a surrogate pair counts once; a result over 160 is dropped, and
        // the field and the helper stay as they were.
        if (localStringBuilder.codePointCount(0, localStringBuilder.length()) > 160)
            return;
        CameraActivity.getCaptionEntry(this.activity).setText(localStringBuilder);
        // Places the cursor just after the inserted text: a selection at 2 and an inserted length
        // of 2 give a cursor at 4.
        CameraActivity.getCaptionEntry(this.activity).setSelection(i + TextFormatter.textLength(paramInt));
        CameraActivity.getCameraHelper(this.activity).dismiss();
    }
}
