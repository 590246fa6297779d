/*
 * Click handler that opens the NewGroup screen from the contact picker activity, tagging the
 * launch with the CONTACTS group-creation entry point code.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

  class NewGroupClickListener2 implements View.OnClickListener {
    final ContactPickerPagerAdapter adapter;
    
    NewGroupClickListener2(ContactPickerPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(android.view.View v1) {
        android.content.Intent v0 = new android.content.Intent(this.adapter.picker, NewGroup.class);
        v0.putExtra(jo.yousef.whatsapp.yo.ApplyYou("".intern()), com.lanvedor.fieldstats.GroupCreationEntryPoint.CONTACTS.getCode());
        // The picker activity both builds and starts the intent, so it must still be live when the
        // click arrives.
        this.adapter.picker.startActivity(v0);
    }
}
