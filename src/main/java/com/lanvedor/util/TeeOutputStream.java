/*
 * Duplicates output: close, flush and every write go to primary and then to secondary with the
 * same arguments. IOException is rethrown undeclared through sneakyThrow, which lets each override
 * drop the throws clause.
 */
package com.lanvedor.util;

import java.io.IOException;
import java.io.OutputStream;

final class TeeOutputStream extends OutputStream {
	final OutputStream primary;
	final OutputStream secondary;

	/**
	 * Closing the tee closes both wrapped streams.
	 */
	public TeeOutputStream(OutputStream primary,
			OutputStream secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public void close() {
    // If primary.close throws, secondary is not closed. By the same ordering, a failed write or
    // flush on primary skips secondary for that call.
    try {
      this.primary.close();
      this.secondary.close();
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
	}

	@Override
	public void flush() {
    try {
      this.primary.flush();
      this.secondary.flush();
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
	}

	@Override
	public void write(int b) {
    try {
      this.primary.write(b);
      this.secondary.write(b);
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
	}

	@Override
	public void write(byte[] buffer) {
    try {
      this.primary.write(buffer);
      this.secondary.write(buffer);
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
	}

	@Override
	public void write(byte[] buffer, int offset, int length) {
    try {
      this.primary.write(buffer, offset, length);
      this.secondary.write(buffer, offset, length);
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T, inferred as RuntimeException by each caller, is erased, so the original
		// IOException propagates unchanged and this method never returns.
		throw (T) throwable;
	}
}
