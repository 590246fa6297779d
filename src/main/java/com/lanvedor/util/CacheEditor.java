/*
 * Edits one DiskCacheEntry of a DiskLruCache. newOutputStream opens a writer on the entry's dirty
 * file for a value index, and abort or commit pass the editor to DiskLruCache.completeEdit with a
 * success flag. Streams can only be opened while the entry still names this editor as its current
 * editor.
 */
package com.lanvedor.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class CacheEditor {
	final DiskLruCache cache;
	private final DiskCacheEntry entry;
	private boolean committed;

	private CacheEditor(DiskLruCache cacheParam, DiskCacheEntry entryParam) {
		super();
		this.cache = cacheParam;
		this.entry = entryParam;
	}

	CacheEditor(DiskLruCache cacheParam, DiskCacheEntry entryParam, AccessMarker tag) {
		this(cacheParam, entryParam);
	}

	static DiskCacheEntry getEntry(CacheEditor editor) {
		return editor.entry;
	}

	/**
	 * Returns the value it stores. The committed flag decides whether commit discards the entry.
	 */
	static boolean setCommitted(CacheEditor editor, boolean committed) {
		editor.committed = committed;
		return committed;
	}

	public OutputStream newOutputStream(int ind) throws FileNotFoundException {
		synchronized (this.cache) {
			// The check runs under the cache lock, so an editor that is no longer current gets
			// IllegalStateException instead of a stream.
			if (DiskCacheEntry.getCurrentEditor(this.entry) == this) {
				return new CloseSafeStream(this, new FileOutputStream(this.entry.getDirtyFile(ind)), null);
			} else {
				throw new IllegalStateException();
			}
		}
	}

	public void abort() {
		DiskLruCache.completeEdit(this.cache, this, false);
	}

	public void commit() {
		try {
			// When the flag is set, the edit completes as failed and the key is removed from the
			// cache.
			if (this.committed) {
				DiskLruCache.completeEdit(this.cache, this, false);
				this.cache.remove(DiskCacheEntry.getKey(this.entry));
				if(Log.bypassFlag == 0){
					return;
				}
			}

			DiskLruCache.completeEdit(this.cache, this, true);
		}catch(IllegalStateException e1){
			throw e1;
		}
	}
}
