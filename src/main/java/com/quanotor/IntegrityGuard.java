package com.quanotor;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;

import com.lanvedor.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import dalvik.system.DexFile;

/**
 * The keys this installation holds and the checks on the device it runs on.
 * - The registration key: made for a phone number while it registers (key file), kept as the
 *   account's identity key once the server took it (id file).
 * - The backup key record (install file): the key and header of encrypted message backups.
 * - Hashes, and what the device reports about itself for the statistics and the support report.
 */
public final class IntegrityGuard {
    private static final String KEY_FILE = "reg.key";
    private static final String ID_FILE = "id.key";
    private static final String INSTALL_FILE = "backup.key";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
    private static final SecureRandom random = new SecureRandom();
    private static byte[] cachedId;

    private static File file(String name) {
        return new File(App.instance.getFilesDir(), name);
    }

    // ---- registration key

    public static byte[] generateAesKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    public static byte[] randomIv() {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    // keeps the key made for the number now registering; false if it can't be written
    public static boolean sealAndPersist(byte[] key, String number) {
        return writeKeyFile(file(KEY_FILE), number, key);
    }

    // the key kept for this number, or null
    public static byte[] readKeyFor(String number) {
        return readKeyFile(file(KEY_FILE), number);
    }

    // the registration key of the account jid
    public static byte[] readIdKey(String jid) {
        return readKeyFor(App.normalizeNumber(jid));
    }

    // the server took the key for the account jid: it is the account's identity key from now on; false if not kept
    public static boolean verifyKeyFor(byte[] key, String jid) {
        if (key != null && writeKeyFile(file(ID_FILE), jid, key)) {
            cachedId = null;
            return true;
        }
        return false;
    }

    public static void deleteKeyFile() {
        file(KEY_FILE).delete();
    }

    public static void deleteSecondaryFile() {
        file(ID_FILE).delete();
        cachedId = null;
    }

    private static boolean writeKeyFile(File target, String owner, byte[] key) {
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(target));
            try {
                out.writeUTF(owner);
                out.writeInt(key.length);
                out.write(key);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.logErrorWithCause("key file not written", e);
            return false;
        }
    }

    private static byte[] readKeyFile(File source, String owner) {
        if (!source.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(source));
            try {
                if (owner != null && !owner.equals(in.readUTF())) {
                    return null;
                }
                byte[] key = new byte[in.readInt()];
                in.readFully(key);
                return key;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.logErrorWithCause("key file not read", e);
            return null;
        }
    }

    private static byte[] identityKey() {
        if (cachedId == null) {
            cachedId = readKeyFile(file(ID_FILE), null);
        }
        return cachedId;
    }

    // the data XOR the account's identity key (repeated); the data as it is without one
    public static byte[] xorWithCachedId(byte[] data) {
        byte[] id = identityKey();
        if (id == null || id.length == 0) {
            return data;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ id[i % id.length]);
        }
        return result;
    }

    // the account's proof for a new backup key: HMAC-SHA256 of iv under its identity key; null without one
    public static byte[] signBytes(byte[] iv) {
        byte[] id = identityKey();
        if (id == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(id, "HmacSHA256"));
            return mac.doFinal(iv);
        } catch (GeneralSecurityException e) {
            Log.logErrorWithCause("can't sign", e);
            return null;
        }
    }

    // ---- backup key record

    public static boolean isInstallFileMissing() {
        return !file(INSTALL_FILE).exists();
    }

    public static void deleteInstallFile() {
        file(INSTALL_FILE).delete();
    }

    public static void deleteInstallFiles() {
        deleteInstallFile();
        deleteSecondaryFile();
        deleteKeyFile();
    }

    // keeps the key of a restored backup, with its header, for the backups to come
    public static void writeSealedRecord(String label, byte[] keyId, byte[] key, byte[] iv, byte[] mac, byte[] tag) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file(INSTALL_FILE)));
        try {
            writeHeader(out, new EncryptedBlob(iv, label, keyId, mac, tag));
            writeBytes(out, key);
        } finally {
            out.close();
        }
    }

    // the backup key record: its header, and the key in ephemeralKey
    public static KeyBundle readRecordBlob() throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file(INSTALL_FILE)));
        try {
            EncryptedBlob header = readHeader(in);
            byte[] key = readBytes(in);
            return new KeyBundle(header.iv, header.label, header.key, header.mac, key, header.tag, null);
        } finally {
            in.close();
        }
    }

    // starts a backup file with the header of the key record
    public static void writeRecord(OutputStream out, KeyBundle record) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        writeHeader(data, record.keys);
        data.flush();
    }

    // the header at the start of a backup file
    public static EncryptedBlob parseBlob(InputStream in) throws IOException {
        return readHeader(new DataInputStream(in));
    }

    // the header of a backup file, or null if it has none
    public static EncryptedBlob readBlob(File backup) {
        try {
            FileInputStream in = new FileInputStream(backup);
            try {
                return parseBlob(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("no key header in " + backup + ": " + e);
            return null;
        }
    }

    // the backup's key hash: SHA-256 of mac and iv, and of the label marker if the file carries one
    public static byte[] hashWithLabel(byte[] mac, byte[] iv, boolean labeled) {
        MessageDigest digest = sha256();
        digest.update(mac);
        digest.update(iv);
        if (labeled) {
            digest.update((byte) 1);
        }
        return digest.digest();
    }

    private static void writeHeader(DataOutputStream out, EncryptedBlob header) throws IOException {
        writeBytes(out, header.iv);
        out.writeUTF(header.label);
        writeBytes(out, header.key);
        writeBytes(out, header.mac);
        writeBytes(out, header.tag);
    }

    private static EncryptedBlob readHeader(DataInputStream in) throws IOException {
        byte[] iv = readBytes(in);
        String label = in.readUTF();
        byte[] key = readBytes(in);
        byte[] mac = readBytes(in);
        return new EncryptedBlob(iv, label, key, mac, readBytes(in));
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return bytes;
    }

    // ---- hashes

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] digest(String text) {
        return sha256().digest(text.getBytes());
    }

    public static String sha256Hex(String text) {
        return toHex(digest(text));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    // ---- the device

    public static boolean isInitialized() {
        return App.instance != null;
    }

    public static boolean hasRootBinaries() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // an su that answers: the device is rooted and can be driven from outside
    public static boolean hasSuOutput() {
        if (!hasRootBinaries()) {
            return false;
        }
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
            try {
                return process.getInputStream().read() != -1;
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isMonkeyRunnerRunning() {
        return ActivityManager.isUserAMonkey();
    }

    public static boolean isGenymotion() {
        return Build.MANUFACTURER.contains("Genymotion");
    }

    public static boolean isBlueStacks() {
        return Build.MODEL.contains("BlueStacks") || Build.MANUFACTURER.contains("BlueStacks");
    }

    // what the device is if it is an emulator, else null
    public static String describeDevice() {
        if (isBlueStacks() || isGenymotion()) {
            return Build.MANUFACTURER + " " + Build.MODEL;
        }
        return null;
    }

    // another build of this app installed beside it (package name extended from this one)
    public static boolean isWhatsAppPlusUser() {
        String own = App.instance.getPackageName();
        for (PackageInfo info : App.instance.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(own + ".")) {
                return true;
            }
        }
        return false;
    }

    public static int getGoogleAccountCount() {
        return AccountManager.get(App.instance).getAccountsByType("com.google").length;
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSignatureHash(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest digest = sha256();
            for (Signature signature : signatures) {
                digest.update(signature.toByteArray());
            }
            return toHex(digest.digest());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Enumeration<String> dexEntries() throws IOException {
        return new DexFile(App.instance.getPackageCodePath()).entries();
    }

    // the classes of the app's code: very few mean the code was replaced by a loader
    public static int getClassCount() {
        try {
            int count = 0;
            for (Enumeration<String> entries = dexEntries(); entries.hasMoreElements(); entries.nextElement()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return -1;
        }
    }

    public static String getClassNames() {
        StringBuilder names = new StringBuilder();
        try {
            for (Enumeration<String> entries = dexEntries(); entries.hasMoreElements(); ) {
                names.append(entries.nextElement()).append(' ');
            }
        } catch (IOException e) {
            names.append(e);
        }
        return names.toString();
    }
}
