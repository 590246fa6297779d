/*
 * Click handler that shows dialog 50 on the ListChatInfo screen it was built with, whatever view
 * was clicked.
 */
package com.quanotor;

import android.view.View;

class ShowDialogClickListener3 implements View.OnClickListener {
    final ListChatInfo info;
    
    ShowDialogClickListener3(final ListChatInfo info) {
        this.info = info;
    }
    
    @Override
    public void onClick(final View view) {
        this.info.showDialog(50);
    }
}
