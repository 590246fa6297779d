/*
 * Prepares a shared image for sending in the background and reports the outcome. doInBackground
 * acts only for a message in mode 1 whose media data has no file yet. It loads the image from the
 * URI held in the message title, rewrites the message's bytes, title and size from the resulting
 * file, evicts any cached bitmap and sends the message. Each failure type is recorded in status.
 * On success it returns the downloader's hash. onPostExecute hands that hash, or null, to
 * deliverResult, which either finishes the downloader with a failure or passes the hash to
 * publishError.
 */
package com.quanotor;

import android.net.Uri;
import android.os.AsyncTask;

import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.UtilException;

import java.io.IOException;

class MediaDownloadTask extends AsyncTask<Void, Void, String> {
    final MediaTransferTask downloader;
    /**
     * Starts as SUCCESS and is changed only by a caught failure, so deliverResult can tell a load
     * failure from a null hash.
     */
    MediaFailure status;
    private static final String strings[];

    // Decodes the obfuscated string table.
    static {
        // Five passes fill slots 0 to 4 in order, and stage 3 writes the last slot and then
        // publishes the array.
        String decoded[] = new String[5];
        String encoded = "";
        int stage = -1;
        String result[] = decoded;
        int index = 0;
        while (true) {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // Characters are XORed with one of five keys chosen by position modulo 5.
                switch (pos % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    decoded = result;
                    stage = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    decoded = result;
                    stage = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    decoded = result;
                    encoded = "";
                    stage = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    strings = result;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = result;
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    MediaDownloadTask(MediaTransferTask task) {
        downloader = task;
        this.status = MediaFailure.SUCCESS;
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(Void[] voidArr) {
        // Messages that already have a file, or that are in another mode, skip loading and go
        // straight to hashing.
        if (downloader.message.mode == 1 && MediaTransferTask.getMediaData(downloader).file == null) {
            Uri uri = Uri.parse(downloader.message.title);
            try {
                // Holding MediaTransferTask's shared lock makes the image load and the title,
                // sequenceNo and fileSize updates one step for any other code that holds the same
                // lock.
                synchronized (MediaTransferTask.getLock()) {
                    byte[] loadSharedImage = MediaUtils.loadSharedImage(App.instance, uri, MediaTransferTask.getMediaData(downloader));
                    downloader.message.setBytes(loadSharedImage);
                    // Reads the file that loadSharedImage leaves on the media data it was given.
                    // The title then changes from the source URI to that file's name.
                    downloader.message.title = MediaTransferTask.getMediaData(downloader).file.getName();
                    downloader.message.sequenceNo = MediaTransferTask.getMediaData(downloader).file.length();
                    // sequenceNo holds the file length here, and fileSize is copied from it so
                    // that the two agree.
                    MediaTransferTask.getMediaData(downloader).fileSize = downloader.message.sequenceNo;
                }
                // Evicting the message's cached bitmap, before sending, means the next load
                // reflects the new bytes.
                BitmapLoader.evict(downloader.message);
                MediaTransferTask.getMediaData(downloader).autodownloadRetryEnabled = true;
                App.messageSender.send(downloader.message, true, -1);
            } catch (UtilException e) {
                Log.e(strings[0] + e.toString());
                this.status = MediaFailure.FAILED_BAD_MEDIA;
            } catch (IOException e2) {
                Log.e(strings[1] + e2.toString());
                // An IO error counts as insufficient space only when its message contains
                // strings[4]. A null message, or any other text, gives FAILED_IO.
                if (e2.getMessage() == null || !e2.getMessage().contains(strings[4]) || App.debugFlag != 0) {
                    this.status = MediaFailure.FAILED_IO;
                } else {
                    this.status = MediaFailure.FAILED_INSUFFICIENT_SPACE;
                }
            } catch (OutOfMemoryError e3) {
                Log.e(strings[2] + e3.toString());
                this.status = MediaFailure.FAILED_OOM;
            } catch (SecurityException e4) {
                Log.e(strings[3] + e4.toString());
                this.status = MediaFailure.FAILED_NO_PERMISSIONS;
            }
        }
        // On any failure this returns null without computing a hash.
        return this.status == MediaFailure.SUCCESS ? this.downloader.computeHash() : null;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(String str) {
        deliverResult(str);
    }

    public void deliverResult(String str) {
        if (str == null) {
            // A null result with status still SUCCESS means computeHash itself returned null, and
            // that case is reported as FAILED_GENERIC.
            this.downloader.finish(this.status != MediaFailure.SUCCESS ? this.status : MediaFailure.FAILED_GENERIC);
        } else {
            MediaTransferTask.publishError(this.downloader, str);
        }
    }
}
