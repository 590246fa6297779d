/*
 * Status listener for the broadcasts screen. Resets, name changes, selections, deletions and
 * updates each tell the screen's adapter that its data changed, so the list redraws; changes to
 * the item collection are ignored.
 */
package com.quanotor;

import java.util.Collection;

class BroadcastsListener implements StatusListener {
   final Broadcasts broadcasts;

   BroadcastsListener(Broadcasts broadcasts) {
      this.broadcasts = broadcasts;
   }

   @Override
   public void onReset() {
      Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
   }

   @Override
   public void onNameChanged(String jid) {
      Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
   }

   /**
    * Empty override: a change to the item collection causes no redraw here.
    */
   @Override
   public void onItemsChanged(Collection items) {
   }

   @Override
   public void onSelected(String jid) {
      Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
   }

   @Override
   public void onDeleted(String jid) {
      Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
   }

   @Override
   public void onUpdated(String jid) {
      Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
   }
}
