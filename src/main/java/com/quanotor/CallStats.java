/*
 * Builds field-statistics events for logins, media transfers, voice notes, UI usage, message send
 * and receive, calls, contact sync and place picking, encodes booleans as 1.0 or 0.0, and passes
 * each event to FieldStatsCache. Shared helpers turn a Packet into media-type and chat-type codes
 * and test whether its remote JID starts with a different country prefix than the current user's.
 * Call summaries are completed by fillCallEvent, which also stores the event in lastCall; logCall
 * may then start an upload through flushIfIdle when no call is in progress. Network, folder-size
 * and chat-count snapshots are recorded as keyed values, and two reflection helpers copy an
 * object's declared fields to and from a Bundle. The STRINGS table supplies system-service names,
 * preference names and log text.
 */
package com.quanotor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvedor.Voip;
import com.lanvedor.fieldstats.AddressBookSyncEvent;
import com.lanvedor.fieldstats.CallWakeupSource;
import com.lanvedor.fieldstats.ChatType;
import com.lanvedor.fieldstats.Events;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;
import com.lanvedor.fieldstats.FieldStatsStatus;
import com.lanvedor.fieldstats.LocationPickerEvent;
import com.lanvedor.fieldstats.LoginEvent;
import com.lanvedor.fieldstats.LoginResult;
import com.lanvedor.fieldstats.MediaDownloadEvent;
import com.lanvedor.fieldstats.MediaUploadEvent;
import com.lanvedor.fieldstats.MediaUploadResult;
import com.lanvedor.fieldstats.MediaType;
import com.lanvedor.fieldstats.LocationPickerResult;
import com.lanvedor.fieldstats.PlacesRequestResult;
import com.lanvedor.fieldstats.PlacesSource;
import com.lanvedor.fieldstats.MessageReceiveEvent;
import com.lanvedor.fieldstats.MessageSendEvent;
import com.lanvedor.fieldstats.RadioType;
import com.lanvedor.fieldstats.PttStats;
import com.lanvedor.fieldstats.VoiceMessageResult;
import com.lanvedor.fieldstats.SyncResultCode;
import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.fieldstats.UiUsageStats;
import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.fieldstats.XmppStatus;
import com.lanvedor.util.Log;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class CallStats {
    /**
     * Indexed by fixed position: 0 to 2 in fillCallEvent, 3 and 4 in toBundle, 5 to 7 in
     * logFolderSizes, 8 in parseUserId, 9 and 10 in getNetworkRadioType, 11 in stripDomain and 12
     * in measureFolder, so reordering entries changes every lookup.
     */
    private static final String[] STRINGS;
    /**
     * Set by fillCallEvent to the event it has just filled and null until the first call; it is a
     * public mutable static with no synchronization.
     */
    public static Events.Call lastCall = null;

    // Builds the string table by unmasking each entry and passing it through the mod's string hook.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key that cycles through five values by its position, so
        // index 7 uses 7 % 5 = 2 and is XORed with 89; applying the same XOR again restores the
        // input.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[k] = (char) (mask ^ chars[k]);
            }
            // Interning comes before the ApplyYou hook, so equal unmasked entries share one String
            // instance when they reach it.
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        // The final field is assigned once, only after every entry has been processed.
        STRINGS = decoded;
    }

    public static void logResult(Context context, boolean success, int retryCount, long loginTimeT) {
        LoginEvent loginRes = new LoginEvent();
        // Any failure collapses to ERROR_UNKNOWN, so the event cannot tell different login
        // failures apart.
        loginRes.loginResult = (double) (success ? LoginResult.OK.getCode() : LoginResult.ERROR_UNKNOWN.getCode());
        loginRes.retryCount = (double) retryCount;
        loginRes.loginTime = (double) loginTimeT;
        FieldStatsCache.recordRecord(context, loginRes);
    }

    static void logMediaEvent(Context context, MediaType mediaType, boolean groupingUsed, MediaUploadResult resultType, long fileSize, long requestTimeT) {
        MediaUploadEvent mediaRes = new MediaUploadEvent();
        mediaRes.mediaType = (double) mediaType.getCode();
        // The groupingUsed argument is stored in the isForward field, and every number is widened
        // to double.
        mediaRes.isForward = groupingUsed ? 1.0d : 0.0d;
        mediaRes.uploadResult = (double) resultType.getCode();
        mediaRes.mediaSize = (double) fileSize;
        mediaRes.uploadTime = (double) requestTimeT;
        FieldStatsCache.recordRecord(context, mediaRes);
    }

    static void logMessageSend(Context context, Packet packet, FieldStatsStatus sendStatus, long fileSize, long sendDurationT, boolean fromServer) {
        // Records a MediaDownloadEvent: the media type comes from the packet, the status code from
        // sendStatus, and fromServer goes into usedCdn.
        MediaDownloadEvent sendRes = new MediaDownloadEvent();
        sendRes.mediaType = getMediaTypeCode(packet);
        sendRes.downloadResult = (double) sendStatus.getCode();
        sendRes.mediaSize = (double) fileSize;
        // A zero or negative duration leaves downloadTime at its default instead of recording 0.
        if (sendDurationT > 0) {
            sendRes.downloadTime = (double) sendDurationT;
        }
        sendRes.usedCdn = fromServer ? 1.0d : 0.0d;
        FieldStatsCache.recordRecord(context, sendRes);
    }

    static void logStatusEvent(Context context, VoiceMessageResult resultType, long fileSize) {
        // Records only the voice-message result code and the byte size.
        PttStats statusEvent = new PttStats();
        statusEvent.pttResult = (double) resultType.getCode();
        statusEvent.pttSize = (double) fileSize;
        FieldStatsCache.recordRecord(context, statusEvent);
    }

    public static void logEvent(UiUsageType uiUsageType) {
        // Passes null as the detail, so entryPoint stays unset.
        logEventWithDetail(uiUsageType, null);
    }

    static void logEventWithDetail(UiUsageType uiUsageType, UiDetailUsageType uiDetailUsageType) {
        UiUsageStats uiUsageStats = new UiUsageStats();
        uiUsageStats.uiUsageType = (double) uiUsageType.getCode();
        if (uiDetailUsageType != null) {
            uiUsageStats.entryPoint = (double) uiDetailUsageType.getCode();
        }
        // Uses App.instance instead of a passed Context, so App.instance must be initialized
        // before this is called.
        FieldStatsCache.recordRecord(App.instance, uiUsageStats);
    }

    public static void logCallInfo(Packet packet, long callDeliveredT) {
        // A null packet records nothing.
        if (packet != null) {
            MessageSendEvent messageSendEvent = new MessageSendEvent();
            messageSendEvent.sendTime = (double) callDeliveredT;
            messageSendEvent.mediaType = getMediaTypeCode(packet);
            messageSendEvent.messageType = getCallTypeCode(packet);
            // The international flag is filled only for individual chats; group and broadcast
            // sends leave it unset.
            if (messageSendEvent.messageType.doubleValue() == ChatType.INDIVIDUAL.getCode()) {
                Boolean isInternational = isForeignNumber(packet);
                if (isInternational != null) {
                    messageSendEvent.isInternational = isInternational.booleanValue() ? 1.0d : 0.0d;
                }
            }
            // TextUtils.isEmpty treats both a null and an empty footer as no caption, which gives
            // 0.0.
            messageSendEvent.captionPresent = TextUtils.isEmpty(packet.footer) ? 0.0d : 1.0d;
            FieldStatsCache.recordRecord(App.instance.getApplicationContext(), messageSendEvent);
        }
    }

    static void logCallFlags(Packet packet) {
        if (packet != null) {
            MessageReceiveEvent messageReceiveEvent = new MessageReceiveEvent();
            messageReceiveEvent.mediaType = getMediaTypeCode(packet);
            messageReceiveEvent.messageType = getCallTypeCode(packet);
            // Unlike sends, receives also fill the international flag for broadcasts, but groups
            // still leave it unset.
            if (messageReceiveEvent.messageType.doubleValue() == ChatType.INDIVIDUAL.getCode() || messageReceiveEvent.messageType.doubleValue() == ChatType.BROADCAST.getCode()) {
                Boolean isInternational = isForeignNumber(packet);
                if (isInternational != null) {
                    messageReceiveEvent.isInternational = isInternational.booleanValue() ? 1.0d : 0.0d;
                }
            }
            // isOffline is 1.0 whenever parentId is set, whatever its value.
            messageReceiveEvent.isOffline = packet.parentId == null ? 0.0d : 1.0d;
            FieldStatsCache.recordRecord(App.instance.getApplicationContext(), messageReceiveEvent);
        }
    }

    private static double getMediaTypeCode(Packet packet) {
        // Level 2 is split by mode: mode 1 gives PTT and any other mode gives AUDIO, so level 2
        // with mode 0 yields AUDIO; any unlisted level, including 0, yields NONE.
        switch (packet.level) {
            case 1:
                return MediaType.PHOTO.getCode();
            case 2:
                return packet.mode == 1 ? MediaType.PTT.getCode() : MediaType.AUDIO.getCode();
            case 3:
                return MediaType.VIDEO.getCode();
            case 4:
                return MediaType.CONTACT.getCode();
            case 5:
                return MediaType.LOCATION.getCode();
            default:
                return MediaType.NONE.getCode();
        }
    }

    private static double getCallTypeCode(Packet packet) {
        // The running flag is checked first, so a packet with running set counts as BROADCAST even
        // when its JID is a group JID; packet.connection must be non-null here.
        return packet.running ? ChatType.BROADCAST.getCode() : JidUtils.isGroupJid(packet.connection.remoteJid) ? ChatType.GROUP.getCode() : ChatType.INDIVIDUAL.getCode();
    }

    // Returns the radio type code of the active network, or -1 if none applies.
    public static int getNetworkRadioType() {
        // A missing ConnectivityManager or no active network both fall through to -1.
        ConnectivityManager connectivityManager = (ConnectivityManager) App.instance.getSystemService(STRINGS[9]);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                int type = activeNetworkInfo.getType();
                // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI; only mobile
                // connections query the telephony service.
                if (type == 0) {
                    TelephonyManager telephonyManager = (TelephonyManager) App.instance.getSystemService(STRINGS[10]);
                    if (telephonyManager == null) {
                        return RadioType.CELLULAR_UNKNOWN.getCode();
                    }
                    // The cases follow the TelephonyManager NETWORK_TYPE constants, with 5, 6 and
                    // 12 being the three EVDO revisions; any unlisted value, including 0 for
                    // unknown, maps to CELLULAR_UNKNOWN.
                    switch (telephonyManager.getNetworkType()) {
                        case 1:
                            return RadioType.CELLULAR_GPRS.getCode();
                        case 2:
                            return RadioType.CELLULAR_EDGE.getCode();
                        case 3:
                            return RadioType.CELLULAR_UMTS.getCode();
                        case 4:
                            return RadioType.CELLULAR_CDMA.getCode();
                        case 5:
                        case 6:
                        case 12:
                            return RadioType.CELLULAR_EVDO.getCode();
                        case 7:
                            return RadioType.CELLULAR_1XRTT.getCode();
                        case 8:
                            return RadioType.CELLULAR_HSDPA.getCode();
                        case 9:
                            return RadioType.CELLULAR_HSUPA.getCode();
                        case 10:
                            return RadioType.CELLULAR_HSPA.getCode();
                        case 11:
                            return RadioType.CELLULAR_IDEN.getCode();
                        case 13:
                            return RadioType.CELLULAR_LTE.getCode();
                        case 14:
                            return RadioType.CELLULAR_EHRPD.getCode();
                        case 15:
                            return RadioType.CELLULAR_HSPAP.getCode();
                        default:
                            return RadioType.CELLULAR_UNKNOWN.getCode();
                    }
                }
                if (type == 1) {
                    return RadioType.WIFI_UNKNOWN.getCode();
                }
                // Any connection type other than mobile or Wi-Fi reports no radio type.
                return -1;
            }
        }
        return -1;
    }

    public static void logNetworkInfo(Context context) {
        int connectionType = App.getConnectionType();
        // Connection type 1 is recorded as Wi-Fi and 3 as roaming; any other code records false
        // for both keys.
        FieldStatsCache.recordKey(context, FieldStatsKey.NETWORK_IS_WIFI, Boolean.valueOf(connectionType == 1));
        FieldStatsCache.recordKey(context, FieldStatsKey.NETWORK_IS_ROAMING, Boolean.valueOf(connectionType == 3));
        int radioType = getNetworkRadioType();
        // The -1 sentinel is turned into null, so the radio-type key is recorded without a value.
        FieldStatsCache.recordKey(context, FieldStatsKey.NETWORK_RADIO_TYPE, radioType == -1 ? null : Integer.valueOf(radioType));
    }

    public static void logMessageStats(Context context, PlacesSource messageAction, LocationPickerResult messageDirection, PlacesRequestResult messageMediaType, boolean sticker, boolean personalSticker, int forwardCount, int fromFtsResults, long stickerInMediaPickerInfo) {
        LocationPickerEvent messageStats = new LocationPickerEvent();
        // The arguments map to fields in this order: messageAction to placesSource,
        // messageDirection to resultType, messageMediaType to placesResponse, personalSticker to
        // fullScreen, forwardCount to placesCount, fromFtsResults to selectedIndex and
        // stickerInMediaPickerInfo to spendTime.
        messageStats.placesSource = (double) messageAction.getCode();
        messageStats.resultType = (double) messageDirection.getCode();
        messageStats.placesResponse = (double) messageMediaType.getCode();
        messageStats.fullScreen = personalSticker ? 1.0d : 0.0d;
        messageStats.placesCount = (double) forwardCount;
        messageStats.selectedIndex = (double) fromFtsResults;
        messageStats.spendTime = (double) stickerInMediaPickerInfo;
        FieldStatsCache.recordRecord(context, messageStats);
    }

    private static Double parseUserId(String wid) {
        // Parses the part before '@' as a number, so "123@host" gives 123.0; a null ID or one
        // without '@' gives null.
        String number = stripDomain(wid);
        Double ret = null;
        if (number != null) {
            try {
                ret = new Double(Double.parseDouble(number));
            } catch (NumberFormatException e) {
                // A non-numeric prefix is logged with the full ID, and null is returned.
                Log.e(STRINGS[8] + wid);
            }
        }
        return ret;
    }

    private static Boolean isForeignNumber(Packet packet) {
        String countryCodeMe;
        String cloudMessageJid;
        // Returns null when the current user, its country code, the connection or the remote JID
        // is missing, and callers then leave isInternational unset.
        if (App.currentUser == null || (countryCodeMe = App.currentUser.cc) == null || packet.connection == null || (cloudMessageJid = packet.connection.remoteJid) == null) {
            return null;
        }
        // A plain prefix test: with cc "44", the JID "447…" is domestic (false) and "1555…" is
        // foreign (true).
        return Boolean.valueOf(!cloudMessageJid.startsWith(countryCodeMe));
    }

    public static void logCall(Context context, boolean uploadWithNextMessage, Events.Call callSummaryEvent, String callId, Double callOfferElapsedT, Double callFromUi, Integer callAndroidAudioMode, CallWakeupSource callWakeupSource, String callPeerPlatform, String callPeerAppVersion) {
        Events.Call callSummaryEvent2 = fillCallEvent(context, callSummaryEvent, callId, callOfferElapsedT, callFromUi, callAndroidAudioMode, callWakeupSource, callPeerPlatform, callPeerAppVersion);
        FieldStatsCache.recordRecord(context, callSummaryEvent2);
        // Only when uploadWithNextMessage is true does recording also try an upload, and the event
        // is recorded before the upload check.
        if (uploadWithNextMessage) {
            flushIfIdle();
        }
    }

    /**
     * Fills the passed event in place and returns the same object, which also becomes lastCall.
     */
    public static Events.Call fillCallEvent(Context context, Events.Call callSummaryEvent, String callId, Double callOfferElapsedT, Double callFromUi, Integer callAndroidAudioMode, CallWakeupSource callWakeupSource, String callPeerPlatform, String callPeerAppVersion) {
        // callId must be a JID with a numeric part before '@'; otherwise peerUserId is null.
        callSummaryEvent.peerUserId = parseUserId(callId);
        // App.active is checked before App.backgrounded, so if both are true the status is
        // CONNECTED.
        if (App.active) {
            callSummaryEvent.xmppStatus = new Double(XmppStatus.CONNECTED.getCode());
        } else if (App.backgrounded) {
            callSummaryEvent.xmppStatus = new Double(XmppStatus.CONNECTING.getCode());
        } else {
            callSummaryEvent.xmppStatus = new Double(XmppStatus.DISCONNECTED.getCode());
        }
        callSummaryEvent.builtinAecAvailable = Voip.isBuiltinAecAvailable() ? 1.0d : 0.0d;
        callSummaryEvent.builtinAgcAvailable = Voip.isBuiltinAgcAvailable() ? 1.0d : 0.0d;
        callSummaryEvent.builtinNsAvailable = Voip.isBuiltinNsAvailable() ? 1.0d : 0.0d;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences voipPrefs = App.instance.getSharedPreferences(STRINGS[0], 0);
        if (voipPrefs != null) {
            // Index 2 fills the implementor and index 1 the UUID; a missing key leaves the field
            // null.
            callSummaryEvent.builtinAecImplementor = voipPrefs.getString(STRINGS[2], null);
            callSummaryEvent.builtinAecUuid = voipPrefs.getString(STRINGS[1], null);
        }
        callSummaryEvent.callOfferElapsedT = callOfferElapsedT;
        callSummaryEvent.callFromUi = callFromUi;
        // A null wakeup source clears the field instead of storing a code.
        callSummaryEvent.callWakeupSource = callWakeupSource == null ? null : new Double(callWakeupSource.getCode());
        callSummaryEvent.callPeerPlatform = callPeerPlatform;
        callSummaryEvent.callPeerAppVersion = callPeerAppVersion;
        // Peer status 0 maps to UNKNOWN, 1 to CONNECTED and any other value to DISCONNECTED.
        long blockedStatus = App.chatStates.getPeerStatus(callId);
        if (blockedStatus == 0) {
            callSummaryEvent.peerXmppStatus = new Double(XmppStatus.UNKNOWN.getCode());
        } else if (blockedStatus == 1) {
            callSummaryEvent.peerXmppStatus = new Double(XmppStatus.CONNECTED.getCode());
        } else {
            callSummaryEvent.peerXmppStatus = new Double(XmppStatus.DISCONNECTED.getCode());
        }
        // With no audio mode supplied, the field keeps whatever the passed event already held.
        if (callAndroidAudioMode != null) {
            callSummaryEvent.callAndroidAudioMode = callAndroidAudioMode.doubleValue();
        }
        callSummaryEvent.longConnect = ConfigStore.autoSaveFlag ? 1.0d : 0.0d;
        // Any Throwable from the processor query leaves numberOfProcessors null instead of failing
        // the whole event.
        try {
            callSummaryEvent.numberOfProcessors = new Double(Runtime.getRuntime().availableProcessors());
        } catch (Throwable tx) {
            callSummaryEvent.numberOfProcessors = null;
        }
        lastCall = callSummaryEvent;
        return callSummaryEvent;
    }

    public static void flushIfIdle() {
        // The && short-circuits, so prepareUpload is not called while a call is in progress; an
        // upload starts only if it returns true.
        if (!Voip.isCallInProgress() && FieldStatsCache.prepareUpload(App.instance.getApplicationContext())) {
            App.instance.uploadFieldStats();
        }
    }

    public static void logSyncEvent(Context context, boolean isStart, ContactLoadResult result, long contactsSyncCount) {
        AddressBookSyncEvent syncEvent = new AddressBookSyncEvent();
        // The isStart flag is stored in isRegistered, and contactsSyncCount goes into syncTime
        // below.
        syncEvent.isRegistered = isStart ? 1.0d : 0.0d;
        int syncStatusCode = getSyncStatusCode(result);
        // A result with no mapping, such as null or an unlisted value, leaves resultType unset.
        if (syncStatusCode != 0) {
            syncEvent.resultType = (double) syncStatusCode;
        }
        syncEvent.syncTime = (double) contactsSyncCount;
        FieldStatsCache.recordRecord(context, syncEvent);
    }

    private static int getSyncStatusCode(ContactLoadResult result) {
        // Zero marks no match; the six listed results are compared by identity and any other input
        // returns 0.
        int syncStatusCode = 0;
        if (result == ContactLoadResult.NETWORK_UNAVAILABLE) {
            syncStatusCode = SyncResultCode.NETWORK_UNAVAILABLE.getCode();
        } else if (result == ContactLoadResult.IN_PROGRESS) {
            syncStatusCode = SyncResultCode.IN_PROGRESS.getCode();
        } else if (result == ContactLoadResult.UP_TO_DATE) {
            syncStatusCode = SyncResultCode.UP_TO_DATE.getCode();
        } else if (result == ContactLoadResult.FAILED) {
            syncStatusCode = SyncResultCode.FAILED.getCode();
        } else if (result == ContactLoadResult.DELAYED) {
            syncStatusCode = SyncResultCode.DELAYED.getCode();
        } else if (result == ContactLoadResult.USER_IS_EXPIRED) {
            syncStatusCode = SyncResultCode.USER_IS_EXPIRED.getCode();
        }
        return syncStatusCode;
    }

    public static void restoreFields(Object ob, Bundle state) {
        // Only fields declared by the runtime class itself are visited, including static ones, and
        // inherited fields are skipped.
        for (Field f : ob.getClass().getDeclaredFields()) {
            // A key missing from the Bundle yields null, so fields absent from state are cleared;
            // null on a primitive field makes Field.set throw IllegalArgumentException.
            Object value = state.get(f.getName());
            try {
                f.set(ob, value);
            } catch (IllegalAccessException e) {
                // No setAccessible call is made, so fields that are not accessible here end as
                // IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static Bundle toBundle(Object ob) {
        Bundle out = new Bundle();
        // Values written here are read back by restoreFields under the same field names.
        for (Field f : ob.getClass().getDeclaredFields()) {
            String name = f.getName();
            try {
                Object value = f.get(ob);
                // Null fields are skipped, so restoreFields later sets them back to null.
                if (value == null) {
                    continue;
                } else if (value instanceof Double) {
                    out.putDouble(name, ((Double) value).doubleValue());
                } else if (value instanceof String) {
                    out.putString(name, (String) value);
                } else {
                    NullChecker.report(STRINGS[3] + name + STRINGS[4]);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return out;
    }

    private static String stripDomain(String jid) {
        String out = null;
        if (jid == null) {
            Log.w(STRINGS[11]);
        } else {
            // 64 is the char code of '@'; "123@host" gives "123", and an ID without '@' gives null
            // rather than the whole string.
            int index = jid.indexOf(64);
            if (index != -1) {
                out = jid.substring(0, index);
            }
        }
        return out;
    }

    // Returns {total size in bytes, file count} of the folder and its subfolders.
    private static long[] measureFolder(File folder) {
        long[] ret = {0, 0};
        if (folder != null) {
            // listFiles returns null for a non-directory or an I/O error, which logs a warning and
            // counts the folder as zero bytes and zero files.
            File[] list = folder.listFiles();
            if (list != null) {
                int i = 0;
                int length = list.length;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    File file = list[i];
                    // Entries that are neither file nor directory add nothing.
                    if (file.isFile()) {
                        ret[0] = ret[0] + file.length();
                        ret[1] = ret[1] + 1;
                    } else if (file.isDirectory()) {
                        // Recursion depth follows folder nesting, so a very deep tree can exhaust
                        // the stack; logFolderSizes catches that error.
                        long[] stats = measureFolder(file);
                        ret[0] = ret[0] + stats[0];
                        ret[1] = ret[1] + stats[1];
                    }
                    i++;
                }
            } else {
                Log.w(STRINGS[12] + folder);
            }
        }
        return ret;
    }

    static void logFolderSizes() {
        File filesFolder = FileHelper.getDirectoryFor((byte) 0, 0, false);
        // A missing media folder records nothing.
        if (!filesFolder.exists() || !filesFolder.isDirectory()) {
            return;
        }
        try {
            long[] mediaFolderF = measureFolder(filesFolder);
            FieldStatsCache.recordKeyValue(App.instance, FieldStatsKey.MEDIA_FOLDER_SIZE, Double.valueOf(mediaFolderF[0]));
            FieldStatsCache.recordKeyValue(App.instance, FieldStatsKey.MEDIA_FOLDER_FILE_COUNT, Double.valueOf(mediaFolderF[1]));
            // The video folder is measured only after the media keys are recorded, so they stay
            // recorded even if this part logs an error.
            File videosFolder = FileHelper.getDirectoryFor((byte) 3, 0, false);
            if (videosFolder.exists() && videosFolder.isDirectory()) {
                long[] videoFolderF = measureFolder(videosFolder);
                FieldStatsCache.recordKeyValue(App.instance, FieldStatsKey.VIDEO_FOLDER_SIZE, Double.valueOf(videoFolderF[0]));
                FieldStatsCache.recordKeyValue(App.instance, FieldStatsKey.VIDEO_FOLDER_FILE_COUNT, Double.valueOf(videoFolderF[1]));
                // Returning here skips the error log that follows for a missing video folder.
                return;
            }
            Log.e(STRINGS[7]);
        } catch (StackOverflowError stackOverflowError) {
            Log.e(STRINGS[6]);
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e(STRINGS[5]);
        }
    }

    public static void logChatCounts() {
        int groupCount = 0;
        int broadcastCount = 0;
        int individualCount = 0;
        // Each key is counted once into exactly one bucket, and null entries are skipped.
        ArrayList inactiveKeys = ContactManager2.getInactiveKeys();
        int i = 0;
        int size = inactiveKeys.size();
        while (true) {
            if (i >= size) {
                break;
            }
            String jid = (String) inactiveKeys.get(i);
            if (jid != null) {
                // The group test runs first, so a JID that also passes isGroupOrBroadcastJid
                // counts only as a group; the rest of those count as broadcasts.
                if (JidUtils.isGroupJid(jid)) {
                    groupCount++;
                } else if (Contact.isGroupOrBroadcastJid(jid)) {
                    broadcastCount++;
                } else {
                    individualCount++;
                }
            }
            i++;
        }
        // All three counts are recorded even when zero, so an empty key list records three zeros.
        FieldStatsCache.recordKey(App.instance, FieldStatsKey.INDIVIDUAL_CHAT_COUNT, Integer.valueOf(individualCount));
        FieldStatsCache.recordKey(App.instance, FieldStatsKey.GROUP_CHAT_COUNT, Integer.valueOf(groupCount));
        FieldStatsCache.recordKey(App.instance, FieldStatsKey.BROADCAST_CHAT_COUNT, Integer.valueOf(broadcastCount));
    }
}
