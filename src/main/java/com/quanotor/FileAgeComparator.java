/*
 * Sorts files by modification time so the oldest file comes first.
 */
package com.quanotor;

import java.io.File;
import java.util.Comparator;

// Oldest file first.
class FileAgeComparator implements Comparator<File> {
    @Override
    public int compare(File left, File right) {
        long a = left.lastModified();
        long b = right.lastModified();
        // Compares instead of subtracting, so a large time gap cannot overflow an int result.
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
