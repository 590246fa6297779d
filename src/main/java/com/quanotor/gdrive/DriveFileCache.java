/*
 * Keeps a local index of backed-up files, keyed by name and holding each file's id, MD5 checksum
 * and size, plus metadata read from the remote index file ("source"). init() fills the index from
 * the local cache file: it downloads that file again when its hash differs from the source's
 * checksum, and falls back to rebuildIndex() listing the store when the download, the parse or the
 * result fails. getFileStatus() compares local files with the recorded size and checksum, and
 * trim()/trimCache() turn those comparisons into a byte estimate. Waiting threads are signalled
 * through the shared "locked" monitor. save() writes the index back in the format loadIndex()
 * reads, and nothing but isLoaded() may run before init().
 */
package com.quanotor.gdrive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.stream.JsonWriter;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.NullChecker;
import com.quanotor.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import jo.yousef.whatsapp.yo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every index operation needs the maps created by init(); entries stays null until then, so calls
 * that read entries, keyByName or sizeByName throw before init().
 */
final class DriveFileCache {

   /**
    * Optional second owner id; when present, rebuildIndex() lists files for both ids in one call.
    */
   private final String altOwnerId;
   private final BackupSession store;
   /**
    * File name to DriveFile; a ConcurrentHashMap so trimCache() can iterate a key snapshot while
    * other calls change it.
    */
   private ConcurrentHashMap entries;
   /**
    * DriveFiles pushed out of entries when addEntry() stores a new file under an existing name.
    */
   private List removed;
   /**
    * Parsed metadata of the source file; stays null when there is no source or its metadata fails
    * to parse, and then every metadata getter returns -1.
    */
   private JSONObject meta;
   private final String ownerId;
   private DriveFile source;
   /**
    * Despite its name, this maps file id to file name, filled by addEntry().
    */
   private HashMap keyByName;
   /**
    * Maps file id to recorded size, filled by addEntry() and read through getSizeOf().
    */
   private HashMap sizeByName;
   /**
    * Log messages and JSON keys, reached by fixed index and filled once by the static initializer.
    */
   private static final String[] STRINGS;
   /**
    * Local copy of the index, read by loadIndex(), written by save() and hashed by init().
    */
   private File cacheFile;

   public DriveFileCache(@NonNull BackupSession store, @NonNull String owner, @Nullable String altOwner, @Nullable DriveFile source) {
      this.store = store;
      this.source = source;
      this.ownerId = owner;
      this.altOwnerId = altOwner;
      this.removed = new ArrayList();
      if(source != null) {
         // Metadata is parsed only here; setSource() does not parse it again.
         this.parseMeta();
      }

      // The cache file sits in the app's cache directory under a fixed name, so every instance
      // reads and writes the same file.
      this.cacheFile = new File(App.instance.getCacheDir(), STRINGS[54]);
   }

   /**
    * Returns bytesAvailable scaled by keptBytes/totalBytes, with both sums taken from recorded
    * sizes. It returns -1 when cancelled, 0 when totalBytes ends at zero, and bytesAvailable
    * unchanged when the root directory is missing. A missing or empty local file adds its size to
    * both sums. An existing file adds only to totalBytes unless force is set. With force, existing
    * files are sampled at the interval and added to keptBytes when their content does not match.
    * Each addition to keptBytes also wakes threads waiting on locked, with the value set to false.
    */
   private long trimCache(long bytesAvailable, boolean force, AtomicBoolean locked, AtomicBoolean cancelled) {
      int flag = GoogleDriveService.controlFlag;
      if(FileHelper.getRootDir().exists()) {
         AtomicLong totalBytes = new AtomicLong(0L);
         AtomicLong keptBytes = new AtomicLong(0L);
         // The keys are copied into an array first, so entries added or removed during the scan do
         // not change which keys are visited.
         String[] keys = (String[])((AbstractMap)this.entries).keySet().toArray(new String[this.entries.size()]);
         // Below 10 entries every file is checked; from 10 up only indices 0, 20, 40 and so on
         // reach the hash comparison, which keeps the cost of hashing down.
         int interval = this.entries.size() < 10?1:20;
         AtomicLong counter = new AtomicLong((long)keys.length);

         for(int i = 0; i < keys.length; ++i) {
            // Cancellation is checked once per key, so a long hash of one file still runs to its
            // end before -1 comes back.
            if(cancelled.get()) {
               Log.i(STRINGS[41]);
               return -1L;
            }

            String entry = keys[i];
            if(entry == null) {
               Log.e(STRINGS[42]);
               if(flag == 0) {
                  continue;
               }
            }

            // The index key is turned back into a local path; files outside the root directory are
            // skipped and counted in neither sum.
            String name = GoogleDriveUtils.resolveAppPath(entry);
            DriveFile driveFile = (DriveFile)this.entries.get(entry);
            String id = driveFile.getId();
            String checksum = driveFile.getMd5Checksum();
            File localFile = new File(name);
            if(!FileHelper.isInRootDir(localFile)) {
               counter.addAndGet(-1L);
               if(flag == 0) {
                  continue;
               }
            }

            // A missing or empty local file counts as already kept
            if(!localFile.exists() || localFile.length() == 0L) {
               totalBytes.addAndGet(this.getSizeOf(id));
               keptBytes.addAndGet(this.getSizeOf(id));
               // The value is set before notify(), so a thread woken from locked.wait() reads
               // false.
               locked.set(false);
               synchronized(locked) {
                  locked.notify();
               }

               counter.addAndGet(-1L);
               if(flag == 0) {
                  continue;
               }
            }

            // Without force, an existing non-empty file is counted only toward totalBytes and its
            // contents are never compared.
            if(localFile.exists() && !force) {
               totalBytes.addAndGet(this.getSizeOf(id));
               counter.addAndGet(-1L);
               if(flag == 0) {
                  continue;
               }
            }

            // Files outside the sampling interval are skipped before their size is added, so they
            // count in neither sum.
            if(i % interval != 0) {
               counter.addAndGet(-1L);
               if(flag == 0) {
                  continue;
               }
            }

            totalBytes.addAndGet(this.getSizeOf(id));
            // Status 1 (file vanished since the check above) adds only to totalBytes. Status 4
            // (size or hash mismatch) adds to keptBytes and signals, the same way a missing file
            // does. Statuses 2 and 3 add nothing more.
            switch(this.getFileStatus(name, id, checksum)) {
            case 1:
               if(flag == 0) {
                  break;
               }
            case 4:
               keptBytes.addAndGet(this.getSizeOf(id));
               locked.set(false);
               synchronized(locked) {
                  locked.notify();
               }
            default:
               break;
            }

            counter.addAndGet(-1L);
            if(flag != 0) {
               break;
            }
         }

         // Example: keptBytes 300, totalBytes 1000, bytesAvailable 5000 gives 0.3 × 5000 = 1500;
         // the product is worked in double and cut to a long.
         if(totalBytes.get() != 0L) {
            return (long)((double)keptBytes.get() * 1.0D / (double)totalBytes.get() * (double)bytesAvailable);
         }

         if(keptBytes.get() > 0L) {
            Log.e(STRINGS[40] + keptBytes.get() + STRINGS[39] + totalBytes.get());
         }

         return 0L;
      }

      return bytesAvailable;
   }

   /**
    * Reads a JSON array of objects, each with four string properties (name, id, checksum, size) as
    * save() writes them, and adds each complete record through addEntry(). It returns false when
    * the file cannot be opened or the array itself is malformed. A bad single record is logged and
    * skipped without failing the load.
    */
   private boolean loadIndex() {
      int flag = GoogleDriveService.controlFlag;
      com.google.gson.stream.JsonReader reader;

      try {
         reader = new com.google.gson.stream.JsonReader(new InputStreamReader(new FileInputStream(this.cacheFile)));
      } catch (IOException e) {
         Log.logErrorWithCause(STRINGS[16], e);
         return false;
      }

      try {
         reader.beginArray();

         while(reader.hasNext()) {
            String id = null;
            String md5 = null;
            String name = null;
            long size = -1L;

            try {
               reader.beginObject();

               while(reader.hasNext()) {
                  String prop = reader.nextName();
                  byte selector = -1;
                  // The property name is matched first by hash code and then by equals(), which
                  // picks the field it fills; a name that matches nothing is logged together with
                  // its value, and reading that value keeps the reader in step.
                  switch(prop.hashCode()) {
                  case 102:
                     if(!prop.equals("")) {
                        break;
                     }
                     selector = 0;
                     if(flag == 0) {
                        break;
                     }
                  case 114:
                     if(!prop.equals("")) {
                        break;
                     }
                     selector = 1;
                     if(flag == 0) {
                        break;
                     }
                  case 109:
                     if(!prop.equals("")) {
                        break;
                     }
                     selector = 2;
                     if(flag == 0) {
                        break;
                     }
                  case 115:
                     if(prop.equals("")) {
                        selector = 3;
                     }
                     break;
                  default:
                     break;
                  }

                  switch(selector) {
                  case 0:
                     name = reader.nextString();
                     if(flag == 0) {
                        break;
                     }
                  case 1:
                     id = reader.nextString();
                     if(flag == 0) {
                        break;
                     }
                  case 2:
                     md5 = reader.nextString();
                     if(flag == 0) {
                        break;
                     }
                  case 3:
                     // Size is stored as a string, matching save(), and is parsed here into a
                     // long.
                     size = Long.parseLong(reader.nextString());
                     if(flag == 0) {
                        break;
                     }
                  default:
                     Log.e(STRINGS[18] + prop + STRINGS[11] + reader.nextString());
                  }

                  if(flag != 0) {
                     break;
                  }
               }

               reader.endObject();
            } catch (IllegalStateException e) {
               Log.logErrorWithCause(STRINGS[14], e);
            }

            // A record missing its name, id or checksum, or with a negative size (the -1 default
            // when no size was read), is logged and not added.
            if(name == null) {
               Log.e(STRINGS[9]);
               if(flag == 0) {
                  continue;
               }
            }

            if(id == null) {
               Log.e(STRINGS[12]);
               if(flag == 0) {
                  continue;
               }
            }

            if(md5 == null) {
               Log.e(STRINGS[13]);
               if(flag == 0) {
                  continue;
               }
            }

            if(size < 0L) {
               Log.e(STRINGS[10]);
               if(flag == 0) {
                  continue;
               }
            }

            // Records from the cache carry only id, name, checksum and size; the other DriveFile
            // fields are null, false or -1.
            this.addEntry(new DriveFile(id, name, null, md5, size, false, -1L, null, null));
            if(flag != 0) {
               break;
            }
         }

         reader.endArray();
         return true;
      } catch (IOException e) {
         Log.logErrorWithCause(STRINGS[15], e);
         return false;
      } catch (IllegalStateException e) {
         Log.logErrorWithCause(STRINGS[17], e);
         return false;
      } finally {
         // The reader is closed on every path, including the early returns from the catch blocks.
         BitmapUtils.closeQuietly(reader);
      }
   }

   private boolean containsEntry(String entry) {
      return this.entries.containsKey(entry);
   }

   /**
    * Turns the source file's metadata string into meta and returns whether that worked; a missing
    * source or bad JSON is logged and leaves meta unchanged.
    */
   private boolean parseMeta() {
      try {
         if(this.source != null) {
            this.meta = new JSONObject(this.source.getMetadata());
            return true;
         }

         Log.e(STRINGS[52]);
      } catch (JSONException e) {
         Log.logErrorWithCause(STRINGS[53], e);
      }

      return false;
   }

   /**
    * Fills entries from a live listing of the store and returns false only when the listing is
    * null. entries has just been emptied by init(), so a name seen twice in the listing keeps its
    * first file. The later copy is logged and dropped, whether or not the checksums agree.
    */
   private boolean rebuildIndex() {
      int flag = GoogleDriveService.controlFlag;
      Log.i(STRINGS[51] + this.entries.size());
      List files;
      if(this.altOwnerId != null) {
         // When there is a second owner, both ids go in one listing request.
         files = this.store.listFiles(new String[]{this.ownerId, this.altOwnerId});
         if(flag != 0) {
            files = this.store.listFiles(new String[]{this.ownerId});
         }
      } else {
         files = this.store.listFiles(new String[]{this.ownerId});
      }

      if(files != null) {
         Iterator iterator = files.iterator();

         while(iterator.hasNext()) {
            DriveFile file = (DriveFile)iterator.next();
            // Files without a name cannot be keyed and are logged and skipped.
            if(file.getName() == null) {
               Log.e(STRINGS[47] + file.toString());
               if(flag == 0) {
                  continue;
               }
            }

            if(this.containsEntry(file.getName())) {
               if(file.getMd5Checksum() == null) {
                  Log.e(STRINGS[46] + file);
                  if(flag == 0) {
                     continue;
                  }
               }

               // The same checksum under a name already indexed means a duplicate copy, which is
               // logged at info level and skipped.
               if(file.getMd5Checksum().equals(this.getHash(file.getName()))) {
                  Log.i(STRINGS[49] + file + STRINGS[48] + this.entries.size());
                  if(flag == 0) {
                     continue;
                  }
               }

               Log.e(STRINGS[50] + file.getName());
               if(flag == 0) {
                  continue;
               }
            }

            this.addEntry(file);
            if(flag == 0) {
               continue;
            }

            return true;
         }

         return true;
      } else {
         Log.i(STRINGS[45]);
         return false;
      }
   }

   /**
    * Looks up the recorded checksum for the path after removing the app root prefix, then uses the
    * three-argument form; a path not in the index gets a null checksum and so status 2.
    */
   @DriveStatus
   public int getFileStatus(@NonNull String folder, @NonNull String fileId) {
      NullChecker.checkNotNull(this.entries, STRINGS[0]);
      String key = GoogleDriveUtils.stripAppRoot(folder);
      String checksum = null;
      if(this.containsEntry(key)) {
         checksum = this.getHash(key);
         if(GoogleDriveService.controlFlag != 0) {
            checksum = null;
         }
      }

      return this.getFileStatus(folder, fileId, checksum);
   }

   /**
    * Returns 2 when there is no checksum, 1 when the local file is missing, 4 when its length
    * differs from the recorded size or its hash differs, and 3 when the hash matches. Example:
    * recorded size 2048 with a local length of 1000 gives 4 without hashing; equal lengths and
    * equal hashes give 3.
    */
   @DriveStatus
   public int getFileStatus(@NonNull String folder, @NonNull String fileId, @Nullable String md5) {
      byte status;
      if(md5 == null) {
         status = 2;
      } else {
         File file = new File(folder);
         if(!file.exists()) {
            status = 1;
         } else if(file.length() != this.getSizeOf(fileId)) {
            status = 4;
         } else {
            String hash = GoogleDriveUtils.computeHash(file);
            if(md5.equals(hash)) {
               status = 3;
            } else {
               status = 4;
            }
         }
      }

      return status;
   }

   /**
    * Reads a long from the metadata under a fixed key, -1 when the key or the metadata is absent.
    */
   public long getSize() {
      long ret = -1L;
      if(this.meta != null) {
         ret = this.meta.optLong(STRINGS[23], -1L);
      } else {
         Log.e(STRINGS[22]);
      }

      return ret;
   }

   /**
    * An unknown id counts as size 0, so sums in trimCache() skip it, and any non-empty local file
    * with that id fails the size check in getFileStatus().
    */
   long getSizeOf(String fileId) {
      Long result = (Long)this.sizeByName.get(fileId);
      return result == null?0L:result.longValue();
   }

   /**
    * Loads the index on first use, then adds the metadata value from getLastModified() (only when
    * force is set) to trimCache()'s estimate for bytesAvailable minus that value. Example: force,
    * bytesAvailable 10000, metadata value 2000 and a kept fraction of 0.5 give 2000 + 0.5 × 8000 =
    * 6000. On return, locked holds true only when the total is 0, and waiters are woken.
    */
   public long trim(boolean force, long bytesAvailable, @NonNull AtomicBoolean locked, @NonNull AtomicBoolean cancelled) throws DriveException {
      if(this.entries == null) {
         this.init(false);
      }

      // This metadata value is used here as a byte count; -1 when the metadata is missing, which
      // is logged below.
      long maxSize = this.getLastModified();
      long freedBytes = force?maxSize:0L;
      if(freedBytes > 0L) {
         locked.set(false);
         synchronized(locked) {
            locked.notify();
         }
      }

      Log.i(STRINGS[27] + bytesAvailable + STRINGS[25] + maxSize + STRINGS[24] + force);
      if(bytesAvailable < 0L) {
         Log.e(STRINGS[28]);
      }

      if(maxSize < 0L) {
         Log.e(STRINGS[26]);
      }

      // A cancelled trimCache() returns -1, and that -1 is added into the total like any other
      // result.
      freedBytes += this.trimCache(bytesAvailable - maxSize, force, locked, cancelled);
      locked.set(freedBytes == 0L);
      synchronized(locked) {
         locked.notify();
         return freedBytes;
      }
   }

   /**
    * Packs the given counts into one JSON object under fixed keys, with a constant 1 as the first
    * property; a JSONException from put() is rethrown unchecked.
    */
   public JSONObject buildStats(long freeSpace, long cacheFileSize, long cacheLastModified, long cacheSize, long databaseSize, int cacheEntries, int dbRows) {
      try {
         JSONObject stats = new JSONObject();
         stats.put(STRINGS[34], 1);
         stats.put(STRINGS[30], freeSpace);
         stats.put(STRINGS[35], cacheFileSize);
         stats.put(STRINGS[33], cacheLastModified);
         stats.put(STRINGS[29], cacheSize);
         stats.put(STRINGS[32], databaseSize);
         stats.put(STRINGS[31], cacheEntries);
         stats.put(STRINGS[36], dbRows);
         return stats;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Stores the file under its name, keeping any file it replaces in removed, and records
    * id-to-name and id-to-size; the maps must exist, so init() has to run first.
    */
   public void addEntry(@NonNull DriveFile driveFile) {
      DriveFile oldFile = (DriveFile)this.entries.get(driveFile.getName());
      if(oldFile != null) {
         this.removed.add(oldFile);
      }

      this.entries.put(driveFile.getName(), driveFile);
      this.keyByName.put(driveFile.getId(), driveFile.getName());
      this.sizeByName.put(driveFile.getId(), driveFile.getSize());
   }

   /**
    * Always starts from empty maps, so earlier entries are dropped. It rebuilds from the store
    * when force is set or there is no source. Otherwise it uses the local cache file, downloading
    * it again when its hash differs from the source checksum. A failed download, a failed parse or
    * an empty result all end in rebuildIndex(), whose result is returned. Synchronized so two
    * callers cannot swap the maps under each other.
    */
   public synchronized boolean init(boolean force) throws DriveException {
      try {
         int flag = GoogleDriveService.controlFlag;
         this.entries = new ConcurrentHashMap();
         this.keyByName = new HashMap();
         this.sizeByName = new HashMap();
         if(force) {
            return this.rebuildIndex();
         } else if(this.source == null) {
            return this.rebuildIndex();
         } else {
            // A cache file whose hash matches the source checksum is used without downloading.
            String cacheDigest = GoogleDriveUtils.computeHash(this.cacheFile);
            if(cacheDigest == null || !cacheDigest.equals(this.source.getMd5Checksum())) {
               boolean downloaded;

               // Retry the download a few times before rebuilding from the remote listing
               try {
                  // The loop stops as soon as a download succeeds and gives up after attempt 5, so
                  // there are at most six download calls.
                  for(int attempt = 0; ; ++attempt) {
                     downloaded = this.store.download(this.cacheFile, this.source.getId(), this.source.getMd5Checksum(), this.source.getSize(), null);
                     if(downloaded && flag == 0) {
                        break;
                     }

                     if(attempt >= 5) {
                        break;
                     }
                  }
               } catch (BackupLookupException e) {
                  Log.logErrorWithCause(STRINGS[21], e);
                  downloaded = false;
               }

               if(!downloaded) {
                  return this.rebuildIndex();
               }
            }

            if(!this.loadIndex()) {
               Log.e(STRINGS[20]);
               return this.rebuildIndex();
            }

            // A file that parses but yields no usable record is treated as a failure and the index
            // is rebuilt from the store.
            if(this.entries.size() == 0) {
               Log.e(STRINGS[19]);
               return this.rebuildIndex();
            }

            return true;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Maps a file name to its file id, or null when the name is not indexed.
    */
   public String resolveName(String entry) {
      DriveFile file = (DriveFile)this.entries.get(entry);
      return file != null?file.getId():null;
   }

   /**
    * Only the source reference changes; meta still holds what the constructor parsed.
    */
   public void setSource(@NonNull DriveFile source) {
      Log.i(STRINGS[55] + this.source + STRINGS[56] + source);
      this.source = source;
   }

   public boolean isLoaded() {
      return this.entries != null;
   }

   /**
    * Recorded checksum for a name, or null when the name is not indexed; rebuildIndex() and
    * getFileStatus() compare against this.
    */
   public String getHash(String key) {
      DriveFile file = (DriveFile)this.entries.get(key);
      return file != null?file.getMd5Checksum():null;
   }

   /**
    * Reverse lookup from file id to file name through keyByName.
    */
   public String getKeyFor(String fileId) {
      return (String)this.keyByName.get(fileId);
   }

   /**
    * Live key view of the concurrent map, so later addEntry() calls show up in it.
    */
   public Set getKeys() {
      return ((AbstractMap)this.entries).keySet();
   }

   public long getLastModified() {
      long ret = -1L;
      if(this.meta != null) {
         ret = this.meta.optLong(STRINGS[38], -1L);
      } else {
         Log.e(STRINGS[37]);
      }

      return ret;
   }

   /**
    * The lookup is against keyByName, whose keys are file ids, not names.
    */
   public boolean hasName(String entry) {
      return this.keyByName.containsKey(entry);
   }

   public int getVersion() {
      int ret = -1;
      if(this.meta != null) {
         ret = this.meta.optInt(STRINGS[7], -1);
      } else {
         Log.e(STRINGS[8]);
      }

      return ret;
   }

   /**
    * A read-only view that still reflects later additions to removed.
    */
   public List getRemoved() {
      return Collections.unmodifiableList(this.removed);
   }

   public int getMaxEntries() {
      int ret = -1;
      if(this.meta != null) {
         ret = this.meta.optInt(STRINGS[44], -1);
      } else {
         Log.e(STRINGS[43]);
      }

      return ret;
   }

   /**
    * Returns the file ids held in keyByName, backed by that map.
    */
   public Set getNames() {
      return this.keyByName.keySet();
   }

   /**
    * Writes every complete entry as an object with name, id, checksum and size (size as a string)
    * in the layout loadIndex() parses. It returns the cache file, or null after an IOException.
    * The writer is closed on every path.
    */
   public File save() {
      try {
         int flag = GoogleDriveService.controlFlag;
         JsonWriter writer = null;

         try {
            writer = new JsonWriter(new FileWriter(this.cacheFile));
            writer.beginArray();
            Iterator iterator = this.entries.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               String fileName = (String)entry.getKey();
               String fileId = ((DriveFile)entry.getValue()).getId();
               String md5 = ((DriveFile)entry.getValue()).getMd5Checksum();
               String localPath = GoogleDriveUtils.resolveAppPath(fileName);
               // The warning fires when the local path cannot be resolved, when local checks are
               // turned off, or when the file is missing; the entry is still written.
               if(localPath == null || !GoogleDriveService.shouldCheckLocalFiles() || !new File(localPath).exists()) {
                  Log.w(STRINGS[1] + localPath + STRINGS[2]);
               }

               // Only entries with name, id and checksum all present are written; the rest are
               // logged, except the one whose name equals a fixed reserved string.
               if(fileName != null && fileId != null && md5 != null) {
                  writer.beginObject();
                  writer.name("").value(fileName);
                  writer.name("").value(fileId);
                  writer.name("").value(md5);
                  // Size comes from sizeByName by id, so an id with no recorded size is written as
                  // 0.
                  writer.name("").value(String.valueOf(this.getSizeOf(fileId)));
                  writer.endObject();
                  if(flag == 0) {
                     continue;
                  }
               }

               if(!STRINGS[5].equals(fileName)) {
                  Log.e(STRINGS[6] + fileName + STRINGS[4] + fileId + STRINGS[3] + md5);
               }

               if(flag != 0) {
                  break;
               }
            }

            writer.endArray();
            // Closing here flushes the data before the file is returned; the second close in
            // finally is then quietly ignored.
            writer.close();
            return this.cacheFile;
         } catch (IOException e) {
            Log.logErrorException(e);
            return null;
         } finally {
            BitmapUtils.closeQuietly(writer);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public DriveFile getSource() {
      return this.source;
   }

   /**
    * Length of the local cache file, or -1 when it does not exist.
    */
   public long getFileSize() {
      return this.cacheFile.exists()?this.cacheFile.length():-1L;
   }

   /**
    * Needs init() first, since entries is null before that.
    */
   public int size() {
      return this.entries.size();
   }

   /**
    * Another metadata long under its own key, with -1 when missing.
    */
   public long getMaxAge() {
      long ret = -1L;
      if(this.meta != null) {
         ret = this.meta.optLong(STRINGS[57], -1L);
      } else {
         Log.e(STRINGS[58]);
      }

      return ret;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast to the type variable is erased at runtime, so the original throwable
      // leaves as-is; callers write throw rethrow(...) only to satisfy the compiler.
      throw (T) thrown;
   }

   static {
      // Fills the 59 slots of STRINGS one per pass. Each pass transforms the encoded text for the
      // current slot, stores the result at index, and moves index and state on to the next slot.
      // State -1 fills slot 0 and states 0 through 57 fill slots 1 through 58. The last state
      // publishes the array and leaves the loop.
      String[] strings = new String[59];
      int index = 0;
      String encoded = "";
      int state = -1;
      String[] target = strings;

      decoding:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            byte key;
            // Each character is XORed with one of five key values, chosen by its position modulo
            // 5, so the key repeats every five characters.
            switch(pos % 5) {
            case 0:
               key = 34;
               break;
            case 1:
               key = 12;
               break;
            case 2:
               key = 122;
               break;
            case 3:
               key = 65;
               break;
            default:
               key = 95;
            }

            chars[pos] = (char)(c ^ key);
         }

         // The decoded text is interned and then passed through yo.ApplyYou, and the value
         // returned by that call is what gets stored.
         String decoded = (new String(chars)).intern();
         decoded = yo.ApplyYou(decoded);
         // Each state writes the current slot, then sets index to the following slot and moves to
         // the next state.
         switch(state) {
         case 0:
            target[index] = decoded;
            index = 2;
            encoded = "";
            target = strings;
            state = 1;
            break;
         case 1:
            target[index] = decoded;
            index = 3;
            target = strings;
            encoded = "";
            state = 2;
            break;
         case 2:
            target[index] = decoded;
            index = 4;
            encoded = "";
            state = 3;
            target = strings;
            break;
         case 3:
            target[index] = decoded;
            index = 5;
            encoded = "";
            state = 4;
            target = strings;
            break;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            target = strings;
            break;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            target = strings;
            break;
         case 6:
            target[index] = decoded;
            index = 8;
            encoded = "";
            state = 7;
            target = strings;
            break;
         case 7:
            target[index] = decoded;
            index = 9;
            encoded = "";
            state = 8;
            target = strings;
            break;
         case 8:
            target[index] = decoded;
            index = 10;
            encoded = "";
            state = 9;
            target = strings;
            break;
         case 9:
            target[index] = decoded;
            index = 11;
            encoded = "";
            state = 10;
            target = strings;
            break;
         case 10:
            target[index] = decoded;
            index = 12;
            encoded = "";
            state = 11;
            target = strings;
            break;
         case 11:
            target[index] = decoded;
            index = 13;
            encoded = "";
            state = 12;
            target = strings;
            break;
         case 12:
            target[index] = decoded;
            index = 14;
            encoded = "";
            state = 13;
            target = strings;
            break;
         case 13:
            target[index] = decoded;
            index = 15;
            encoded = "";
            state = 14;
            target = strings;
            break;
         case 14:
            target[index] = decoded;
            index = 16;
            encoded = "";
            state = 15;
            target = strings;
            break;
         case 15:
            target[index] = decoded;
            index = 17;
            encoded = "";
            state = 16;
            target = strings;
            break;
         case 16:
            target[index] = decoded;
            index = 18;
            encoded = "";
            state = 17;
            target = strings;
            break;
         case 17:
            target[index] = decoded;
            index = 19;
            encoded = "";
            state = 18;
            target = strings;
            break;
         case 18:
            target[index] = decoded;
            index = 20;
            encoded = "";
            state = 19;
            target = strings;
            break;
         case 19:
            target[index] = decoded;
            index = 21;
            encoded = "";
            state = 20;
            target = strings;
            break;
         case 20:
            target[index] = decoded;
            index = 22;
            encoded = "";
            state = 21;
            target = strings;
            break;
         case 21:
            target[index] = decoded;
            index = 23;
            encoded = "";
            state = 22;
            target = strings;
            break;
         case 22:
            target[index] = decoded;
            index = 24;
            encoded = "";
            state = 23;
            target = strings;
            break;
         case 23:
            target[index] = decoded;
            index = 25;
            encoded = "";
            state = 24;
            target = strings;
            break;
         case 24:
            target[index] = decoded;
            index = 26;
            encoded = "";
            state = 25;
            target = strings;
            break;
         case 25:
            target[index] = decoded;
            index = 27;
            encoded = "";
            state = 26;
            target = strings;
            break;
         case 26:
            target[index] = decoded;
            index = 28;
            encoded = "";
            state = 27;
            target = strings;
            break;
         case 27:
            target[index] = decoded;
            index = 29;
            encoded = "";
            state = 28;
            target = strings;
            break;
         case 28:
            target[index] = decoded;
            index = 30;
            encoded = "";
            state = 29;
            target = strings;
            break;
         case 29:
            target[index] = decoded;
            index = 31;
            encoded = "";
            state = 30;
            target = strings;
            break;
         case 30:
            target[index] = decoded;
            index = 32;
            encoded = "";
            state = 31;
            target = strings;
            break;
         case 31:
            target[index] = decoded;
            index = 33;
            encoded = "";
            state = 32;
            target = strings;
            break;
         case 32:
            target[index] = decoded;
            index = 34;
            encoded = "";
            state = 33;
            target = strings;
            break;
         case 33:
            target[index] = decoded;
            index = 35;
            encoded = "";
            state = 34;
            target = strings;
            break;
         case 34:
            target[index] = decoded;
            index = 36;
            encoded = "";
            state = 35;
            target = strings;
            break;
         case 35:
            target[index] = decoded;
            index = 37;
            encoded = "";
            state = 36;
            target = strings;
            break;
         case 36:
            target[index] = decoded;
            index = 38;
            encoded = "";
            state = 37;
            target = strings;
            break;
         case 37:
            target[index] = decoded;
            index = 39;
            encoded = "";
            state = 38;
            target = strings;
            break;
         case 38:
            target[index] = decoded;
            index = 40;
            encoded = "";
            state = 39;
            target = strings;
            break;
         case 39:
            target[index] = decoded;
            index = 41;
            encoded = "";
            state = 40;
            target = strings;
            break;
         case 40:
            target[index] = decoded;
            index = 42;
            encoded = "";
            state = 41;
            target = strings;
            break;
         case 41:
            target[index] = decoded;
            index = 43;
            encoded = "";
            state = 42;
            target = strings;
            break;
         case 42:
            target[index] = decoded;
            index = 44;
            encoded = "";
            state = 43;
            target = strings;
            break;
         case 43:
            target[index] = decoded;
            index = 45;
            encoded = "";
            state = 44;
            target = strings;
            break;
         case 44:
            target[index] = decoded;
            index = 46;
            encoded = "";
            state = 45;
            target = strings;
            break;
         case 45:
            target[index] = decoded;
            index = 47;
            encoded = "";
            state = 46;
            target = strings;
            break;
         case 46:
            target[index] = decoded;
            index = 48;
            encoded = "";
            state = 47;
            target = strings;
            break;
         case 47:
            target[index] = decoded;
            index = 49;
            encoded = "";
            state = 48;
            target = strings;
            break;
         case 48:
            target[index] = decoded;
            index = 50;
            encoded = "";
            state = 49;
            target = strings;
            break;
         case 49:
            target[index] = decoded;
            index = 51;
            encoded = "";
            state = 50;
            target = strings;
            break;
         case 50:
            target[index] = decoded;
            index = 52;
            encoded = "";
            state = 51;
            target = strings;
            break;
         case 51:
            target[index] = decoded;
            index = 53;
            encoded = "";
            state = 52;
            target = strings;
            break;
         case 52:
            target[index] = decoded;
            index = 54;
            encoded = "";
            state = 53;
            target = strings;
            break;
         case 53:
            target[index] = decoded;
            index = 55;
            encoded = "";
            state = 54;
            target = strings;
            break;
         case 54:
            target[index] = decoded;
            index = 56;
            encoded = "";
            state = 55;
            target = strings;
            break;
         case 55:
            target[index] = decoded;
            index = 57;
            encoded = "";
            state = 56;
            target = strings;
            break;
         case 56:
            target[index] = decoded;
            index = 58;
            encoded = "";
            state = 57;
            target = strings;
            break;
         case 57:
            target[index] = decoded;
            // STRINGS is assigned only after all 59 slots are filled, so no method sees a partly
            // filled array.
            STRINGS = strings;
            break decoding;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = strings;
            state = 0;
         }
      }
   }
}
