/*
 * Keeps per-conversation notification and mute settings in a SQLite table, with an in-memory map
 * keyed by identifier string in front of it. Every reader and setter goes through getSettings,
 * which returns one shared, mutable NotificationSettings per identifier and loads it from the
 * database on first use. Setters change that object and then persist it, either with saveSettings
 * (an update-or-insert of the sound, light and vibration columns) or with updateTimestamp (an
 * update-or-insert of the two mute columns). getInstance creates the singleton and schedules a
 * ReloadTask, and runMigration exposes a one-time import from an older SharedPreferences store. A
 * SQLiteDatabaseCorruptException inside getSettings, saveSettings or updateTimestamp makes reset
 * drop the map, delete the database and clear the singleton before the exception is rethrown.
 */
package com.quanotor;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;
import com.lanvedor.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jo.yousef.whatsapp.yo;

/**
 * Only instance creation is synchronized; the map and the database calls in the methods below
 * carry no locking of their own.
 */
public class ChatSettingsCache {
   /**
    * Monitor used only for singleton creation; it is assigned at the very end of the static
    * initializer, after the strings table is complete.
    */
   private static final Object lock;
   /**
    * The shared instance; null before the first getInstance call and again after reset, so the
    * next getInstance then builds a fresh map and DatabaseHelper.
    */
   private static ChatSettingsCache instance;
   /**
    * Used for the SharedPreferences file read during migration and for building the
    * DatabaseHelper.
    */
   private Context context;
   private DatabaseHelper dbHelper;
   /**
    * Maps an identifier string to its NotificationSettings. An entry is created on the first
    * getSettings call even when no row exists, so each identifier is looked up in the database
    * once until its entry is removed or the map is cleared.
    */
   private final Map cache = new HashMap();
   /**
    * Table of 115 strings filled by the static initializer and used as table and column names,
    * selection clauses, preference keys and log texts; call sites depend on their exact slot
    * numbers.
    */
   private static final String[] strings;

   /**
    * Private so that instances come only from getInstance; every method reaches the database
    * through dbHelper.getWritableDatabase().
    */
   private ChatSettingsCache(Context context) {
      this.context = context;
      this.dbHelper = new DatabaseHelper(context);
   }

   /**
    * Double-checked creation: the unlocked null test skips the monitor on the common path, and the
    * second test inside the lock stops two threads that both saw null from building two instances.
    * The thread that creates the instance also hands a new ReloadTask to TaskExecutor, and this
    * repeats after reset has cleared instance. The context passed on later calls is ignored.
    */
   public static ChatSettingsCache getInstance(Context context) {
      if(instance == null) {
         synchronized(ChatSettingsCache.lock) {
            if(instance == null) {
               instance = new ChatSettingsCache(context);
               TaskExecutor.execute(new ReloadTask());
            }
         }
      }

      return instance;
   }

   /**
    * Writes seven columns, the first being 1 or 0 from isCustomized. It updates the row matched by
    * selection strings[101] with the object's jid and adds the jid column plus an insert only when
    * that update changed no rows. The object is marked with setVibrate(true), the flag
    * migrateFromPreferences checks to tell whether the status entry has already been stored.
    */
   private void saveSettings(NotificationSettings settings) {
      ContentValues values = new ContentValues(8);
      values.put(strings[109], Integer.valueOf(settings.isCustomized()?1:0));
      values.put(strings[108], settings.effectiveRingtone());
      values.put(strings[103], settings.effectiveVibrationName());
      values.put(strings[105], settings.effectiveColor());
      values.put(strings[107], settings.effectiveSound());
      values.put(strings[106], settings.effectiveTone());
      values.put(strings[104], settings.effectiveLed());
      // The flag is set before the database call, so it stays set on the cached object even if the
      // write below throws.
      NotificationSettings.setVibrate(settings, true);

      try {
         // Update-then-insert: for a jid with no row the update returns 0, and the insert reuses
         // the same values with the jid added.
         int updated = this.dbHelper.getWritableDatabase().update(strings[110], values, strings[101], new String[]{NotificationSettings.getJid(settings)});
         if(updated == 0) {
            values.put(strings[102], NotificationSettings.getJid(settings));
            this.dbHelper.getWritableDatabase().insert(strings[111], (String)null, values);
         }

      } catch (SQLiteDatabaseCorruptException e) {
         // reset discards the map and the database, and the exception still reaches the caller;
         // the values just set then live only in an object that no longer belongs to any cache.
         Log.logErrorWithCause(strings[112], e);
         this.reset();
         throw e;
      }
   }

   /**
    * One-shot import from SharedPreferences. It runs only while the entry for identifier
    * strings[93] lacks the flag that saveSettings sets, or that getSettings sets when it finds a
    * row. Because the method later saves that same entry, any later call finds the row and skips
    * everything. The steps run in this order: mute entries from one serialized preference, status
    * and broadcast sound settings, removal of old keys, then per-contact values for one-to-one
    * chats.
    */
   private void migrateFromPreferences() {
      // Read once; when it is nonzero, both loops below stop after their first item.
      int debugFlag = App.debugFlag;
      NotificationSettings statusSettings = this.getSettings(strings[93]);
      if(!NotificationSettings.isVibrate(statusSettings)) {
         // Mode 0 is Context.MODE_PRIVATE.
         SharedPreferences prefs = this.context.getSharedPreferences(strings[59], 0);
         Stopwatch deserializeWatch = new Stopwatch();
         deserializeWatch.start(strings[83]);
         // Null when the key is absent; TextUtils.isEmpty below treats null and empty alike and
         // skips the mute import in both cases.
         String serialized = prefs.getString(strings[63], (String)null);
         Log.i(strings[81] + serialized);
         int migrated = 0;
         if(!TextUtils.isEmpty(serialized)) {
            String[] split = serialized.split("");
            // The mute rows written by setMuteState in the loop are grouped between
            // beginTransaction and endTransaction on this database object.
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Walks the entries from last to first. Every entry longer than one character is
            // counted in migrated, even when its contact is unknown and nothing is written.
            for(int i = split.length - 1; i >= 0; --i) {
               String line = split[i];
               if(line.length() > 1) {
                  ++migrated;
                  String[] lineSplit = line.split("");
                  // Entries are stored only when their first field names a contact that
                  // App.contactStore finds.
                  if(App.contactStore.findByJid(lineSplit[0]) != null) {
                     // With three or more fields, the third field is parsed as the muted flag;
                     // with fewer, the flag defaults to true. Boolean.parseBoolean yields false
                     // for anything other than "true" in any case, and Long.parseLong throws
                     // NumberFormatException out of this method when the second field is not
                     // numeric.
                     if(lineSplit.length >= 3) {
                        this.setMuteState(lineSplit[0], Long.parseLong(lineSplit[1]), Boolean.parseBoolean(lineSplit[2]));
                     } else {
                        this.setMuteState(lineSplit[0], Long.parseLong(lineSplit[1]), true);
                     }
                  }
               }

               if(debugFlag != 0) {
                  break;
               }
            }

            // Marking the transaction successful before endTransaction commits the batch; without
            // it, endTransaction would roll back every imported mute row.
            db.setTransactionSuccessful();
            db.endTransaction();
            // The preference is removed only after the commit, and commit() writes synchronously.
            prefs.edit().remove(strings[71]).commit();
         }

         Log.i(strings[73] + migrated + strings[91] + deserializeWatch.elapsed());
         // Both flags default to true when absent. They decide whether the per-contact pass below
         // runs and which fields it fills.
         boolean vibrateConversations = prefs.getBoolean(strings[65], true);
         boolean notificationStream = prefs.getBoolean(strings[64], true);
         Stopwatch statusWatch = new Stopwatch();
         statusWatch.start(strings[84]);
         // Each status field falls back to a value when its key is absent: the ringtone to the
         // system default notification URI, the color to "0", the tone to the system default
         // ringtone URI, and the vibration and light fields to "".
         NotificationSettings.setRingtone(statusSettings, prefs.getString(strings[95], android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
         NotificationSettings.setVibrationName(statusSettings, prefs.getString(strings[85], ""));
         NotificationSettings.setColor(statusSettings, prefs.getString(strings[66], Integer.toString(0)));
         NotificationSettings.setSoundName(statusSettings, prefs.getString(strings[56], strings[79]));
         NotificationSettings.setTone(statusSettings, prefs.getString(strings[68], android.provider.Settings.System.DEFAULT_RINGTONE_URI.toString()));
         NotificationSettings.setLed(statusSettings, prefs.getString(strings[67], ""));
         // Saving here writes the status row and sets its flag, which is what keeps later calls
         // from repeating this migration.
         this.saveSettings(statusSettings);
         // The broadcast entry takes only its ringtone, vibration, color and sound from
         // preferences; its other fields keep what getSettings loaded.
         NotificationSettings broadcastSettings = this.getSettings(strings[69]);
         NotificationSettings.setRingtone(broadcastSettings, prefs.getString(strings[77], android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
         NotificationSettings.setVibrationName(broadcastSettings, prefs.getString(strings[70], ""));
         NotificationSettings.setColor(broadcastSettings, prefs.getString(strings[92], Integer.toString(0)));
         NotificationSettings.setSoundName(broadcastSettings, prefs.getString(strings[88], strings[58]));
         this.saveSettings(broadcastSettings);
         Log.i(strings[57] + statusWatch.elapsed());
         // Removes twelve preference keys in one synchronous commit.
         prefs.edit().remove(strings[80]).remove(strings[60]).remove(strings[89]).remove(strings[82]).remove(strings[86]).remove(strings[72]).remove(strings[61]).remove(strings[74]).remove(strings[75]).remove(strings[62]).remove(strings[78]).remove(strings[90]).commit();
         Stopwatch setToneWatch = new Stopwatch();
         setToneWatch.start(strings[76]);
         // The per-contact pass runs only if at least one flag is true. migrated is reset here so
         // that the log line below counts the contacts changed in this pass.
         if(vibrateConversations || notificationStream) {
            migrated = 0;
            ArrayList conversationsKeys = ContactManager2.getAllKeys();
            // Opens a transaction as above, so all per-contact saveSettings writes are committed
            // together when the loop ends.
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            Iterator iterator = conversationsKeys.iterator();

            while(iterator.hasNext()) {
               String conversationKey = (String)iterator.next();
               // Identifiers matched by either group test are skipped, leaving one-to-one
               // conversations.
               if(!JidUtils.isGroupJid(conversationKey) && !Contact.isGroupOrBroadcastJid(conversationKey)) {
                  Contact contact = App.contactStore.findByJid(conversationKey);
                  String name = contact.queryDisplayName();
                  // Contacts whose display name is null or empty are left untouched and are not
                  // counted.
                  if(!TextUtils.isEmpty(name)) {
                     ++migrated;
                     NotificationSettings conversationSettings = this.getSettings(conversationKey);
                     // Marks the entry as overridden and copies the display name string into the
                     // ringtone field, the tone field or both, as the two preference flags select;
                     // each entry is saved immediately.
                     NotificationSettings.setOverridden(conversationSettings, true);
                     if(vibrateConversations) {
                        NotificationSettings.setRingtone(conversationSettings, name);
                     }

                     if(notificationStream) {
                        NotificationSettings.setTone(conversationSettings, name);
                     }

                     this.saveSettings(conversationSettings);
                  }
               }

               if(debugFlag != 0) {
                  break;
               }
            }

            // Commits all per-contact rows at once.
            db.setTransactionSuccessful();
            db.endTransaction();
         }

         Log.i(strings[87] + vibrateConversations + " " + notificationStream + " " + migrated + strings[94] + setToneWatch.elapsed());
      }
   }

   /**
    * The update has no selection, so every row gets the first column set to false and the other
    * six set to null. Rows matching selection strings[16], with the current time in milliseconds
    * as its argument, are then deleted; both steps run in one transaction. The map is cleared
    * afterwards, so later getSettings calls reread the rewritten rows instead of returning stale
    * objects.
    */
   public void clearAll() {
      ContentValues values = new ContentValues(8);
      values.put(strings[9], Boolean.valueOf(false));
      values.put(strings[15], (String)null);
      values.put(strings[10], (String)null);
      values.put(strings[18], (String)null);
      values.put(strings[13], (String)null);
      values.put(strings[11], (String)null);
      values.put(strings[17], (String)null);
      SQLiteDatabase db = this.dbHelper.getWritableDatabase();
      db.beginTransaction();
      db.update(strings[14], values, (String)null, (String[])null);
      // The time is passed as a decimal string because selection arguments are bound as strings.
      db.delete(strings[12], strings[16], new String[]{Long.toString(System.currentTimeMillis())});
      db.setTransactionSuccessful();
      db.endTransaction();
      this.cache.clear();
   }

   /**
    * Always passes isMute = true, so any change it makes also triggers the sendWebForward call in
    * updateTimestamp.
    */
   public void setMuteState(String jid, long expiry, boolean muted) {
      this.updateTimestamp(jid, expiry, muted, true);
   }

   /**
    * Does nothing when both the expiry and the muted flag already equal the cached values.
    * Otherwise it changes the cached object and writes only the two mute values: it updates the
    * row by jid and inserts a row with the jid when none matched. It then calls
    * App.notifyObservers and, if isMute is true, App.sendWebForward with code 5 and the new
    * expiry.
    */
   public void updateTimestamp(String jid, long muteExpire, boolean muteChecked, boolean isMute) {
      NotificationSettings newSettings = this.getSettings(jid);
      if(muteExpire != NotificationSettings.getMuteExpiry(newSettings) || muteChecked != NotificationSettings.isMuted(newSettings)) {
         try {
            NotificationSettings.setMuteExpiry(newSettings, muteExpire);
            // An expiry of 0 on an entry that is not customized and for which isSettingsChanged
            // holds deletes the whole row. When App.debugFlag is 0, the method then notifies and
            // returns, leaving the cached object in the map with the new expiry and its old muted
            // flag. Otherwise it falls through and also updates or reinserts the mute values
            // below.
            if(muteExpire == 0L && !newSettings.isCustomized() && NotificationSettings.isSettingsChanged(newSettings)) {
               this.dbHelper.getWritableDatabase().delete(strings[4], strings[5], new String[]{jid});
               if(App.debugFlag == 0) {
                  App.notifyObservers(jid);
                  if(isMute) {
                     App.sendWebForward(5, jid, muteExpire);
                  }

                  return;
               }
            }

            // Reached on every path except the early return; it sets the same flag that
            // getSettings and saveSettings use.
            NotificationSettings.setMuted(newSettings, muteChecked);
            NotificationSettings.setVibrate(newSettings, true);
         } catch (SQLiteDatabaseCorruptException e) {
            Log.logErrorWithCause(strings[2], e);
            this.reset();
            throw e;
         }

         ContentValues values = new ContentValues(2);

         try {
            values.put(strings[7], Long.valueOf(muteExpire));
            // The SQLite binding stores the Boolean as 1 or 0, which matches the == 1 test in
            // getSettings.
            values.put(strings[0], Boolean.valueOf(muteChecked));
            int updated = this.dbHelper.getWritableDatabase().update(strings[6], values, strings[1], new String[]{jid});
            if(updated == 0) {
               values.put(strings[8], jid);
               this.dbHelper.getWritableDatabase().insert(strings[3], (String)null, values);
            }
         } catch (SQLiteDatabaseCorruptException e) {
            Log.logErrorWithCause(strings[2], e);
            this.reset();
            throw e;
         }

         // Observers are notified only after the write succeeds; a corrupt-database exception
         // above skips both calls.
         App.notifyObservers(jid);
         if(isMute) {
            App.sendWebForward(5, jid, muteExpire);
         }
      }

   }

   /**
    * Compares the argument with the color field and stores it there. TextUtils.equals treats two
    * nulls as equal, so passing null for an unset field skips the write.
    */
   public void setSoundUri(String jid, String soundUri) {
      NotificationSettings settings = this.getSettings(jid);
      if(!TextUtils.equals(soundUri, NotificationSettings.getColor(settings))) {
         NotificationSettings.setColor(settings, soundUri);
         this.saveSettings(settings);
      }

   }

   /**
    * The boolean argument does not change the stored muted flag. updateTimestamp receives the
    * current isMuted value and an expiry of 0, and the argument only becomes its isMute parameter.
    * So a write happens only when the cached expiry is nonzero, and the forward is sent only if
    * the argument is true.
    */
   public void setMuted(String jid, boolean muted) {
      NotificationSettings settings = this.getSettings(jid);
      this.updateTimestamp(jid, 0L, NotificationSettings.isMuted(settings), muted);
   }

   /**
    * The result comes from isMuteActive on the cached entry.
    */
   public boolean isPinned(String jid) {
      return this.getSettings(jid).isMuteActive();
   }

   /**
    * Logs every row of table strings[38], reading ten columns per row and writing one log line per
    * row with the given prefix. Any exception while querying or reading is logged as a warning
    * instead of being thrown, and the cursor is closed in every case.
    */
   public void dumpSettings(String prefix) {
	   Cursor cursor = null;

	   try {
		   cursor = dbHelper.getWritableDatabase().query(
	                strings[38],
	                new String[]{strings[30], strings[34], strings[23], strings[26], strings[32], strings[24], strings[29], strings[31], strings[25], strings[35]},
	                null,
	                null,
	                null,
	                null,
	                null
		   );

	       // The null test covers a query that returned no cursor; moveToNext returning false ends
	       // the loop after the last row.
	       while(cursor != null) {
	    	   if (!cursor.moveToNext()) {
	    		   break;
	    	   }
		       // Columns are read in projection order: indices 0 and 4 to 9 as strings, 1 as a
		       // long, and 2 and 3 as ints.
		       Log.i(prefix + strings[22] + cursor.getString(0) +
		    		   strings[33] + cursor.getLong(1) +
		    		   strings[27] + cursor.getInt(2) +
		    		   strings[19] + cursor.getInt(3) +
		    		   strings[20] + cursor.getString(4) +
		    		   strings[40]   + cursor.getString(5) +
		    		   strings[36]   + cursor.getString(6) +
		    		   strings[21]   + cursor.getString(7) +
		    		   strings[39]   + cursor.getString(8) +
		    		   strings[28]   + cursor.getString(9));
	       }
	   } catch (Exception e) {
		   Log.logWarnWithCause(prefix + strings[37], e);
	   } finally {
	       if (cursor != null) {
	    	   cursor.close();
	       }
	   }
   }

   /**
    * Compares with the sound name field and saves only when the value differs.
    */
   public void setCustomTone(String jid, String soundName) {
      NotificationSettings settings = this.getSettings(jid);
      if(!TextUtils.equals(soundName, NotificationSettings.getSoundName(settings))) {
         NotificationSettings.setSoundName(settings, soundName);
         this.saveSettings(settings);
      }

   }

   /**
    * Compares with the overridden flag and saves only on a change. saveSettings itself persists
    * isCustomized() as its first column rather than reading this flag directly.
    */
   public void setPushEnabled(String jid, boolean pushEnabled) {
      NotificationSettings settings = this.getSettings(jid);
      if(pushEnabled != NotificationSettings.isOverridden(settings)) {
         NotificationSettings.setOverridden(settings, pushEnabled);
         this.saveSettings(settings);
      }

   }

   /**
    * Returns the cached object when one exists. Otherwise it queries by selection strings[42] with
    * the jid and caches a new object whether or not a row was found. Callers therefore share one
    * instance per jid, and any change they make is visible to every other caller. A missing row
    * gives an object with only the jid set and the stored flag unset.
    */
   public NotificationSettings getSettings(String jid) {
      NotificationSettings chatSettings = (NotificationSettings)this.cache.get(jid);
      if(chatSettings != null) {
         return chatSettings;
      } else {
         Cursor cursor = null;

         NotificationSettings result;
         try {
            cursor = this.dbHelper.getWritableDatabase().query(strings[46], new String[]{strings[53], strings[49], strings[50], strings[52], strings[45], strings[48], strings[47], strings[51], strings[44], strings[43]}, strings[42], new String[]{jid}, (String)null, (String)null, (String)null);
            NotificationSettings loaded = new NotificationSettings();
            NotificationSettings.setJid(loaded, jid);
            // Only the first matching row is used; column 0 of the projection is never read.
            if(cursor != null && cursor.moveToNext()) {
               NotificationSettings.setMuteExpiry(loaded, cursor.getLong(1));
               // Any stored integer other than 1 reads as false.
               NotificationSettings.setMuted(loaded, cursor.getInt(2) == 1);
               NotificationSettings.setOverridden(loaded, cursor.getInt(3) == 1);
               NotificationSettings.setRingtone(loaded, cursor.getString(4));
               NotificationSettings.setVibrationName(loaded, cursor.getString(5));
               NotificationSettings.setColor(loaded, cursor.getString(6));
               NotificationSettings.setSoundName(loaded, cursor.getString(7));
               NotificationSettings.setTone(loaded, cursor.getString(8));
               NotificationSettings.setLed(loaded, cursor.getString(9));
               // Marks the object as backed by a stored row, which is the flag that
               // migrateFromPreferences tests.
               NotificationSettings.setVibrate(loaded, true);
            }

            // Cached before the finally block closes the cursor; if an exception is thrown,
            // nothing is cached.
            this.cache.put(jid, loaded);
            result = loaded;
         } catch (SQLiteDatabaseCorruptException e) {
            Log.logErrorWithCause(strings[41], e);
            this.reset();
            throw e;
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

         return result;
      }
   }

   /**
    * Compares with the vibration name field and saves only when the value differs.
    */
   public void setVibrationPattern(String jid, String vibrationNameUri) {
      NotificationSettings settings = this.getSettings(jid);
      if(!TextUtils.equals(vibrationNameUri, NotificationSettings.getVibrationName(settings))) {
         NotificationSettings.setVibrationName(settings, vibrationNameUri);
         this.saveSettings(settings);
      }

   }

   public long getLastAccessTime(String jid) {
      NotificationSettings newSettings = this.getSettings(jid);
      // Returns muteRemaining() of the cached entry.
      return newSettings.muteRemaining();
   }

   /**
    * Loads the entry for identifier strings[113] and fills missing fields in place on the shared
    * cached object. Nothing is saved here, so these defaults exist only in memory until some
    * setter calls saveSettings. The ringtone and tone are replaced only when null, while the
    * vibration, color, sound and light fields are replaced when null or empty. Example: a stored
    * color of "" becomes "0", but a stored ringtone of "" stays "".
    */
   public NotificationSettings getStatusSettings() {
      NotificationSettings newSettingsx = this.getSettings(strings[113]);
      if(NotificationSettings.getRingtone(newSettingsx) == null) {
         NotificationSettings.setRingtone(newSettingsx, android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString());
      }

      if(TextUtils.isEmpty(NotificationSettings.getVibrationName(newSettingsx))) {
         // Turns a null into "", so later TextUtils.equals checks against "" see no change and
         // skip the write.
         NotificationSettings.setVibrationName(newSettingsx, "");
      }

      if(TextUtils.isEmpty(NotificationSettings.getColor(newSettingsx))) {
         // Integer.toString(0) gives "0".
         NotificationSettings.setColor(newSettingsx, Integer.toString(0));
      }

      if(TextUtils.isEmpty(NotificationSettings.getSoundName(newSettingsx))) {
         NotificationSettings.setSoundName(newSettingsx, strings[114]);
      }

      if(NotificationSettings.getTone(newSettingsx) == null) {
         NotificationSettings.setTone(newSettingsx, android.provider.Settings.System.DEFAULT_RINGTONE_URI.toString());
      }

      if(TextUtils.isEmpty(NotificationSettings.getLed(newSettingsx))) {
         NotificationSettings.setLed(newSettingsx, "");
      }

      return newSettingsx;
   }

   /**
    * Compares with the tone field and saves only when the value differs.
    */
   public void setPopupTone(String jid, String popupTone) {
      NotificationSettings settings = this.getSettings(jid);
      if(!TextUtils.equals(popupTone, NotificationSettings.getTone(settings))) {
         NotificationSettings.setTone(settings, popupTone);
         this.saveSettings(settings);
      }

   }

   /**
    * Applies the same in-place filling as getStatusSettings to identifier strings[55], limited to
    * four fields; the tone and light are returned as loaded.
    */
   public NotificationSettings getBroadcastSettings() {
      NotificationSettings newSettingsx = this.getSettings(strings[55]);
      if(NotificationSettings.getRingtone(newSettingsx) == null) {
         NotificationSettings.setRingtone(newSettingsx, android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString());
      }

      if(TextUtils.isEmpty(NotificationSettings.getVibrationName(newSettingsx))) {
         NotificationSettings.setVibrationName(newSettingsx, "");
      }

      if(TextUtils.isEmpty(NotificationSettings.getColor(newSettingsx))) {
         NotificationSettings.setColor(newSettingsx, Integer.toString(0));
      }

      if(TextUtils.isEmpty(NotificationSettings.getSoundName(newSettingsx))) {
         NotificationSettings.setSoundName(newSettingsx, strings[54]);
      }

      return newSettingsx;
   }

   /**
    * Compares with the light field and saves only when the value differs.
    */
   public void setLightColor(String jid, String lightColor) {
      NotificationSettings settings = this.getSettings(jid);
      if(!TextUtils.equals(lightColor, NotificationSettings.getLed(settings))) {
         NotificationSettings.setLed(settings, lightColor);
         this.saveSettings(settings);
      }

   }

   public boolean isNotificationEnabled(String jid) {
      NotificationSettings newSettings = this.getSettings(jid);
      // Returns the muted flag of the cached entry unchanged.
      return NotificationSettings.isMuted(newSettings);
   }

   /**
    * Objects already handed out keep working in memory, but this instance's map is empty, its
    * database is deleted, and the next getInstance creates a new instance and schedules a new
    * ReloadTask.
    */
   public void reset() {
      this.cache.clear();
      this.dbHelper.deleteDatabase();
      instance = null;
   }

   /**
    * Copies the six effective values of the object that getResolved returns into this entry,
    * clears the overridden flag, and always saves, even when nothing changed.
    */
   public void resetToDefaults(String jid) {
      NotificationSettings settings = this.getSettings(jid);
      NotificationSettings defaultSettings = NotificationSettings.getResolved(settings);
      NotificationSettings.setRingtone(settings, defaultSettings.effectiveRingtone());
      NotificationSettings.setVibrationName(settings, defaultSettings.effectiveVibrationName());
      NotificationSettings.setColor(settings, defaultSettings.effectiveColor());
      NotificationSettings.setSoundName(settings, defaultSettings.effectiveSound());
      NotificationSettings.setTone(settings, defaultSettings.effectiveTone());
      NotificationSettings.setLed(settings, defaultSettings.effectiveLed());
      NotificationSettings.setOverridden(settings, false);
      this.saveSettings(settings);
   }

   /**
    * Compares with the ringtone field and saves only when the value differs.
    */
   public void setNotificationTone(String jid, String notificationTone) {
      NotificationSettings settings = this.getSettings(jid);
      if(!TextUtils.equals(notificationTone, NotificationSettings.getRingtone(settings))) {
         NotificationSettings.setRingtone(settings, notificationTone);
         this.saveSettings(settings);
      }

   }

   /**
    * Same as setMuted(jid, true): the expiry is set to 0, the muted flag is left unchanged, and
    * the forward is sent when a write happens.
    */
   public void enableNotifications(String jid) {
      this.setMuted(jid, true);
   }

   /**
    * For a customized entry, stores the current time on the object and updates only that column.
    * When App.debugFlag is 0, nothing more happens. In the other cases, including every entry that
    * is not customized, the entry is removed from the map and its row is deleted, so the next
    * getSettings returns a fresh object with only the jid set.
    */
   public void refreshAccessTime(String jid) {
      NotificationSettings newSettings = this.getSettings(jid);
      if(newSettings.isCustomized()) {
         NotificationSettings.setTimestamp(newSettings, System.currentTimeMillis());
         ContentValues values = new ContentValues(1);
         values.put(strings[100], Long.valueOf(NotificationSettings.getTimestamp(newSettings)));
         this.dbHelper.getWritableDatabase().update(strings[98], values, strings[96], new String[]{jid});
         if(App.debugFlag == 0) {
            return;
         }
      }

      this.cache.remove(jid);
      this.dbHelper.getWritableDatabase().delete(strings[99], strings[97], new String[]{jid});
   }

   /**
    * Package-level entry point to the private migration, so other code in the package can run it
    * on a given instance.
    */
   static void runMigration(ChatSettingsCache cache) {
      cache.migrateFromPreferences();
   }

   /**
    * Returns the current instance without creating one: null before the first getInstance and
    * after reset. Calling it never schedules a ReloadTask.
    */
   static ChatSettingsCache peekInstance() {
      return instance;
   }

   static {
      // Builds the strings table with a state machine. Each pass turns the current encoded text
      // into characters, XORs each with a key chosen by its position, interns the result, and
      // stores yo.ApplyYou of it at slot index. The default branch, taken while state is -1, fills
      // slot 0; state k then fills slot k + 1, and state 113 fills slot 114 and ends the loop.
      String[] decodedStrings = new String[115];
      String encoded = "";
      int state = -1;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // The key depends only on pos % 5, so positions 0, 5, 10 and so on share one key.
         for(int pos = 0; length > pos; ++pos) {
            char key;
            switch(pos % 5) {
            case 0:
               key = 'r';
               break;
            case 1:
               key = 53;
               break;
            case 2:
               key = 44;
               break;
            case 3:
               key = 75;
               break;
            default:
               key = 56;
            }

            chars[pos] = (char)(key ^ chars[pos]);
         }

         // intern() makes equal results share one String instance.
         String value = (new String(chars)).intern();
         // Each case stores into the slot that the previous pass selected, resets encoded, and
         // then advances index and state together by one.
         switch(state) {
         case 0:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 2;
            state = 1;
            continue;
         case 1:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 3;
            state = 2;
            continue;
         case 2:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 4;
            state = 3;
            continue;
         case 3:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 5;
            state = 4;
            continue;
         case 4:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 6;
            state = 5;
            continue;
         case 5:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 7;
            state = 6;
            continue;
         case 6:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 8;
            state = 7;
            continue;
         case 7:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 9;
            state = 8;
            continue;
         case 8:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 10;
            state = 9;
            continue;
         case 9:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 11;
            state = 10;
            continue;
         case 10:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 12;
            state = 11;
            continue;
         case 11:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 13;
            state = 12;
            continue;
         case 12:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 14;
            state = 13;
            continue;
         case 13:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 15;
            state = 14;
            continue;
         case 14:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 16;
            state = 15;
            continue;
         case 15:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 17;
            state = 16;
            continue;
         case 16:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 18;
            state = 17;
            continue;
         case 17:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 19;
            state = 18;
            continue;
         case 18:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 20;
            state = 19;
            continue;
         case 19:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 21;
            state = 20;
            continue;
         case 20:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 22;
            state = 21;
            continue;
         case 21:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 23;
            state = 22;
            continue;
         case 22:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 24;
            state = 23;
            continue;
         case 23:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 25;
            state = 24;
            continue;
         case 24:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 26;
            state = 25;
            continue;
         case 25:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 27;
            state = 26;
            continue;
         case 26:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 28;
            state = 27;
            continue;
         case 27:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 29;
            state = 28;
            continue;
         case 28:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 30;
            state = 29;
            continue;
         case 29:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 31;
            state = 30;
            continue;
         case 30:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 32;
            state = 31;
            continue;
         case 31:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 33;
            state = 32;
            continue;
         case 32:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 34;
            state = 33;
            continue;
         case 33:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 35;
            state = 34;
            continue;
         case 34:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 36;
            state = 35;
            continue;
         case 35:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 37;
            state = 36;
            continue;
         case 36:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 38;
            state = 37;
            continue;
         case 37:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 39;
            state = 38;
            continue;
         case 38:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 40;
            state = 39;
            continue;
         case 39:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 41;
            state = 40;
            continue;
         case 40:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 42;
            state = 41;
            continue;
         case 41:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 43;
            state = 42;
            continue;
         case 42:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 44;
            state = 43;
            continue;
         case 43:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 45;
            state = 44;
            continue;
         case 44:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 46;
            state = 45;
            continue;
         case 45:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 47;
            state = 46;
            continue;
         case 46:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 48;
            state = 47;
            continue;
         case 47:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 49;
            state = 48;
            continue;
         case 48:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 50;
            state = 49;
            continue;
         case 49:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 51;
            state = 50;
            continue;
         case 50:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 52;
            state = 51;
            continue;
         case 51:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 53;
            state = 52;
            continue;
         case 52:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 54;
            state = 53;
            continue;
         case 53:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 55;
            state = 54;
            continue;
         case 54:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 56;
            state = 55;
            continue;
         case 55:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 57;
            state = 56;
            continue;
         case 56:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 58;
            state = 57;
            continue;
         case 57:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 59;
            state = 58;
            continue;
         case 58:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 60;
            state = 59;
            continue;
         case 59:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 61;
            state = 60;
            continue;
         case 60:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 62;
            state = 61;
            continue;
         case 61:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 63;
            state = 62;
            continue;
         case 62:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 64;
            state = 63;
            continue;
         case 63:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 65;
            state = 64;
            continue;
         case 64:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 66;
            state = 65;
            continue;
         case 65:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 67;
            state = 66;
            continue;
         case 66:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 68;
            state = 67;
            continue;
         case 67:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 69;
            state = 68;
            continue;
         case 68:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 70;
            state = 69;
            continue;
         case 69:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 71;
            state = 70;
            continue;
         case 70:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 72;
            state = 71;
            continue;
         case 71:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 73;
            state = 72;
            continue;
         case 72:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 74;
            state = 73;
            continue;
         case 73:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 75;
            state = 74;
            continue;
         case 74:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 76;
            state = 75;
            continue;
         case 75:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 77;
            state = 76;
            continue;
         case 76:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 78;
            state = 77;
            continue;
         case 77:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 79;
            state = 78;
            continue;
         case 78:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 80;
            state = 79;
            continue;
         case 79:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 81;
            state = 80;
            continue;
         case 80:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 82;
            state = 81;
            continue;
         case 81:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 83;
            state = 82;
            continue;
         case 82:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 84;
            state = 83;
            continue;
         case 83:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 85;
            state = 84;
            continue;
         case 84:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 86;
            state = 85;
            continue;
         case 85:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 87;
            state = 86;
            continue;
         case 86:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 88;
            state = 87;
            continue;
         case 87:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 89;
            state = 88;
            continue;
         case 88:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 90;
            state = 89;
            continue;
         case 89:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 91;
            state = 90;
            continue;
         case 90:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 92;
            state = 91;
            continue;
         case 91:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 93;
            state = 92;
            continue;
         case 92:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 94;
            state = 93;
            continue;
         case 93:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 95;
            state = 94;
            continue;
         case 94:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 96;
            state = 95;
            continue;
         case 95:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 97;
            state = 96;
            continue;
         case 96:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 98;
            state = 97;
            continue;
         case 97:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 99;
            state = 98;
            continue;
         case 98:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 100;
            state = 99;
            continue;
         case 99:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 101;
            state = 100;
            continue;
         case 100:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 102;
            state = 101;
            continue;
         case 101:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 103;
            state = 102;
            continue;
         case 102:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 104;
            state = 103;
            continue;
         case 103:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 105;
            state = 104;
            continue;
         case 104:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 106;
            state = 105;
            continue;
         case 105:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 107;
            state = 106;
            continue;
         case 106:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 108;
            state = 107;
            continue;
         case 107:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 109;
            state = 108;
            continue;
         case 108:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 110;
            state = 109;
            continue;
         case 109:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 111;
            state = 110;
            continue;
         case 110:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 112;
            state = 111;
            continue;
         case 111:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 113;
            state = 112;
            continue;
         case 112:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 114;
            state = 113;
            continue;
         // Fills the last slot, 114, then publishes the table and creates lock. This break leaves
         // the switch, and the break after the switch leaves the loop.
         case 113:
            decodedStrings[index] = yo.ApplyYou(value);
            strings = decodedStrings;
            lock = new Object();
            break;
         // Entered only on the first pass, while state is -1, to fill slot 0 and start the
         // sequence at state 0.
         default:
            decodedStrings[index] = yo.ApplyYou(value);
            encoded = "";
            index = 1;
            state = 0;
            continue;
         }

         break;
      }
   }
}
