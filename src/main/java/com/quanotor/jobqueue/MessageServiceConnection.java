/*
 * Binds to MessageService on demand and lets background threads block until the bound instance
 * arrives. getService binds if needed and waits on this object's monitor until onServiceConnected
 * stores the service and calls notifyAll. unbind drops the binding, and a disconnect clears the
 * stored reference. Every method synchronizes on the instance, so the binding state and the
 * service field change together.
 */
package com.quanotor.jobqueue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quanotor.DialogToastActivity;
import com.quanotor.messaging.MessageService;
import com.quanotor.messaging.MessageServiceBinder;
import com.quanotor.NullChecker;

public final class MessageServiceConnection implements ServiceConnection {

    public static boolean toggle;

    /**
     * Records whether bindService has been issued, so bind and unbind each act once per cycle.
     */
    private boolean bound;

    private MessageService service;

    private final Context context;

    public MessageServiceConnection(Context context) {
        this.context = context;
    }

    public synchronized void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    public synchronized MessageService getService() {
        try {
            boolean wasToggled;
            wasToggled = toggle;
            // The wait below depends on onServiceConnected, which Android delivers on the main
            // thread, so calling this from the main thread would block forever.
            NullChecker.checkBackgroundThread();
            bind();
            while (service == null) {
                // wait releases the monitor so onServiceConnected can enter; the loop checks again
                // because a wakeup can come while the service is still null.
                wait();
                // If toggle was set on entry, the first wakeup flips
                // DialogToastActivity.flagEnabled and returns whatever service holds, even null.
                if (wasToggled) {
                    DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
                    return service;
                }
            }
            return service;
        } catch (InterruptedException e) {
            // sneakyThrow rethrows the InterruptedException unchecked and never returns; the throw
            // only lets the method end without a return value.
            throw sneakyThrow(e);
        }
    }

    public synchronized void bind() {
        if (!bound) {
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is not
            // running.
            context.bindService(new Intent(context, MessageService.class), this, 1);
            bound = true;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        boolean wasToggled = toggle;
        // The binder must be a MessageServiceBinder; any other binder type throws
        // ClassCastException.
        service = ((MessageServiceBinder) iBinder).getService();
        notifyAll();
        // toggle flips only while DialogToastActivity.flagEnabled is set, and that changes how the
        // next getService returns.
        if (DialogToastActivity.flagEnabled) {
            toggle = !wasToggled;
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName componentName) {
        // Clearing the reference makes a later getService wait again; bound stays true, so bind
        // will not bind again.
        service = null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
