/*
 * Handles an incoming push intent by reading its extras through a static string table, optionally
 * recording receive-latency stats, working out a message type, storing or clearing a pending
 * timestamp, and finally starting the messaging service with the gathered options. handleMessage
 * is the entry point, and reportLatency and isValidSender are helpers it calls. The static
 * initializer fills the table during class initialization, before any method can read it. Along
 * the way the handler reads or writes shared static state: App.hasNetwork,
 * C2DMRegistrar.debugEnabled and DialogToastActivity.flagEnabled.
 */
package com.quanotor.c2dm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.PushReceiveStats;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.BooleanHolder;
import com.quanotor.DialogToastActivity;
import com.quanotor.NetworkState;
import com.quanotor.ServerTimeClock;
import com.quanotor.messaging.MessageService;

import de.greenrobot.event.EventBus;

import jo.yousef.whatsapp.yo;

//C2DM push messages handler
public class C2DMMessageHandler {
    /**
     * Table of 18 entries filled once by the static block; every extra name, log prefix and
     * pattern in this class is looked up here by index.
     */
    private static final String[] strings;

    // Decodes the string table: each entry is XORed with a 5-char key, then passed through ApplyYou
    static {
        String[] decoded = new String[18];
        String current = "";
        int index = -1;
        String[] array_fill_target = decoded;
        int slot = 0;
        // Each pass transforms current and then stores the result at slot. The index starts at -1,
        // so the first pass hits default, fills slot 0 and sets index 0 and slot 1. Each case k
        // then fills slot k + 1, until case 16 fills slot 17. That leaves all 18 slots filled once
        // each.
        while (true) {
            char[] array = current.toCharArray();
            int TextLength = array.length;
            for (int i = 0; TextLength > i; i++) {
                int EncryptionKey;
                char ch = array[i];
                // The key repeats every five characters, so for example position 7 uses 7 % 5 = 2
                // and therefore key 57; applying the same XOR twice restores the input.
                switch (i % 5) {
                    case 0:
                        EncryptionKey = 99;
                        break;
                    case 1:
                        EncryptionKey = 103;
                        break;
                    case 2:
                        EncryptionKey = 57;
                        break;
                    case 3:
                        EncryptionKey = 94;
                        break;
                    default:
                        EncryptionKey = 22;
                        break;
                }
                array[i] = (char) (EncryptionKey ^ ch);
            }
            String DecodedString = yo.ApplyYou(new String(array).intern());
            switch (index) {
                case 0:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 2;
                    array_fill_target = decoded;
                    index = 1;
                    continue;
                case 1:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 3;
                    array_fill_target = decoded;
                    index = 2;
                    continue;
                case 2:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 4;
                    array_fill_target = decoded;
                    index = 3;
                    continue;
                case 3:
                    array_fill_target[slot] = DecodedString;
                    slot = 5;
                    array_fill_target = decoded;
                    current = "";
                    index = 4;
                    continue;
                case 4:
                    array_fill_target[slot] = DecodedString;
                    slot = 6;
                    current = "";
                    index = 5;
                    array_fill_target = decoded;
                    continue;
                case 5:
                    array_fill_target[slot] = DecodedString;
                    slot = 7;
                    current = "";
                    index = 6;
                    array_fill_target = decoded;
                    continue;
                case 6:
                    array_fill_target[slot] = DecodedString;
                    slot = 8;
                    current = "";
                    index = 7;
                    array_fill_target = decoded;
                    continue;
                case 7:
                    array_fill_target[slot] = DecodedString;
                    slot = 9;
                    current = "";
                    index = 8;
                    array_fill_target = decoded;
                    continue;
                case 8:
                    array_fill_target[slot] = DecodedString;
                    slot = 10;
                    current = "";
                    index = 9;
                    array_fill_target = decoded;
                    continue;
                case 9:
                    array_fill_target[slot] = DecodedString;
                    slot = 11;
                    current = "";
                    index = 10;
                    array_fill_target = decoded;
                    continue;
                case 10:
                    array_fill_target[slot] = DecodedString;
                    slot = 12;
                    current = "";
                    index = 11;
                    array_fill_target = decoded;
                    continue;
                case 11:
                    array_fill_target[slot] = DecodedString;
                    slot = 13;
                    current = "";
                    index = 12;
                    array_fill_target = decoded;
                    continue;
                case 12:
                    array_fill_target[slot] = DecodedString;
                    slot = 14;
                    current = "";
                    index = 13;
                    array_fill_target = decoded;
                    continue;
                case 13:
                    array_fill_target[slot] = DecodedString;
                    slot = 15;
                    current = "";
                    index = 14;
                    array_fill_target = decoded;
                    continue;
                case 14:
                    array_fill_target[slot] = DecodedString;
                    slot = 16;
                    current = "";
                    index = 15;
                    array_fill_target = decoded;
                    continue;
                case 15:
                    array_fill_target[slot] = DecodedString;
                    slot = 17;
                    current = "";
                    index = 16;
                    array_fill_target = decoded;
                    continue;
                case 16:
                    array_fill_target[slot] = DecodedString;
                    break;
                default:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 1;
                    array_fill_target = decoded;
                    index = 0;
                    continue;
            }
            // Reached only after case 16, because every other case continues the loop; this break
            // leaves the while loop.
            break;
        }
        // The field is assigned only after the local array is complete, so the final field never
        // refers to a partly filled table.
        strings = decoded;
    }

    // C2DM Receive handler
    public static void handleMessage(Context c, Intent messageIntent, boolean wipeMessageInfo) {
        String[] messageInfoParts;
        String[] toStatus = null;
        // The debug flag is captured once here, so the toggling further down does not change which
        // branches this call takes.
        boolean debugMode = C2DMRegistrar.debugEnabled;
        // This runs on every received push, before any extra is read, so the preference reset and
        // the hasNetwork flag are set even when the intent carries nothing useful.
        App.savePreferenceInt(c, 0);
        App.hasNetwork = true;
        String jid = messageIntent.getStringExtra(strings[10]);
        String messageType = messageIntent.getStringExtra(strings[7]);
        String tsString = messageIntent.getStringExtra(strings[2]);
        Log.i(strings[0] + jid + strings[1] + messageType + strings[4] + tsString);
        // Latency is recorded only when the caller passes true and the timestamp extra is
        // non-empty; reportLatency itself handles text that is not a number.
        if (wipeMessageInfo) {
            if (!TextUtils.isEmpty(tsString)) {
                reportLatency(c, tsString);
            }
        }
        // Fallback when the type extra is missing or empty: the second element of the split jid
        // becomes the type, but only if isValidSender accepts it. Otherwise messageType keeps its
        // empty or null value.
        if (TextUtils.isEmpty(messageType)) {
            if (!TextUtils.isEmpty(jid)) {
                messageInfoParts = jid.split("");
                if (messageInfoParts.length > 1) {
                    if (isValidSender(messageInfoParts[1])) {
                        messageType = messageInfoParts[1];
                    }
                }
            }
        }
        String pendingStampData = messageIntent.getStringExtra(strings[11]);
        boolean parsePending = true;
        // A marker value, compared ignoring case, clears the stored pending timestamp. A null
        // extra never matches. Outside debug mode, parsing is then skipped.
        if (strings[12].equalsIgnoreCase(pendingStampData)) {
            App.savePendingTimestamp(c, null, 0);
            // In debug mode the flag is toggled and the value is still parsed below
            parsePending = debugMode;
            if (debugMode) {
                DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
            }
        }
        if (parsePending && !TextUtils.isEmpty(pendingStampData)) {
            // The limit of 3 keeps any further separators inside the third part. For example,
            // parts a, 100 and 20 store a with (100 + 20) * 1000 = 120000, so the two numbers are
            // summed as seconds and saved as milliseconds.
            messageInfoParts = pendingStampData.split(strings[9], 3);
            // The malformed warning fires when there are fewer than three parts. After a parse
            // failure it fires only in debug mode, so in that mode both warnings are logged.
            boolean logMalformed = true;
            if (messageInfoParts.length == 3) {
                try {
                    App.savePendingTimestamp(c, messageInfoParts[0], (Long.parseLong(messageInfoParts[1]) + Long.parseLong(messageInfoParts[2])) * 1000);
                    logMalformed = false;
                } catch (NumberFormatException e) {
                    Log.w(strings[5] + pendingStampData);
                    logMalformed = debugMode;
                }
            }
            if (logMalformed) {
                Log.w(strings[3] + pendingStampData);
            }
        }
        // The equals call is made on the constant, so a missing extra yields false instead of
        // throwing.
        boolean extraMatches = strings[8].equals(messageIntent.getStringExtra(strings[13]));
        String statusString = messageIntent.getStringExtra(strings[6]);
        if (statusString != null) {
            // toStatus stays null when the extra is absent and is passed on as null.
            toStatus = statusString.split("");
        }
        MessageService.startMessagingWithOptions(c, true, true, true, messageType, toStatus, extraMatches);
    }

    // Records push receive delay stats for the given timestamp in seconds
    private static void reportLatency(Context context, String from) {
        long timestamp;
        try {
            // A non-numeric timestamp is logged and nothing is recorded.
            timestamp = Long.parseLong(from);
        } catch (NumberFormatException e) {
            Log.e(strings[17] + from);
            return;
        }
        // Reads the most recently posted sticky instance of each of three classes. All three are
        // dereferenced without checks, so each must have been posted before a push with a
        // timestamp arrives.
        ServerTimeClock serverTimeClock = (ServerTimeClock) EventBus.getDefault().getStickyEvent(ServerTimeClock.class);
        NetworkState state = (NetworkState) EventBus.getDefault().getStickyEvent(NetworkState.class);
        BooleanHolder whatsAppPackageUpdated = (BooleanHolder) EventBus.getDefault().getStickyEvent(BooleanHolder.class);
        PushReceiveStats m2 = new PushReceiveStats();
        long serverTime = serverTimeClock.getServerTime();
        // The push timestamp is in seconds and the server time is in milliseconds. For example,
        // server time 10500 with timestamp 10 gives 10500 - 10000 = 500 ms of delay.
        m2.pushReceiveDelayT = Double.valueOf((double) (serverTime - (1000 * timestamp)));
        // Milliseconds elapsed between the last network state change and now, by server time.
        m2.networkChangeDelayT = Double.valueOf((double) (serverTime - state.getTimestamp()));
        // The boolean flag is recorded as 1.0 for true and 0.0 for false.
        Double d = !whatsAppPackageUpdated.getFlag() ? Double.valueOf(0.0) : Double.valueOf(1.0);
        m2.pushReceiveWhileOffline = d;
        FieldStatsCache.recordRecord(context, m2);
    }

    // Checks that the sender matches the expected pattern and is not the excluded value
    private static boolean isValidSender(String from) {
        // Returns true only for a non-null value that fully matches the pattern in strings[15] and
        // differs from strings[16]. Null and non-matching input log the same warning, while the
        // excluded value returns false without logging.
        boolean isValid = false;
        if (from != null) {
            if (from.matches(strings[15])) {
                if (!from.equals(strings[16])) {
                    isValid = true;
                }
            } else {
                Log.w(strings[14]);
            }
        } else {
            Log.w(strings[14]);
        }
        return isValid;
    }
}
