/*
 * File input stream tied to a download task: canProceed returns true only while
 * MediaDownloadTask2.isDone reports that the owner is not done.
 */
package com.quanotor;

import com.lanvedor.util.WaitingFileInputStream;

import java.io.File;
import java.io.FileNotFoundException;

class GuardedFileStream extends WaitingFileInputStream {
    final MediaDownloadTask2 owner;

    GuardedFileStream(final MediaDownloadTask2 owner, final File file)
    throws FileNotFoundException {
        super(file);
        this.owner = owner;
    }

    @Override
    public boolean canProceed() {
        return !MediaDownloadTask2.isDone(owner);
    }
}
