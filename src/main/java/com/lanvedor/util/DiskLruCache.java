/*
 * Keeps up to maxSize bytes of values on disk, each key holding valueCount files named through
 * DiskCacheEntry. open rebuilds the in-memory index from the journal, or starts afresh when the
 * journal is absent or unreadable; edit hands out a CacheEditor, and completeEdit publishes or
 * discards its dirty files and logs the outcome; get opens a snapshot of the clean files. Every
 * public operation needs the cache open, which is tracked by journalWriter being non-null. Size
 * overruns and a journal grown too long are handled on a single background thread through
 * cleanupCallable, which reaches the cache through the package-level static accessors.
 */
package com.lanvedor.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Size-bounded cache of files in one directory. A journal file records every edit (DIRTY), publish (CLEAN),
 * removal (REMOVE) and read (READ), so that the entries and their access order survive a restart.
 */
public final class DiskLruCache implements Closeable {
	/**
	 * Journal and temporary journal file names, then the header's magic string and format version,
	 * then the four operation words that start each journal line.
	 */
	private static final String JOURNAL = "journal";
	private static final String JOURNAL_TMP = "journal.tmp";
	private static final String MAGIC = "libcore.io.DiskLruCache";
	private static final String VERSION = "1";
	private static final String CLEAN = "CLEAN";
	private static final String DIRTY = "DIRTY";
	private static final String REMOVE = "REMOVE";
	private static final String READ = "READ";

	private final File directory;
	private final File journalFile;
	private final File journalFileTmp;
	private final int appVersion;
	private final long maxSize;
	private final int valueCount;
	private long size;
	private Writer journalWriter;
	/**
	 * Access-ordered map: every get or put moves a key to the end, so iteration starts at the
	 * least recently used entry, which trimToSize evicts first.
	 */
	private final LinkedHashMap<String, DiskCacheEntry> lruEntries = new LinkedHashMap<String, DiskCacheEntry>(0, 0.75f, true);
	/**
	 * Counts journal lines written since the last count reset (reads, completed edits, removals);
	 * together with the entry count it decides when the journal must be rebuilt.
	 */
	private int redundantOpCount;
	private long nextSequenceNumber;
	/**
	 * No core threads, at most one worker that dies after 60 idle seconds, and an unbounded queue,
	 * so submitted clean-ups run one at a time off the caller's thread.
	 */
	private final ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * Submitted whenever the size goes over maxSize or the journal needs rebuilding.
	 */
	private final DeferredFlushTask cleanupCallable = new DeferredFlushTask(this);

	private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
		this.directory = directory;
		this.appVersion = appVersion;
		this.journalFile = new File(directory, JOURNAL);
		this.journalFileTmp = new File(directory, JOURNAL_TMP);
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * Throws IllegalArgumentException for a non-positive size or value count. With a journal
	 * present, a header or line that fails to parse makes it delete every file in the directory
	 * and fall through to a fresh, empty cache with a new journal.
	 */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		if (maxSize <= 0 || valueCount <= 0) {
			throw new IllegalArgumentException();
		}
		DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		if (cache.journalFile.exists()) {
			try {
				cache.readJournal();
				cache.processJournal();
				cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
				return cache;
			} catch (IOException e) {
				cache.delete();
			}
		}
		directory.mkdirs();
		// A new instance is built here so that entries or size read before a failed journal parse
		// are not carried over.
		cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		cache.rebuildJournal();
		return cache;
	}

	/**
	 * Package-level accessors that let the package's helper classes read and drive this cache's
	 * private state.
	 */
	static int valueCount(DiskLruCache cache) {
		return cache.valueCount;
	}

	static File getDirectory(DiskLruCache cache) {
		return cache.directory;
	}

	static Writer getWriter(DiskLruCache cache) {
		return cache.journalWriter;
	}

	// The clean-up task's first step: evict entries until the cache fits its size.
	static void flushWriter(DiskLruCache cache) {
		cache.trimToSize();
	}

	static boolean shouldRebuild(DiskLruCache cache) {
		return cache.journalRebuildRequired();
	}

	static void rebuild(DiskLruCache cache) {
		try {
			cache.rebuildJournal();
		} catch (IOException e) {
			Log.logWarnException(e);
		}
	}

	/**
	 * Sets the redundant-operation count and returns the value set.
	 */
	static int setCounter(DiskLruCache cache, int count) {
		cache.redundantOpCount = count;
		return count;
	}

	/**
	 * Checked exceptions from close are swallowed, but runtime exceptions are rethrown; a null
	 * argument is ignored.
	 */
	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Logs an IOException from the edit instead of throwing it, but an IllegalStateException from
	 * a mismatched editor or a missing value file still propagates.
	 */
	static void completeEdit(DiskLruCache cache, CacheEditor editor, boolean success) {
		try {
			cache.completeEdit(editor, success);
		} catch (IOException e) {
			Log.logWarnException(e);
		}
	}

	/**
	 * The five header lines must match exactly: magic, format version, this app version, this
	 * value count and an empty line. A changed appVersion or valueCount therefore makes open
	 * discard the whole cache.
	 */
	private void readJournal() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(journalFile));
		try {
			String magic = reader.readLine();
			String version = reader.readLine();
			String appVersionString = reader.readLine();
			String valueCountString = reader.readLine();
			String blank = reader.readLine();
			if (!MAGIC.equals(magic) || !VERSION.equals(version) || !Integer.toString(appVersion).equals(appVersionString)
					|| !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
				throw new IOException("unexpected journal header: [" + magic + ", " + version + ", " + valueCountString + ", " + blank + "]");
			}
			String line;
			while ((line = reader.readLine()) != null) {
				readJournalLine(line);
			}
		} finally {
			closeQuietly(reader);
		}
	}

	/**
	 * Replays one line: REMOVE drops the key; any other word makes sure an entry exists, which, as
	 * the map is access-ordered, also moves it to most recent. With valueCount 2, a line "CLEAN k
	 * 120 340" splits into 4 parts and sets lengths 120 and 340. Lines of any other shape throw,
	 * and open then discards the cache.
	 */
	private void readJournalLine(String line) throws IOException {
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("unexpected journal line: " + line);
		}
		String key = parts[1];
		if (parts[0].equals(REMOVE) && parts.length == 2) {
			lruEntries.remove(key);
			return;
		}
		DiskCacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new DiskCacheEntry(this, key, null);
			lruEntries.put(key, entry);
		}
		if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
			DiskCacheEntry.setReadable(entry, true);
			DiskCacheEntry.setCurrentEditor(entry, null);
			String[] lengths = new String[valueCount];
			System.arraycopy(parts, 2, lengths, 0, valueCount);
			DiskCacheEntry.setLengthsFrom(entry, lengths);
		} else if (parts[0].equals(DIRTY) && parts.length == 2) {
			DiskCacheEntry.setCurrentEditor(entry, new CacheEditor(this, entry, null));
		} else if (!parts[0].equals(READ) || parts.length != 2) {
			throw new IOException("unexpected journal line: " + line);
		}
	}

	// Counts the size of the readable entries and drops the ones left half written.
	private void processJournal() throws IOException {
		// A leftover temporary journal comes from a rebuild cut short; the real journal is still
		// whole, so the temporary one is dropped.
		deleteIfExists(journalFileTmp);
		for (Iterator<DiskCacheEntry> i = lruEntries.values().iterator(); i.hasNext(); ) {
			DiskCacheEntry entry = i.next();
			// An entry with no editor ended on a CLEAN line, so its lengths count toward size.
			if (DiskCacheEntry.getCurrentEditor(entry) == null) {
				for (int t = 0; t < valueCount; t++) {
					size += DiskCacheEntry.getLengthArray(entry)[t];
				}
			} else {
				// An entry still marked DIRTY at the end was never published or removed; its clean
				// and dirty files are deleted and it is left out of the index.
				DiskCacheEntry.setCurrentEditor(entry, null);
				for (int t = 0; t < valueCount; t++) {
					deleteIfExists(entry.getCleanFile(t));
					deleteIfExists(entry.getDirtyFile(t));
				}
				i.remove();
			}
		}
	}

	/**
	 * Writes the whole index to journal.tmp and only then renames it over the journal, so a
	 * failure mid-write leaves the old journal usable. Entries are written in access order, so the
	 * LRU order survives, and all READ and REMOVE history collapses to one line per live entry.
	 */
	private synchronized void rebuildJournal() throws IOException {
		if (journalWriter != null) {
			journalWriter.close();
		}
		Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), "US-ASCII"));
		writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
		for (DiskCacheEntry entry : lruEntries.values()) {
			// An edit still open at rebuild time stays DIRTY, so a restart before it completes
			// deletes its files.
			if (DiskCacheEntry.getCurrentEditor(entry) != null) {
				writer.write(DIRTY + ' ' + DiskCacheEntry.getKey(entry) + '\n');
			} else {
				writer.write(CLEAN + ' ' + DiskCacheEntry.getKey(entry) + entry.getLengthsString() + '\n');
			}
		}
		writer.close();
		journalFileTmp.renameTo(journalFile);
		journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
	}

	private static void deleteIfExists(File file) throws IOException {
		if (file.exists() && !file.delete()) {
			throw new IOException();
		}
	}

	/**
	 * Returns null when the key is absent, has never been published, or any of its clean files is
	 * missing. The lookup itself marks the entry most recently used; the READ line records that
	 * order for the next open.
	 */
	public synchronized EntrySnapshot get(String key) throws IOException {
		checkNotClosed();
		DiskCacheEntry entry = lruEntries.get(key);
		if (entry == null || !DiskCacheEntry.isReadable(entry)) {
			return null;
		}
		InputStream[] ins = new InputStream[valueCount];
		try {
			for (int i = 0; i < valueCount; i++) {
				ins[i] = new FileInputStream(entry.getCleanFile(i));
			}
		} catch (FileNotFoundException e) {
			return null;
		}
		redundantOpCount++;
		journalWriter.append(READ + ' ' + key + '\n');
		if (journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
		// The snapshot carries the entry's sequence number as of this read.
		return new EntrySnapshot(this, key, DiskCacheEntry.getSequenceNumber(entry), ins, null);
	}

	/**
	 * Returns null when the entry already has an editor, so one key has at most one edit at a
	 * time. The DIRTY line is flushed before returning, so a crash during the edit leaves it DIRTY
	 * and the next open deletes its files.
	 */
	public synchronized CacheEditor edit(String key) throws IOException {
		checkNotClosed();
		DiskCacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new DiskCacheEntry(this, key, null);
			lruEntries.put(key, entry);
		} else if (DiskCacheEntry.getCurrentEditor(entry) != null) {
			return null;
		}
		CacheEditor editor = new CacheEditor(this, entry, null);
		DiskCacheEntry.setCurrentEditor(entry, editor);
		journalWriter.write(DIRTY + ' ' + key + '\n');
		journalWriter.flush();
		return editor;
	}

	/**
	 * Throws IllegalStateException if the editor is not the entry's current one. A first publish
	 * needs a dirty file for every value; a later edit may leave some values out, which keep their
	 * old clean files.
	 */
	private synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
		DiskCacheEntry entry = CacheEditor.getEntry(editor);
		if (DiskCacheEntry.getCurrentEditor(entry) != editor) {
			throw new IllegalStateException();
		}
		if (success && !DiskCacheEntry.isReadable(entry)) {
			for (int i = 0; i < valueCount; i++) {
				if (!entry.getDirtyFile(i).exists()) {
					editor.abort();
					throw new IllegalStateException("edit didn't create file " + i);
				}
			}
		}
		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.getDirtyFile(i);
			if (success) {
				if (dirty.exists()) {
					// The dirty file replaces the clean one and size moves by the difference: old
					// length 100 and new length 250 add 150.
					File clean = entry.getCleanFile(i);
					dirty.renameTo(clean);
					long oldLength = DiskCacheEntry.getLengthArray(entry)[i];
					long newLength = clean.length();
					DiskCacheEntry.getLengthArray(entry)[i] = newLength;
					size = size - oldLength + newLength;
				}
			} else {
				// A failed edit deletes its dirty files and leaves any published values untouched.
				deleteIfExists(dirty);
			}
		}
		redundantOpCount++;
		DiskCacheEntry.setCurrentEditor(entry, null);
		// A readable entry or a successful edit is logged CLEAN with its current lengths; only a
		// success takes a new sequence number. A failed first edit leaves nothing to keep, so the
		// entry is dropped and logged REMOVE.
		if (DiskCacheEntry.isReadable(entry) | success) {
			DiskCacheEntry.setReadable(entry, true);
			journalWriter.write(CLEAN + ' ' + DiskCacheEntry.getKey(entry) + entry.getLengthsString() + '\n');
			if (success) {
				DiskCacheEntry.setSequenceNumber(entry, nextSequenceNumber++);
			}
		} else {
			lruEntries.remove(DiskCacheEntry.getKey(entry));
			journalWriter.write(REMOVE + ' ' + DiskCacheEntry.getKey(entry) + '\n');
		}
		journalWriter.flush();
		// Clean-up is queued rather than run here, so the caller does not wait for eviction or a
		// journal rebuild.
		if (size > maxSize || journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
	}

	/**
	 * True once there are at least 2000 redundant operations and no fewer than the live entries:
	 * 1500 entries and 2000 operations qualify, 3000 entries and 2500 operations do not.
	 */
	private boolean journalRebuildRequired() {
		return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
	}

	// Drops the entry; false when it is absent, being edited or its file can't be deleted.
	public synchronized boolean remove(String key) {
		checkNotClosed();
		DiskCacheEntry entry = lruEntries.get(key);
		if (entry == null || DiskCacheEntry.getCurrentEditor(entry) != null) {
			return false;
		}
		for (int i = 0; i < valueCount; i++) {
			File file = entry.getCleanFile(i);
			if (file.exists() && !file.delete()) {
				Log.w("failed to delete " + file);
				return false;
			}
			// Each value's recorded length comes off the total size and is zeroed as its file
			// goes.
			size -= DiskCacheEntry.getLengthArray(entry)[i];
			DiskCacheEntry.getLengthArray(entry)[i] = 0;
		}
		redundantOpCount++;
		try {
			// A failed journal append is only logged; the entry still leaves the index, so the
			// journal may keep it until the next rebuild.
			journalWriter.append(REMOVE + ' ' + key + '\n');
		} catch (IOException e) {
			Log.logWarnException(e);
		}
		lruEntries.remove(key);
		if (journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
		return true;
	}

	/**
	 * A null journal writer marks the cache closed, both before open finishes and after close.
	 */
	public boolean isClosed() {
		return journalWriter == null;
	}

	private void checkNotClosed() {
		if (journalWriter == null) {
			throw new IllegalStateException("cache is closed");
		}
	}

	/**
	 * Evicts down to maxSize, then pushes buffered journal lines to disk.
	 */
	public synchronized void flush() throws IOException {
		checkNotClosed();
		trimToSize();
		journalWriter.flush();
	}

	@Override
	public synchronized void close() throws IOException {
		// Closing twice is a no-op.
		if (journalWriter == null) {
			return;
		}
		// Iterates over a copy of the entries because aborting an edit can change the map.
		for (DiskCacheEntry entry : new ArrayList<DiskCacheEntry>(lruEntries.values())) {
			if (DiskCacheEntry.getCurrentEditor(entry) != null) {
				DiskCacheEntry.getCurrentEditor(entry).abort();
			}
		}
		trimToSize();
		journalWriter.close();
		// From here on every operation that calls checkNotClosed throws IllegalStateException.
		journalWriter = null;
	}

	/**
	 * Evicts from the head of the access-ordered map, the least recently used entry. If that
	 * removal fails (an open edit or an undeletable file) the loop stops instead of retrying the
	 * same key forever, so size may stay above maxSize.
	 */
	private synchronized void trimToSize() {
		while (size > maxSize && !lruEntries.isEmpty()) {
			Map.Entry<String, DiskCacheEntry> toEvict = lruEntries.entrySet().iterator().next();
			if (!remove(toEvict.getKey())) {
				break;
			}
		}
	}

	/**
	 * Closes first, then deletes every file the directory lists, not only the cache's own files.
	 */
	private void delete() throws IOException {
		close();
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
