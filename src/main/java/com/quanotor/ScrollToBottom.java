/*
 * Runnable that scrolls the help screen's ScrollView to its bottom; the cast requires
 * R.id.scroll_view to be a ScrollView.
 */
package com.quanotor;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottom implements Runnable {
    final ContactPickerHelp help;

    ScrollToBottom(ContactPickerHelp help) {
        this.help = help;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) help.findViewById(R.id.scroll_view);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
