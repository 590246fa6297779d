package com.quanotor.protocol;

class ByteOutputBuffer extends ExposedByteBuffer {
   final SwitchableOutputStream source;

   ByteOutputBuffer(SwitchableOutputStream source) {
      super();
      this.source = source;
   }

   // Closing this buffer has no effect.
   @Override
   public synchronized void close() {
   }
}
