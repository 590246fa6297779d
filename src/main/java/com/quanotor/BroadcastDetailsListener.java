/*
 * Keeps a broadcast's recipient list on screen current by refreshing the BroadcastDetails adapter
 * on contact status events. A reset always refreshes. Name, selection, deletion and update events
 * refresh only when the jid is one of the broadcast's recipients. Item-collection changes are
 * ignored.
 */
package com.quanotor;

import java.util.Collection;

import com.lanvedor.util.ArrayUtils;

class BroadcastDetailsListener implements StatusListener {
   final BroadcastDetails details;

   BroadcastDetailsListener(BroadcastDetails details) {
      this.details = details;
   }

   @Override
   public void onReset() {
      BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
   }

   @Override
   public void onNameChanged(String jid) {
      // The recipients check skips redrawing for contacts the list doesn't show.
      if(ArrayUtils.contains(BroadcastDetails.getRecipients(this.details), jid)) {
         BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
      }
   }

   @Override
   public void onItemsChanged(Collection items) {
   }

   @Override
   public void onSelected(String jid) {
      if(ArrayUtils.contains(BroadcastDetails.getRecipients(this.details), jid)) {
         BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
      }

   }

   @Override
   public void onDeleted(String jid) {
      if(ArrayUtils.contains(BroadcastDetails.getRecipients(this.details), jid)) {
         BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
      }

   }

   @Override
   public void onUpdated(String jid) {
      if(ArrayUtils.contains(BroadcastDetails.getRecipients(this.details), jid)) {
         BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
      }

   }
}
