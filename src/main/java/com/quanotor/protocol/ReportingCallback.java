package com.quanotor.protocol;

class ReportingCallback extends ResponseHandler {
   final ProtocolClient owner;
   final Runnable onSuccess;
   final ErrorListener errorListener;
   final ProgressListener listener;

   ReportingCallback(ProtocolClient owner, Runnable onSuccess, ProgressListener listener, ErrorListener errorListener) {
      this.owner = owner;
      this.onSuccess = onSuccess;
      this.listener = listener;
      this.errorListener = errorListener;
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

   @Override
   public void onError(Exception error) {
      if (this.errorListener != null) {
         this.errorListener.onError(error);
      }

   }
}
