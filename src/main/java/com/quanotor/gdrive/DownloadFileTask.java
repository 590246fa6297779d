/*
 * Downloads one file of a restore and reports back through shared objects. The CountDownLatch is
 * counted down on every exit, so a waiting caller is released whatever the outcome. The
 * AtomicBoolean is cleared if the service is no longer running. The list gets the file name on
 * success and, depending on controlFlag, on some failure results.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import jo.yousef.whatsapp.yo;

class DownloadFileTask implements Runnable {

    private static final String logFormat;

    static {
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        for (int i = 0; length > i; i++) {
            final char ch = chars[i];
            int hash;
            switch (i % 5) {
                case 0:
                    hash = 117;
                    break;

                case 1:
                    hash = 123;
                    break;

                case 2:
                    hash = 10;
                    break;

                case 3:
                    hash = 58;
                    break;

                default:
                    hash = 67;
                    break;
            }
            chars[i] = (char) (ch ^ hash);
        }
        logFormat = yo.ApplyYou(new String(chars).intern());
    }

    final GoogleDriveService service;

    final CountDownLatch done;

    final AtomicBoolean succeeded;

    /**
     * When true, the target is downloaded again even if it already exists with data.
     */
    final boolean force;

    final File target;

    final String sourceUrl;

    final String fileName;

    /**
     * A raw List shared with other tasks. If tasks run at the same time, the list must accept
     * concurrent add calls.
     */
    final List completed;

    DownloadFileTask(final GoogleDriveService restoreService, final AtomicBoolean restoreMedia, final boolean restoreSidecars, final File file, final String downloadUrlItem, final String completed, final List restoreFiles, final CountDownLatch restoredFiles) {
        service = restoreService;
        succeeded = restoreMedia;
        force = restoreSidecars;
        target = file;
        sourceUrl = downloadUrlItem;
        fileName = completed;
        this.completed = restoreFiles;
        done = restoredFiles;
    }

    @Override
    public void run() {
        // Read once at the start. When it is 0, results 2 and 3 end the task without recording the
        // file name; otherwise they fall through to the add.
        final int flag = GoogleDriveService.controlFlag;
        try {
            // A stopped service marks the batch as failed through the shared flag, and the finally
            // block still counts down.
            if (!GoogleDriveService.isRunning(service)) {
                succeeded.set(false);
                return;
            }
            // Without force, an existing non-empty target is kept as it is and is not added to the
            // completed list.
            if (!force && target.exists() && target.length() > 0L) {
                return;
            }
            // For result codes 1 and 4, the name is recorded. Code 2 logs and is recorded only
            // when the flag is nonzero. Code 3 resets the service's progress to 0, then records
            // and logs only when the flag is nonzero. Any other code returns without recording.
            switch (GoogleDriveService.getDownloader(service).download(target.getAbsolutePath(), sourceUrl)) {
                case 1:
                case 4:
                    break;

                case 2:
                    Log.e(String.format(logFormat, fileName, sourceUrl));
                    if (flag == 0) {
                        return;
                    }
                    break;

                case 3:
                    GoogleDriveService.getTransferStats(service).progress = 0.0;
                    if (flag == 0) {
                        return;
                    }
                    Log.e(String.format(logFormat, fileName, sourceUrl));
                    break;

                default:
                    return;
            }
            this.completed.add(fileName);
        }
        finally {
            // Runs on every path, including early returns and exceptions, so each task decrements
            // the latch exactly once.
            done.countDown();
        }
    }
}
