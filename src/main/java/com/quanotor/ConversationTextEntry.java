/*
 * An EditText whose input method can show a Done action instead of a new-line key.
 * setInputEnterDone must be called before the input connection is created, because the flag is
 * read only in onCreateInputConnection.
 */
package com.quanotor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/** Multi-line caption and message entry whose keyboard can show a Done key instead of a new-line key. */
public class ConversationTextEntry extends EditText {
    private boolean inputEnterDone;

    public ConversationTextEntry(Context context) {
        super(context);
    }

    public ConversationTextEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationTextEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputEnterDone(boolean done) {
        this.inputEnterDone = done;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (this.inputEnterDone) {
            // Clears any action and the no-enter-action flag, then sets IME_ACTION_DONE, so even a
            // multi-line field offers Done.
            outAttrs.imeOptions = (outAttrs.imeOptions & ~(EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) | EditorInfo.IME_ACTION_DONE;
        }
        return connection;
    }
}
