/*
 * Static helpers that rotate, list and trim backup files through FileRotator, and keep a dated
 * gzip archive that grows by appending a source file's bytes. Every method except copyFile passes
 * one entry of the strings array to FileRotator or uses it in a file name. Class initialization
 * fills that array before any method runs. appendToArchive rebuilds the whole archive in a temp
 * file beside it, renames the temp file into place, and rethrows IOException undeclared through
 * sneakyThrow.
 */
package com.lanvedor.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jo.yousef.whatsapp.yo;

/**
 * IO static backup files helper
 */
public class BackupFiles {
	/**
	 * Five entries, each used in one place: 0 by trimBackups, 1 by getBackupFile, 2 by
	 * listBackups, 3 as the temp-file suffix and 4 for the dated archive name.
	 */
	private static final String[] strings;

	public static File getBackupFile(File file) {
		return FileRotator.createNextFile(file, BackupFiles.strings[1]);
	}

	public static ArrayList listBackups(File file, int count) {
		ArrayList backups = FileRotator.listRecentFiles(file,
				count, BackupFiles.strings[2]);
		return backups;
	}
	
	public static boolean copyFile(File src, File dst) {
		// Returns whatever FileRotator.renameToNextIndex returns for src and dst.
		return FileRotator.renameToNextIndex(src, dst);
	}
	

	/**
	 * Returns the archive in file's directory, named by FileRotator.resolveDatedName from file,
	 * the current time and strings[4]. Returns null when source is missing or when no archive
	 * exists after writing. The old content is decompressed and recompressed on every call, so the
	 * cost grows with the archive's size.
	 */
	public static File appendToArchive(File file, File source) throws IOException {
		// the channels are never opened, they are only closed on cleanup
		WritableByteChannel writableChannel = null;
		FileChannel fileChannel = null;

		try {
			if (!source.exists())
				return null;
			String name = FileRotator.resolveDatedName(file, new Date(),
					BackupFiles.strings[4]);
			File archive = new File(file.getParentFile(), name);
			File tempFile = new File(file.getParentFile(), name
					+ BackupFiles.strings[3]);
			try {
				FileOutputStream fileOutput = new FileOutputStream(tempFile, false);
				GZIPOutputStream gzipOutput = new GZIPOutputStream(fileOutput);
				// Both copy loops reuse this 32 KiB buffer. A nonzero Log.bypassFlag stops a loop
				// after one chunk.
				byte[] buffer = new byte[32768];
				// copy the existing archive content first
				if (archive.length() > 0L) {
					// A missing or empty archive has length 0 and is skipped. Otherwise its
					// decompressed bytes go first, so the new archive holds the old data followed
					// by source as one gzip stream.
					GZIPInputStream gzipInput = new GZIPInputStream(new FileInputStream(
							archive));
					BufferedInputStream archiveInput = new BufferedInputStream(gzipInput);
					int read = archiveInput.read(buffer, 0,
							buffer.length);
					while (read != -1) {
						gzipOutput.write(buffer, 0, read);
						read = archiveInput.read(buffer, 0,
								buffer.length);
						if(Log.bypassFlag!=0) break;
					}
					archiveInput.close();
				}
				BufferedInputStream sourceInput = new BufferedInputStream(
						new FileInputStream(source));
				for (int read = sourceInput.read(buffer, 0,
						buffer.length); read != -1; read = sourceInput
						.read(buffer, 0, buffer.length)) {
					gzipOutput.write(buffer, 0, read);
					if(Log.bypassFlag!=0) break;
				}
				sourceInput.close();
				gzipOutput.close();
				// When renameTo returns false, the finally block deletes the temp file and the
				// previous archive, if any, is what gets returned.
				tempFile.renameTo(archive);
			} catch (FileNotFoundException e) {
				// fall through and return the archive if it exists
			} finally {
				if (fileChannel != null)
					fileChannel.close();
				// Removes a temp file left by a failed write or rename. The path comparison keeps
				// this from deleting the archive when both names resolve to the same file.
				if (tempFile != null) {
					if (tempFile.exists())
						if (!tempFile.getAbsolutePath().equals(
								archive.getAbsolutePath()))
							tempFile.delete();
				}
				if (writableChannel != null)
					writableChannel.close();
			}
			if (archive.exists())
				return archive;
		} catch (IOException ex) {
			// sneakyThrow throws the IOException itself, unwrapped. The surrounding throw is never
			// reached and only ends this path.
			throw sneakyThrow(ex);
		}

		return null;
	}

	public static void trimBackups(File file, int count) {
		FileRotator.deleteOlderThan(file, count, BackupFiles.strings[0]);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// T is inferred as RuntimeException at each call site, and the erased cast does nothing at
		// run time, so the checked exception leaves without a throws clause and the method never
		// returns.
		throw (T) throwable;
	}

	static {
		// Each entry is built by XOR-ing every character of a literal with a key that cycles
		// through five values by position. The text is then interned and passed through
		// yo.ApplyYou.
		String[] decoded = new String[5];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char ch = chars[pos];
				switch (pos % 5) {
				case 0:
					chars[pos] = (char) (ch ^ 0x30);
					break;
				case 1:
					chars[pos] = (char) (ch ^ 0x38);
					break;
				case 2:
					chars[pos] = (char) (ch ^ 0xe);
					break;
				case 3:
					chars[pos] = (char) (ch ^ 0x6a);
					break;
				default:
					chars[pos] = (char) (ch ^ 0x79);
					break;
				}
			}
			decoded[index] = yo.ApplyYou(new String(chars).intern());
		}
		strings = decoded;
	}
}
