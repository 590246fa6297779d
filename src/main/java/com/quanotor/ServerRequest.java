/*
 * Tracks one upload for a contact, from its creation to a server result: each request registers
 * itself in a shared map of pending requests and starts a 32-second timeout. A result arrives
 * through one of two callbacks. onText handles success and onProgress handles a numeric failure
 * code. Either callback marks the request finished, cancels its timer, removes it from the map and
 * records upload stats. It then updates the contact's avatar files or version and posts a message
 * to a main-thread handler, unless the request was cancelled.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;

import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsResult;
import com.lanvedor.fieldstats.ProfilePicUploadStats;
import com.lanvedor.util.Log;

import com.quanotor.protocol.KeyValuePair;
import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.TextCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;

import jo.yousef.whatsapp.yo;

public class ServerRequest extends BaseRequest implements TextCallback, ProgressListener {
    public static Handler mainHandler;
    /**
     * Shared by all instances and keyed by the string form of requestId; entries are added in the
     * constructor and removed by either callback.
     */
    private static HashMap pendingRequests;
    private boolean finished = false;
    private Long requestId;
    public boolean retryEnabled = false;
    private long startedAt;
    public KeyValuePair requestInfo;
    /**
     * When true, the callbacks still clean up and record stats but skip the contact updates and
     * handler messages.
     */
    public boolean cancelled;
    private ConnectionTimeoutTask timeoutTask;
    private static final String[] strings;
    static {
        // builds the string table, then the request map and the main-thread handler
        String[] strs = new String[4];
        String s = "";
        int k = -1;
        int index = 0;
        // Each pass XORs every char of s with a key chosen by its position mod 5, cycling 5, 49,
        // 122, 104, 127, and runs the result through yo.ApplyYou; k steps -1, 0, 1, 2 so that
        // slots 0, 1, 2 and 3 are filled in that order.
        while (true) {
            char chars[] = s.toCharArray();
            int length = chars.length;
            for (int l = 0; length > l; l++) {
                char c = chars[l];
                int key;
                switch (l % 5) {
                    case 0: // '\0'
                    key = 5;
                    break;

                    case 1: // '\001'
                    key = 49;
                    break;

                    case 2: // '\002'
                    key = 122;
                    break;

                    case 3: // '\003'
                    key = 104;
                    break;

                    default:
                    key = 127;
                    break;
                }
                chars[l] = (char)(key ^ c);
            }
            String decoded = yo.ApplyYou((new String(chars)).intern());
            switch (k) {
                case 0: // '\0'
                strs[index] = decoded;
                s = "";
                index = 2;
                k = 1;
                continue;

                case 1: // '\001'
                strs[index] = decoded;
                index = 3;
                s = "";
                k = 2;
                continue;

                case 2: // '\002'
                strs[index] = decoded;
                // The array, the map and the handler are assigned only once the fourth slot is
                // filled, so all three exist before any constructor runs.
                strings = strs;
                pendingRequests = new HashMap();
                ProfilePhotoResultHandler profilePhotoResultHandler = new ProfilePhotoResultHandler(Looper.getMainLooper());
                mainHandler = profilePhotoResultHandler;
                break;

                default:
                strs[index] = decoded;
                s = "";
                index = 1;
                k = 0;
                continue;
            }
            break;
        }
    }

    public ServerRequest(String jid, byte data[], byte extra[]) {
        super(jid, data, extra, 0);

        // Keys come from the creation time in milliseconds, so two requests created in the same
        // millisecond share a key and the later one replaces the earlier in the map.
        requestId = Long.valueOf(System.currentTimeMillis());
        pendingRequests.put(requestId.toString(), this);
        startedAt = System.currentTimeMillis();
        // Each request gets its own Timer; the task runs after 32000 ms unless a callback cancels
        // it first.
        timeoutTask = new ConnectionTimeoutTask(this);
        (new Timer()).schedule(timeoutTask, 32000L);
    }

    public ServerRequest(String jid, byte data[], byte extra[], KeyValuePair requestInfo) {
        this(jid, data, extra);

        this.requestInfo = requestInfo;
    }

    /**
     * Package-level accessors that let other classes read a request's private state and record its
     * stats.
     */
    static Long getRequestId(ServerRequest request) {
        return request.requestId;
    }

    static HashMap getPendingRequests() {
        return pendingRequests;
    }

    private void reportStats(FieldStatsResult result)
    {
        ProfilePicUploadStats stats = new ProfilePicUploadStats();
        // A null array counts as 0 bytes, so a 1000-byte payload with no signature reports a size
        // of 1000.
        int dataLength = payload == null ? 0 : payload.length;
        stats.profilePicSize = (double)((signature != null ? signature.length : 0) + dataLength);
        // Elapsed milliseconds since construction.
        stats.profilePicUploadT = (double)(System.currentTimeMillis() - startedAt);
        stats.profilePicUploadResult = (double)result.getCode();
        FieldStatsCache.recordRecord(App.instance, stats);
    }

    static void recordStats(ServerRequest request, FieldStatsResult result) {
        request.reportStats(result);
    }

    /**
     * Matches the given string against each pending request's text; a null argument returns false
     * without scanning.
     */
    public static boolean hasPendingRequest(String s) {
        int flag = App.debugFlag;
        if(s == null)
            return false;
        for(ServerRequest request : (Collection<ServerRequest>) pendingRequests.values()) {
            if(s.equals(request.text))
                return true;
            if(flag != 0)
                break;
        }
        return false;
    }

    static boolean isFinished(ServerRequest request) {
        return request.finished;
    }

    @Override
    public void onProgress(int i)
    {
        Log.i(ServerRequest.strings[0] + i + ServerRequest.strings[1] + text);
        finished = true;
        // Cancelling the TimerTask stops the timeout from running later for a request that has
        // already been answered.
        timeoutTask.cancel();
        pendingRequests.remove(requestId.toString());
        // Any failure code is recorded with the same unknown-error result.
        reportStats(FieldStatsResult.ERROR_UNKNOWN);
        report:
        if(!cancelled) {
            Contact contact = App.contactStore.getContact(text);
            // A 401 for a group the user is not subscribed to posts message 3 instead of the
            // generic failure message 2.
            if(i == 401 && contact != null && contact.isGroup() && !JidUtils.isSubscribed(contact.contactKey)) {
                mainHandler.obtainMessage(3, i, 0, text).sendToTarget();
                if(App.debugFlag == 0)
                    break report;
            }
            mainHandler.obtainMessage(2, i, 0, text).sendToTarget();
        }
        // requestInfo is set only by the four-argument constructor; here the failure code is
        // stored under its key.
        if(requestInfo != null)
            LocationShareManager.putCount(requestInfo.key, i);
    }

    @Override
    public void onText(String s) {
        Log.i(ServerRequest.strings[2] + s + ServerRequest.strings[3] + text);
        finished = true;
        timeoutTask.cancel();
        pendingRequests.remove(requestId.toString());
        reportStats(FieldStatsResult.OK);
        Contact contact = App.contactStore.getContact(text);
        if(contact != null) {
            try {
                // A null response sets both versions to -1, while "12" sets both to 12.
                int version = s == null ? -1 : Integer.parseInt(s);
                contact.setVersions(version, version);
            } catch(NumberFormatException numberFormatException) {
                // a non-numeric response leaves the versions unchanged
            }
            if (!cancelled)
            {
                // If either byte array is present, both are written; if both are null, the stored
                // avatar files are deleted.
                if (payload != null || signature != null)
                {
                    contact.writeAvatarFiles(payload, signature);
                } else {
                    contact.deleteAvatarFiles();
                    if (App.debugFlag != 0)
                        contact.writeAvatarFiles(payload, signature);
                }
                // The cache is evicted before message 1 is posted, so handlers that react to the
                // message do not read the old avatar.
                contact.evictAvatarCache();
                mainHandler.obtainMessage(1, text).sendToTarget();
            }
        }
        // On success the count stored under the key is 200.
        if(requestInfo != null)
            LocationShareManager.putCount(requestInfo.key, 200);
    }
}
