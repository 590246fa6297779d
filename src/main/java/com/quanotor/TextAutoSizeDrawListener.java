package com.quanotor;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TextAutoSizeDrawListener
implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final TextView textView;
    final VoiceNoteRecordingUi hostView;

    TextAutoSizeDrawListener(VoiceNoteRecordingUi hostView, View v, TextView t) {
        this.hostView = hostView;
        this.view = v;
        this.textView = t;
    }

    @Override
    public boolean onPreDraw() {
        int vw;
        int debug = App.DEBUG;
        // A width of 0 means no layout yet. The listener stays registered and tries again on the
        // next pre-draw.
        if ((vw = this.view.getWidth()) > 0) {
            // Removed before resizing, so the shrink runs only on this pass.
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            // For example, a width of 300 with 20 padding on each side leaves 260.
            vw -= this.textView.getCompoundPaddingLeft() + this.textView.getCompoundPaddingRight();
            String text = this.textView.getText().toString();
            float hi = this.textView.getTextSize();
            float positive = 1.0f;
            do {
                // The size is never lowered once it is at 1 or below.
                if (!(hi > positive)) break;
                if (this.textView.getPaint().measureText(text) < vw && debug == 0) break;
                this.textView.setTextSize(hi -= 1.0f);
            } while (debug == 0);
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
