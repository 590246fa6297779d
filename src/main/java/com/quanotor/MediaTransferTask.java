/*
 * Runs one media transfer for a Packet whose payload is MediaData, and keeps static bookkeeping of
 * running and waiting transfers keyed by the message's connection. enqueue registers the task in
 * activeTasks and hands it to a MediaDownloadTask, or parks it in pendingTasks when more than ten
 * are active. transfer sends the HttpMultipartUpload that outside code stores through the static
 * accessors. onPostExecute and onCancelled both lead to finish, which frees the slot, starts the
 * oldest pending task and, for uploads, copies the server's MediaInfo onto the message and records
 * statistics. abort and cancelAll remove tasks from both maps.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;
import com.lanvedor.fieldstats.MediaType;
import com.lanvedor.fieldstats.MediaUploadResult;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.protocol.MediaInfo;
import com.quanotor.protocol.Packet;
import jo.yousef.whatsapp.yo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Transfers the media of a message, limiting the number of concurrently active transfers.
 */
public class MediaTransferTask extends AsyncTask {
    
    /**
     * Holds 22 entries built once by the static block and read by index only as log message text.
     */
    private static final String[] strings;
    private static final Random random;
    private static final SecureRandom secureRandom;
    /**
     * One shared Timer runs the timeoutTask of every request.
     */
    private static Timer timer;
    /**
     * Insertion-ordered map from message.connection to its task; a second task for the same
     * connection replaces the first entry, which finish detects when the entry it removes is not
     * itself.
     */
    protected static final LinkedHashMap activeTasks;
    /**
     * Insertion order lets finish resume the task that has waited longest.
     */
    protected static final LinkedHashMap pendingTasks;
    /**
     * Only handed out through getLock; nothing shown here synchronizes on it.
     */
    private static final Object lock;
    /**
     * When set, finish leaves the message's hash, sequenceNo and mimeType as they were.
     */
    private boolean cancelledByUser;
    /**
     * Read by finish only on the completed path, where result is SUCCESS and canRetry is true.
     */
    protected MediaInfo response;
    /**
     * When true, finish skips the whole hash comparison.
     */
    private boolean retryScheduled;
    private TimerTask timeoutTask;
    private boolean retried;
    /**
     * Set in enqueue; finish reports the elapsed time since then to CallStats.
     */
    private long startTime;
    private HttpMultipartUpload connection;
    protected boolean resumed;
    /**
     * Gates success: transfer with no connection returns SUCCESS only when this is true, and
     * finish treats SUCCESS as completed only when it is true.
     */
    protected boolean canRetry = false;
    protected final Packet message;
    private final MediaData mediaData;
    /**
     * Copied from message.sequenceNo at construction and used as the divisor for percent progress.
     */
    private final long fileSize;
    /**
     * Last cumulative byte count reported, kept so each update can add only the difference to the
     * statistics.
     */
    protected long bytesTransferred;
    /**
     * For downloads the constructor, abort, finish and updateProgress leave the message and its
     * MediaData untouched.
     */
    private boolean isDownload;
    
    static {
        // Each entry is produced by XOR-ing its characters with a key that repeats every five
        // positions, interning the result and passing it through yo.ApplyYou.
        String[] decoded = new String[22];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Position modulo 5 picks the key, so characters 0, 5 and 10 share one key.
                switch (position % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 31;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
        random = new Random();
        secureRandom = new SecureRandom();
        timer = new Timer();
        activeTasks = new LinkedHashMap();
        pendingTasks = new LinkedHashMap();
        lock = new Object();
    }
    
    public MediaTransferTask(Packet message, boolean isDownload) {
        this.message = message;
        // The payload must be MediaData, otherwise this cast throws ClassCastException.
        mediaData = (MediaData) message.payload;
        this.fileSize = message.sequenceNo;
        this.bytesTransferred = 0;
        this.isDownload = isDownload;
        
        if (!this.isDownload) {
            // Size 1 marks an upload in progress; finish later sets 2 on completion or 0 on
            // failure, and abort sets 0.
            message.size = 1;
            mediaData.transferring = true;
            mediaData.progress = 0;
            // A level-1 message without a local file gets automatic retry switched off.
            if (message.level == 1 && mediaData.file == null) {
                mediaData.autodownloadRetryEnabled = false;
            }
            
            App.messageSender.notifyMessageChanged(this.message, false, -1);
        }
        
    }
    
    /**
     * These static accessors give code outside the instance access to private state of a task.
     */
    static HttpMultipartUpload getConnection(MediaTransferTask task) {
        return task.connection;
    }
    
    static HttpMultipartUpload setConnection(MediaTransferTask task, HttpMultipartUpload connection) {
        return task.connection = connection;
    }
    
    /**
     * Starts a new request for the given path through startRequest.
     */
    static void publishError(MediaTransferTask task, String path) {
        task.startRequest(path);
    }
    
    /**
     * Exposes the protected AsyncTask.publishProgress, whose values reach onProgressUpdate on the
     * main thread.
     */
    static void publishUpdate(MediaTransferTask task, Object[] values) {
        task.publishProgress(values);
    }
    
    /**
     * Builds a MediaUploadTask for this transfer, arms the timeout, then either prepares keys and
     * starts the upload or sends the task as a message record.
     */
    private void startRequest(String path) {
        int debugFlag = App.debugFlag;
        Log.i(MediaTransferTask.strings[18] + this.message.connection + MediaTransferTask.strings[17] + path);
        MediaUploadTask uploadTask = new MediaUploadTask(this);
        uploadTask.remoteJid = this.message.connection.remoteJid;
        // getFileLength needs mediaData.file to be set; a null file throws NullPointerException
        // here.
        uploadTask.timestamp = this.getFileLength();
        uploadTask.mimeType = Packet.typeName(this.message.level);
        uploadTask.directPath = path;
        // The first request stores its path as message.hash; a later request whose path differs
        // from the stored hash sends the stored value as fileSha256, for example stored "a" and
        // path "b" gives fileSha256 "a".
        label: {
            if (this.message.hash == null) {
                this.message.hash = path;
                if (debugFlag == 0) {
                    break label;
                }
            }
            if (!this.message.hash.equals(path)) {
                uploadTask.fileSha256 = this.message.hash;
            }
        }
        // For level-2, mode-1 messages with both values present, directPath and fileSha256
        // exchange values.
        if (this.message.level == 2 && this.message.mode == 1 && uploadTask.directPath != null && uploadTask.fileSha256 != null) {
            String s2 = uploadTask.fileSha256;
            uploadTask.fileSha256 = uploadTask.directPath;
            uploadTask.directPath = s2;
        }
        // Each request gets its own timer task, which finish cancels when the transfer ends.
        this.timeoutTask = new PostingTimerTask(this);
        // 20 seconds
        MediaTransferTask.timer.schedule(this.timeoutTask, 20000L);
        // This branch is taken only for level-1 messages that are not resumed, when
        // ConfigStore.archiveFlag is on and the contact store matches the remote party and sender.
        if (!this.resumed && ConfigStore.archiveFlag && this.message.level == 1 && App.contactStore.matchesFilter(this.message.connection.remoteJid, this.message.sender, TextMediaParser.ALLOW)) {
            // A fresh 32-byte random key is attached to every request in this branch.
            byte[] requestKey = new byte[32];
            MediaTransferTask.secureRandom.nextBytes(requestKey);
            uploadTask.mediaKey = requestKey;
            // A new 32-byte media key is created only when the message has no mediaUrl or the
            // MediaData has no key yet; AesHmacCrypto.splitKeys derives the parts stored on
            // mediaData.
            if (TextUtils.isEmpty(this.message.mediaUrl) || this.mediaData.mediaKey == null) {
                byte[] b2 = new byte[32];
                MediaTransferTask.secureRandom.nextBytes(b2);
                CryptoKeys cryptoKeys = AesHmacCrypto.splitKeys(b2);
                this.mediaData.mediaKey = b2;
                this.mediaData.refKey = cryptoKeys.getHmacKey();
                this.mediaData.cipherKey = cryptoKeys.getIv();
                this.mediaData.hmacKey = cryptoKeys.getAesKey();
                this.mediaData.iv = cryptoKeys.getMacKey();
                App.sendStatusMessage(uploadTask);
                if (debugFlag != 0) {
                    MediaUploadTask.startUploadFor(uploadTask, this.message.mediaUrl, 0);
                }
            } else {
                MediaUploadTask.startUploadFor(uploadTask, this.message.mediaUrl, 0);
            }
            // With debugFlag at zero the branch returns here, so sendMessageRecord runs only when
            // the branch was not taken.
            if (debugFlag == 0) {
                return;
            }
        }
        App.sendMessageRecord(uploadTask);
    }
    
    private void abort(boolean disableAutoRetry) {
        Log.i(MediaTransferTask.strings[19] + this.message.connection);
        // cancel(true) marks this AsyncTask cancelled, which finish later checks through
        // isCancelled to skip the toast and statistics.
        this.cancel(true);
        if (!this.isDownload) {
            this.message.size = 0;
            this.mediaData.transferring = false;
            this.mediaData.transferred = false;
            // cancelTransfer passes true and cancelAll passes false, so only a single cancel
            // switches off automatic retry.
            this.mediaData.autodownloadRetryEnabled = !disableAutoRetry;
            App.messageSender.notifyTransferCancelled(this.message);
        }
        // The task is removed from both maps whichever one held it; no pending task is started
        // here.
        MediaTransferTask.activeTasks.remove(this.message.connection);
        MediaTransferTask.pendingTasks.remove(this.message.connection);
    }
    
    static boolean setCancelledByUser(MediaTransferTask task, boolean value) {
        return task.cancelledByUser = value;
    }
    
    /**
     * Any task registered under the same connection counts, whether it is running or waiting.
     */
    public static boolean isActive(Packet message) {
        return MediaTransferTask.pendingTasks.containsKey(message.connection) || MediaTransferTask.activeTasks.containsKey(message.connection);
    }
    
    static MediaData getMediaData(MediaTransferTask task) {
        return task.mediaData;
    }
    
    static boolean setRetryScheduled(MediaTransferTask task, boolean value) {
        return task.retryScheduled = value;
    }
    
    static TimerTask getTimeoutTask(MediaTransferTask task) {
        return task.timeoutTask;
    }
    
    static Object getLock() {
        return lock;
    }
    
    public static void cancelAll() {
        int debugFlag = App.debugFlag;
        Log.i(MediaTransferTask.strings[21] + MediaTransferTask.activeTasks.size() + MediaTransferTask.strings[20] + MediaTransferTask.pendingTasks.size());
        // Values are copied into arrays first because abort removes entries from these maps, which
        // would break iteration over the live value views.
        MediaTransferTask[] active = (MediaTransferTask[]) MediaTransferTask.activeTasks.values().toArray(new MediaTransferTask[0]);
        int count = active.length;
        int index = 0;
        
        while (index < count) {
            active[index].abort(false);
            ++index;
            if (debugFlag != 0) break;
        }
        
        MediaTransferTask.activeTasks.clear();
        MediaTransferTask[] pending = (MediaTransferTask[]) MediaTransferTask.pendingTasks.values().toArray(new MediaTransferTask[0]);
        count = pending.length;
        int pendingIndex = 0;
        
        while (pendingIndex < count) {
            pending[pendingIndex].abort(false);
            ++pendingIndex;
            if (debugFlag != 0) break;
        }
        
        MediaTransferTask.pendingTasks.clear();
    }
    
    @Deprecated
    protected long getFileLength() {
        // File.length returns 0 for a missing file; a null file throws NullPointerException.
        return this.mediaData.file.length();
    }
    
    /**
     * Runs on the background thread and maps the upload outcome to a MediaFailure value.
     */
    public MediaFailure transfer(Void[] parameters) {
        try {
            MediaUtils.initFileCounter(App.instance);
            if (this.connection == null) {
                return this.canRetry ? MediaFailure.SUCCESS : MediaFailure.FAILED_GENERIC;
            }
            try {
                boolean sent = this.connection.send();
                // The 415 status is checked before the send result, so it yields FAILED_BAD_MEDIA
                // even when send returned true.
                if (this.connection.getStatusCode2() == 415) {
                    return MediaFailure.FAILED_BAD_MEDIA;
                }
                
                return sent ? MediaFailure.SUCCESS : MediaFailure.FAILED_GENERIC;
            } catch (IOException ioException) {
                // IOException and any other exception are only logged; both end in FAILED_GENERIC
                // below.
                Log.logErrorWithCause(MediaTransferTask.strings[0] + this.message.connection, ioException);
            } catch (Exception exception) {
                Log.logErrorWithCause(MediaTransferTask.strings[1] + this.message.connection, exception);
            }
            return MediaFailure.FAILED_GENERIC;
        } catch (Throwable throwable) {
            // Errors and other throwables propagate unchanged through rethrowUnchecked.
            throw rethrowUnchecked(throwable);
        }
    }
    
    /**
     * Runs on the main thread from onPostExecute or onCancelled.
     */
    public void finish(MediaFailure result) {
        try {
            int debugFlag = App.debugFlag;
            this.mediaData.transferring = false;
            Log.i(MediaTransferTask.strings[9] + this.message.connection + MediaTransferTask.strings[15] + MediaTransferTask.activeTasks.size() + MediaTransferTask.strings[14] + MediaTransferTask.pendingTasks.size() + MediaTransferTask.strings[12] + result);
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
            }
            
            // The slot is freed and the oldest pending task started before the ownership check, so
            // a finishing task always passes its turn on, even when it was no longer registered.
            MediaTransferTask removed = (MediaTransferTask) MediaTransferTask.activeTasks.remove(this.message.connection);
            if (!MediaTransferTask.pendingTasks.isEmpty()) {
                Map.Entry next = (Map.Entry) MediaTransferTask.pendingTasks.entrySet().iterator().next();
                MediaTransferTask.pendingTasks.remove(next.getKey());
                ((MediaTransferTask) next.getValue()).enqueue();
            }
            
            // A replaced or already aborted task stops here, so a stale task does not change the
            // message.
            if (removed != this) {
                Log.i(MediaTransferTask.strings[16] + this.message.connection + " " + (removed == null));
                return;
            }
            
            if (this.isDownload) {
                return;
            }
            
            uploadHandled: {
                uploadFailed: {
                    // Any result other than SUCCESS, or canRetry false, jumps past the completion
                    // steps to the line that sets size to 0.
                    if (result != MediaFailure.SUCCESS || !this.canRetry) {
                        break uploadFailed;
                    }
                    
                    hostCheck: {
                        try {
                            // response.mimeType must parse as a URL with a host; a parse exception
                            // is only logged and processing continues.
                            URL url = new URL(this.response.mimeType);
                            if (url.getHost() != null && url.getHost().length() != 0) {
                                break hostCheck;
                            }
                            
                            Log.e(MediaTransferTask.strings[8]);
                            App.messageSender.notifyMessageChanged(this.message, false, -1);
                            return;
                        } catch (Exception exception) {
                            Log.w(MediaTransferTask.strings[10] + exception.toString());
                        }
                    }
                    
                    // Completion needs url, mimeType and a non-zero timestamp in the response.
                    if (this.response.url == null || this.response.mimeType == null || this.response.timestamp == 0L) {
                        Log.e(MediaTransferTask.strings[6]);
                        App.messageSender.notifyMessageChanged(this.message, false, -1);
                        return;
                    }
                    
                    hashCheck: {
                        if (!this.retryScheduled) {
                            // With debugFlag at zero an empty server hash is logged and
                            // message.hash is left as it was.
                            if (TextUtils.isEmpty(this.response.hash)) {
                                Log.e(MediaTransferTask.strings[11]);
                                if (debugFlag == 0) {
                                    break hashCheck;
                                }
                            }
                            
                            if (!this.cancelledByUser) {
                                // A differing hash is only warned about, and not at all for
                                // level-2, mode-1 messages; either way the server's hash replaces
                                // the stored one.
                                if (!this.response.hash.equals(this.message.hash) && (this.message.level != 2 || this.message.mode != 1)) {
                                    Log.w(MediaTransferTask.strings[7] + this.message.hash + MediaTransferTask.strings[13] + this.response.hash);
                                }
                                this.message.hash = this.response.hash;
                            }
                        }
                    }
                    
                    // Response fields map crosswise: timestamp to sequenceNo, url to mimeType,
                    // mimeType to mediaUrl; channel is filled only when still zero.
                    if (!this.cancelledByUser) {
                        this.message.sequenceNo = this.response.timestamp;
                        this.message.mimeType = this.response.url;
                    }
                    
                    this.message.mediaUrl = this.response.mimeType;
                    if (this.message.channel == 0) {
                        this.message.channel = this.response.length;
                    }
                    
                    // Size 2 plus transferred mark a finished upload; leaving uploadHandled skips
                    // the line that sets size 0.
                    this.message.size = 2;
                    this.mediaData.transferred = true;
                    if (debugFlag != 0) {
                        break uploadFailed;
                    }
                    break uploadHandled;
                }
                
                this.message.size = 0;
            }
            
            // Cancelled tasks show no error toast and record no statistics.
            if (!this.isCancelled()) {
                if (result != MediaFailure.SUCCESS) {
                    App.instance.getHandler().post(new ErrorToastRunnable(this, result));
                }
                
                MediaType mediaType;
                typeChosen: {
                    unknownType: {
                        videoType: {
                            // Level 1 maps to PHOTO, 2 to PTT when mode is 1 and AUDIO otherwise,
                            // 3 to VIDEO, anything else to NONE.
                            switch (this.message.level) {
                                case 1:
                                    mediaType = MediaType.PHOTO;
                                    if (debugFlag != 0) {
                                        break;
                                    }
                                    break typeChosen;
                                case 2:
                                    break;
                                case 3:
                                    break videoType;
                                default:
                                    break unknownType;
                            }
                            mediaType = this.message.mode == 1 ? MediaType.PTT : MediaType.AUDIO;
                            if (debugFlag == 0) {
                                break typeChosen;
                            }
                        }
                        mediaType = MediaType.VIDEO;
                        if (debugFlag == 0) {
                            break typeChosen;
                        }
                    }
                    mediaType = MediaType.NONE;
                }
                
                MediaUploadResult uploadResult;
                resultChosen: {
                    errorResult: {
                        // A completed success with a connection counts as OK; without one, where
                        // transfer returned SUCCESS without sending, it counts as DUPLICATE;
                        // everything else is ERROR_UNKNOWN.
                        if (result != MediaFailure.SUCCESS || !this.canRetry) {
                            break errorResult;
                        }
                        if (this.connection != null) {
                            uploadResult = MediaUploadResult.OK;
                            if (debugFlag == 0) {
                                break resultChosen;
                            }
                        }
                        uploadResult = MediaUploadResult.DUPLICATE;
                        if (debugFlag == 0) {
                            break resultChosen;
                        }
                    }
                    uploadResult = MediaUploadResult.ERROR_UNKNOWN;
                }
                
                // RETRY_COUNTER is recorded with 1 or 0 for retried before the media event is
                // logged, and recorded again without a value afterwards.
                FieldStatsCache.recordKey(App.instance, FieldStatsKey.RETRY_COUNTER, Integer.valueOf(this.retried ? 1 : 0));
                CallStats.logMediaEvent(App.instance, mediaType, this.mediaData.forward, uploadResult, this.fileSize, System.currentTimeMillis() - this.startTime);
                FieldStatsCache.recordKey(App.instance, FieldStatsKey.RETRY_COUNTER);
            }
            
            if (result == MediaFailure.FAILED_BAD_MEDIA) {
                // A 415 response switches off automatic retry for this media.
                this.mediaData.autodownloadRetryEnabled = false;
            }
            
            // The last argument is 1 only for a completed upload and -1 otherwise.
            App.messageSender.notifyMessageChanged(this.message, true, result == MediaFailure.SUCCESS && this.canRetry ? 1 : -1);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }
    
    public void updateProgress(Long[] values) {
        // values[0] is a cumulative count; for example a previous 4000 and a new 6500 add 2500
        // bytes to StatisticsManager.
        long now = values[0];
        StatisticsManager.addSentBytes(now - this.bytesTransferred, 0);
        this.bytesTransferred = now;
        if (!this.isDownload) {
            if (this.fileSize != 0L) {
                // Integer division gives whole percents, for example 6500 * 100 / 26000 = 25; a
                // zero fileSize gives 0 rather than dividing by zero.
                this.mediaData.progress = now * 100L / this.fileSize;
                if (App.debugFlag != 0) {
                    this.mediaData.progress = 0L;
                }
            } else {
                this.mediaData.progress = 0L;
            }
            
            App.messageSender.notifyMessageChanged(this.message, false, -1);
        }
    }
    
    protected InputStream openInputStream() throws IOException {
        try {
            // A FileNotFoundException passes through rethrowUnchecked unchanged.
            return new FileInputStream(this.mediaData.file);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }
    
    protected String computeHash() {
        return MediaUtils.computeFileHash(this.mediaData.file);
    }
    
    protected MediaData getMedia() {
        return this.mediaData;
    }
    
    @Override
    public Object doInBackground(Object[] parameters) {
        // Delegates to transfer; its MediaFailure becomes the value onPostExecute receives.
        return this.transfer((Void[]) parameters);
    }
    
    public void markRetried() {
        this.retried = true;
    }
    
    public void enqueue() {
        Log.i(MediaTransferTask.strings[4] + this.message.connection + MediaTransferTask.strings[5] + MediaTransferTask.activeTasks.size() + MediaTransferTask.strings[3] + MediaTransferTask.pendingTasks.size());
        // Limit of concurrently active transfers; the rest wait in the pending queue
        if (activeTasks.size() > 10) {
            pendingTasks.put(this.message.connection, this);
            if (App.debugFlag == 0) return;
        }
        // A task for a connection already present replaces the earlier entry.
        activeTasks.put(this.message.connection, this);
        this.startTime = System.currentTimeMillis();
        // The work runs through a MediaDownloadTask wrapping this task, for uploads as well as
        // downloads.
        TaskRunner.execute(new MediaDownloadTask(this), new Void[0]);
    }
    
    public Packet getMessage() {
        return this.message;
    }
    
    public void cancelTransfer() {
        this.abort(true);
    }
    
    @Override
    protected void onCancelled() {
        Log.i(MediaTransferTask.strings[2] + this.message.connection);
        // finish sees isCancelled as true here, so it skips the toast and statistics.
        this.finish(MediaFailure.CANCEL);
    }
    
    @Override
    public void onPostExecute(Object parameters) {
        this.finish((MediaFailure) parameters);
    }
    
    @Override
    public void onProgressUpdate(Object[] parameters) {
        this.updateProgress((Long[]) parameters);
    }
    
    // Rethrows any throwable without wrapping it, also checked ones
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown; callers
        // write throw rethrowUnchecked(...) so the compiler treats the statement as never
        // completing.
        throw (T) thrown;
    }
    
}
