package com.quanotor.protocol;

class RunnableCallback extends ResponseHandler {
   final ProtocolClient owner;
   final Runnable onDone;

   RunnableCallback(ProtocolClient owner, Runnable onDone) {
      this.owner = owner;
      this.onDone = onDone;
   }

   @Override
   public void dispatchNodes(ProtocolTreeNode payload) {
      ProtocolClient.session(this.owner).finishSync();
   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
      ProtocolClient.session(this.owner).finishSync();
      if (this.onDone != null) {
         this.onDone.run();
      }
   }
}
