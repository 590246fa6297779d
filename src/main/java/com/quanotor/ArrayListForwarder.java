/*
 * Callback adapter that passes a ready contact list straight on to GroupInfoLoadTask.showContacts,
 * together with the task it was built for.
 */
package com.quanotor;

import java.util.ArrayList;

class ArrayListForwarder implements ArrayListCallback {

    final GroupInfoLoadTask owner_;

    ArrayListForwarder(GroupInfoLoadTask groupinfoloadtask) {
        owner_ = groupinfoloadtask;
    }

    @Override
    public void onListReady(ArrayList arraylist) {
        GroupInfoLoadTask.showContacts(owner_, arraylist);
    }
}
