/*
 * Handles binding to the Drive service. On connect it stores the bound service in
 * DeleteAccountConfirmation, releases threads waiting on the ConditionVariable, attaches the
 * progress listener, and starts a sync. On disconnect it closes the gate and clears the stored
 * service.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.quanotor.gdrive.GoogleDriveBinder;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.gdrive.ProgressListener;

final class GoogleDriveServiceConnection implements ServiceConnection {
    final ConditionVariable gate;
    final ProgressListener listener;

    GoogleDriveServiceConnection(ConditionVariable variable, ProgressListener progressListener) {
        this.gate = variable;
        this.listener = progressListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Storing the service before open() means any thread woken by the gate already finds it
        // set.
        DeleteAccountConfirmation.setDriveService(((GoogleDriveBinder)binder).getService());
        this.gate.open();
        DeleteAccountConfirmation.getDriveService().setProgressListener(this.listener);
        DeleteAccountConfirmation.getDriveService().startSync();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.gate.close();
        DeleteAccountConfirmation.setDriveService((GoogleDriveService) null);
    }
}
