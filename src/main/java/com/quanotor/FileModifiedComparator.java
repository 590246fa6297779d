/*
 * Orders files newest first by last-modified time.
 */
package com.quanotor;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {

    public int compareByModifiedTime(File file, File file1) {
        // The arguments are swapped in Long.compare: for times 200 and 100 the result is -1, so
        // the 200 file sorts first.
        return Long.compare(file1.lastModified(), file.lastModified());
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareByModifiedTime((File) o, (File) o1);
    }
}
