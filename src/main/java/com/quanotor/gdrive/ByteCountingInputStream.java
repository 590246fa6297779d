/*
 * Wraps an input stream so that every byte read or skipped through it is added to the sent-bytes
 * statistics. The threshold is looked up from the owning WriteProgressHttpEntity's listener on
 * each call. mark, reset, available and close pass straight to the wrapped stream, so bytes
 * re-read after a reset are counted again.
 */
package com.quanotor.gdrive;

import com.quanotor.StatisticsManager;

import java.io.IOException;
import java.io.InputStream;

class ByteCountingInputStream extends InputStream
{
  final WriteProgressHttpEntity tracker;

  ByteCountingInputStream(WriteProgressHttpEntity paramWriteProgressHttpEntity, InputStream paramInputStream)
  {
    this.tracker = paramWriteProgressHttpEntity;
    this.stream = paramInputStream;
  }

  final InputStream stream;

  public int available()
    throws IOException
  {
    return this.stream.available();
  }

  public void close()
    throws IOException
  {
    this.stream.close();
  }

  public void mark(int paramInt)
  {
    this.stream.mark(paramInt);
  }

  public boolean markSupported()
  {
    return this.stream.markSupported();
  }

  public int read()
    throws IOException
  {
    int i = this.stream.read();
    // read() returns -1 at end of stream, so only a real byte adds 1.
    if (i >= 0)
      StatisticsManager.addSentBytes(1L, CountingRequestInterceptor.getThreshold(this.tracker.listener));
    return i;
  }

  public int read(byte[] paramArrayOfByte)
    throws IOException
  {
    int i = this.stream.read(paramArrayOfByte);
    // Only positive results are counted, so an end-of-stream -1 or an empty read adds nothing.
    if (i > 0)
      StatisticsManager.addSentBytes(i, CountingRequestInterceptor.getThreshold(this.tracker.listener));
    return i;
  }

  public int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    int i = this.stream.read(paramArrayOfByte, paramInt1, paramInt2);
    if (i > 0)
      StatisticsManager.addSentBytes(i, CountingRequestInterceptor.getThreshold(this.tracker.listener));
    return i;
  }

  public synchronized void reset()
    throws IOException
  {
    this.stream.reset();
  }

  public long skip(long paramLong)
    throws IOException
  {
    long l = this.stream.skip(paramLong);
    // Skipped bytes are counted as sent, using whatever count the wrapped stream reports, which
    // may be 0.
    StatisticsManager.addSentBytes(l, CountingRequestInterceptor.getThreshold(this.tracker.listener));
    return l;
  }
}
