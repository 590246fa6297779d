/*
 * Sorts DriveFile items by modified time; compare casts both arguments to DriveFile, so any other
 * type throws ClassCastException.
 */
package com.quanotor.gdrive;

import java.util.Comparator;

class DriveItemComparator implements Comparator {
	final BackupSession session;
	
	DriveItemComparator(BackupSession backupsession) {
		super();
		session = backupsession;
	}
	
	// Orders by modified time, newest first.
	public int compareItems(DriveFile driveFile, DriveFile driveFile2) {
		// Times 5 and 9 give 1 for (5-file, 9-file), so the 9-file sorts first.
		return (driveFile2.getModifiedTime() > driveFile.getModifiedTime() ? 1 : driveFile2.getModifiedTime() < driveFile.getModifiedTime() ? -1 : 0);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((DriveFile) lhs, (DriveFile) rhs);
	}
}
