/*
 * Drives a billing connection's lifecycle from Handler messages for a BillingWorker. With
 * App.debugFlag zero, what 1 stores the BillingConnection from a Pair and sets state 1, 2 clears
 * it and sets state 2, 3 binds the service with a Runnable, and 4 and 5 disconnect.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

class StateMachineHandler extends Handler {
    final BillingWorker owner;

    StateMachineHandler(BillingWorker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int debug = App.debugFlag;
        connect: {
            stop: {
                // Labelled breaks route cases to shared tails: 1 goes to the connect code, 4 to
                // the second disconnect and 5 to the first. A non-zero debugFlag makes each tail
                // run on into the next one instead of returning.
                switch (message.what) {
                    case 1:
                        break connect;
                    case 2: {
                        BillingWorker.setConnection(this.owner, null);
                        BillingWorker.setConnectionState(this.owner, 2);
                        return;
                    }
                    case 3:
                        BillingWorker.bindService(this.owner, (Runnable) message.obj);
                        if (debug != 0) {
                            break;
                        }
                        return;
                    case 4:
                        break stop;
                    case 5:
                        break;
                    default:
                        return;
                }
                BillingWorker.disconnect(this.owner);
                if (debug == 0) {
                    return;
                }
            }
            BillingWorker.disconnect(this.owner);
            if (debug == 0) {
                return;
            }
        }
        BillingWorker.setConnection(this.owner, (BillingConnection) ((Pair) message.obj).first);
        BillingWorker.setConnectionState(this.owner, 1);
        // The Pair's second element is an optional callback, run only after the connection is
        // stored.
        Runnable v1 = (Runnable) ((Pair) message.obj).second;
        if (v1 != null) {
            v1.run();
        }

        // Message 5 fires once the connection has been idle for a minute
        this.removeMessages(5);
        this.sendEmptyMessageDelayed(5, 60000);
        if (debug == 0) {
            return;
        }

        BillingWorker.setConnection(this.owner, null);
        BillingWorker.setConnectionState(this.owner, 2);
    }
}
