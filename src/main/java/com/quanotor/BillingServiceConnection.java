/*
 * Connects to the in-app billing service and passes the connection state to the owning
 * BillingWorker's handler instead of acting on it directly. On connect, the binder is wrapped as
 * an IInAppBillingService, bundled with the onConnected callback in a Pair, and sent as message 1.
 * On disconnect, message 2 is sent with no payload. Both messages jump to the front of the handler
 * queue, so the worker sees a connection change before any work that was already queued.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.util.Pair;

import com.android.vending.billing.IInAppBillingService;
import com.lanvedor.util.Log;

class BillingServiceConnection implements ServiceConnection {
    final BillingWorker owner;
    final Runnable onConnected;

    /**
     * Holds two log texts, built once when the class loads: index 1 is logged on connect and index
     * 0 on disconnect.
     */
    static private final String[] strings;
    static {
        // Decode the masked string constants
        String decStrings[] = new String[2];
        {
            String string = "";
            int string_index = -1;
            String[] array = decStrings;
            int string_index2 = 0;
            // Each pass XORs every character with a key picked by its position modulo 5, passes
            // the result through ApplyYou, and stores it. The first pass fills slot 0 and the
            // second fills slot 1 and then publishes the array, so there are exactly two passes.
            decode:
            do {
                char[] c = string.toCharArray();
                for(int i = 0, len = c.length; i < len; i++) {
                    char c2 = c[i]; {
                        switch (i % 5) {
                            case 0:
                                c2 ^= 83;
                                break;
                            case 1:
                                c2 ^= 29;
                                break;
                            case 2:
                                c2 ^= 17;
                                break;
                            case 3:
                                c2 ^= 18;
                                break;
                            case 4:
                                c2 ^= 94;
                                break;
                        }
                    }
                    c[i] = c2;
                }
                String decString = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern());
                switch(string_index) {
                    case 0:
                        decStrings[string_index2] = decString;
                        strings =array;
                        break decode;
                    default:
                        decStrings[string_index2] = decString;
                        string_index2 = 1;
                        array = decStrings;
                        string = "";
                        string_index = 0;
                        continue;
                }
            }while(true);
        }
    }

    BillingServiceConnection(BillingWorker owner, Runnable onConnected) {
        this.owner = owner;
        this.onConnected = onConnected;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(strings[1]);
        // Stub.asInterface turns the raw binder into the AIDL interface; the binder may belong to
        // the same process or to another one.
        IInAppBillingService billingService = IInAppBillingService.Stub.asInterface(service);
        // The BillingConnection keeps a reference to this listener, so the worker can later unbind
        // with the same ServiceConnection object.
        Pair pairs = Pair.create(new BillingConnection(owner, billingService, BillingServiceConnection.this), onConnected);
        // The worker's handler must tell message 1 (connected, obj is the Pair) apart from message
        // 2 (disconnected, obj is null); the two arg fields are unused and set to 0.
        Message message = BillingWorker.handlerOf(owner).obtainMessage(1, 0, 0, pairs);
        BillingWorker.handlerOf(owner).sendMessageAtFrontOfQueue(message);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(strings[0]);
        Message message  = BillingWorker.handlerOf(owner).obtainMessage(2, 0, 0, null);
        BillingWorker.handlerOf(owner).sendMessageAtFrontOfQueue(message);
    }
}
