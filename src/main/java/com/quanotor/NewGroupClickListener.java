/*
 * On click, copies the group name field's text into the nickname of the group's contact, then
 * starts the photo picker for that contact from the group screen with request code 12.
 */
package com.quanotor;

import android.view.View;

class NewGroupClickListener implements View.OnClickListener {
    final NewGroup group;

    NewGroupClickListener(NewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        NewGroup.getContact(this.group).nickname = NewGroup.getGroupNameInput(this.group).getText().toString();
        ProfilePhotoHelper.startPhotoPicker(NewGroup.getContact(this.group), this.group, 12);
    }
}
