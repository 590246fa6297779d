/*
 * A read-only view of one cache entry: its key, the sequence number taken when the view was made,
 * and one open InputStream per value. Callers read values through getStream and must call close
 * when done, which hands each stream to DiskLruCache.closeQuietly.
 */
package com.lanvedor.util;

import java.io.Closeable;
import java.io.InputStream;

public final class EntrySnapshot implements Closeable
{
	final DiskLruCache cache;
	private final String key;
	private final long sequenceNumber;
	private final InputStream[] streams;

	private EntrySnapshot(DiskLruCache cache, String key, long sequenceNumber,
			InputStream[] streams)
	{
		this.cache = cache;
		this.key = key;
		this.sequenceNumber = sequenceNumber;
		this.streams = streams;
	}

	EntrySnapshot(DiskLruCache cache, String key, long sequenceNumber,
			InputStream[] streams, AccessMarker tag)
	{
		this(cache, key, sequenceNumber, streams);
	}

	public InputStream getStream(int index)
	{
		// The index must be within the number of streams, or ArrayIndexOutOfBoundsException is
		// thrown.
		return streams[index];
	}

	@Override
	public void close()
	{
		int bypassCounter = Log.bypassFlag;
		InputStream[] array = streams;
		int length = array.length;
		int i = 0;
		while (i < length)
		{
			InputStream in = array[i];
			DiskLruCache.closeQuietly(in);
			i++;
			if (bypassCounter != 0) break;
		}
	}
}
