/*
 * Runs one RegistrationWorker registration step and stores its boolean result in the worker's
 * shared busy flag.
 */
package com.quanotor;

import java.util.concurrent.atomic.AtomicBoolean;

final class ConfigResetRunnable implements Runnable {

    ConfigResetRunnable() {
    }

    @Override
    public void run() {
        AtomicBoolean cas = RegistrationWorker.getBusy();
        boolean flag = RegistrationWorker.runRegistrationStep();
        cas.set(flag);
    }
}
