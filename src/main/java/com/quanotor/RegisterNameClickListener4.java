/*
 * Opens the profile photo picker for the avatar view during name registration. Request code 12 is
 * how RegisterName later matches the picker's result.
 */
package com.quanotor;

import android.view.View;

class RegisterNameClickListener4 implements View.OnClickListener {

    final RegisterName name;

    RegisterNameClickListener4(RegisterName name){
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        ProfilePhotoHelper.startPhotoPicker(RegisterName.getAvatar(this.name), this.name, 12);
    }
}
