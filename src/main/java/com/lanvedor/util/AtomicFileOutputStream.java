/*
 * Writes into a temporary file obtained from a TempFileManager, then on close deletes the target
 * and renames the temporary file onto it. Every OutputStream method forwards to the temporary
 * FileOutputStream and rethrows its checked IOExceptions unchecked. Nothing reaches the target
 * until close is called.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jo.yousef.whatsapp.yo;

public class AtomicFileOutputStream extends OutputStream {
  final FileOutputStream out;
  final File tempOut;
  final File targetOut;
  /**
   * Set at the start of close so a second call returns at once, even when the first one failed.
   */
  boolean closed = false;
  /**
   * Message for the IOException thrown when the rename in close fails; built once at class load.
   */
  private static final String errorMessage;

  static {
    char[] chars = "".toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      switch (pos % 5) {
        case 0: chars[pos] ^= 114; break;
        case 1: chars[pos] ^= 86; break;
        case 2: chars[pos] ^= 31; break;
        case 3: chars[pos] ^= 34; break;
        default: chars[pos] ^= 100; break;
      }
    }
    errorMessage = yo.ApplyYou(new String(chars).intern());
  }

  /**
   * Overwrite mode: the target's old content is not copied.
   */
  public AtomicFileOutputStream(TempFileManager tempFileManager, File target) {
    this(tempFileManager, target, false);
  }

  // Writes go to a temporary file that replaces the target on close();
  // with append set, the target's current content is copied in first.
  public AtomicFileOutputStream(TempFileManager tempFileManager, File target, boolean append) {
    try {
      this.tempOut = tempFileManager.createTempFile();
      this.targetOut = target;
      this.out = new FileOutputStream(this.tempOut);
      if ((!append) || (!this.targetOut.exists()))
        return;
      FileInputStream in = null;
      try {
        in = new FileInputStream(this.targetOut);
        FileRotator.copyChannel(in.getChannel(), this.out.getChannel());
      } catch (FileNotFoundException e) {
        // the target disappeared, so the new file starts empty
      } catch (IOException e) {
        // The temporary stream is closed before rethrowing because the constructor fails and no
        // caller would hold a reference to close it.
        this.out.close();
        throw e;
      } finally {
        if (in != null)
          in.close();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public synchronized void close() {
    try {
      if (this.closed)
        return;
      this.closed = true;
      this.out.close();
      // The target is removed first since File.renameTo does not promise to replace an existing
      // file; if the rename then fails, the data stays in the temporary file and the target is
      // already gone.
      this.targetOut.delete();
      if (!this.tempOut.renameTo(this.targetOut))
        throw new IOException(errorMessage);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void flush() {
    try {
      this.out.flush();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void write(int b) {
    try {
      this.out.write(b);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void write(byte[] buffer) {
    try {
      this.out.write(buffer);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void write(byte[] buffer, int offset, int count) {
    try {
      this.out.write(buffer, offset, count);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The declared return type lets callers write throw rethrow(t), so the compiler sees that path
    // end; the method itself never returns.
    throw (T) thrown;
  }
}
