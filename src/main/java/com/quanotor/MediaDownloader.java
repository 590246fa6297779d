/*
 * Downloads one message's media over HTTPS in an AsyncTask, resuming partial files, checking
 * hashes, decrypting when the media data carries a reference key, and then passing the result to
 * every message that shares the same media hash. startDownload registers the packet in two static
 * maps guarded by the activeTransfers lock, and returns a task only for a packet whose key is not
 * yet active and whose hash has no group yet. doInBackground runs performDownload, which tries a
 * local copy first and then streamDownload with several recovery routes. streamDownload writes
 * bytes, reports percentages through publishProgress to updateProgress, and hands the finished
 * file to verifyAndDecrypt. On the UI thread, finishDownload renames the file, records stats,
 * shows error dialogs through handleResult and copies the outcome to the other group members
 * through propagateResult, while cancelDownload tears the whole group down.
 */
package com.quanotor;

import android.app.Activity;
import android.util.Base64;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.FieldStatsStatus;
import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance handles one packet. Its final fields are fixed at construction; only activity
 * changes later, and it is cleared once the download finishes or is cancelled.
 */
public final class MediaDownloader
    extends AsyncTask
{

    /**
     * Only startDownload creates instances, inside the activeTransfers lock. outputFile comes from
     * resolveFile without the temporary suffix. url may be null when buildUrl rejects the address,
     * and performDownload later reports that case as FAILED_INVALID_URL.
     */
    private MediaDownloader(Packet packet, boolean flag, Activity activity)
    {
        outputFile = resolveFile(packet, false);
        transfer = packet;
        automatic = flag;
        mediaData = (MediaData)packet.payload;
        url = buildUrl(packet);
        this.activity = activity;
        Log.i(strings[196] + packet.connection + strings[199] + describeUrl(url) + strings[197] + flag + strings[198] + (activity == null));
    }

    /**
     * Maps a download outcome to the stats status sent by finishDownload. SUCCESS splits into
     * DEDUPED when performDownload filled the file from an existing local copy. FAILED_GENERIC has
     * no case of its own, so it reports ERROR_UNKNOWN through the default branch.
     */
    private static FieldStatsStatus toFieldStatus(DownloadStatus downloadstatus, MediaData mediadata)
    {
        switch (downloadstatus)
        {
        default:
            return FieldStatsStatus.ERROR_UNKNOWN;

        case SUCCESS:
            if (mediadata.dedupeDownload)
            {
                return FieldStatsStatus.DEDUPED;
            } else
            {
                return FieldStatsStatus.OK;
            }

        case FAILED_INSUFFICIENT_SPACE:
            return FieldStatsStatus.ERROR_INSUFFICIENT_SPACE;

        case FAILED_TOO_OLD:
            return FieldStatsStatus.ERROR_TOO_OLD;

        case FAILED_CANNOT_RESUME:
            return FieldStatsStatus.ERROR_CANNOT_RESUME;

        case FAILED_HASH_MISMATCH:
            return FieldStatsStatus.ERROR_HASH_MISMATCH;

        case FAILED_INVALID_URL:
            return FieldStatsStatus.ERROR_INVALID_URL;

        case FAILED_OUTPUT_STREAM:
            return FieldStatsStatus.ERROR_OUTPUT_STREAM;

        case CANCEL:
            return FieldStatsStatus.ERROR_CANCEL;
        }
    }

    /**
     * Checks a fully downloaded file and, for encrypted media, turns it into the final plain file.
     * file is what was downloaded and file1 is the destination; they are the same file for plain
     * media. The raw file's hash must match the value ResponseReader parsed from the response.
     * Plain media then succeed with the reader's token as the message, while encrypted media are
     * decrypted into file1 and their plaintext digest must match packet.hash. Every result passes
     * true as its third argument.
     */
    @NonNull
    private static DownloadResult verifyAndDecrypt(@NonNull Packet packet, @NonNull File file, @NonNull File file1, @NonNull URL url1,
            long l, @NonNull ResponseReader responsereader)
    {
        int debugFlag = App.debug;
        MediaData mediadata = (MediaData)packet.payload;
        String fileHash = com.lanvedor.util.MediaUtils.computeFileHash(file);
        // For plain media file1 is the downloaded file itself, so deleting it discards the data
        // and the next attempt starts from byte zero.
        if (fileHash == null)
        {
            Log.w(strings[35] + packet.connection + strings[75] + describeUrl(url1) + strings[67] + file1.getAbsolutePath() + strings[41] + file1.exists());
            file1.delete();
            return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, true, l);
        }
        // A mismatch leaves both files in place; performDownload deletes them on
        // FAILED_HASH_MISMATCH before deciding whether to retry.
        if (!fileHash.equals(responsereader.getParsedValue()))
        {
            Log.w(strings[56] + packet.connection + strings[71] + describeUrl(url1) + strings[54] + responsereader.getParsedValue() + strings[57] + fileHash);
            return new DownloadResult(DownloadStatus.FAILED_HASH_MISMATCH, null, true, l);
        }
        // Plain media were streamed straight into the destination, so nothing is left to decrypt.
        if (file.equals(file1))
        {
            return new DownloadResult(DownloadStatus.SUCCESS, responsereader.getTokenValue(), true, l);
        }
        FileOutputStream stream = null;
        DecryptingInputStream decryptingstream = null;
        // string indices for the close-failure logs, chosen by the path that leaves the try block
        int closeLogs[] = {40, 37, 66, 53};
        // Reassigning closeLogs just before each return works because the finally block runs after
        // the return expression and reads whichever array is current at that point.
        try
        {
            stream = new FileOutputStream(file1);
            // The decrypting stream is built from all four key fields of the media data and the
            // encrypted file's length; what it yields is both hashed and written to file1.
            decryptingstream = new DecryptingInputStream(new FileInputStream(file), new CryptoKeys(mediadata.cipherKey, mediadata.hmacKey, mediadata.iv, mediadata.refKey), file.length());
            MessageDigest digest = MessageDigest.getInstance(strings[44]);
            if (digest == null)
            {
                Log.w(strings[55] + packet.connection + strings[76] + describeUrl(url1));
                closeLogs = new int[] {47, 64, 58, 70};
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, true, l);
            }
            // Copies in 8192-byte chunks, and total counts plaintext bytes for the mismatch log.
            // The loop ends when read returns -1 and repeats only while App.debug is zero.
            byte abyte0[] = new byte[8192];
            long total = 0L;
            do
            {
                int read = decryptingstream.read(abyte0);
                if (read == -1)
                {
                    break;
                }
                digest.update(abyte0, 0, read);
                stream.write(abyte0, 0, read);
                total += read;
            } while (debugFlag == 0);
            byte computed[] = digest.digest();
            // packet.hash is Base64 text, so it is decoded before the byte-wise comparison with
            // the plaintext digest.
            if (!Arrays.equals(computed, Base64.decode(packet.hash, 0)))
            {
                Log.w(strings[32] + packet.connection + strings[50] + describeUrl(url1) + strings[36] + packet.hash + strings[59] + Base64.encodeToString(computed, 2) + strings[38] + total + strings[33] + packet.sequenceNo);
                closeLogs = new int[] {39, 51, 61, 72};
                return new DownloadResult(DownloadStatus.FAILED_HASH_MISMATCH, null, true, l);
            }
            // The output is closed and nulled before the encrypted file is deleted, so the finally
            // block does not close it a second time.
            stream.close();
            stream = null;
            file.delete();
            // After decryption succeeds, a request carrying a MAC of the user id is sent for the
            // same URL. Its outcome is only logged and never changes the SUCCESS result returned
            // next.
            sendHashedRequest(packet, url1, mediadata.refKey);
            closeLogs = new int[] {48, 62, 45, 46};
            // The message of this result is mapMediaType's value, which finishDownload uses as the
            // suffix of the new file.
            return new DownloadResult(DownloadStatus.SUCCESS, mapMediaType(packet.mimeType), true, l);
        }
        catch (IOException ioexception)
        {
            Log.logWarnWithCause(strings[63] + packet.connection + strings[43] + describeUrl(url1), ioexception);
            closeLogs = new int[] {68, 34, 69, 42};
            return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, true, l);
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception)
        {
            Log.logWarnWithCause(strings[60] + packet.connection + strings[74] + describeUrl(url1), nosuchalgorithmexception);
            closeLogs = new int[] {73, 52, 49, 65};
            return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, true, l);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ioexception)
                {
                    Log.logWarnWithCause(strings[closeLogs[0]] + packet.connection + strings[closeLogs[1]] + describeUrl(url1), ioexception);
                }
            }
            if (decryptingstream != null)
            {
                try
                {
                    decryptingstream.close();
                }
                catch (IOException ioexception)
                {
                    Log.logWarnWithCause(strings[closeLogs[2]] + packet.connection + strings[closeLogs[3]] + describeUrl(url1), ioexception);
                }
            }
        }
    }

    /**
     * Performs one HTTPS download attempt for url1, into file for plain media or into a temporary
     * file1 for encrypted media, resuming from the bytes already on disk. Failures before the body
     * is read pass false as the third result argument, and later ones pass true. The start time l
     * is taken before connecting and carried in every result for the stats sent by finishDownload.
     */
    @NonNull
    private static DownloadResult streamDownload(@NonNull MediaDownloader mediadownloader, @NonNull Packet packet, boolean flag, @NonNull File file, @NonNull URL url1)
    {
        int debugFlag = App.debug;
        MediaData mediadata = (MediaData)packet.payload;
        // Encrypted media is recognised by a non-null refKey, the same test used in buildUrl and
        // performDownload.
        boolean encrypted = mediadata != null && mediadata.refKey != null;
        File file1;
        if (encrypted)
        {
            file1 = resolveFile(packet, true);
        } else
        {
            file1 = file;
        }
        // Encrypted media needs a separate file for the ciphertext, so a missing path throws
        // instead of returning a result status.
        if (encrypted && file1 == null)
        {
            throw new IllegalStateException(strings[176] + packet.connection + strings[107] + describeUrl(url1));
        }
        long l = SystemClock.elapsedRealtime();
        HttpsURLConnection connection = null;
        InputStream stream = null;
        OutputStream stream1 = null;
        // string indices for the close-failure logs, chosen by the path that leaves the try block
        int closeLogs[] = {163, 137, 113, 195};
        try
        {
            URLConnection urlconnection;
            try
            {
                urlconnection = url1.openConnection();
            }
            catch (IOException ioexception)
            {
                Log.logWarnWithCause(strings[177] + packet.connection + strings[108] + describeUrl(url1), ioexception);
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, false, l);
            }
            // Plain HTTP connections are refused; only an HttpsURLConnection gets the socket
            // factory set below.
            if (!(urlconnection instanceof HttpsURLConnection))
            {
                Log.w(strings[140] + packet.connection + strings[134] + describeUrl(url1));
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, false, l);
            }
            connection = (HttpsURLConnection)urlconnection;
            connection.setSSLSocketFactory(com.quanotor.messaging.SocketFactories.getInstance());
            connection.setConnectTimeout(15000);
            int i;
            // Level 3 packets get a 60-second read timeout and all others 30 seconds; connecting
            // is limited to 15 seconds either way.
            if (packet.level == 3)
            {
                i = 60000;
            } else
            {
                i = 30000;
            }
            connection.setReadTimeout(i);
            connection.setRequestProperty(strings[175], UserAgents.getUserAgent());
            connection.setRequestProperty(strings[171], strings[191]);
            // A non-empty file means an earlier attempt stopped partway. Its length l1 goes into a
            // request header, and the 206 and 416 handling below treats the reply as continuing
            // from that offset; with 4000 bytes on disk the header carries 4000.
            long l1 = file1.length();
            if (l1 > 0L)
            {
                Log.i(strings[117] + packet.connection + strings[174] + l1);
                connection.setRequestProperty(strings[144], strings[178] + l1 + "");
            }
            try
            {
                i = connection.getResponseCode();
            }
            catch (IOException ioexception)
            {
                Log.logWarnWithCause(strings[153] + packet.connection + strings[141] + describeUrl(url1), ioexception);
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, false, l);
            }
            // The headers are parsed before the status check so that the 416 path can still verify
            // with the reader's values.
            ResponseReader responsereader = (new ResponseReader(connection)).parse();
            // 200 and 206 both continue. 404 and 410 mean the server no longer has the media, so
            // they become FAILED_TOO_OLD.
            if (i != 200 && i != 206)
            {
                Log.w(strings[105] + packet.connection + strings[139] + describeUrl(url1) + strings[168] + i);
                if (i == 404 || i == 410)
                {
                    return new DownloadResult(DownloadStatus.FAILED_TOO_OLD, null, false, l);
                }
                // 416 means the requested offset is not satisfiable. If the response header's
                // number, read after skipping its first two characters, equals l1, the file on
                // disk is already complete and goes straight to verification. Otherwise, or when
                // the number does not parse, the result is FAILED_CANNOT_RESUME. For example, 5000
                // bytes on disk with a header number of 5000 verify, while a number of 4000 does
                // not.
                if (i == 416)
                {
                    String s1 = connection.getHeaderField(strings[106]);
                    if (!TextUtils.isEmpty(s1) && s1.startsWith(strings[154]))
                    {
                        try
                        {
                            if (Long.parseLong(s1.substring(2)) == l1)
                            {
                                return verifyAndDecrypt(packet, file1, file, url1, l, responsereader);
                            }
                        }
                        catch (NumberFormatException numberformatexception)
                        {
                            Log.logWarnWithCause(strings[132] + packet.connection + strings[101] + describeUrl(url1) + strings[158] + s1, numberformatexception);
                        }
                    }
                    return new DownloadResult(DownloadStatus.FAILED_CANNOT_RESUME, null, false, l);
                }
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, false, l);
            }
            // l2 is the expected total size. With 4000 bytes on disk and a 6000-byte body, l2 is
            // 10000, and that much free external storage is required.
            long l2 = connection.getContentLength() + l1;
            if (App.getExternalStorageAvailable() < l2)
            {
                Log.w(strings[121] + packet.connection + strings[138] + describeUrl(url1));
                return new DownloadResult(DownloadStatus.FAILED_INSUFFICIENT_SPACE, null, false, l);
            }
            // Automatic downloads stop when the packet no longer belongs to the current account,
            // and any download stops once the task is cancelled. Both checks come before the
            // output file is opened, so nothing is written.
            if (flag && !App.isCurrentAccount(packet) || mediadownloader.isCancelled())
            {
                return new DownloadResult(DownloadStatus.CANCEL, null, false, l);
            }
            try
            {
                // Append mode keeps the partial bytes, so new data lands after them.
                stream1 = new FileOutputStream(file1, true);
            }
            catch (FileNotFoundException filenotfoundexception)
            {
                // A file that cannot be opened logs its path, the destination path and the parent
                // directory before reporting FAILED_OUTPUT_STREAM, which handleResult explains
                // using the storage state.
                File parentFile = file1.getParentFile();
                String s2 = (new StringBuilder()).append(parentFile.isDirectory() ? "" : "").append(parentFile.canRead() ? "" : "").append(parentFile.canWrite() ? "" : "").toString();
                Log.logWarnWithCause(strings[145] + packet.connection + strings[120] + describeUrl(url1) + strings[156] + file1 + strings[164] + file + strings[130] + parentFile.getPath() + strings[189] + s2, filenotfoundexception);
                return new DownloadResult(DownloadStatus.FAILED_OUTPUT_STREAM, null, false, l);
            }
            // A resumed download reports its starting percentage at once, 40 for 4000 of 10000
            // bytes, rather than leaving progress at the zero set by startDownload.
            if (l1 > 0L)
            {
                mediadownloader.publishProgress(new Long[] {
                    (100L * l1) / l2
                });
            }
            try
            {
                stream = new ExifData(connection.getInputStream(), 0);
            }
            catch (IOException ioexception)
            {
                // Failing to open the body still counts as a failure before any data was read, so
                // the third argument stays false.
                Log.logWarnWithCause(strings[109] + packet.connection + strings[103] + describeUrl(url1), ioexception);
                closeLogs = new int[] {126, 192, 194, 179};
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, false, l);
            }
            try
            {
                // Each chunk is appended, counted into l1 and reported as a percentage of l2. The
                // loop ends when read returns a negative count and repeats only while App.debug is
                // zero.
                byte abyte0[] = new byte[8192];
                int read = stream.read(abyte0, 0, abyte0.length);
                do
                {
                    if (read < 0)
                    {
                        break;
                    }
                    stream1.write(abyte0, 0, read);
                    l1 += read;
                    // Cancellation is checked after each write, so a cancelled task keeps the
                    // bytes written so far and a later attempt can resume from them.
                    if (mediadownloader.isCancelled())
                    {
                        closeLogs = new int[] {188, 115, 119, 123};
                        return new DownloadResult(DownloadStatus.CANCEL, null, true, l);
                    }
                    mediadownloader.publishProgress(new Long[] {
                        (100L * l1) / l2
                    });
                    read = stream.read(abyte0, 0, abyte0.length);
                } while (debugFlag == 0);
            }
            catch (IOException ioexception)
            {
                // A failure in the middle of the body also keeps the partial file for resuming,
                // and its true third argument keeps performDownload from trying the other host.
                Log.logWarnWithCause(strings[124] + packet.connection + strings[128] + describeUrl(url1), ioexception);
                closeLogs = new int[] {180, 136, 151, 182};
                return new DownloadResult(DownloadStatus.FAILED_GENERIC, null, true, l);
            }
            // The downloaded file is file1 and the destination is file, the reverse of this
            // method's own parameter order.
            DownloadResult downloadresult = verifyAndDecrypt(packet, file1, file, url1, l, responsereader);
            closeLogs = new int[] {183, 162, 185, 167};
            return downloadresult;
        }
        finally
        {
            // The finally block disconnects and closes whatever was opened, on every return path
            // including the early failures.
            if (connection != null)
            {
                connection.disconnect();
            }
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ioexception)
                {
                    Log.logWarnWithCause(strings[closeLogs[0]] + packet.connection + strings[closeLogs[1]] + describeUrl(url1), ioexception);
                }
            }
            if (stream1 != null)
            {
                try
                {
                    stream1.close();
                }
                catch (IOException ioexception)
                {
                    Log.logWarnWithCause(strings[closeLogs[2]] + packet.connection + strings[closeLogs[3]] + describeUrl(url1), ioexception);
                }
            }
        }
    }

    /**
     * Returns the packet registered for this message key while its download is active, or null.
     * The lock is the same one that guards every change to both maps.
     */
    public static Packet findTransfer(MessageKey messagekey)
    {
        synchronized (activeTransfers)
        {
            return (Packet)activeTransfers.get(messagekey);
        }
    }

    /**
     * Registers a download for packet and returns the task to run, or null. It refuses packets
     * with no media data and packets already transferred or transferring. A new message key is
     * recorded in activeTransfers, and its media data is marked transferring with progress 0 and a
     * fresh task attached. Packets are grouped by media hash in pendingByHash, and later members
     * of a group get no task back. The update notification is sent only after the lock is
     * released.
     */
    public static MediaDownloader startDownload(Packet packet, boolean flag, Activity activity)
    {
        MediaDownloader mediadownloader;
        synchronized (activeTransfers)
        {
            MediaData mediadata = (MediaData)packet.payload;
            if (mediadata == null)
            {
                Log.e(strings[3] + packet.connection);
                return null;
            }
            if (mediadata.transferred)
            {
                Log.e(strings[1] + packet.connection);
                return null;
            }
            if (mediadata.transferring)
            {
                Log.e(strings[2] + packet.connection);
                return null;
            }
            mediadownloader = null;
            boolean started = false;
            // A key that is already active is left untouched and reaches the warning below with
            // started still false.
            if (!activeTransfers.containsKey(packet.connection))
            {
                activeTransfers.put(packet.connection, packet);
                mediadownloader = mediadata.downloader = new MediaDownloader(packet, flag, activity);
                mediadata.transferring = true;
                mediadata.progress = 0L;
                mediadata.autodownloadRetryEnabled = true;
                // An existing list means another packet with the same hash is already downloading.
                // This packet's task is created but not returned, and the list owner's result will
                // be copied to it.
                List list = (List)pendingByHash.get(packet.hash);
                if (list != null)
                {
                    Log.i(strings[5] + packet.connection + strings[0] + list.size());
                    mediadownloader = null;
                } else
                {
                    list = new ArrayList();
                    pendingByHash.put(packet.hash, list);
                }
                list.add(packet);
                // started is true only when App.debug is zero, so the task is returned only in
                // that case.
                started = App.debug == 0;
            }
            if (!started)
            {
                Log.w(strings[4] + packet.connection);
                mediadownloader = null;
            }
        }
        App.messageSender.notifyMessageUpdated(packet, false, -1);
        return mediadownloader;
    }

    /**
     * Picks the working file for a packet. With a hash, '/' characters are replaced by '-' so the
     * Base64 text forms a single path segment. The suffix depends on flag: true names the
     * temporary file that holds encrypted bytes, and false names the plain output. Without a hash,
     * the last segment of mediaUrl is used, for example 'clip.mp4' from '/a/b/clip.mp4'. The name
     * goes to App.getOrCreateDir, and null is returned when neither value is available.
     */
    @Nullable
    private static File resolveFile(@NonNull Packet packet, boolean flag)
    {
        int debugFlag = App.debug;
        if (packet.hash != null)
        {
            if (flag)
            {
                String s = packet.hash.replace('/', '-') + strings[224];
                if (debugFlag == 0)
                {
                    return App.getOrCreateDir(s);
                }
            }
            String s = packet.hash.replace('/', '-') + strings[225];
            if (debugFlag == 0)
            {
                return App.getOrCreateDir(s);
            }
        }
        if (packet.mediaUrl != null)
        {
            String s1 = new File(packet.mediaUrl).getName();
            if (debugFlag == 0)
            {
                return App.getOrCreateDir(s1);
            }
        }
        Log.e(strings[223]);
        return null;
    }

    /**
     * Gives the suffix that finishDownload uses for encrypted media. null maps to strings[100].
     * The hash code case is confirmed with equals, so only strings[97] maps to strings[99], and
     * every other value gives strings[98].
     */
    @NonNull
    private static String mapMediaType(@Nullable String s)
    {
        if (s == null)
        {
            return strings[100];
        }
        switch (s.hashCode())
        {
        case -1487394660:
            if (s.equals(strings[97]))
            {
                return strings[99];
            }
            break;

        default:
            break;
        }
        return strings[98];
    }

    /**
     * Every log line prints URLs through MediaUtils.normalizeUrl rather than the URL object
     * itself.
     */
    private static String describeUrl(URL url1)
    {
        return com.lanvedor.util.MediaUtils.normalizeUrl(url1);
    }

    /**
     * Computes a MAC over the current user's jabber_id bytes with the given key and returns the
     * first 20 bytes of the result in Base64. Android flag value 10 combines URL-safe output with
     * no line wrapping. It returns null when the algorithm or the key is rejected, and
     * sendHashedRequest then skips its request.
     */
    private static String computeHmac(@NonNull byte abyte0[])
    {
        Mac mac;
        try
        {
            mac = Mac.getInstance(strings[78]);
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception)
        {
            Log.logWarnException(nosuchalgorithmexception);
            return null;
        }
        try
        {
            mac.init(new SecretKeySpec(abyte0, strings[77]));
        }
        catch (InvalidKeyException invalidkeyexception)
        {
            Log.logWarnException(invalidkeyexception);
            return null;
        }
        return Base64.encodeToString(mac.doFinal(App.currentUser.jabber_id.getBytes()), 0, 20, 10);
    }

    /**
     * Encrypted media use mediaUrl unchanged, while plain media go through buildUri, which adds
     * query parameters and the server authority. An address with no host, or one that URL rejects,
     * gives null, and performDownload turns a null url into FAILED_INVALID_URL. The missing-host
     * check returns null only when App.debug is zero.
     */
    private static URL buildUrl(Packet packet)
    {
        MediaData mediadata = (MediaData)packet.payload;
        Uri uri;
        if (mediadata != null && mediadata.refKey != null)
        {
            uri = Uri.parse(packet.mediaUrl);
        } else
        {
            uri = buildUri(packet);
        }
        if (TextUtils.isEmpty(uri.getHost()))
        {
            Log.w(strings[216] + packet.connection + strings[217] + packet.mediaUrl);
            if (App.debug == 0)
            {
                return null;
            }
        }
        try
        {
            return new URL(uri.toString());
        }
        catch (MalformedURLException malformedurlexception)
        {
            Log.logWarnWithCause(strings[214] + packet.connection + strings[215] + packet.mediaUrl, malformedurlexception);
            return null;
        }
    }

    /**
     * Adds the preferred video width and height to the query. It starts from 640 by 480, raised to
     * the high-quality camcorder profile when one exists, and then compares that with the screen's
     * real size. If there is no profile, or the profile is larger than the screen on both sides,
     * the screen size is used. For a 1080 by 1920 screen, a 3840 by 2160 profile gives 1920 by
     * 1080, while a 1920 by 1080 profile is kept.
     */
    private static void appendDimensions(Uri.Builder builder)
    {
        int debugFlag = App.debug;
        boolean hasProfile = false;
        int videoWidth = 640;
        int videoHeight = 480;
        if (Build.VERSION.SDK_INT >= 8)
        {
            try
            {
                // A RuntimeException from the profile lookup is logged and leaves hasProfile
                // false, so the screen size decides the result.
                CamcorderProfile camcorderprofile = CamcorderProfile.get(1);
                if (camcorderprofile != null)
                {
                    videoWidth = Math.max(640, camcorderprofile.videoFrameWidth);
                    videoHeight = Math.max(480, camcorderprofile.videoFrameHeight);
                    hasProfile = debugFlag == 0;
                }
            }
            catch (RuntimeException runtimeexception)
            {
                Log.logInfoException(runtimeexception);
                videoHeight = 480;
            }
        }
        Display display = ((WindowManager)App.instance.getSystemService(strings[221])).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (Build.VERSION.SDK_INT >= 14)
        {
            try
            {
                Point point = new Point();
                // getRealSize reports the full display size; platforms that lack the method throw
                // NoSuchMethodError.
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            catch (NoSuchMethodError nosuchmethoderror)
            {
                // keep the size reported by getWidth/getHeight
            }
        }
        // After this swap, width holds the shorter side and height the longer one, whatever the
        // current rotation.
        if (width >= height)
        {
            int shorter = height;
            height = width;
            width = shorter;
        }
        if (!hasProfile || videoWidth > height && videoHeight > width)
        {
            videoHeight = width;
            videoWidth = height;
        }
        builder.appendQueryParameter(strings[219], String.valueOf(videoWidth));
        builder.appendQueryParameter(strings[222], String.valueOf(videoHeight));
        Log.i(strings[220] + videoWidth + strings[218] + videoHeight);
    }

    /**
     * Shows an error dialog for a failed result, but only while the starting activity is still the
     * active session. Statuses without a branch, such as SUCCESS, CANCEL or FAILED_HASH_MISMATCH,
     * show nothing. Each branch returns after its dialog when App.debug is zero. The storage
     * messages come in two wordings, chosen by App.isStorageRemovable.
     */
    private void handleResult(DownloadResult downloadresult)
    {
        int debugFlag = App.debug;
        DialogToastActivity baseactivity = (DialogToastActivity)activity;
        if (baseactivity != App.getActiveSession())
        {
            Log.i(strings[210]);
            return;
        }
        if (downloadresult.status == DownloadStatus.FAILED_GENERIC)
        {
            baseactivity.showFormattedMessage(R.string.download_failed, R.string.unable_to_finish_download, new String[0]);
            if (debugFlag == 0)
            {
                return;
            }
        }
        if (downloadresult.status == DownloadStatus.FAILED_OUTPUT_STREAM)
        {
            // The external storage state picks the message. A state equal to strings[209] gives a
            // read-only message, any state other than strings[213] gives a missing-card message,
            // and otherwise the generic failure is logged and shown.
            String s = Environment.getExternalStorageState();
            Log.w(strings[211] + s);
            boolean shown = false;
            if (s.equals(strings[209]))
            {
                int i;
                if (App.isStorageRemovable())
                {
                    i = R.string.conversation_cannot_download_media_read_only_media_card;
                } else
                {
                    i = R.string.conversation_cannot_download_media_read_only_media_card_shared_storage;
                }
                baseactivity.showFormattedMessage(R.string.download_failed, i, new String[0]);
                shown = debugFlag == 0;
            }
            if (!shown && !s.equals(strings[213]))
            {
                int i;
                if (App.isStorageRemovable())
                {
                    i = R.string.conversation_cannot_download_media_no_media_card;
                } else
                {
                    i = R.string.conversation_cannot_download_media_no_media_card_shared_storage;
                }
                baseactivity.showFormattedMessage(R.string.download_failed, i, new String[0]);
                shown = debugFlag == 0;
            }
            if (!shown)
            {
                Log.w(strings[212] + transfer.connection + strings[208] + describeUrl(url));
                baseactivity.showFormattedMessage(R.string.download_failed, R.string.unable_to_finish_download, new String[0]);
            }
            if (debugFlag == 0)
            {
                return;
            }
        }
        if (downloadresult.status == DownloadStatus.FAILED_INSUFFICIENT_SPACE)
        {
            int j;
            if (App.isStorageRemovable())
            {
                j = R.string.insufficient_space_for_download;
            } else
            {
                j = R.string.insufficient_space_for_download_shared_storage;
            }
            baseactivity.showFormattedMessage(R.string.download_failed, j, new String[0]);
            if (debugFlag == 0)
            {
                return;
            }
        }
        if (downloadresult.status == DownloadStatus.FAILED_TOO_OLD)
        {
            String s;
            // Group messages take the contact from recipient and others from the remote jid, so
            // the too-old message can include that contact's display name. With no jid, the
            // invalid-URL text is shown instead.
            if (JidUtils.isGroupJid(transfer.connection.remoteJid))
            {
                s = transfer.recipient;
            } else
            {
                s = transfer.connection.remoteJid;
            }
            boolean shown = false;
            if (s != null)
            {
                Contact contactinfo = ContactManager2.resolveContact(s);
                baseactivity.showFormattedMessage(R.string.download_failed, R.string.too_old_for_download, new String[] {
                    contactinfo.getDisplayName(activity)
                });
                shown = debugFlag == 0;
            }
            if (!shown)
            {
                baseactivity.showFormattedMessage(R.string.download_failed, R.string.invalid_url_for_download, new String[0]);
            }
            if (debugFlag == 0)
            {
                return;
            }
        }
        if (downloadresult.status == DownloadStatus.FAILED_INVALID_URL)
        {
            baseactivity.showFormattedMessage(R.string.download_failed, R.string.invalid_url_for_download, new String[0]);
        }
    }

    /**
     * Copies this task's outcome to every other packet in its hash group and removes the group.
     * Each member gets the same transferred and dedupe flags. On success it also gets the file
     * size, inline bytes for level 3 packets without content, and its own copy of the file under a
     * new unique name with suffix s. A failed copy marks only that packet as untransferred. An
     * error is logged when the group is already gone, for example after cancelDownload removed it.
     */
    private void propagateResult(DownloadResult downloadresult, String s)
    {
        int debugFlag = App.debug;
        synchronized (activeTransfers)
        {
            List list = (List)pendingByHash.remove(transfer.hash);
            if (list != null)
            {
                for (Packet packet : (List<Packet>)list)
                {
                    // The group also holds this task's own packet, which finishDownload has
                    // already updated.
                    if (packet != transfer)
                    {
                        MediaData mediadata = (MediaData)packet.payload;
                        mediadata.transferring = false;
                        mediadata.transferred = mediaData.transferred;
                        mediadata.dedupeDownload = mediaData.dedupeDownload;
                        if (downloadresult.isSuccess())
                        {
                            mediadata.fileSize = mediaData.fileSize;
                            if (packet.level == 3 && !packet.hasContent())
                            {
                                packet.setBytes(transfer.getDataBytes());
                                packet.state = 1;
                            }
                            mediadata.file = com.lanvedor.util.MediaUtils.newUniqueFile(App.instance, "" + s, packet.level, packet.mode, false);
                            try
                            {
                                com.lanvedor.util.MediaUtils.copyFile(mediaData.file, mediadata.file);
                            }
                            catch (IOException ioexception)
                            {
                                mediadata.transferred = false;
                                Log.logErrorWithCause(strings[80] + transfer.connection + strings[81] + packet.connection, ioexception);
                            }
                        }
                        App.messageSender.notifyMessageUpdated(packet, true, 3);
                    }
                    if (debugFlag != 0)
                    {
                        break;
                    }
                }
                if (debugFlag == 0)
                {
                    return;
                }
            }
            Log.e(strings[79]);
        }
    }

    /**
     * Rebuilds url with one extra query parameter holding computeHmac's value for the key, then
     * makes a single request using the method in strings[12] and reads only the response code. It
     * runs on the worker thread inside verifyAndDecrypt, and every failure is only logged.
     */
    private static void sendHashedRequest(@NonNull Packet packet, @NonNull URL url, @NonNull byte abyte0[])
    {
        Uri.Builder builder = Uri.parse(url.toString()).buildUpon();
        String s = computeHmac(abyte0);
        if (s == null)
        {
            Log.w(strings[24] + packet.connection + strings[26] + url);
            return;
        }
        builder.appendQueryParameter(strings[31], s);
        URL hashedUrl;
        try
        {
            hashedUrl = new URL(builder.toString());
        }
        catch (MalformedURLException malformedurlexception)
        {
            Log.logWarnWithCause(strings[19] + packet.connection + strings[30] + url + strings[27] + s, malformedurlexception);
            return;
        }
        Log.i(strings[14] + packet.connection + strings[15] + url + strings[17] + s);
        HttpsURLConnection connection = null;
        try
        {
            URLConnection urlconnection = hashedUrl.openConnection();
            if (urlconnection instanceof HttpsURLConnection)
            {
                connection = (HttpsURLConnection)urlconnection;
                connection.setRequestMethod(strings[12]);
                connection.setSSLSocketFactory(com.quanotor.messaging.SocketFactories.getInstance());
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty(strings[6], UserAgents.getUserAgent());
                connection.setRequestProperty(strings[7], strings[28]);
            }
            // No request is made when the connection is not HTTPS or when App.debug is nonzero.
            if (connection == null || App.debug != 0)
            {
                Log.w(strings[20] + packet.connection + strings[18] + url + strings[9] + s);
                return;
            }
        }
        catch (IOException ioexception)
        {
            Log.logWarnWithCause(strings[10] + packet.connection + strings[21] + url + strings[8] + s, ioexception);
            return;
        }
        try
        {
            int i = connection.getResponseCode();
            if (i != 200)
            {
                Log.w(strings[25] + packet.connection + strings[16] + url + strings[11] + s + strings[23] + i);
            }
            connection.disconnect();
        }
        catch (IOException ioexception)
        {
            Log.logWarnWithCause(strings[22] + packet.connection + strings[13] + url + strings[29] + s, ioexception);
        }
    }

    /**
     * Extends mediaUrl with query parameters: one fixed pair, video dimensions for level 3
     * packets, and whatever App.appendServerAuthority adds based on the original uri.
     */
    private static Uri buildUri(Packet packet)
    {
        Uri uri = Uri.parse(packet.mediaUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("", "");
        if (packet.level == 3)
        {
            appendDimensions(builder);
        }
        App.appendServerAuthority(uri, builder);
        return builder.build();
    }

    /**
     * Runs on the worker thread and decides the final result through several attempts. A local
     * file with the same hash is copied instead of downloading. Otherwise streamDownload is tried
     * once, and its result chooses at most one recovery route inside the retry block: a fresh
     * restart after discarding bad partial data, a wait for a refreshed URL, or the alternate
     * host. Level 1 successes then get an orientation check, and the message key is released.
     */
    protected DownloadResult performDownload(Void avoid[])
    {
        int attempt = 0;
        int debugFlag = App.debug;
        if (url == null)
        {
            return new DownloadResult(DownloadStatus.FAILED_INVALID_URL);
        }
        com.lanvedor.util.MediaUtils.initFileCounter(App.instance);
        File file = App.messageSender.findMediaFileByHash(transfer.hash);
        // A hit marks the download as deduplicated, which toFieldStatus reports as DEDUPED; a
        // failed copy falls through to a normal download.
        if (file != null)
        {
            Log.i(strings[92] + transfer.connection + strings[88] + transfer.hash + strings[83] + file.getAbsolutePath());
            try
            {
                com.lanvedor.util.MediaUtils.copyFile(file, outputFile);
                mediaData.dedupeDownload = true;
                return new DownloadResult(DownloadStatus.SUCCESS);
            }
            catch (IOException ioexception)
            {
                Log.w(strings[90] + transfer.connection + strings[86] + transfer.hash + strings[84] + file.getAbsolutePath());
            }
        }
        // flag records whether the first attempt resumed partial data, and it is read later to
        // decide whether a bad result is worth a fresh restart.
        boolean flag = outputFile.length() > 0L;
        DownloadResult downloadresult = streamDownload(this, transfer, automatic, outputFile, url);
retry:
        {
            // Both statuses mean the bytes on disk are unusable, so the output file is deleted,
            // and for encrypted media the temporary file too. Only an attempt that had resumed
            // partial data is repeated, now from byte zero; a download that started empty and
            // still failed is not.
            if (downloadresult.status == DownloadStatus.FAILED_CANNOT_RESUME || downloadresult.status == DownloadStatus.FAILED_HASH_MISMATCH)
            {
                if (!outputFile.delete())
                {
                    Log.w(strings[95] + transfer.connection + strings[85] + outputFile.getAbsolutePath());
                }
                if (mediaData != null && mediaData.refKey != null)
                {
                    File file1 = resolveFile(transfer, true);
                    if (file1 != null && !file1.delete())
                    {
                        Log.w(strings[89] + transfer.connection + strings[94] + file1);
                    }
                }
                if (!flag)
                {
                    break retry;
                }
                downloadresult = streamDownload(this, transfer, automatic, outputFile, url);
                if (debugFlag == 0)
                {
                    break retry;
                }
            }
            // Unless transfer.size is 12, a FAILED_TOO_OLD result sets message status 11, requests
            // new media details, then polls mediaUrl once a second. Counting attempt from 0 to 12
            // allows at most 13 sleeps. The first change in mediaUrl triggers one download with
            // the rebuilt URL and ends the wait, and a null rebuilt URL ends it with the old
            // result.
            if (downloadresult.status == DownloadStatus.FAILED_TOO_OLD && transfer.size != 12)
            {
                Log.i(strings[93] + transfer.connection);
                App.messageSender.updateMessageStatus(transfer.connection, 11);
                App.requestMediaRefresh(transfer);
                String s = transfer.mediaUrl;
                // wait up to about 13 seconds for a new media URL
                while (true)
                {
                    if (attempt <= 12)
                    {
                        boolean stop = false;
                        try
                        {
                            Thread.sleep(1000L);
                        }
                        catch (InterruptedException interruptedexception)
                        {
                            // The interrupt flag is restored so callers further up still see it,
                            // and the wait stops.
                            Thread.currentThread().interrupt();
                            stop = debugFlag == 0;
                        }
                        if (!stop)
                        {
                            if (!s.equals(transfer.mediaUrl))
                            {
                                URL url1 = buildUrl(transfer);
                                if (url1 != null)
                                {
                                    Log.i(strings[91] + transfer.connection + strings[87] + describeUrl(url1));
                                    downloadresult = streamDownload(this, transfer, automatic, outputFile, url1);
                                }
                                stop = url1 == null || debugFlag == 0;
                            }
                            if (!stop)
                            {
                                attempt++;
                                if (debugFlag == 0)
                                {
                                    continue;
                                }
                            }
                        }
                    }
                    break;
                }
                if (debugFlag == 0)
                {
                    break retry;
                }
            }
            // Only a generic failure with cached unset is retried, once, against the authority in
            // strings[96] with the same path and query.
            if (downloadresult.status == DownloadStatus.FAILED_GENERIC && !downloadresult.cached)
            {
                Uri.Builder builder = Uri.parse(url.toString()).buildUpon();
                builder.authority(strings[96]);
                try
                {
                    URL url2 = new URL(builder.toString());
                    downloadresult = streamDownload(this, transfer, automatic, outputFile, url2);
                }
                catch (MalformedURLException malformedurlexception)
                {
                    Log.e(strings[82] + transfer.connection);
                }
            }
        }
        // For level 1 results, a portrait bitmap triggers MediaUtils.detectFaces on the output
        // file. Any exception or OutOfMemoryError is ignored, so this step cannot change the
        // download result.
        if (transfer.level == 1 && downloadresult.isSuccess())
        {
            try
            {
                Bitmap bitmap = com.lanvedor.util.BitmapLoader.getBitmap(transfer);
                if (bitmap.getHeight() > bitmap.getWidth())
                {
                    com.lanvedor.util.MediaUtils.detectFaces(outputFile, mediaData);
                }
            }
            catch (Exception exception)
            {
                // the orientation check is best effort
            }
            catch (OutOfMemoryError outofmemoryerror)
            {
                // the orientation check is best effort
            }
        }
        // Releasing the key lets startDownload accept this message again.
        synchronized (activeTransfers)
        {
            activeTransfers.remove(transfer.connection);
        }
        return downloadresult;
    }

    /**
     * Cancels the whole hash group. When the group's first packet has a different task, that task
     * is the one doing the work, so the call is passed to it and this method returns. Otherwise
     * this task is cancelled with interruption, removed from the queue and the active map, and
     * reset unless already transferred. Each other member is reset the same way, removed from the
     * queue and the active map, and detached from its activity.
     */
    public void cancelDownload()
    {
        int debugFlag = App.debug;
        synchronized (activeTransfers)
        {
            Log.i(strings[200] + transfer.connection + strings[201] + describeUrl(url));
            List list = (List)pendingByHash.get(transfer.hash);
            MediaDownloader mediadownloader = null;
            if (list != null)
            {
                // list.get(0) is the packet that created the group, whose task startDownload
                // returned.
                mediadownloader = ((MediaData)((Packet)list.get(0)).payload).downloader;
                if (debugFlag != 0)
                {
                    mediadownloader = null;
                }
            }
            if (mediadownloader != null && mediadownloader != this)
            {
                mediadownloader.cancelDownload();
                if (debugFlag == 0)
                {
                    return;
                }
            }
            // cancel(true) interrupts the worker, which also breaks performDownload's one-second
            // sleep.
            cancel(true);
            MessageQueue.getInstance().remove(transfer);
            activeTransfers.remove(transfer.connection);
            // A download that already completed keeps its flags; otherwise transferring is cleared
            // and the automatic retry flag is turned off before the stored media data is updated.
            if (!mediaData.transferred)
            {
                mediaData.transferring = false;
                mediaData.transferred = false;
                mediaData.autodownloadRetryEnabled = false;
                App.messageSender.updateMediaData(transfer);
            }
            pendingByHash.remove(transfer.hash);
            if (list != null)
            {
                Iterator iterator = list.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    Packet packet = (Packet)iterator.next();
                    if (packet != transfer)
                    {
                        MessageQueue.getInstance().remove(packet);
                        MediaData mediadata = (MediaData)packet.payload;
                        mediadata.transferring = false;
                        mediadata.transferred = mediaData.transferred;
                        mediadata.autodownloadRetryEnabled = false;
                        if (mediadata.downloader != null)
                        {
                            mediadata.downloader.activity = null;
                        }
                        App.messageSender.updateMediaData(packet);
                        activeTransfers.remove(packet.connection);
                    }
                } while (debugFlag == 0);
            }
            activity = null;
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call. along[0] is a percentage, such as 40
     * for 4000 of 10000 bytes, stored in progress before the update is announced.
     */
    protected void updateProgress(Long along[])
    {
        mediaData.progress = along[0];
        App.messageSender.notifyMessageUpdated(transfer, false, -1);
    }

    /**
     * Runs on the UI thread with performDownload's result. On success the output is renamed to a
     * new unique file whose suffix comes from the result message, or else from mediaUrl's
     * extension, and level 3 packets without content get the file's bytes inline. It then evicts
     * cached bitmaps, announces the update, propagates to the hash group, shows dialogs while the
     * activity is alive and sends stats.
     */
    protected void finishDownload(DownloadResult downloadresult)
    {
        boolean flag = true;
        int debugFlag = App.debug;
        Log.i(strings[205] + transfer.connection + strings[206] + describeUrl(url) + strings[204] + downloadresult);
        mediaData.transferring = false;
        mediaData.transferred = downloadresult.isSuccess();
        String s = "";
        boolean checkEmpty = !downloadresult.isSuccess();
        if (downloadresult.isSuccess())
        {
            mediaData.file = outputFile;
            mediaData.fileSize = mediaData.file.length();
            boolean fromResult = false;
            if (downloadresult.message != null)
            {
                s = downloadresult.message;
                fromResult = debugFlag == 0;
            }
            // Without a result message, the suffix is the text after the last dot of mediaUrl's
            // file name: 'pic.jpg' gives 'jpg', while '.hidden' or 'noext' leave s empty because
            // the index must be above zero.
            if (!fromResult && transfer.mediaUrl != null)
            {
                String name = new File(transfer.mediaUrl).getName();
                int i = name.lastIndexOf('.');
                if (i > 0)
                {
                    s = name.substring(i + 1);
                }
            }
            mediaData.file = com.lanvedor.util.MediaUtils.newUniqueFile(App.instance, "" + s, transfer.level, transfer.mode, false);
            // renameTo moves the data to the new name; the delete afterwards matters only if the
            // rename did not happen.
            outputFile.renameTo(mediaData.file);
            outputFile.delete();
            if (transfer.level == 3 && !transfer.hasContent())
            {
                transfer.setBytes(com.lanvedor.util.MediaUtils.readFileBytes(mediaData.file.getAbsolutePath()));
                transfer.state = 1;
                checkEmpty = debugFlag != 0;
            }
        }
        // A failed attempt that left an empty output file removes it, so no empty file stays
        // behind.
        if (checkEmpty && outputFile.length() == 0L)
        {
            outputFile.delete();
        }
        com.lanvedor.util.BitmapLoader.evict(transfer);
        App.messageSender.notifyMessageUpdated(transfer, true, 3);
        // propagateResult runs after this packet's fields are set, because it copies transferred,
        // dedupeDownload, fileSize, file and bytes from them.
        propagateResult(downloadresult, s);
        // Dialogs are shown only for an activity that is not finishing and, on API 17 and later
        // where isDestroyed exists, not destroyed.
        if (activity != null && !activity.isFinishing())
        {
            if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
            {
                handleResult(downloadresult);
            }
        }
        // The stats flag stays true only when url exists and its host ends with strings[207].
        if (url == null || !url.getHost().endsWith(strings[207]))
        {
            flag = false;
        }
        CallStats.logMessageSend(App.instance, transfer, toFieldStatus(downloadresult.status, mediaData), transfer.sequenceNo, downloadresult.elapsedMillis(), flag);
        activity = null;
    }

    public boolean isAutomatic()
    {
        return automatic;
    }

    /**
     * AsyncTask calls this on its worker thread; the work itself is done in performDownload.
     */
    @Override
    protected Object doInBackground(Object aobj[])
    {
        return performDownload((Void[])aobj);
    }

    /**
     * AsyncTask calls this instead of onPostExecute for a cancelled task, so finishDownload does
     * not run after cancelDownload, which resets the state itself.
     */
    @Override
    protected void onCancelled()
    {
        Log.i(strings[203] + transfer.connection + strings[202] + describeUrl(url));
    }

    /**
     * Called on the UI thread with the background result when the task was not cancelled.
     */
    @Override
    protected void onPostExecute(Object obj)
    {
        finishDownload((DownloadResult)obj);
    }

    /**
     * Receives the Long percentages published by streamDownload.
     */
    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        updateProgress((Long[])aobj);
    }

    /**
     * Holds every log fragment, header name and parameter key used above, looked up by index, and
     * is filled once by the static block.
     */
    private static final String strings[];
    /**
     * Maps a message key to its packet while a download is in progress; it is also the lock for
     * pendingByHash and for every group change.
     */
    private static final HashMap activeTransfers = new HashMap();
    /**
     * Set from startDownload's flag; when true, streamDownload cancels if the packet no longer
     * belongs to the current account.
     */
    private final boolean automatic;
    /**
     * Not final because it is cleared after finishing or cancelling, so the task does not keep the
     * activity.
     */
    private Activity activity;
    private final MediaData mediaData;
    /**
     * Destination for plain bytes; for plain media, streamDownload writes straight into it.
     */
    private final File outputFile;
    /**
     * Maps a media hash to the packets waiting on one download. The first entry's task performs
     * it, and the rest get the outcome through propagateResult.
     */
    private static final HashMap pendingByHash = new HashMap();
    private final Packet transfer;
    /**
     * Null when buildUrl rejected the address.
     */
    private final URL url;

    /**
     * Runs once at class load and sizes the table at 226 entries, enough for the highest index
     * used above, 225.
     */
    static
    {
        String decoded[] = new String[226];
        for (int index = 0; index < decoded.length; index++)
        {
            // each entry is XOR-decoded with a five-value repeating key
            char cs[] = "".toCharArray();
            for (int position = 0; position < cs.length; position++)
            {
                int key;
                switch (position % 5)
                {
                case 0:
                    key = 30;
                    break;

                case 1:
                    key = 125;
                    break;

                case 2:
                    key = 20;
                    break;

                case 3:
                    key = 55;
                    break;

                default:
                    key = 23;
                    break;
                }
                cs[position] = (char)(key ^ cs[position]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(cs).intern());
        }
        strings = decoded;
    }

}
