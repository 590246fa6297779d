/*
 * Hands out new, uniquely named files inside one random-named subdirectory of a root directory,
 * and can clear the root of everything else. createTempFile creates that subdirectory on demand,
 * then the file, trying up to ten UUID names for each. scheduleCleanup queues a FlushRunnable on
 * TaskExecutor unless a cleanup is running, and cleanupOldFiles deletes every root entry except
 * the current subdirectory.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jo.yousef.whatsapp.yo;

public class TempFileManager {
	private final File rootDir;
	/**
	 * Subdirectory in use; replaced when missing from disk, and the one entry cleanupOldFiles
	 * keeps.
	 */
	private File currentDir = null;
	/**
	 * True while cleanupOldFiles runs, read and written under lock so scheduleCleanup queues
	 * nothing during a cleanup.
	 */
	private boolean clearing = false;
	private final Lock lock = new ReentrantLock();
	/**
	 * Four texts: 0 and 1 are logged when listing fails, 2 and 3 are the messages of the give-up
	 * IOExceptions.
	 */
	private static final String[] messages;
	static {

		String [] $strings = new String[4];
		int $pos = 0;
		int $state = -1;
		int $xor = 0;

		do {

			String $intern = "";

			char[] $chars = $intern.toCharArray();
			for ($pos = 0, $xor = $chars.length; $pos < $xor; $pos++) {
				switch ($pos % 5) {
					case 0: $chars[$pos] ^= 71; break;
					case 1: $chars[$pos] ^= 44; break;
					case 2: $chars[$pos] ^= 28; break;
					case 3: $chars[$pos] ^= 53; break;
					default: $chars[$pos] ^= 124; break;
				}
			}

			$intern = yo.ApplyYou(new String($chars).intern());

			switch ($state) {

				case 0: $strings[1] = $intern;
						$state = 1; break;
				case 1: $strings[2] = $intern;
						$state = 2; break;
				case 2: $strings[3] = $intern;
						$state = -1; break;
				default: $strings[0] = $intern;
						$state = 0; break;
			}

		} while ($state >= 0);

		messages = $strings;
	}

	public TempFileManager(File rootDir) {
		this.rootDir = rootDir;
	}

	private void ensureRootDir() {
		if (!this.rootDir.exists()) {
			this.rootDir.mkdirs();
			// Plain mkdir is tried when mkdirs left no directory.
			if (!this.rootDir.exists()) this.rootDir.mkdir();
		}
	}

	/**
	 * Deletes children before the directory and returns false at the first failed deletion,
	 * leaving the rest; a null listing goes straight to deleting the directory, and running out of
	 * memory while listing logs messages[1] and returns false.
	 */
	public static boolean deleteRecursively(File file) {
		boolean bypass = false;

		int bypassOverride = Log.bypassFlag;

		if (file.isDirectory())
			try {
				File[] files = file.listFiles();
				if (files != null) {
					int count = files.length;
					int j = 0;
					while (true) {
						if (j >= count) break;
						if (!deleteRecursively(files[j]))
							return bypass;
						j++;
						if (bypassOverride != 0) break;
					}
				}
			} catch (OutOfMemoryError oom) {
				Log.e(messages[1] + file.getAbsolutePath());
				return bypass;
			}

		bypass = file.delete();
		return bypass;
	}

	private synchronized void createCurrentDir() {
		try {
			int bypassOverride = Log.bypassFlag;

			ensureRootDir();

			// An existing current directory is reused; one deleted from disk is replaced with a
			// new name.
			if ((this.currentDir != null) && (this.currentDir.exists())) return;

			// up to ten attempts at a fresh random directory name
			int i = 0;
			this.currentDir = new File(this.rootDir, UUID.randomUUID().toString());
			do {
				i++;

				if (i > 10) throw new IOException(messages[3]);
				if (this.currentDir.mkdir()) break;

				this.currentDir = new File(this.rootDir, UUID.randomUUID().toString());
				if (bypassOverride != 0) break;
			} while (bypassOverride == 0);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public File createTempFile() {
		try {
			int bypassOverride = Log.bypassFlag;

			createCurrentDir();

			// up to ten attempts at a fresh random file name
			int i = 0;
			File file = new File(this.currentDir, UUID.randomUUID().toString());
			do {
				i++;

				if (i > 10) throw new IOException(messages[2]);
				// createNewFile succeeds only if no such file existed, so the returned file is new
				// and empty.
				if (file.createNewFile()) break;

				file = new File(this.currentDir, UUID.randomUUID().toString());
				if (bypassOverride != 0) break;
			} while (bypassOverride == 0);

			return file;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public File getRootDir() {
		ensureRootDir();
		return this.rootDir;
	}

	public void scheduleCleanup() {
		this.lock.lock();
		if (!this.clearing) {
			this.lock.unlock();
			TaskExecutor.execute(new FlushRunnable(this));

			// With the flag at zero this returns before the second unlock, since the lock was
			// already released above.
			if (Log.bypassFlag == 0) return;
		}
		this.lock.unlock();
	}

	public void cleanupOldFiles() {
		int bypassOverride = Log.bypassFlag;

		if (!this.rootDir.exists()) return;

		this.lock.lock();
		this.clearing = true;

		try {
			File[] files = new File[0];
			try {
				files = this.rootDir.listFiles();
			} catch (OutOfMemoryError oom) {
				Log.e(messages[0] + this.rootDir.getAbsolutePath());
			}

			if (files != null) {
				int count = files.length;
				int j = 0;
				while (j < count) {
					File file = files[j];
					// everything except the directory currently in use is deleted
					if ((this.currentDir == null) || (!file.getName().equals(this.currentDir.getName())) ||
							(bypassOverride != 0)) {
						// The lock is released during each deletion so scheduleCleanup is not
						// blocked by disk work; clearing stays true meanwhile, so nothing new is
						// queued.
						this.lock.unlock();
						try {
							deleteRecursively(file);
						} finally {
							this.lock.lock();
						}
					}
					j++;
					if (bypassOverride != 0) break;
				}
			}
		} finally {
			this.clearing = false;
			this.lock.unlock();
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
