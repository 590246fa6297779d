package com.quanotor.protocol;

class TaggedCallback extends ResponseHandler {
   final ProtocolClient owner;
   final int requestCode;
   final String tag;

   TaggedCallback(ProtocolClient owner, int requestCode, String tag) {
      this.owner = owner;
      this.requestCode = requestCode;
      this.tag = tag;
   }

   @Override
   public void onStatus(int status) {
      this.owner.callbacks.onNotification(status, this.requestCode, this.tag);
   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
   }
}
