/*
 * Handles a click on the service expiry screen by opening the account info screen from the host's
 * registerName activity, finishing that activity, clearing the registration task and removing
 * dialog 0.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class AccountInfoClickListener7 implements View.OnClickListener {
    final ServiceExpiryActivity host;

    AccountInfoClickListener7(ServiceExpiryActivity activity) {
        host = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.registerName, AccountInfoActivity.class);
        host.registerName.startActivity(intent);
        host.registerName.finish();
        RegisterName.setRegistrationTask(null);
        host.registerName.removeDialog(0);
    }
}
