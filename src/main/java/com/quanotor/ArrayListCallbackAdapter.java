package com.quanotor;

import java.util.ArrayList;

/**
 * Hands the media found for the contact on to the contact's info loader.
 */
class ArrayListCallbackAdapter implements ArrayListCallback {
    final ContactLoadTask3 task;

    ArrayListCallbackAdapter(ContactLoadTask3 task) {
        this.task = task;
    }

    @Override
    public void onListReady(ArrayList list) {
        ContactLoadTask3.notifyContacts(this.task, list);
    }
}
