/*
 * Moves the connection's reports from whatever thread ConnectionThread calls on to the service's
 * looper. Each MessageCallback method only posts a message whose what code, 0 to 9, names the
 * report, with its value in obj or arg1. handleMessage later runs on that looper, unpacks the
 * message and calls the matching static MessageService method. This way, these MessageService
 * calls run on one thread, in the order the reports were posted.
 */
package com.quanotor.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotor.protocol.ProtocolException;
import com.quanotor.protocol.StanzaAttributes;

// ConnectionThread's listener: carries what the connection reports over to the service's
// looper and hands it to MessageService there.
final class ServiceHandler extends Handler implements MessageCallback {

    private final MessageService service;

    /**
     * handleMessage runs on the thread of the looper given here, not on the thread that calls the
     * on... methods.
     */
    ServiceHandler(MessageService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void onConnected() {
        obtainMessage(0).sendToTarget();
    }

    @Override
    public void onMessageEvent(Message message) {
        obtainMessage(1, message).sendToTarget();
    }

    @Override
    public void onError(String id) {
        obtainMessage(2, id).sendToTarget();
    }

    @Override
    public void onProtocolEvent(StanzaAttributes attributes) {
        obtainMessage(3, attributes).sendToTarget();
    }

    @Override
    public void onNodeEvent(MessageCallback2 callback) {
        obtainMessage(4, callback).sendToTarget();
    }

    @Override
    public void onPresenceEvent(ProtocolException error) {
        obtainMessage(5, error).sendToTarget();
    }

    @Override
    public void onStateChanged(boolean reconnect) {
        // The flag travels in arg1 as 1 for true and 0 for false, and case 6 turns it back with
        // arg1 == 1.
        obtainMessage(6, reconnect ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void onDisconnected() {
        obtainMessage(7).sendToTarget();
    }

    @Override
    public void onRetry() {
        obtainMessage(8).sendToTarget();
    }

    @Override
    public void onClose() {
        obtainMessage(9).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        // These codes must stay in step with the ones the posting methods above use. An unknown
        // code falls to default and is dropped.
        switch (message.what) {
            case 0:
                MessageService.notifyConnectedOf(service);
                break;
            case 1:
                MessageService.dispatchMessageOf(service, (Message) message.obj);
                break;
            case 2:
                // Codes 2 and 3 both end in completePendingOf, and obj's type picks the overload:
                // a String id for 2, StanzaAttributes for 3.
                MessageService.completePendingOf(service, (String) message.obj);
                break;
            case 3:
                MessageService.completePendingOf(service, (StanzaAttributes) message.obj);
                break;
            case 4:
                MessageService.initializeOf(service, (MessageCallback2) message.obj);
                break;
            case 5:
                MessageService.onProtocolErrorOf(service, (ProtocolException) message.obj);
                break;
            case 6:
                MessageService.onNetworkAvailableOf(service, message.arg1 == 1);
                break;
            case 7:
                MessageService.notifyDisconnectedOf(service);
                break;
            case 8:
                MessageService.notifyStoppedOf(service);
                break;
            case 9:
                MessageService.resumeSessionOf(service);
                break;
            default:
                break;
        }
    }
}
