/*
 * Runnable tied to a SendMessageTask that clears the task's pending message key and then looks up
 * a packet waiting for the task's recipient. If a packet exists, it stamps the task's protocol
 * version on it. With resend set it drops the packet and queues a GetPreKeyJob for the recipient,
 * and otherwise it sends the packet at once. With no packet, it only logs.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.jobqueue.job.GetPreKeyJob;
import com.quanotor.protocol.Packet;

import jo.yousef.whatsapp.yo;

final class PreKeyFetchRunnable implements Runnable {
    final SendMessageTask request;
    private final boolean reconnect;
    /**
     * Seven log fragments built at class load; run joins them around the recipient to form its
     * messages.
     */
    private static final String[] decodedStrings;

    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int len = chars.length;
            for (int pos = 0; len > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 'J';
                        break;
                    case 1:
                        key = 'W';
                        break;
                    case 2:
                        key = 'G';
                        break;
                    case 3:
                        key = ' ';
                        break;
                    default:
                        key = '.';
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        decodedStrings = decoded;
    }

    PreKeyFetchRunnable(SendMessageTask sendMessageTask, boolean resend) {
        this.request = sendMessageTask;
        this.reconnect = resend;
    }

    @Override
    public void run() {
        int flag = App.debugFlag;
        // The pending key is cleared before the lookup, whichever path follows.
        App.clearPending(this.request.messageKey);
        Packet packet = App.messageSender.getPending(this.request.recipient);
        if (packet != null) {
            Log.i(decodedStrings[0] + this.request.recipient);
            // The version is set before branching, so a packet that is sent carries the task's
            // protocol version.
            packet.kind = this.request.protocolVersion;
            if (this.reconnect) {
                Log.i(decodedStrings[5] + this.request.recipient + decodedStrings[2]);
                // Removing the pending packet here means it is not sent in this run; the prekey
                // job gets the recipient id and null.
                App.messageSender.removePending(this.request.recipient);
                MessagingCallbacks.getApp(this.request.owner).jobQueue.add(new GetPreKeyJob(this.request.recipient.id, null));
                if (flag == 0) return;
            }
            Log.i(decodedStrings[4] + this.request.recipient + decodedStrings[3]);
            // The packet goes out directly with false as the second argument; when App.debugFlag
            // is zero, the run ends right after.
            App.sendPacket(packet, false);
            if (flag == 0) return;
        }
        Log.i(decodedStrings[1] + this.request.recipient + decodedStrings[6]);

    }
}
