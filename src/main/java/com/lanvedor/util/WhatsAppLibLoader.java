/*
 * Loads a fixed set of four native libraries once per process and checks that the loaded code
 * responds as expected before reporting success. loadNativeLibs drives the sequence.
 * tryLoadLibraries first uses the system library lookup and falls back to extractAndLoad, which
 * copies each library for the current CPU ABI out of the installed APK into the app's files
 * directory and loads it by absolute path. isLibraryUsable then probes two native methods of this
 * class and one of Voip, and a failed probe leads to one forced extraction and a second probe. All
 * log text, file names and APK entry paths come from the strings table built in the static
 * initializer, which class initialization completes before any method here runs.
 */
package com.lanvedor.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;

import com.lanvedor.Voip;
import com.quanotor.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jo.yousef.whatsapp.yo;

public class WhatsAppLibLoader {

    /**
     * Tri-state result of the first load attempt: null until loadNativeLibs first runs, FALSE
     * while loading or if tryLoadLibraries threw, TRUE once the libraries loaded; later calls read
     * it instead of loading again.
     */
    private static Boolean loadResult;
    /**
     * Second native code version that isLibraryUsable accepts, and only when App.logLevel or
     * App.releaseChannel equals 3; set near the end of the static initializer.
     */
    private static String expectedVersion;
    /**
     * Table of 39 entries read by fixed index throughout the class; filled slot by slot in the
     * static initializer and assigned here only after the last slot is written.
     */
    private static String[] strings;

    // Copies the libraries for this CPU's ABI out of the APK into the files dir and loads them from there.
    private static void extractAndLoad(Context context, String[] libNames) {
        String abi;
        // Build.CPU_ABI is matched by prefix against four table entries in this fixed order, so
        // the first match wins; an ABI that matches none throws before the APK is opened.
        if (Build.CPU_ABI.startsWith(strings[24])) {
            abi = strings[20];
        } else if (Build.CPU_ABI.startsWith(strings[16])) {
            abi = strings[29];
        } else if (Build.CPU_ABI.startsWith(strings[18])) {
            abi = strings[13];
        } else if (Build.CPU_ABI.startsWith(strings[19])) {
            abi = strings[14];
        } else {
            throw new UnsatisfiedLinkError(strings[23] + Build.CPU_ABI);
        }
        // apkFile starts null so that both cleanup paths can tell whether the ZipFile was ever
        // opened.
        ZipFile apkFile = null;
        try {
            try {
                ContextWrapper w = new ContextWrapper(context);
                // getPackageCodePath gives the path of the installed APK, which is opened as a zip
                // archive to reach the library entries for the chosen ABI.
                apkFile = new ZipFile(w.getPackageCodePath());
                for (String libName : libNames) {
                    // The copy target is rebuilt for each name inside the files directory, and
                    // FileOutputStream truncates it, so an earlier copy of the same library is
                    // overwritten on every call.
                    File libFile = new File(context.getFilesDir(), strings[12] + libName + strings[27]);
                    ZipEntry e = apkFile.getEntry(strings[21] + abi + strings[10] + libName + strings[25]);
                    // A missing entry for any name aborts the rest of the batch; libraries earlier
                    // in libNames have already been copied and loaded by then.
                    if (e == null) {
                        throw new UnsatisfiedLinkError(strings[11] + abi + strings[26] + libName + strings[22]);
                    }
                    InputStream in = apkFile.getInputStream(e);
                    FileOutputStream out = new FileOutputStream(libFile);
                    byte[] buffer = new byte[1024];
                    try {
                        int l;
                        // read returns -1 at end of stream, and the loop also stops on a
                        // zero-length read; each chunk of up to 1024 bytes is written with its
                        // real length l.
                        while ((l = in.read(buffer)) > 0) {
                            out.write(buffer, 0, l);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    }
                    // System.load takes an absolute path, unlike System.loadLibrary, so the copy
                    // just written is the one loaded; each library is loaded right after its own
                    // copy, in libNames order.
                    System.load(libFile.getAbsolutePath());
                }
            } catch (IOException e) {
                Log.logErrorWithCause(strings[17], e);
                throw new UnsatisfiedLinkError(strings[30]);
            }
        } catch (Throwable t) {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    // A close failure while another error is already in flight is only logged, so
                    // the original throwable is the one rethrown.
                    Log.logErrorWithCause(strings[28], e);
                }
            }
            throw t;
        }
        // Reached only when every library was copied and loaded; a close failure here is logged
        // and does not fail the load.
        if (apkFile != null) {
            try {
                apkFile.close();
            } catch (IOException e) {
                Log.logErrorWithCause(strings[15], e);
            }
        }
    }

    /**
     * Runs four checks in order, each logging a warning and returning false on failure: a native
     * call that fills a buffer, a comparison of that buffer with an expected array, the native
     * version string, and a call into Voip. A native method that was never bound throws
     * UnsatisfiedLinkError, which is caught here rather than propagated.
     */
    private static boolean isLibraryUsable() {
        // b starts as three zero bytes and is handed to native code, which can write into it
        // before the comparison below.
        byte[] b = new byte[3];
        try {
            testLibraryUsable(b);
        } catch (UnsatisfiedLinkError e) {
            Log.logWarnWithCause(strings[35], e);
            return false;
        }
        if (!Arrays.equals(new byte[]{ }, b)) {
            Log.w(strings[32]);
            return false;
        }
        String version;
        try {
            version = getJNICodeVersion();
        } catch (UnsatisfiedLinkError e) {
            Log.logWarnWithCause(strings[31], e);
            return false;
        }
        Log.i(strings[36] + version);
        // The version is accepted if it equals strings[33]; otherwise it is accepted only when
        // App.logLevel or App.releaseChannel is 3 and it equals expectedVersion. If neither field
        // is 3, a version that equals only expectedVersion is rejected.
        if (!strings[33].equals(version) && !((App.logLevel == 3 || App.releaseChannel == 3) && expectedVersion.equals(version))) {
            Log.w(strings[37] + version);
            return false;
        }
        try {
            // Voip.getCallInfo is called only to show that a native method of another class is
            // bound; its result is discarded.
            Voip.getCallInfo();
        } catch (UnsatisfiedLinkError e) {
            Log.logWarnWithCause(strings[34], e);
            return false;
        }
        Log.i(strings[38]);
        return true;
    }

    /**
     * Implemented in the loaded native code; until a library binding it is loaded, calling it
     * throws UnsatisfiedLinkError.
     */
    private static native void testLibraryUsable(byte[] b);

    private static native String getJNICodeVersion();

    /**
     * System.loadLibrary resolves each bare name through the platform's library lookup. The first
     * failure stops the loop and switches to extraction for the whole list, including names that
     * already loaded.
     */
    private static void tryLoadLibraries(Context context, String[] libNames) {
        try {
            for (String libName : libNames) {
                System.loadLibrary(libName);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.logWarnWithCause(strings[9], e);
            extractAndLoad(context, libNames);
        }
    }

    /**
     * synchronized so that concurrent first calls cannot both run the load sequence; later calls
     * only read loadResult. Returns true on success and false after any UnsatisfiedLinkError,
     * which it never propagates.
     */
    public static synchronized boolean loadNativeLibs(Context context) {
        try {
            if (loadResult == null) {
                // Set to FALSE before any loading so that, if tryLoadLibraries throws, later calls
                // fail at once below instead of retrying.
                loadResult = Boolean.FALSE;
                // The order of this array is the order in which both load paths load the
                // libraries.
                String[] libNames = { strings[6], strings[3], strings[1], strings[2] };
                tryLoadLibraries(context, libNames);
                // TRUE is recorded as soon as the libraries load, before the usability probe runs.
                loadResult = Boolean.TRUE;
                if (!isLibraryUsable()) {
                    Log.w(strings[5]);
                    // A failed probe triggers one forced extraction from the APK and a second
                    // probe, with no further retry.
                    extractAndLoad(context, libNames);
                    Log.i(strings[0]);
                    if (!isLibraryUsable()) {
                        Log.w(strings[7]);
                        throw new UnsatisfiedLinkError(strings[8]);
                    }
                }
                return true;
            }
            // Reached only on later calls; FALSE throws here so that the catch below logs and
            // posts the same recovery launcher as the first failure.
            if (!loadResult) {
                throw new UnsatisfiedLinkError();
            }
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.logErrorWithCause(strings[4], e);
            // new Handler() binds to the calling thread's Looper, so the launcher runs on that
            // thread after this call returns; a null context skips the launcher but still returns
            // false.
            if (context != null) new Handler().post(new CorruptInstallationLauncher(context));
            return false;
        }
    }

    static {
        // Builds the table as one state machine: j names the case to run next, i_decoded the slot
        // to fill, and strings1 the input of the next pass.
        String[] decoded = new String[39];
        int i_decoded = 0;
        String[] strings2 = decoded;
        String strings1 = "";
        int j = -1;

        // XOR key for the encoded strings: "lgCd*"
        while(true) {
            // Each pass XORs every char of strings1 with the key char chosen by index % 5, then
            // one case of the switch stores the result.
            char[] chars = strings1.toCharArray();
            for(int index = 0, length = chars.length; length > index; index++) {
                char ch = chars[index];
                switch(index % 5) {
                case 0:
                    ch = (char)('l' ^ ch);
                    break;
                case 1:
                    ch = (char)('g' ^ ch);
                    break;
                case 2:
                    ch = (char)('C' ^ ch);
                    break;
                case 3:
                    ch = (char)('d' ^ ch);
                    break;
                default:
                    ch = (char)('*' ^ ch);
                    break;
                }
                chars[index] = ch;
            }
            strings_loop:
            switch (j) {
                // Each numbered case k stores into slot k + 1, sets j to k + 1 and i_decoded to k
                // + 2, then loops. For example, default fills slot 0, case 0 fills slot 1, case 1
                // fills slot 2, and so on, until case 37 fills slot 38, the last of the 39.
                case 0:
                    // Each decoded string is interned and passed through yo.ApplyYou before it is
                    // stored.
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 1;
                    strings1 = "";
                    i_decoded = 1 + 1;
                    continue;
                case 1:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 2;
                    strings1 = "";
                    i_decoded = 2 + 1;
                    continue;
                case 2:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 3;
                    strings1 = "";
                    i_decoded = 3 + 1;
                    continue;
                case 3:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 4;
                    strings1 = "";
                    i_decoded = 4 + 1;
                    continue;
                case 4:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 5;
                    strings1 = "";
                    i_decoded = 5 + 1;
                    continue;
                case 5:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 6;
                    strings1 = "";
                    i_decoded = 6 + 1;
                    continue;
                case 6:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 7;
                    strings1 = "";
                    i_decoded = 7 + 1;
                    continue;
                case 7:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 8;
                    strings1 = "";
                    i_decoded = 8 + 1;
                    continue;
                case 8:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 9;
                    strings1 = "";
                    i_decoded = 9 + 1;
                    continue;
                case 9:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 10;
                    strings1 = "";
                    i_decoded = 10 + 1;
                    continue;
                case 10:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 11;
                    strings1 = "";
                    i_decoded = 11 + 1;
                    continue;
                case 11:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 12;
                    strings1 = "";
                    i_decoded = 12 + 1;
                    continue;
                case 12:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 13;
                    strings1 = "";
                    i_decoded = 13 + 1;
                    continue;
                case 13:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 14;
                    strings1 = "";
                    i_decoded = 14 + 1;
                    continue;
                case 14:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 15;
                    strings1 = "";
                    i_decoded = 15 + 1;
                    continue;
                case 15:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 16;
                    strings1 = "";
                    i_decoded = 16 + 1;
                    continue;
                case 16:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 17;
                    strings1 = "";
                    i_decoded = 17 + 1;
                    continue;
                case 17:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 18;
                    strings1 = "";
                    i_decoded = 18 + 1;
                    continue;
                case 18:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 19;
                    strings1 = "";
                    i_decoded = 19 + 1;
                    continue;
                case 19:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 20;
                    strings1 = "";
                    i_decoded = 20 + 1;
                    continue;
                case 20:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 21;
                    strings1 = "";
                    i_decoded = 21 + 1;
                    continue;
                case 21:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 22;
                    strings1 = "";
                    i_decoded = 22 + 1;
                    continue;
                case 22:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 23;
                    strings1 = "";
                    i_decoded = 23 + 1;
                    continue;
                case 23:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 24;
                    strings1 = "";
                    i_decoded = 24 + 1;
                    continue;
                case 24:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 25;
                    strings1 = "";
                    i_decoded = 25 + 1;
                    continue;
                case 25:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 26;
                    strings1 = "";
                    i_decoded = 26 + 1;
                    continue;
                case 26:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 27;
                    strings1 = "";
                    i_decoded = 27 + 1;
                    continue;
                case 27:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 28;
                    strings1 = "";
                    i_decoded = 28 + 1;
                    continue;
                case 28:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 29;
                    strings1 = "";
                    i_decoded = 29 + 1;
                    continue;
                case 29:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 30;
                    strings1 = "";
                    i_decoded = 30 + 1;
                    continue;
                case 30:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 31;
                    strings1 = "";
                    i_decoded = 31 + 1;
                    continue;
                case 31:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 32;
                    strings1 = "";
                    i_decoded = 32 + 1;
                    continue;
                case 32:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 33;
                    strings1 = "";
                    i_decoded = 33 + 1;
                    continue;
                case 33:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 34;
                    strings1 = "";
                    i_decoded = 34 + 1;
                    continue;
                case 34:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 35;
                    strings1 = "";
                    i_decoded = 35 + 1;
                    continue;
                case 35:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 36;
                    strings1 = "";
                    i_decoded = 36 + 1;
                    continue;
                case 36:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 37;
                    strings1 = "";
                    i_decoded = 37 + 1;
                    continue;
                case 37:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    // strings is assigned only after slot 38 is written, so no method can see a
                    // partly filled table.
                    strings = strings2;
                    strings1 = "";
                    // The same XOR pass runs over one more input, whose result becomes
                    // expectedVersion.
                    char[] chars1 = strings1.toCharArray();
                    for(int chars1_index = 0, chars1_length = chars1.length; chars1_length > chars1_index; chars1_index++) {
                        char ch = chars1[chars1_index];
                        switch(chars1_index % 5) {
                        case 0:
                            ch = (char)('l' ^ ch);
                            break;
                        case 1:
                            ch = (char)('g' ^ ch);
                            break;
                        case 2:
                            ch = (char)('C' ^ ch);
                            break;
                        case 3:
                            ch = (char)('d' ^ ch);
                            break;
                        default:
                            ch = (char)('*' ^ ch);
                            break;
                        }
                        chars1[chars1_index] = ch;
                    }
                    expectedVersion = yo.ApplyYou(new String(chars1).intern());
                    // loadResult is reset to null last, so the first loadNativeLibs call runs the
                    // full load sequence.
                    loadResult = null;
                    // This break only leaves the switch; the break after the switch then ends the
                    // while loop, its only exit.
                    break strings_loop;
                // j starts at -1, so this default case runs first and fills slot 0 before handing
                // over to case 0.
                default:
                    strings2[i_decoded] = yo.ApplyYou((new String(chars)).intern());
                    strings2 = decoded;
                    j = 0;
                    strings1 = "";
                    i_decoded = 1;
                    continue;
            }
            break;
        }
    }
}
