/*
 * Ends the app's own process about two seconds after the thread starts. An interrupted sleep is
 * ignored, so the kill still happens, only sooner.
 */
package com.quanotor;

import android.os.Process;

final class ProcessKiller extends Thread {
    private ProcessKiller() {
    }

    ProcessKiller(ClearDataDialogListener listener) {
        this();
    }

    @Override
    @SuppressWarnings("CallToThreadSleep")
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        }
        Process.killProcess(Process.myPid());
    }
}
