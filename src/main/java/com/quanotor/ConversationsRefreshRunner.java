/*
 * Runnable that asks the conversations fragment's drive service to update, reporting to that
 * fragment's drive listener.
 */
package com.quanotor;

class ConversationsRefreshRunner implements Runnable {
    final DriveServiceConnection holder;

    ConversationsRefreshRunner(DriveServiceConnection driveServiceConnection) {
        this.holder = driveServiceConnection;
    }

    @Override
    public void run() {
        // The fragment is reached through the connection holder, so the service and its listener
        // always belong to the same fragment.
        ConversationsFragment.getDriveService(this.holder.fragment).update(ConversationsFragment.getDriveListener(this.holder.fragment));
    }
}
