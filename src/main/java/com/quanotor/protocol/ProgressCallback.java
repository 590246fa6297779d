package com.quanotor.protocol;

class ProgressCallback extends ResponseHandler {
   final ProtocolClient owner;
   final Runnable onSuccess;
   final ProgressListener listener;

   ProgressCallback(ProtocolClient owner, Runnable onSuccess, ProgressListener listener) {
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
      if (this.onSuccess != null) {
         this.onSuccess.run();
      }

   }
}
