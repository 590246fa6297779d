package com.quanotor.protocol;

import java.util.Vector;

class MultipartEntityWriter extends ResponseHandler {
   final ProtocolClient owner;
   final Runnable onSuccess;
   final ProgressListener listener;

   MultipartEntityWriter(ProtocolClient owner, Runnable onSuccess, ProgressListener listener) {
      this.owner = owner;
      this.onSuccess = onSuccess;
      this.listener = listener;
   }

   @Override
   public void onStatus(int status) {
      if (this.listener != null) {
         this.listener.onProgress(status);
      }

   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
      Vector tags = new Vector<>();
      ProtocolClient.collect(this.owner, payload, tags);
      ProtocolClient.getEventHandler(this.owner).flush();
      if (this.onSuccess != null) {
         this.onSuccess.run();
      }

   }
}
