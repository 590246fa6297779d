/*
 * Immutable package-private record of a MessageKey, a participant, a message id and an int
 * timestamp. All four are stored exactly as passed, without validation.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.MessageKey;

final class ReceiptInfo {
   public final String messageId;
   public final MessageKey key;
   public final String participant;
   public final int timestamp;

   public ReceiptInfo(MessageKey key, String participant, int timestamp, String messageId) {
      this.key = key;
      this.participant = participant;
      this.timestamp = timestamp;
      this.messageId = messageId;
   }
}
