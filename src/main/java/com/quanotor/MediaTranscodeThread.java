/*
 * Background worker that takes media packets from the owner's shared queue one at a time, oldest
 * first, and makes an output file for each by transcoding, trimming or copying the source. The
 * queue object is also the monitor: the thread waits on it while it is empty, so producers must
 * notify on it after adding. On success the packet's file fields are rewritten and the packet goes
 * to App.messageSender. On failure the data is marked as not transferring and the packet is still
 * sent, usually after a UI runnable is posted to the owner's handler. An interrupt while waiting
 * empties the queue and resets each entry's progress.
 */
package com.quanotor;

import com.lanvedor.MediaData;
import com.lanvedor.VideoFrameConverter;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.ProcessingException;
import com.lanvedor.util.VideoMetadata;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;
import jo.yousef.whatsapp.yo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class MediaTranscodeThread extends Thread {

    final MediaTransferManager owner;

    MediaTranscodeThread(MediaTransferManager owner) {
            this.owner = owner;
        }
    
    @Override
    public void run() {
        // The flag is read once per run; when it is zero, every labeled break and continue below
        // is taken, so only one conversion path runs per packet.
        int debugBranch = App.debugFlag;
        File converterOutput;
        try {
            Log.i(strings[10]);
            do {
                if (MediaTransferManager.getQueue(owner).size() == 0) {
                    Log.i(strings[8]);
                    synchronized (MediaTransferManager.getQueue(owner)) {
                        MediaTransferManager.getQueue(owner).wait();
                    }
                }
                // Checked again after waking, because wait can return with nothing queued; in that
                // case the loop goes straight to the interrupt test.
                if (MediaTransferManager.getQueue(owner).size() != 0) {
                        Packet packet;
                        synchronized (MediaTransferManager.getQueue(owner)) {
                            // Takes the head entry under the queue lock; its payload must be
                            // MediaData or the cast below fails.
                            packet = (Packet) MediaTransferManager.getQueue(owner).remove(0);
                            Log.i(strings[2] + packet.connection.id);
                        }
                        final MediaData data = (MediaData) packet.payload;
                        // converterOutput becomes data.file only on success; on failure the packet
                        // keeps its source file.
                        converterOutput = MediaUtils.newMediaFile(App.instance, data.file, packet.level, packet.mode, true);
                        data.transcoder = new MediaFiles(data.file, converterOutput, data.trimFrom, data.trimTo);
                        data.transcoder.setListener(new MediaTransferListener(this, packet, data));
                        try {
                            // The converter logs to a scratch file; if it cannot be created, the
                            // error is only logged and conversion goes on. The finally block
                            // clears the log path and deletes the file for every packet.
                            App.cacheDir2.createNewFile();
                            VideoFrameConverter.setLogFilePath(App.cacheDir2.getAbsolutePath());
                        } catch (Exception e) {
                            Log.logErrorWithCause(strings[9], e);
                        }
                        boolean converted = false;
                        try {
                            // The wake lock, if the owner has one, covers only the conversion;
                            // finally releases it when it is still held, even if an exception
                            // escapes.
                            if (MediaTransferManager.getWakeLock(owner) != null) {
                                MediaTransferManager.getWakeLock(owner).acquire();
                            }
                            convert: {
                                if (MediaFiles.isTranscodable(data.file)) {
                                    final VideoMetadata vidMetadata = new VideoMetadata(data.file);
                                    final int origWidth = vidMetadata.getWidth();
                                    final int origHeight = vidMetadata.getHeight();
                                    int targetWidth;
                                    int targetHeight;
                                    // Scale the longer side down to 640 pixels.
                                    if (origWidth >= origHeight) {
                                        // Example: 1920x1080 gives 640x360 (1080*640/1920) and
                                        // 720x1280 gives 360x640; division truncates, and a
                                        // 320x240 source also gets 640x480.
                                        targetWidth = 640;
                                        targetHeight = origHeight * 640 / origWidth;
                                        if (debugBranch != 0) {
                                            targetHeight = 640;
                                            targetWidth = origWidth * 640 / origHeight;
                                        }
                                    } else {
                                        targetHeight = 640;
                                        targetWidth = origWidth * 640 / origHeight;
                                    }
                                    transcode: {
                                        // A trim range exists when trimFrom is zero or more and
                                        // trimTo is positive. A plain trim is done when the size
                                        // estimate fails and the file can be trimmed without
                                        // transcoding. Otherwise the quality uses the trimmed
                                        // length, so trimFrom 2000 and trimTo 12000 give 10000.
                                        if (data.trimFrom >= 0 && data.trimTo > 0) {
                                            if (!vidMetadata.fitsSizeEstimate() && MediaFiles.canTrimWithoutTranscode(data.file)) {
                                                Log.i(strings[0]);
                                                data.transcoder.trim();
                                                if (debugBranch == 0) {
                                                    break transcode;
                                                }
                                            }
                                            data.transcoder.setQuality(MediaUtils.computeQualityFactor(targetWidth, targetHeight,
                                                    data.trimTo - data.trimFrom));
                                            data.transcoder.transcode();
                                            if (debugBranch == 0) {
                                                break transcode;
                                            }
                                        }
                                        // With no trim range, a source whose fitsSizeEstimate is
                                        // false is copied unchanged; one that fits is transcoded
                                        // at a quality based on its full duration.
                                        if (!vidMetadata.fitsSizeEstimate()) {
                                            Log.i(strings[3]);
                                            MediaUtils.copyFile(data.file, converterOutput);
                                            if (debugBranch == 0) {
                                                break transcode;
                                            }
                                        }
                                        data.transcoder.setQuality(MediaUtils.computeQualityFactor(targetWidth, targetHeight,
                                                vidMetadata.getDuration()));
                                        data.transcoder.transcode();
                                    }
                                    if (debugBranch == 0) {
                                        break convert;
                                    }
                                }
                                // Sources that MediaFiles cannot transcode are trimmed if a range
                                // is given, copied if small enough, and rejected otherwise.
                                if (data.trimFrom >= 0 && data.trimTo > 0) {
                                    data.transcoder.trim();
                                    if (debugBranch == 0) {
                                        break convert;
                                    }
                                }
                                // Small files are sent unconverted: up to 1.5 times the limit in megabytes.
                                if (data.file.length() < ConfigStore.threadCount * 1048576L * 1.5) {
                                    // Example: with ConfigStore.threadCount at 16 the bound is 16
                                    // * 1048576 * 1.5 = 25,165,824 bytes, compared as a double, so
                                    // a 20 MB file is copied.
                                    Log.i(strings[6]);
                                    MediaUtils.copyFile(data.file, converterOutput);
                                    if (debugBranch == 0) {
                                        break convert;
                                    }
                                }
                                // None of the catch clauses below takes IllegalArgumentException,
                                // so it leaves run after the finally block and ends the thread.
                                throw new IllegalArgumentException();
                            }
                            // A transcoder cancelled during an otherwise normal path still counts
                            // as failure.
                            converted = !data.transcoder.isCancelled();
                        } catch (IllegalStateException e4) {
                            // Runnables are posted to the owner's handler so that UI work runs on
                            // that handler's thread and not on this worker.
                            Log.logErrorWithCause(strings[4], e4);
                            MediaTransferManager.reportError(e4);
                            MediaTransferManager.getHandler(owner).post(new VideoErrorToastRunnable(this));
                            converted = false;
                        } catch (ProcessingException e5) {
                            Log.e(strings[5]);
                            MediaTransferManager.reportError(e5);
                            MediaTransferManager.getHandler(owner).post(new BadMediaToast(this));
                            converted = false;
                        } catch (FileNotFoundException e6) {
                            // FileNotFoundException is a subclass of IOException, so its catch
                            // must come first or the code does not compile.
                            Log.logErrorWithCause(strings[11], e6);
                            MediaTransferManager.reportError(e6);
                            MediaTransferManager.getHandler(owner).post(new VideoErrorRunnable(this));
                            converted = false;
                        } catch (IOException e7) {
                            Log.logErrorWithCause(strings[12], e7);
                            MediaTransferManager.reportError(e7);
                            // NoDiscSpaceToastTask is posted only when the message contains
                            // strings[1]; other I/O failures are reported with no toast.
                            if (e7.getMessage() != null && e7.getMessage().contains(strings[1])) {
                                MediaTransferManager.getHandler(owner).post(new NoDiscSpaceToastTask(this));
                            }
                            converted = false;
                        } finally {
                            VideoFrameConverter.setLogFilePath(null);
                            if (MediaTransferManager.getWakeLock(owner) != null && MediaTransferManager.getWakeLock(owner).isHeld()) {
                                MediaTransferManager.getWakeLock(owner).release();
                            }
                            if (App.cacheDir2.exists()) {
                                App.cacheDir2.delete();
                            }
                        }
                        if (converted) {
                            // sequenceNo is set to the output's byte length and channel to its
                            // duration as read by MediaUtils.
                            data.file = converterOutput;
                            data.transcoded = true;
                            data.fileSize = data.file.length();
                            packet.title = data.file.getName();
                            packet.sequenceNo = data.fileSize;
                            packet.channel = MediaUtils.getVideoDuration(data.file);
                            // When the trim starts after zero, the cached bitmap is evicted and
                            // the bytes are reloaded from the new file; a null read keeps the old
                            // bytes and logs a warning.
                            if (data.trimFrom > 0) {
                                BitmapLoader.evict(packet);
                                byte[] newB64image = MediaUtils.readFileBytes(data.file.getAbsolutePath());
                                if (newB64image != null) {
                                    packet.setBytes(newB64image);
                                }
                                if (newB64image == null || debugBranch != 0) {
                                    Log.w(strings[7]);
                                }
                            }
                            App.messageSender.sendMessage(packet, true, -1);
                            MediaTransferManager.getHandler(owner).post(new ChatRefreshRunnable(this, packet));
                            if (debugBranch == 0) {
                                // Skips the failure handling below and goes to the interrupt
                                // check.
                                continue;
                            }
                        }
                        // Failure path: size is zeroed before the packet is sent anyway, and a
                        // cancelled transcoder also turns off autodownload retry.
                        data.transferring = false;
                        packet.size = 0;
                        boolean isCancelled = data.transcoder.isCancelled();
                        if (isCancelled) {
                            data.autodownloadRetryEnabled = false;
                        }
                        App.messageSender.sendMessage(packet, true, -1);
                }
            } while (!Thread.interrupted());
        } catch (InterruptedException e8) {
            // Resets transferring and progress on each queued entry while emptying the queue under
            // its lock.
            synchronized (MediaTransferManager.getQueue(owner)) {
                while (!MediaTransferManager.getQueue(owner).isEmpty()) {
                    MediaData data2 = (MediaData) ((Packet) MediaTransferManager.getQueue(owner).remove(0)).payload;
                    data2.transferring = false;
                    data2.progress = 0L;
                    if (debugBranch != 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The thirteen strings that run reads by index for log messages and for the IOException
     * message match; filled once by the initializer below.
     */
    private static final String[] strings;
    // Decodes the obfuscated log strings.
    static {
        final String string = "";
        final String[] decodedStrings = new String[13];
        // i starts at -1, so the default case fills slot 0 first; each case stores the next slot
        // and advances i, and case 11 stores slot 12 and falls to the break that ends the outer
        // loop.
        int i=-1;
        for (; ;) {
            // toCharArray returns a new array each pass, so the in-place XOR never changes the
            // source and all thirteen passes start from the same characters.
            char[] charArray = string.toCharArray();
            int count = charArray.length;
            int j;
            char[] address=charArray;
            char dereferencedValue;
            int key;
            for (j=0; j < count; j++)

        {
            dereferencedValue = address[j];
            // The key cycles through five values chosen by position modulo 5.
            switch (j % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 92;
                    break;
            }
            address[j] = (char) (dereferencedValue ^key);
        }
        // The XOR result is interned and passed through yo.ApplyYou before it is stored.
        final String interned = new String(address).intern();
        final String decoded = yo.ApplyYou(interned);
        switch (i) {
            case 0:
                decodedStrings[1] = decoded;
                i = 1;    continue;
            case 1:
                decodedStrings[2] = decoded;
                i = 2;    continue;
            case 2:
                decodedStrings[3] = decoded;
                i = 3;    continue;
            case 3:
                decodedStrings[4] = decoded;
                i = 4;    continue;
            case 4:
                decodedStrings[5] = decoded;
                i = 5;    continue;
            case 5:
                decodedStrings[6] = decoded;
                i = 6;     continue;
            case 6:
                decodedStrings[7] = decoded;
                i = 7;     continue;
            case 7:
                decodedStrings[8] = decoded;
                i = 8;     continue;
            case 8:
                decodedStrings[9] = decoded;
                i = 9;    continue;
            case 9:
                decodedStrings[10] = decoded;
                i = 10;    continue;
            case 10:
                decodedStrings[11] = decoded;
                i = 11;     continue;
            case 11:
                decodedStrings[12] = decoded;
                break;
            default:
                decodedStrings[0] = decoded;
                i = 0;    continue;
        }
        break;}
        strings = decodedStrings;
    }
}
