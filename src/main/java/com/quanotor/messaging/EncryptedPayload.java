/*
 * Immutable holder that bundles a ciphertext with its MessageKey, cipher attributes, version and
 * sequence number. The constructor stores the byte array reference directly, so the caller and
 * this object share it.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.StanzaAttributes;

public final class EncryptedPayload {
   public final long sequence;
   public final int version;
   public final MessageKey key;
   public final byte[] ciphertext;
   public final StanzaAttributes cipher;

   public EncryptedPayload(StanzaAttributes cipher, MessageKey key, byte[] ciphertext, int version, long sequence) {
      this.cipher = cipher;
      this.key = key;
      this.ciphertext = ciphertext;
      this.version = version;
      this.sequence = sequence;
   }
}
