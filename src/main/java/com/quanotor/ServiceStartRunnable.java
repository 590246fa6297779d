/*
 * Runnable that blocks its thread until the given ConditionVariable is opened, then starts the
 * service described by the intent through App.instance.
 */
package com.quanotor;

import android.content.Intent;
import android.os.ConditionVariable;

final class ServiceStartRunnable implements Runnable {
    final ConditionVariable gate;
    final Intent intent;

    ServiceStartRunnable(ConditionVariable gateCondition, Intent startIntent) {
        gate = gateCondition;
        intent = startIntent;
    }

    @Override
    public void run() {
        gate.block();
        App.instance.startService(intent);
    }
}
