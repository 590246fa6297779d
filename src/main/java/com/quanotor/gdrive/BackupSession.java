/*
 * Every request goes through execute. It adds the bearer token, which token() fetches once and
 * caches, and turns error statuses into exceptions; a 401 also drops the token. list follows
 * nextPageToken through all result pages and parses each item into a DriveFile. listFiles,
 * findFile, listChildren and queryFiles build Drive query strings with quote and turn failures
 * into null. download streams content to a file and checks its size and MD5. upload opens a
 * resumable session with the file's metadata, then PUTs the bytes to the Location the server
 * returns.
 */
package com.quanotor.gdrive;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.lanvedor.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One account's connection to the Drive REST API (v2): the OAuth token, listing and finding files, and downloads
 * and resumable uploads with progress. The server is the one the system property "gdrive.url" names, by default
 * Google's API host.
 */
class BackupSession {
    /**
     * The drive.appdata scope limits the token to the app's own data folder.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/drive.appdata";
    private static final String FILES = "/drive/v2/files";

    final String accountName;
    private final Context context;
    private final DefaultHttpClient client;
    private String token;

    BackupSession(String accountName, Context context) {
        this.accountName = accountName;
        this.context = context.getApplicationContext();
        HttpParams params = new BasicHttpParams();
        // 30 seconds to connect and 60 seconds of silence while reading before a request fails.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnPerRouteImpl(this));
        // At most 4 pooled connections in total; the per-route limit comes from
        // MaxConnPerRouteImpl.
        ConnManagerParams.setMaxTotalConnections(params, 4);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The thread-safe connection manager lets several threads share this one client.
        this.client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        this.client.addRequestInterceptor(new CountingRequestInterceptor(3));
        this.client.addResponseInterceptor(new ContentLengthInterceptor(3));
    }

    private static String baseUrl() {
        // The property is read on every call, so changing it affects the next request.
        return System.getProperty("gdrive.url", "https://www.googleapis.com");
    }

    /** Whether the app may use the account's Drive; false when the user still has to grant access. */
    boolean hasAccess(String accountName) throws BackupAuthException, BackupIoException {
        try {
            return token() != null;
        } catch (BackupAuthException e) {
            // A recoverable error means the user must still grant access, so it answers false;
            // other auth failures and I/O errors still reach the caller.
            if (e.getCause() instanceof UserRecoverableAuthException) {
                return false;
            }
            throw e;
        }
    }

    /** Forgets the token, so the next request asks for a fresh one. */
    void reset() {
        this.token = null;
    }

    /**
     * Synchronized so that threads racing for the first token fetch it only once; the token stays
     * cached until reset or a 401.
     */
    private synchronized String token() throws BackupAuthException, BackupIoException {
        if (this.token == null) {
            try {
                this.token = GoogleAuthUtil.getToken(this.context, this.accountName, SCOPE, null);
            } catch (GoogleAuthException e) {
                // The Google exception is kept as the cause, which is how hasAccess tells a
                // recoverable error from the others.
                throw (BackupAuthException) new BackupAuthException().initCause(e);
            } catch (IOException e) {
                throw (BackupIoException) new BackupIoException().initCause(e);
            }
        }
        return this.token;
    }

    /** Sends the request with the account's token and returns the response, or throws for an error status. */
    private HttpResponse execute(HttpUriRequest request) throws BackupAuthException, BackupIoException, BackupLookupException, BackupQuotaException {
        // Calls token() first, so an auth or I/O failure throws before anything is sent.
        request.setHeader("Authorization", "Bearer " + token());
        HttpResponse response;
        try {
            response = this.client.execute(request);
        } catch (IOException e) {
            throw (BackupIoException) new BackupIoException().initCause(e);
        }
        int status = response.getStatusLine().getStatusCode();
        // Every status below 300 is returned as success and the caller reads the body.
        if (status < 300) {
            return response;
        }
        // The error body is drained so the pooled connection can be used again.
        consume(response.getEntity());
        Log.w("gdrive/http " + request.getMethod() + " " + request.getURI().getPath() + " " + status);
        switch (status) {
            case 401:
                // Dropping the token makes the next request fetch a new one; this request is not
                // retried.
                reset();
                throw new BackupAuthException();
            case 403:
                // Every 403 is reported as a quota error, whatever reason the body gives.
                throw new BackupQuotaException();
            case 404:
                throw new BackupLookupException();
            default:
                // Any other status of 300 or above, such as a redirect or a 500, becomes a generic
                // I/O error.
                throw new BackupIoException();
        }
    }

    private static void consume(HttpEntity entity) {
        try {
            if (entity != null) {
                entity.consumeContent();
            }
        } catch (IOException e) {
            Log.w("gdrive/consume " + e);
        }
    }

    /** All files matching the Drive query, following the result pages. */
    private List<DriveFile> list(String query) throws BackupAuthException, BackupIoException, BackupLookupException, BackupQuotaException {
        List<DriveFile> files = new ArrayList<>();
        String pageToken = null;
        do {
            // Each page repeats the query and the fields selector from DriveFile.buildListQuery;
            // only later pages add the token.
            Uri.Builder uri = Uri.parse(baseUrl() + FILES).buildUpon().appendQueryParameter("q", query).appendQueryParameter("fields", DriveFile.buildListQuery());
            if (pageToken != null) {
                uri.appendQueryParameter("pageToken", pageToken);
            }
            HttpResponse response = execute(new HttpGet(uri.build().toString()));
            // Cleared before parsing, so a page without nextPageToken ends the loop.
            pageToken = null;
            // Closing the reader also closes the entity's content stream.
            try (JsonReader reader = new JsonReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"))) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if ("items".equals(name)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            files.add(new DriveFile(reader));
                            reader.endObject();
                        }
                        reader.endArray();
                    } else if ("nextPageToken".equals(name)) {
                        pageToken = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } catch (IOException | IllegalStateException e) {
                throw (BackupIoException) new BackupIoException().initCause(e);
            }
        } while (pageToken != null);
        return files;
    }

    private static String quote(String value) {
        // Backslashes are escaped before quotes, so o'neil becomes 'o\'neil'; the other order
        // would double the backslash added for the quote.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /** The files in any of the given folders, or null when they could not be listed. */
    List<DriveFile> listFiles(String[] folderIds) {
        // For folders a and b the query is "trashed = false and ('a' in parents or 'b' in
        // parents)".
        StringBuilder query = new StringBuilder("trashed = false and (");
        for (int i = 0; i < folderIds.length; i++) {
            query.append(i > 0 ? " or " : "").append(quote(folderIds[i])).append(" in parents");
        }
        try {
            return list(query.append(')').toString());
        } catch (DriveException e) {
            Log.logErrorWithCause("gdrive/list-files", e);
            return null;
        }
    }

    /** The newest file of that name, or null when there is none or it could not be looked up. */
    DriveFile findFile(String name) {
        // queryFiles sorts newest first here, so the first element is the newest file of that
        // name.
        DriveFile[] files = queryFiles("title = " + quote(name) + " and trashed = false", null, true);
        return files != null && files.length > 0 ? files[0] : null;
    }

    DriveFile[] listChildren(String folderId, String extraQuery) {
        String query = quote(folderId) + " in parents and trashed = false";
        // A null or empty extraQuery leaves only the folder and trash conditions.
        return queryFiles(extraQuery != null && extraQuery.length() > 0 ? query + " and " + extraQuery : query, null, false);
    }

    /** The files matching the query, inside the given folder when one is named, newest first if asked; null on failure. */
    DriveFile[] queryFiles(String query, String folderId, boolean newestFirst) {
        if (folderId != null) {
            // The folder condition goes first; a null or empty query leaves it alone, as in "'f'
            // in parents".
            query = quote(folderId) + " in parents" + (query != null && query.length() > 0 ? " and " + query : "");
        }
        try {
            DriveFile[] files = list(query).toArray(new DriveFile[0]);
            if (newestFirst) {
                // Sorted by DriveItemComparator; findFile depends on this order to pick the newest
                // file.
                Arrays.sort(files, new DriveItemComparator(this));
            }
            return files;
        } catch (DriveException e) {
            Log.logErrorWithCause("gdrive/query", e);
            return null;
        }
    }

    /** Downloads the file's content into target; false when it could not be read or its checksum differs. */
    boolean download(File target, String fileId, String md5, long size, TransferListener listener) throws BackupLookupException {
        HttpGet request = new HttpGet(baseUrl() + FILES + "/" + Uri.encode(fileId) + "?alt=media");
        // Handed to CountingOutputStream and compared with the expected size after the copy.
        AtomicLong written = new AtomicLong();
        try {
            HttpResponse response = execute(request);
            try (CountingOutputStream out = new CountingOutputStream(this, request, new FileOutputStream(target), listener, written)) {
                response.getEntity().writeTo(out);
            }
        } catch (BackupLookupException e) {
            throw e;
        } catch (DriveException | IOException e) {
            Log.logErrorWithCause("gdrive/download " + fileId, e);
            return false;
        }
        // A negative size skips the length check, and a null md5 skips the hash check.
        if (size >= 0 && written.get() != size) {
            return false;
        }
        return md5 == null || md5.equals(GoogleDriveUtils.computeHash(target));
    }

    /**
     * Uploads the file under that name into the folder, replacing the content of the file with that id when one is
     * given, and returns the file's new description.
     */
    DriveFile upload(File file, String name, String folderId, String existingId, TransferMonitor monitor, AtomicLong sent) throws BackupAuthException, BackupIoException, BackupLookupException, BackupQuotaException {
        // With an existing id the session targets files/<id> and uses PUT to replace its content;
        // without one it uses POST on files to create a new file.
        String path = "/upload" + FILES + (existingId != null ? "/" + Uri.encode(existingId) : "") + "?uploadType=resumable";
        StringWriter metadata = new StringWriter();
        try (JsonWriter writer = new JsonWriter(metadata)) {
            writer.beginObject().name("title").value(name);
            if (folderId != null) {
                // A folder id makes that folder the file's single parent.
                writer.name("parents").beginArray().beginObject().name("id").value(folderId).endObject().endArray();
            }
            writer.endObject();
        } catch (IOException e) {
            throw (BackupIoException) new BackupIoException().initCause(e);
        }
        HttpEntityEnclosingRequestBase start = existingId != null ? new HttpPut(baseUrl() + path) : new HttpPost(baseUrl() + path);
        StringEntity entity = new StringEntity(metadata.toString(), "UTF-8");
        entity.setContentType("application/json; charset=UTF-8");
        start.setEntity(entity);
        // Tells the server the total length of the content that will follow.
        start.setHeader("X-Upload-Content-Length", String.valueOf(file.length()));
        HttpResponse session = execute(start);
        // The session's body is not needed, but it is drained so its connection can be reused.
        consume(session.getEntity());
        // The upload address comes only from the Location header; without it there is nowhere to
        // send the bytes.
        if (session.getFirstHeader("Location") == null) {
            throw new BackupIoException();
        }
        HttpPut put = new HttpPut(session.getFirstHeader("Location").getValue());
        try (FileInputStream in = new FileInputStream(file)) {
            // The content length is the file's length; ProgressUploadStream wraps the file stream
            // with the monitor and the sent counter.
            put.setEntity(new InputStreamEntity(new ProgressUploadStream(this, put, in, monitor, sent), file.length()));
            HttpResponse response = execute(put);
            try (JsonReader reader = new JsonReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"))) {
                reader.beginObject();
                // The final PUT answers with the file's metadata object, which becomes the
                // returned DriveFile.
                DriveFile uploaded = new DriveFile(reader);
                reader.endObject();
                return uploaded;
            }
        } catch (IOException | IllegalStateException e) {
            throw (BackupIoException) new BackupIoException().initCause(e);
        }
    }
}
