/*
 * Keeps a downloadable file in the app cache matched against a CRC32 checksum published next to it
 * on a server. initialize builds every server URL from a table entry plus the last character of
 * its argument and must run first; scheduleUpdate and getContentUri check the initialized flag and
 * do nothing before it. reconcileFiles fetches the expected checksum, prefers an already verified
 * final file, then a verified pending download, and only then downloads again on an allowed
 * network, marking success with a marker file. All names, URLs and log texts come from the strings
 * table built in the static block.
 */
package com.quanotor;

import android.content.Context;
import android.net.Uri;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class UpdateChecker {
    /**
     * Table of 28 entries filled once by the static block; every file name, URL piece, preference
     * key and log text is looked up here by index, so indexes must stay in step with that block.
     */
    private static final String[] strings;
    private static String checksumUrl;
    private static String contentUri;
    private static String downloadUrl;
    /**
     * Set by initialize after the URL fields are written; being volatile, a thread that reads true
     * also sees those URL values.
     */
    private static volatile boolean initialized;
    private static String versionUrl;

    /**
     * Returns the CRC32 of the file read in 4096-byte chunks, or 0 if opening or reading fails;
     * callers compare it with the server checksum.
     */
    private static long computeCrc(File file) {
        int i = App.debugFlag;
        InputStream fis = null;
        long crcValue;
        try {
            byte[] buffer = new byte[4096];
            CRC32 crc = new CRC32();
            fis = new FileInputStream(file);
            while (true) {
                int read = fis.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                crc.update(buffer, 0, read);
                // With a nonzero App.debugFlag the loop stops after the first chunk, so only the
                // first 4096 bytes go into the checksum.
                if (i != 0) {
                    break;
                }
            }
            crcValue = crc.getValue();
        } catch (IOException e2) {
            Log.logErrorException(e2);
            crcValue = 0;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return crcValue;
    }

    /**
     * Runs the full verify-or-download pass; it performs blocking HTTP requests on the calling
     * thread.
     */
    static void checkAndUpdate() {
        reconcileFiles();
    }

    /**
     * Starts an UpdateCheckTask on TaskExecutor only when initialized, the network type is
     * allowed, and the interval since the stored last-check time has passed.
     */
    public static void scheduleUpdate(Context context, String versionCheckUrl) {
        if (!initialized) {
            return;
        }
        if (isNetworkAllowed()) {
            // A missing stored time reads as 0, so the first call on a fresh install always passes
            // the interval test.
            long lastCheckTime = context.getSharedPreferences(strings[3], 0).getLong(strings[4], 0);
            // Checks at most once every six hours.
            if (21600000 + lastCheckTime <= System.currentTimeMillis()) {
                com.lanvedor.util.TaskExecutor.execute(new UpdateCheckTask(versionCheckUrl, context));
            }
        }
    }

    /**
     * Streams the body of a GET on url into outputFile; on IOException it only logs, so a partial
     * file can be left behind for the caller to verify.
     */
    private static void downloadTo(String url, File outputFile) {
        int i = App.debugFlag;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buffer = new byte[4096];
            HttpParams httpParams = new BasicHttpParams();
            // 15 s to connect and 30 s between reads; a stalled server ends in an IOException
            // caught below.
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpProtocolParams.setUserAgent(httpParams, UserAgents.getUserAgent());
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            inputStream = httpClient.execute(new HttpGet(url)).getEntity().getContent();
            fileOutputStream = new FileOutputStream(outputFile);
            while (true) {
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                if (bytesRead < 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, bytesRead);
                if (i != 0) {
                    break;
                }
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            Log.e(strings[5] + e);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Builds the four server URLs once; null or empty input returns false, and later calls return
     * true without rebuilding even if the argument differs.
     */
    public static boolean initialize(String versionCheckUrl) {
        if (versionCheckUrl != null) {
            if (versionCheckUrl.length() < 1) {
                return false;
            }
            if (initialized) {
                return true;
            }
            // Only the last character of the argument is used: for "abc3" the base is strings[27]
            // followed by "3".
            String baseUrl = (strings[27] + versionCheckUrl.substring(versionCheckUrl.length() - 1) + "") + "";
            Log.i(strings[22] + baseUrl);
            downloadUrl = baseUrl + strings[23];
            checksumUrl = baseUrl + strings[25];
            versionUrl = baseUrl + strings[24];
            contentUri = baseUrl + strings[26];
            // Set last so no caller sees true while the URL fields are still unset.
            initialized = true;
            return true;
        }
        return false;
    }

    /**
     * Returns null until initialize has succeeded, otherwise the parsed content URI.
     */
    public static Uri getContentUri() {
        if (!initialized) {
            return null;
        }
        return Uri.parse(contentUri);
    }

    /**
     * Returns the response body of a GET as text, or an empty string on IOException, which callers
     * then trim and parse.
     */
    private static String fetchText(String url) {
        int i = App.debugFlag;
        InputStream inputStream = null;
        String result;
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpProtocolParams.setUserAgent(httpParams, UserAgents.getUserAgent());
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            inputStream = httpClient.execute(new HttpGet(url)).getEntity().getContent();
            StringBuilder sb = new StringBuilder();
            while (true) {
                int c = inputStream.read();
                if (c < 0) {
                    break;
                }
                // Each byte becomes one char, so only single-byte text such as ASCII digits comes
                // through unchanged.
                sb.append((char) c);
                if (i != 0) {
                    break;
                }
            }
            inputStream.close();
            result = sb.toString();
        } catch (IOException e2) {
            // An empty result makes fetchChecksum fail its parse and return -1.
            result = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Type 1 is always allowed; any other type needs the bit of value 4 set in
     * App.getPreferenceValue for that type, so a value of 6 (binary 110) allows it and 3 (binary
     * 011) does not.
     */
    public static boolean isNetworkAllowed() {
        int networkType = App.getNetworkType();
        return networkType == 1 || (App.getPreferenceValue(networkType) & 4) != 0;
    }

    /**
     * Every branch that finds a file matching the checksum ends with markChecked and returns;
     * mismatching files are deleted so the next step starts clean.
     */
    private static void reconcileFiles() {
        File cacheDir = App.cacheDir;
        File downloadFile = new File(cacheDir, strings[13]);
        File finalFile = new File(cacheDir, strings[16]);
        File tempFile = new File(cacheDir, strings[15]);
        // Fetched before any check, even when the network is not allowed; a failed fetch gives -1,
        // which no CRC32 value (0 to 4294967295) can equal, so every existing file is then treated
        // as bad and deleted.
        long expectedChecksum = fetchChecksum();
        if (finalFile.exists()) {
            if (expectedChecksum == computeCrc(finalFile)) {
                // A verified final file makes any pending download redundant, so it is removed.
                if (downloadFile.exists() && !downloadFile.delete()) {
                    Log.w(strings[17]);
                }
                markChecked();
                return;
            }
            if (!finalFile.delete()) {
                Log.w(strings[14]);
            }
        }
        if (downloadFile.exists()) {
            if (expectedChecksum == computeCrc(downloadFile)) {
                // Promotes the verified download; a failed rename is only logged yet the pass
                // still counts as checked.
                if (!downloadFile.renameTo(finalFile)) {
                    Log.w(strings[10]);
                }
                markChecked();
                return;
            }
            if (!downloadFile.delete()) {
                Log.w(strings[9]);
            }
        }
        // Downloads only on an allowed network type; otherwise the pass ends without marking.
        if (!isNetworkAllowed()) {
            return;
        }
        downloadTo(downloadUrl, downloadFile);
        // A failed request may leave no file; a partial one falls through to the checksum test and
        // is deleted on mismatch.
        if (!downloadFile.exists()) {
            return;
        }
        if (expectedChecksum == computeCrc(downloadFile)) {
            if (!downloadFile.renameTo(finalFile)) {
                Log.w(strings[11]);
            }
            markChecked();
        } else if (!downloadFile.delete()) {
            Log.w(strings[12]);
        }
    }

    private static String fetchVersion() {
        String response = fetchText(versionUrl);
        return response.trim();
    }

    /**
     * Release channel 1 points at the server download URL once initialize has run, else at
     * strings[8]; other channels use strings[7] for debug builds and strings[6] otherwise.
     */
    public static Uri getPrimaryUri() {
        if (App.releaseChannel == 1) {
            if (downloadUrl != null) {
                return Uri.parse(downloadUrl);
            }
            return Uri.parse(strings[8]);
        }
        if (App.isDebugBuild2()) {
            return Uri.parse(strings[7]);
        }
        return Uri.parse(strings[6]);
    }

    /**
     * Returns the cached file URI at most once per lock file: the lock is deleted first, even when
     * the cached file is absent, and a missing lock or missing cached file gives null.
     */
    public static Uri getFileUri() {
        File cacheDir = App.cacheDir;
        File cachedFile = new File(cacheDir, strings[20]);
        File lockFile = new File(cacheDir, strings[21]);
        if (lockFile.delete() && cachedFile.exists()) {
            return Uri.fromFile(cachedFile);
        }
        return null;
    }

    /**
     * Records a completed pass by creating a marker file; createNewFile returns false without
     * error when it already exists, so repeat calls do no harm.
     */
    public static void markChecked() {
        File checkFile = new File(App.cacheDir, strings[18]);
        try {
            checkFile.createNewFile();
        } catch (IOException e) {
            Log.e(strings[19]);
        }
    }

    /**
     * Blocking call that returns the server's trimmed version text, empty on failure.
     */
    static String getVersion() {
        return fetchVersion();
    }

    /**
     * Parses the trimmed checksum text as a decimal long, so "12345" gives 12345; anything else is
     * logged and gives -1.
     */
    private static long fetchChecksum() {
        String response = fetchText(checksumUrl);
        String trimmed = response.trim();
        long checksum;
        try {
            return Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            Log.logErrorWithCause(trimmed, e);
            checksum = -1;
            return checksum;
        }
    }

    /**
     * Deletes the strings[0] file if present, and the strings[1] file only when no strings[2]
     * entry exists; Log.checkCondition receives each delete result.
     */
    public static void cleanup() {
        boolean success;
        File cacheDir = App.cacheDir;
        File tempFile = new File(cacheDir, strings[0]);
        if (tempFile.exists()) {
            boolean deleted = tempFile.delete();
            Log.checkCondition(deleted);
        }
        File updateDir = new File(cacheDir, strings[2]);
        if (!updateDir.exists()) {
            File updateFile = new File(cacheDir, strings[1]);
            if (updateFile.exists()) {
                success = updateFile.delete();
                Log.checkCondition(success);
            }
        }
    }

    static {
        // Decodes the string table.
        String[] s = new String[28];
        // x is the slot to fill, z the text being turned into an entry, and i the step; i starts
        // at -1 so the default branch fills slot 0 first.
        int x = 0;
        String z = "";
        int i = -1;
        String[] strArr = s;
        decode:
        while (true) {
            char[] charArray = z.toCharArray();
            int length = charArray.length;
            for (int i2 = 0; length > i2; i2++) {
                int i3;
                char c = charArray[i2];
                // Each character is XORed with a key of five values that cycles by position.
                switch (i2 % 5) {
                    case 0:
                        i3 = 40;
                        break;
                    case 1:
                        i3 = 127;
                        break;
                    case 2:
                        i3 = 60;
                        break;
                    case 3:
                        i3 = 125;
                        break;
                    default:
                        i3 = 24;
                        break;
                }
                charArray[i2] = (char) (i3 ^ c);
            }
            z = new String(charArray).intern();
            // The XOR result goes through one more transform before it is stored.
            z = jo.yousef.whatsapp.yo.ApplyYou(z);
            // Step k stores into slot k+1 and moves on to step k+1, so the 28 slots fill in order
            // from 0 to 27.
            switch (i) {
                case 0:
                    s[x] = z;
                    z = "";
                    x = 2;
                    s = strArr;
                    i = 1;
                    break;
                case 1:
                    s[x] = z;
                    z = "";
                    x = 3;
                    s = strArr;
                    i = 2;
                    break;
                case 2:
                    s[x] = z;
                    x = 4;
                    s = strArr;
                    z = "";
                    i = 3;
                    break;
                case 3:
                    s[x] = z;
                    x = 5;
                    z = "";
                    i = 4;
                    s = strArr;
                    break;
                case 4:
                    s[x] = z;
                    x = 6;
                    z = "";
                    i = 5;
                    s = strArr;
                    break;
                case 5:
                    s[x] = z;
                    x = 7;
                    z = "";
                    i = 6;
                    s = strArr;
                    break;
                case 6:
                    s[x] = z;
                    x = 8;
                    z = "";
                    i = 7;
                    s = strArr;
                    break;
                case 7:
                    s[x] = z;
                    x = 9;
                    z = "";
                    i = 8;
                    s = strArr;
                    break;
                case 8:
                    s[x] = z;
                    x = 10;
                    z = "";
                    i = 9;
                    s = strArr;
                    break;
                case 9:
                    s[x] = z;
                    x = 11;
                    z = "";
                    i = 10;
                    s = strArr;
                    break;
                case 10:
                    s[x] = z;
                    x = 12;
                    z = "";
                    i = 11;
                    s = strArr;
                    break;
                case 11:
                    s[x] = z;
                    x = 13;
                    z = "";
                    i = 12;
                    s = strArr;
                    break;
                case 12:
                    s[x] = z;
                    x = 14;
                    z = "";
                    i = 13;
                    s = strArr;
                    break;
                case 13:
                    s[x] = z;
                    x = 15;
                    z = "";
                    i = 14;
                    s = strArr;
                    break;
                case 14:
                    s[x] = z;
                    x = 16;
                    z = "";
                    i = 15;
                    s = strArr;
                    break;
                case 15:
                    s[x] = z;
                    x = 17;
                    z = "";
                    i = 16;
                    s = strArr;
                    break;
                case 16:
                    s[x] = z;
                    x = 18;
                    z = "";
                    i = 17;
                    s = strArr;
                    break;
                case 17:
                    s[x] = z;
                    x = 19;
                    z = "";
                    i = 18;
                    s = strArr;
                    break;
                case 18:
                    s[x] = z;
                    x = 20;
                    z = "";
                    i = 19;
                    s = strArr;
                    break;
                case 19:
                    s[x] = z;
                    x = 21;
                    z = "";
                    i = 20;
                    s = strArr;
                    break;
                case 20:
                    s[x] = z;
                    x = 22;
                    z = "";
                    i = 21;
                    s = strArr;
                    break;
                case 21:
                    s[x] = z;
                    x = 23;
                    z = "";
                    i = 22;
                    s = strArr;
                    break;
                case 22:
                    s[x] = z;
                    z = "";
                    i = 23;
                    x = 24;
                    s = strArr;
                    break;
                case 23:
                    s[x] = z;
                    x = 25;
                    s = strArr;
                    z = "";
                    i = 24;
                    break;
                case 24:
                    s[x] = z;
                    x = 26;
                    z = "";
                    i = 25;
                    s = strArr;
                    break;
                case 25:
                    s[x] = z;
                    x = 27;
                    z = "";
                    i = 26;
                    s = strArr;
                    break;
                // The last step fills slot 27, publishes the table to strings and leaves
                // initialized false until initialize runs.
                case 26:
                    s[x] = z;
                    strings = strArr;
                    initialized = false;
                    break decode;
                default:
                    s[x] = z;
                    z = "";
                    x = 1;
                    s = strArr;
                    i = 0;
                    break;
            }
        }
    }
}
