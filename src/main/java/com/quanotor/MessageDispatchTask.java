/*
 * Unless the CleanupTask has been cancelled, walks a list of TimedMessage entries and passes each
 * wrapped Packet on according to its size field. A Packet with size 9 goes to App.updateStatus
 * when YoHidePlay on its connection returns false. A Packet with size 11 goes to App.sendMessage.
 */
package com.quanotor;

import java.util.ArrayList;
import java.util.Iterator;

import com.quanotor.protocol.Packet;

class MessageDispatchTask implements java.lang.Runnable {

    final CleanupTask task;

    final ArrayList messages;

    MessageDispatchTask(CleanupTask o, ArrayList t) {
        super();
        task = o;
        messages = t;
    }

    public void run() {
        int debugFlag = App.debugFlag;
        if (!task.isCancelled()) {
            Iterator it = messages.iterator();
            // With debugFlag zero the loop covers every element. With any other value it stops
            // after the first.
            do {
                if (!it.hasNext()) {
                    return;
                }
                Packet packet = ((TimedMessage) it.next()).message;
                if (packet.size == 9 && !jo.yousef.whatsapp.yo.YoHidePlay(packet.connection)) {
                    App.updateStatus(packet);
                    if (debugFlag == 0) {
                        continue;
                    }
                }
                if (packet.size == 11) {
                    App.sendMessage(packet);
                }
            } while (debugFlag == 0);
        }
    }
}
