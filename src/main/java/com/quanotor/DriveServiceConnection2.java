/*
 * Connects to the drive service and shares it through ChangeNumber. The ConditionVariable lets
 * another thread wait in block() until the binder arrives. The service is stored before the
 * condition opens, and the condition closes before the service is cleared. This way a thread
 * released from the wait finds the service set, and new waiters block again before it goes.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.quanotor.gdrive.GoogleDriveBinder;
import com.quanotor.gdrive.GoogleDriveService;

class DriveServiceConnection2
implements ServiceConnection {
    final ConditionVariable connected;
    final ChangeNumberHandler owner;

    DriveServiceConnection2(ChangeNumberHandler changeNumberHandler, ConditionVariable conditionVariable) {
        this.owner = changeNumberHandler;
        this.connected = conditionVariable;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be a GoogleDriveBinder; any other binder type makes this cast throw.
        ChangeNumber.setDriveService(((GoogleDriveBinder)iBinder).getService());
        this.connected.open();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.connected.close();
        ChangeNumber.setDriveService((GoogleDriveService)null);
    }
}
