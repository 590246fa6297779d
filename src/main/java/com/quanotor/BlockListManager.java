/*
 * Keeps a process-wide table of blocked JIDs and the time of the last block-list sync, and starts
 * block requests on a background executor. The table and sync-time methods are static and
 * synchronized on the class. syncBlockList notifies listeners with the current entries, stamps the
 * sync time and posts a ContactsChangedEvent, after which isSyncDue stays false for a day. A block
 * request is refused without a network; otherwise a progress indicator is shown and
 * DelayedBlockRunnable does the work.
 */
package com.quanotor;

import android.app.Activity;

import com.lanvedor.util.TaskExecutor;

import java.util.Hashtable;

public class BlockListManager {
   /**
    * -1 means no sync has been recorded yet or the time was reset; isSyncDue and hasSyncTime both
    * test for it.
    */
   private static long lastSyncTime = -1L;
   /**
    * Each JID is stored as both key and value, so contains (which checks values) and remove (which
    * works by key) agree on the same entries.
    */
   private static final Hashtable blockedJids = new Hashtable();

   public static synchronized void syncBlockList() {
      if(!blockedJids.isEmpty()) {
         App.notifyListeners(blockedJids.values());
      }

      lastSyncTime = System.currentTimeMillis();
      de.greenrobot.event.EventBus.getDefault().post(new ContactsChangedEvent());
   }

   public static boolean blockContact(Activity host, boolean checked, String jid) {
      return blockContactAsync(host, checked, jid, false);
   }

   public static boolean blockContactAsync(Activity host, boolean checked, String jid, boolean silent) {
      boolean result;
      if(!App.isNetworkConnected()) {
         App.showToast(host, R.string.no_network_cannot_block, 0);
         result = false;
      } else {
         // The host activity must implement BackupCallback, or this cast throws
         // ClassCastException.
         App.updateProgress((BackupCallback)host, 0, R.string.register_wait_message);
         TaskExecutor.execute(new DelayedBlockRunnable(host, checked, jid, silent));
         result = true;
      }

      return result;
   }

   public static synchronized boolean isBlocked(String jid) {
      return blockedJids.contains(jid);
   }

   public static synchronized void resetSyncTime() {
      lastSyncTime = -1L;
   }

   public static synchronized void unblock(String jid) {
      blockedJids.remove(jid);
   }

   public static synchronized Hashtable getBlockedList() {
      // Returns a copy, so callers can iterate it without holding the class lock.
      return new Hashtable(blockedJids);
   }

   public static synchronized void addBlocked(String jid) {
      blockedJids.put(jid, jid);
   }

   public static synchronized void clearBlocked() {
      blockedJids.clear();
   }

   public static synchronized void addBlockedEntry(String jid) {
      blockedJids.put(jid, jid);
   }

   public static synchronized boolean isSyncDue() {
      boolean result = true;
      if (lastSyncTime != -1L)
         result = System.currentTimeMillis() - lastSyncTime >= 86400000L;
      return result;
   }

   public static synchronized boolean hasSyncTime() {
	   return lastSyncTime != -1L;
   }

   public static synchronized int blockedCount() {
      return blockedJids.size();
   }
}
