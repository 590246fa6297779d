/*
 * Wraps a cache entry's output stream so that write, flush and close never throw. Any IOException
 * from the wrapped stream is swallowed and reported instead by calling
 * CacheEditor.setCommitted(owner, true), so callers learn of a failure from the editor's state
 * rather than from an exception.
 */
package com.lanvedor.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CloseSafeStream extends FilterOutputStream
{
	final CacheEditor owner;

	private CloseSafeStream(CacheEditor owner, OutputStream stream)
	{
		super(stream);
		this.owner = owner;
	}

	CloseSafeStream(CacheEditor owner, OutputStream stream, AccessMarker tag)
	{
		this(owner, stream);
	}

	@Override
	public void close()
	{
		try
		{
			out.close();
		}
		catch (IOException __)
		{
			CacheEditor.setCommitted(owner, true);
		}
	}

	@Override
	public void flush()
	{
		try
		{
			out.flush();
		}
		catch (IOException __)
		{
			CacheEditor.setCommitted(owner, true);
		}
	}

	@Override
	public void write(int oneByte)
	{
		try
		{
			out.write(oneByte);
		}
		catch (IOException __)
		{
			CacheEditor.setCommitted(owner, true);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		try
		{
			// Passes the whole range to the wrapped stream in one call instead of
			// FilterOutputStream's default one-byte-at-a-time loop.
			out.write(buffer, offset, count);
		}
		catch (IOException __)
		{
			CacheEditor.setCommitted(owner, true);
		}
	}
}
