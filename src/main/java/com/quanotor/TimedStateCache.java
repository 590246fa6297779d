/*
 * Keeps per-jid state in entries. Each entry holds a count with the time it was stored, a
 * lastUpdated value and an enabled flag. Group jids also hold a per-participant count and time in
 * extras. put stores a count, stamps it with the current time, and reschedules a CacheCheckTask 25
 * seconds later on the handler, keyed by jid plus participant in pending. cancelPending zeroes
 * those times and unschedules the task. Readers accept a count only while isRecent holds, so
 * counts expire after 25 seconds even if no task has run. The maps have no locking, and the
 * Handler is bound to the constructing thread's Looper.
 */
package com.quanotor;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TimedStateCache {
   private final Handler handler = new Handler();
   private final HashMap pending = new HashMap();
   private final HashMap entries = new HashMap();


   /**
    * Returns the live entries map rather than a copy, so changes through it affect this cache.
    */
   static HashMap entriesOf(TimedStateCache cache) {
      return cache.entries;
   }

   // A timestamp counts as recent for 25 seconds.
   private static boolean isRecent(long timestamp) {
      // A zero timestamp means cleared and never counts as recent. A count stored at t=1000 ms
      // stays recent while the clock reads below 26000.
      return timestamp != 0L && 25000L + timestamp > System.currentTimeMillis();
   }

   /**
    * Returns -1 when nothing is stored, the time was cleared, or 25 seconds have passed. With a
    * participant on a group jid, only that participant's count is consulted.
    */
   public int getCachedValue(String jid, String participant) {
      int result = -1;
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats != null) {
         if(participant != null && JidUtils.isGroupJid(jid)) {
            if(stats.extras != null) {
               CountAndTime countAndTime = (CountAndTime)stats.extras.get(participant);
               if(countAndTime != null) {
                  result = isRecent(countAndTime.timestamp) ? countAndTime.count : -1;
               }
            }
         } else if(isRecent(stats.timeoutMillis)) {
            result = stats.count;
         }
      }

      return result;
   }

   public long getTimestamp(String jid) {
      SyncStats stats = (SyncStats)this.entries.get(jid);
      return stats == null ? 0L : stats.lastUpdated;
   }

   /**
    * Sets jid's lastUpdated and expires its own count. It then scans group entries for one listing
    * jid as a participant, expires that participant's count, and returns the group's jid. Only the
    * first match in HashMap order is changed; null means there was no match.
    */
   public String markAndFindKey(String jid, long timestamp) {
      int flag = App.debugFlag;
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats == null) {
         stats = new SyncStats();
         this.entries.put(jid, stats);
      }

      if(timestamp == 0L) {
         stats.lastUpdated = 0L;
         if(flag != 0) {
            stats.lastUpdated = timestamp;
         }
      } else {
         stats.lastUpdated = timestamp;
      }

      stats.timeoutMillis = 0L;

      for(Map.Entry entry : (Set<Map.Entry>)this.entries.entrySet()) {
         if(!JidUtils.isGroupJid((String)entry.getKey())) {
            continue;
         }

         SyncStats groupStats = (SyncStats)entry.getValue();
         if(groupStats.extras == null) {
            continue;
         }

         CountAndTime countAndTime = (CountAndTime)groupStats.extras.get(jid);
         if(countAndTime != null) {
            countAndTime.timestamp = 0L;
            return (String)entry.getKey();
         }
      }

      return null;
   }

   public void clear() {
      int flag = App.debugFlag;
      this.entries.clear();

      // Callbacks are removed before pending is emptied, so no scheduled task fires after a clear.
      for(CacheCheckTask task : (Collection<CacheCheckTask>)this.pending.values()) {
         this.handler.removeCallbacks(task);
         if(flag != 0) {
            break;
         }
      }

      this.pending.clear();
   }

   public void put(String jid, String participant, int count) {
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats == null) {
         stats = new SyncStats();
         this.entries.put(jid, stats);
      }

      if(participant != null && JidUtils.isGroupJid(jid)) {
         if(stats.extras == null) {
            stats.extras = new HashMap();
         }

         CountAndTime countAndTime = (CountAndTime)stats.extras.get(participant);
         if(countAndTime == null) {
            countAndTime = new CountAndTime(null);
            stats.extras.put(participant, countAndTime);
         }

         countAndTime.timestamp = System.currentTimeMillis();
         countAndTime.count = count;
      }

      // The group-level time and count are updated even for participant puts, so
      // getCachedValue(jid, null) sees the latest participant's count.
      stats.timeoutMillis = System.currentTimeMillis();
      stats.count = count;
      // A null participant concatenates as the text "null", so "g" with null gives the key
      // "gnull", distinct from any real participant.
      String key = jid + participant;
      CacheCheckTask task = (CacheCheckTask)this.pending.get(key);
      if(task == null) {
         task = new CacheCheckTask(this, jid, participant);
         this.pending.put(key, task);
      }

      // Removing before posting keeps one scheduled run per key. Each put pushes expiry to 25
      // seconds from now.
      this.handler.removeCallbacks(task);
      this.handler.postDelayed(task, 25000L);
   }

   public void setEnabled(String jid, boolean enabled) {
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats == null) {
         stats = new SyncStats();
         this.entries.put(jid, stats);
      }

      stats.enabled = enabled;
      // Disabling also resets lastUpdated to 0, which makes isFresh false for that jid.
      if(!enabled) {
         stats.lastUpdated = 0L;
      }

   }

   public void cancelPending(String jid, String participant) {
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats == null) {
         stats = new SyncStats();
         this.entries.put(jid, stats);
      }

      if(participant != null && JidUtils.isGroupJid(jid)) {
         if(stats.extras == null) {
            stats.extras = new HashMap();
         }

         CountAndTime countAndTime = (CountAndTime)stats.extras.get(participant);
         if(countAndTime == null) {
            countAndTime = new CountAndTime(null);
            stats.extras.put(participant, countAndTime);
         }

         countAndTime.timestamp = 0L;
      }

      stats.timeoutMillis = 0L;
      // The task stays in pending after being unscheduled, so a later put for the same key reuses
      // it.
      String key = jid + participant;
      CacheCheckTask task = (CacheCheckTask)this.pending.get(key);
      if(task != null) {
         this.handler.removeCallbacks(task);
      }

   }

   public boolean isEnabled(String jid) {
      SyncStats stats = (SyncStats)this.entries.get(jid);
      return stats == null ? false : stats.enabled;
   }

   public void markFresh(String jid) {
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats == null) {
         stats = new SyncStats();
         this.entries.put(jid, stats);
      }

      // The value 1 is the marker isFresh checks. Any later markAndFindKey or disabling overwrites
      // it.
      stats.lastUpdated = 1L;
   }

   /**
    * Group jids always report fresh without a lookup. Unknown non-group jids report false.
    */
   public boolean isFresh(String jid) {
      boolean fresh = true;
      if(!JidUtils.isGroupJid(jid)) {
         SyncStats stats = (SyncStats)this.entries.get(jid);
         fresh = stats == null ? false : stats.lastUpdated == 1L;
      }

      return fresh;
   }

   /**
    * For a group jid, picks the participant with the largest nonzero time and returns it with its
    * count while recent. Otherwise, or for other jids, it returns the jid with its own recent
    * count, or null.
    */
   public StringIntPair getBestMatch(String jid) {
      StringIntPair result = null;
      int flag = App.debugFlag;
      SyncStats stats = (SyncStats)this.entries.get(jid);
      if(stats != null) {
         if(JidUtils.isGroupJid(jid)) {
            if(stats.extras == null) {
               return result;
            }

            // latest starts at 0, so cleared (zero) participant times never win.
            long latest = 0L;
            int count = -1;
            String participant = null;

            for(Map.Entry entry : (Set<Map.Entry>)stats.extras.entrySet()) {
               if(((CountAndTime)entry.getValue()).timestamp > latest) {
                  participant = (String)entry.getKey();
                  latest = ((CountAndTime)entry.getValue()).timestamp;
                  count = ((CountAndTime)entry.getValue()).count;
               }

               if(flag != 0) {
                  break;
               }
            }

            if(isRecent(latest)) {
               return new StringIntPair(participant, count);
            }

            if(flag == 0) {
               return result;
            }
         }

         int value = this.getCachedValue(jid, null);
         if(value != -1) {
            result = new StringIntPair(jid, value);
         }
      }

      return result;
   }
}
