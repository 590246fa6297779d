/*
 * Click handler on the Advanced screen: it stores 0 through App.storeInt, finishes that screen and
 * opens the EULA activity in its place.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class EulaOpenListener implements View.OnClickListener {
    final Advanced advanced;

    EulaOpenListener(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        App.storeInt(this.advanced, 0);
        Intent intent = new Intent(this.advanced, EULA.class);
        this.advanced.finish();
        this.advanced.startActivity(intent);
    }
}
