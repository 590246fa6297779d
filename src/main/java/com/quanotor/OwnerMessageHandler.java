/*
 * Handler that routes messages carrying a Packet to the owning ChatDatabase. Code 2 processes the
 * packet, codes 10 and 11 save it to the message store, and other codes are ignored.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.quanotor.protocol.Packet;

class OwnerMessageHandler extends Handler {
    final ChatDatabase owner;

    OwnerMessageHandler(ChatDatabase owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean value = true;
        boolean flag = Contact.flag;
        // The cast happens before the switch, so msg.obj must be a Packet or null for every code,
        // even ignored ones.
        Packet packet = (Packet) msg.obj;
        switch (msg.what) {
            case 2:
                this.owner.processMessage(packet, msg.arg1);
                if (flag) {
                    break;
                }
                return;
            case 10:
                // arg1 equal to 1 passes true; any other value passes false.
                ChatDatabase.getMessageStore(this.owner).saveMessage(packet, msg.arg1 != 1 ? false : value);
                return;
            case 11:
                break;
            default:
                return;
        }
        ChatDatabase.getMessageStore(this.owner).saveMessage(packet);
        if (!flag) {
            return;
        }
        ChatDatabase.getMessageStore(this.owner).saveMessage(packet, msg.arg1 != 1 ? false : value);
    }
}
