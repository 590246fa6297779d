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
      ProtocolClient.getEventHandler(this.owner).clear();
   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
      ProtocolClient.getEventHandler(this.owner).clear();
      if (this.onDone != null) {
         this.onDone.run();
      }
   }
}
