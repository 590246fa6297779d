/*
 * Reads a file that may still be growing. Each bulk read waits in 200 ms steps while the file is
 * shorter than the bytes read so far plus the requested size and canProceed returns true. It then
 * reads normally and adds the count to a running total. Subclasses control waiting through
 * canProceed: returning false makes the read go ahead with whatever the file holds.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class WaitingFileInputStream extends FileInputStream
{
	/**
	 * Counts only bytes returned by this read override, and is used as the current position in the
	 * size check.
	 */
	private long bytesRead;

	public abstract boolean canProceed();

	public WaitingFileInputStream(File file) throws FileNotFoundException
	{
		super(file);
	}

	@Override
	public int read(byte[] buf, int offset, int size) throws IOException
	{
		int bypassCounter = Log.bypassFlag;
		for (;;)
		{
			// Wait while the file is still shorter than the requested range and waiting is allowed
			if (!(getChannel().size()
				  < this.bytesRead + (long) size && canProceed()))
			{
				// The local shadows the field; an end-of-stream result of -1 is returned without
				// changing the total.
				int bytesRead = super.read(buf, offset, size);
				if (bypassCounter == 0)
				{
					if (bytesRead >= 0)
						this.bytesRead += (long) bytesRead;
					return bytesRead;
				}
			}
			try
			{
				Thread.sleep(200L);
			}
			catch (InterruptedException interruptedexception)
			{
				// An interrupt ends the wait and returns 0 bytes instead of throwing; Thread.sleep
				// clears the thread's interrupt status when it throws.
				return 0;
			}
		}
	}
}
