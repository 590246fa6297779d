/*
 * Supplies a KeyDeriver for a ConnectionThread, where deriveKey creates a new CountingEntity
 * stream codec from each key and signature pair it receives.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.KeyDeriver;
import com.quanotor.protocol.CountingEntity;
import com.quanotor.protocol.StreamCodec;

class ConnectionKeyDeriver implements KeyDeriver {

   final ConnectionThread connection;


    ConnectionKeyDeriver(ConnectionThread connection) {
      this.connection = connection;
   }

   @Override
   public StreamCodec deriveKey(byte[] key, byte[] signature) {
      return new CountingEntity(key, signature);
   }
}
