/*
 * Holds one set of network usage counters as a Serializable object whose public fields callers add
 * to directly. The getters read single counters or sum them into totals.
 */
package com.quanotor;

import java.io.Serializable;

/**
 * Network usage counters, kept on disk by StatisticsManager.
 */
public class Statistics {

    public static class Data implements Serializable {
        /**
         * Fixed so that data written earlier still deserializes after compatible changes; changing
         * it makes stored counters unreadable.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Long.MIN_VALUE stands for never reset; otherwise it is the time in milliseconds when
         * counting began.
         */
        private final long lastReset;
        /**
         * tx counters are outgoing and rx counters incoming. Those ending in bytes count bytes;
         * the others count messages, calls or delay.
         */
        public long tx_text_msgs;
        public long tx_media_msgs;
        public long rx_text_msgs;
        public long rx_media_msgs;
        public long rx_offline_msgs;
        public long rx_offline_delay;
        public long tx_media_bytes;
        public long rx_media_bytes;
        public long tx_message_service_bytes;
        public long rx_message_service_bytes;
        public long tx_voip_bytes;
        public long rx_voip_bytes;
        public long tx_google_drive_bytes;
        public long rx_google_drive_bytes;
        public long tx_voip_calls;
        public long rx_voip_calls;

        // reset: the counters start now (a reset by the user or a lost file); else they were never reset
        public Data(boolean reset) {
            this.lastReset = reset ? System.currentTimeMillis() : Long.MIN_VALUE;
        }

        public long getLastReset() {
            return lastReset;
        }

        public long getTotalMessagesSent() {
            return tx_text_msgs + tx_media_msgs;
        }

        public long getTotalMessagesReceived() {
            // Only text and media messages are counted, so rx_offline_msgs is not part of the
            // received total.
            return rx_text_msgs + rx_media_msgs;
        }

        public long getMediaBytesSent() {
            return tx_media_bytes;
        }

        public long getMediaBytesReceived() {
            return rx_media_bytes;
        }

        public long getMessageBytesSent() {
            return tx_message_service_bytes;
        }

        public long getMessageBytesReceived() {
            return rx_message_service_bytes;
        }

        public long getOutgoingVoipCalls() {
            return tx_voip_calls;
        }

        public long getIncomingVoipCalls() {
            return rx_voip_calls;
        }

        public long getVoipBytesSent() {
            return tx_voip_bytes;
        }

        public long getVoipBytesReceived() {
            return rx_voip_bytes;
        }

        public long getTotalBytesSentToGoogleDrive() {
            return tx_google_drive_bytes;
        }

        public long getTotalBytesReceivedFromGoogleDrive() {
            return rx_google_drive_bytes;
        }

        public long getTotalBytesSent() {
            // Adds the four byte counters: media 100, message service 20, voip 0 and Drive 5 give
            // 125. A sum past Long.MAX_VALUE wraps negative.
            return tx_media_bytes + tx_message_service_bytes + tx_voip_bytes + tx_google_drive_bytes;
        }

        public long getTotalBytesReceived() {
            return rx_media_bytes + rx_message_service_bytes + rx_voip_bytes + rx_google_drive_bytes;
        }

        @Override
        public String toString() {
            // Prints messages as text/media, offline as count/delay in ms, then the byte totals,
            // and calls as outgoing/incoming, for example tx_msgs=3/1.
            return "lastReset=" + lastReset + " tx_msgs=" + tx_text_msgs + "/" + tx_media_msgs + " rx_msgs=" + rx_text_msgs + "/" + rx_media_msgs
                    + " rx_offline=" + rx_offline_msgs + "/" + rx_offline_delay + "ms tx_bytes=" + getTotalBytesSent() + " rx_bytes=" + getTotalBytesReceived()
                    + " voip_calls=" + tx_voip_calls + "/" + rx_voip_calls;
        }
    }
}
