/*
 * Click handler that shows dialog 50 on the screen held in the SetStatusUpdateTask's status field.
 */
package com.quanotor;

import android.view.View;

class HolderDialogClickListener implements View.OnClickListener {
    final SetStatusUpdateTask holder;
    
    HolderDialogClickListener(final SetStatusUpdateTask holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View view) {
        this.holder.status.showDialog(50);
    }
}
