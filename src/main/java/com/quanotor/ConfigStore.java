/*
 * Keeps app-wide tuning values in static fields. They are seeded with defaults when the class
 * loads and then overwritten from a SharedPreferences file. applyConfig later takes a version
 * number and a Hashtable of string values, and parses each present entry as an int. It updates the
 * matching static field and queues the same value in one editor, then stamps the current time and
 * commits everything at once. Every key applyConfig uses comes from the strings table built in the
 * static block, and class initialisation fills that table before any call can run.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.util.Hashtable;

public class ConfigStore {

    public static int version;

    public static int maxCount;

    public static int retryLimit;

    public static int batchSize;

    public static int cacheSize;

    public static int threadCount;

    public static int maxBytes;

    public static int maxItems;

    public static int maxSize;

    public static boolean debugFlag;

    public static int logLevel;

    public static boolean notifyFlag;

    public static boolean pinFlag;

    public static boolean enabledFlag;

    public static boolean mutedFlag;

    public static boolean archiveFlag;

    public static boolean hiddenFlag;

    public static boolean autoSaveFlag;

    /**
     * Decoded keys, indexed by position. Per setting, applyConfig pairs one index used to read
     * meta with a different index used as the preference name.
     */
    private static final String[] strings;

    /**
     * Each meta value is cast to String, so a non-String value throws ClassCastException. A
     * non-integer value makes Integer.parseInt throw NumberFormatException. In that case the
     * static fields already updated stay changed, but the editor is never committed, so storage
     * keeps the old values.
     */
    public static void applyConfig(int version, Hashtable meta) {
        String prefsName = strings[6];
        SharedPreferences prefs = App.instance.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();

        // The version is stored on every call, even when meta holds none of the keys.
        ConfigStore.version = version;
        String keyVersion = strings[20];
        editor.putInt(keyVersion, version);

        String retryStr = (String) meta.get(strings[22]);
        if (!TextUtils.isEmpty(retryStr)) {
            // The stored limit is one less than the sent value: "51" gives 50, and "0" gives -1.
            retryLimit = Integer.parseInt(retryStr) - 1;
            String key = strings[36];
            editor.putInt(key, retryLimit);
        }

        String batchStr = (String) meta.get(strings[16]);
        if (!TextUtils.isEmpty(batchStr)) {
            batchSize = Integer.parseInt(batchStr);
            String key = strings[1];
            editor.putInt(key, batchSize);
        }

        String countStr = (String) meta.get(strings[26]);
        if (!TextUtils.isEmpty(countStr)) {
            maxCount = Integer.parseInt(countStr);
            String key = strings[35];
            editor.putInt(key, maxCount);
        }

        String threadsStr = (String) meta.get(strings[14]);
        if (!TextUtils.isEmpty(threadsStr)) {
            threadCount = Integer.parseInt(threadsStr);
            String key = strings[18];
            editor.putInt(key, threadCount);
        }

        // Unlike the int fields above, cacheSize is queued only when it differs: a current 256 and
        // a sent "256" queue nothing.
        String cacheStr = (String) meta.get(strings[9]);
        if (!TextUtils.isEmpty(cacheStr)) {
            int val = Integer.parseInt(cacheStr);
            if (val != cacheSize) {
                cacheSize = val;
                String key = strings[5];
                editor.putInt(key, cacheSize);
            }
        }

        String enabledStr = (String) meta.get(strings[24]);
        if (!TextUtils.isEmpty(enabledStr)) {
            // Any nonzero number counts as true, so "2" and "-1" both enable and only "0"
            // disables.
            boolean val = Integer.parseInt(enabledStr) != 0;
            if (val != enabledFlag) {
                enabledFlag = val;
                String key = strings[37];
                editor.putBoolean(key, enabledFlag);
            }
        }

        String maxBytesStr = (String) meta.get(strings[10]);
        if (!TextUtils.isEmpty(maxBytesStr)) {
            maxBytes = Integer.parseInt(maxBytesStr);
            String key = strings[34];
            editor.putInt(key, maxBytes);
        }

        String maxItemsStr = (String) meta.get(strings[29]);
        if (!TextUtils.isEmpty(maxItemsStr)) {
            maxItems = Integer.parseInt(maxItemsStr);
            String key = strings[30];
            editor.putInt(key, maxItems);
        }

        String maxSizeStr = (String) meta.get(strings[4]);
        if (!TextUtils.isEmpty(maxSizeStr)) {
            maxSize = Integer.parseInt(maxSizeStr);
            String key = strings[0];
            editor.putInt(key, maxSize);
        }

        // For debugFlag and notifyFlag, a missing or empty value counts as false. A meta without
        // the key therefore turns a true flag off and persists that.
        String debugStr = (String) meta.get(strings[21]);
        boolean debugVal = !TextUtils.isEmpty(debugStr) && Integer.parseInt(debugStr) != 0;
        if (debugVal != debugFlag) {
            debugFlag = debugVal;
            String key = strings[25];
            editor.putBoolean(key, debugFlag);
        }

        String logLevelStr = (String) meta.get(strings[19]);
        if (!TextUtils.isEmpty(logLevelStr)) {
            logLevel = Integer.parseInt(logLevelStr);
            String key = strings[2];
            editor.putInt(key, logLevel);
        }

        String notifyStr = (String) meta.get(strings[3]);
        boolean notifyVal = !TextUtils.isEmpty(notifyStr) && Integer.parseInt(notifyStr) != 0;
        if (notifyVal != notifyFlag) {
            notifyFlag = notifyVal;
            String key = strings[12];
            editor.putBoolean(key, notifyFlag);
        }

        // pinFlag and archiveFlag instead start from their current value, so an absent key leaves
        // them unchanged and queues nothing.
        String pinStr = (String) meta.get(strings[8]);
        boolean pinVal = pinFlag;
        if (!TextUtils.isEmpty(pinStr)) {
            pinVal = Integer.parseInt(pinStr) != 0;
        }
        if (pinVal != pinFlag) {
            pinFlag = pinVal;
            String key = strings[27];
            editor.putBoolean(key, pinFlag);
        }

        String archiveStr = (String) meta.get(strings[32]);
        boolean archiveVal = archiveFlag;
        if (!TextUtils.isEmpty(archiveStr)) {
            archiveVal = Integer.parseInt(archiveStr) != 0;
        }
        if (archiveVal != archiveFlag) {
            archiveFlag = archiveVal;
            String key = strings[17];
            editor.putBoolean(key, archiveFlag);
        }

        // mutedFlag, hiddenFlag and autoSaveFlag follow the enabledFlag pattern: only a present
        // value that differs from the current one is stored.
        String mutedStr = (String) meta.get(strings[7]);
        if (!TextUtils.isEmpty(mutedStr)) {
            boolean val = Integer.parseInt(mutedStr) != 0;
            if (val != mutedFlag) {
                mutedFlag = val;
                String key = strings[23];
                editor.putBoolean(key, mutedFlag);
            }
        }

        String hiddenStr = (String) meta.get(strings[28]);
        if (!TextUtils.isEmpty(hiddenStr)) {
            boolean val = Integer.parseInt(hiddenStr) != 0;
            if (val != hiddenFlag) {
                hiddenFlag = val;
                String key = strings[13];
                editor.putBoolean(key, hiddenFlag);
            }
        }

        String autoSaveStr = (String) meta.get(strings[15]);
        if (!TextUtils.isEmpty(autoSaveStr)) {
            boolean val = Integer.parseInt(autoSaveStr) != 0;
            if (val != autoSaveFlag) {
                autoSaveFlag = val;
                String key = strings[33];
                editor.putBoolean(key, autoSaveFlag);
            }
        }

        // The current time in epoch milliseconds is written on every call, whatever else changed.
        String timeKey = strings[11];
        long now = System.currentTimeMillis();
        editor.putLong(timeKey, now);

        // commit writes synchronously and returns false on failure. The static fields keep their
        // new values even then, so memory and storage can disagree until a later successful
        // commit.
        if (!editor.commit()) {
            String msg = strings[31];
            Log.e(msg);
        }
    }

    /**
     * Each char is XORed with a mask picked by index modulo 5, cycling 5, 14, 6, 98, 39; index 7
     * gives 7 % 5 = 2, so mask 6. The input array is overwritten in place. The result is interned
     * and passed through ApplyYou, and callers receive ApplyYou's return value.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (mask ^ c);
        }
        String decoded = new String(chars);
        String interned = decoded.intern();
        return jo.yousef.whatsapp.yo.ApplyYou(interned);
    }

    /**
     * Combined with decodeString, the first char of a one-char literal ends up XORed with 39 and
     * then 5, which equals 34 overall.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        // Literals shorter than two chars carry an extra mask on their first char
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 39);
        }
        return chars;
    }

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
        };
        String[] decoded = new String[38];

        // Entries are decoded in order, so decoded[i] matches encoded[i]. The size of 38 set above
        // must equal the literal count, or indices in applyConfig would miss.
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(stringToChars(encoded[i]));
        }

        strings = decoded;

        // Initialize defaults
        maxCount = 9999;
        retryLimit = 50;
        batchSize = 25;
        cacheSize = 256;
        threadCount = 16;
        enabledFlag = false;
        maxBytes = 5120;
        maxItems = 80;
        maxSize = 1280;
        debugFlag = true;
        logLevel = 5;
        notifyFlag = true;
        mutedFlag = false;
        hiddenFlag = false;
        // These two defaults depend on App.logLevel being 2 or more. App is read during class
        // loading, so App.instance and App.logLevel must be set before ConfigStore is first
        // touched.
        pinFlag = (App.logLevel >= 2);
        archiveFlag = (App.logLevel >= 2);
        autoSaveFlag = false;

        // Stored values override the defaults assigned above. Each default is the fallback when
        // its key is absent, which is why the defaults must be assigned first.
        SharedPreferences prefs = App.instance.getSharedPreferences(
            decodeString(stringToChars("")), 0);
        // version has no earlier default, so on a first run it reads as 0 until applyConfig stores
        // one.
        version = prefs.getInt(decodeString(stringToChars("")), 0);
        maxCount = prefs.getInt(decodeString(stringToChars("")), maxCount);
        retryLimit = prefs.getInt(decodeString(stringToChars("")), retryLimit);
        batchSize = prefs.getInt(decodeString(stringToChars("")), batchSize);
        threadCount = prefs.getInt(decodeString(stringToChars("")), threadCount);
        cacheSize = prefs.getInt(decodeString(stringToChars("")), cacheSize);
        enabledFlag = prefs.getBoolean(decodeString(stringToChars("")), enabledFlag);
        maxBytes = prefs.getInt(decodeString(stringToChars("")), maxBytes);
        maxItems = prefs.getInt(decodeString(stringToChars("")), maxItems);
        maxSize = prefs.getInt(decodeString(stringToChars("")), maxSize);
        debugFlag = prefs.getBoolean(decodeString(stringToChars("")), debugFlag);
        logLevel = prefs.getInt(decodeString(stringToChars("")), logLevel);
        notifyFlag = prefs.getBoolean(decodeString(stringToChars("")), notifyFlag);
        mutedFlag = prefs.getBoolean(decodeString(stringToChars("")), mutedFlag);
        hiddenFlag = prefs.getBoolean(decodeString(stringToChars("")), hiddenFlag);
        pinFlag = prefs.getBoolean(decodeString(stringToChars("")), pinFlag);
        archiveFlag = prefs.getBoolean(decodeString(stringToChars("")), archiveFlag);
        autoSaveFlag = prefs.getBoolean(decodeString(stringToChars("")), autoSaveFlag);

        // Four keys are deleted after loading. The reads above have already copied values into the
        // fields, so removing keys here does not change this run's settings.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(decodeString(stringToChars("")));
        editor.remove(decodeString(stringToChars("")));
        editor.remove(decodeString(stringToChars("")));
        editor.remove(decodeString(stringToChars("")));
        editor.commit();
    }
}
