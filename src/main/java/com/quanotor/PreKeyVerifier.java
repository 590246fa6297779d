/*
 * Checks that a received key report matches the locally stored keys, and calls
 * MessagingCallbackListener.triggerReset at the first mismatch. The report must have messageType
 * 5, a remoteId equal to the local registration id, and an identityKey equal to the signed
 * pre-key's keyId. The ids from computeIds must also resolve to as many stored pre-keys as there
 * are recipientKeys. A digest is then computed over the local identity key, the signed pre-key's
 * public key and signature, and the pre-key public keys, and compared with the expected digest.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CipherParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

class PreKeyVerifier implements Runnable {

    /**
     * Four entries built by the static block. Index 1 names the digest algorithm, and indexes 0, 2
     * and 3 are log texts.
     */
    private static final String strings[];

    final MessagingCallbackListener owner;

    final byte messageType;

    final byte[] remoteId;

    final byte[] identityKey;

    /**
     * One entry per pre-key; computeIds maps them to the ids used for the local lookup.
     */
    final byte[][] recipientKeys;

    final byte[] digest;

    // Decodes the obfuscated string table.
    static {
        // Each entry goes through the same per-character XOR, with five masks chosen by index
        // modulo 5, and then through ApplyYou.
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            strings[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }

    PreKeyVerifier(MessagingCallbackListener listener, byte type, byte[] idBytes, byte[] keyIdBytes, byte[][] keys, byte[] expectedDigest) {
        super();
        owner = listener;
        messageType = type;
        remoteId = idBytes;
        identityKey = keyIdBytes;
        recipientKeys = keys;
        digest = expectedDigest;
    }

    public void run() {
        MessageDigest messagedigest;
        int debugFlag = App.debugFlag;
        if (messageType != 5) {
            MessagingCallbackListener.triggerReset(owner);
            return;
        }
        // remoteId is read as an int by ByteUtil.byteArrayToInt and must equal the local
        // registration id.
        int keyLength = org.whispersystems.libsignal.util.ByteUtil.byteArrayToInt(remoteId);
        if (keyLength != MessagingCallbackListener.getApp(owner).helper.getRegistrationId()) {
            MessagingCallbackListener.triggerReset(owner);
            return;
        }
        byte rootKey[] = MessagingCallbackListener.getApp(owner).helper.getIdentityKeyBytes();
        CipherParams temp = MessagingCallbackListener.getApp(owner).helper.getSignedPreKeyParams();
        if (!Arrays.equals(temp.keyId, identityKey)) {
            MessagingCallbackListener.triggerReset(owner);
            return;
        }
        int ids[] = MessagingCallbackListener.computeIds(owner, recipientKeys);
        CipherParams prekeys[] = MessagingCallbackListener.getApp(owner).helper.getPreKeys(ids);
        // A null result or a count different from recipientKeys means not all requested pre-keys
        // were found, which also triggers a reset.
        if (prekeys == null || prekeys.length != recipientKeys.length) {
            MessagingCallbackListener.triggerReset(owner);
            return;
        }
        try {
            messagedigest = MessageDigest.getInstance(strings[1]);
        } catch (NoSuchAlgorithmException e) {
            Log.logWarnWithCause(strings[3], e);
            MessagingCallbackListener.triggerReset(owner);
            return;
        }
        // The expected digest covers these inputs in this exact order, and pre-keys follow in the
        // order getPreKeys returned them. Reordering any update changes the result, so the
        // comparison fails.
        messagedigest.update(rootKey);
        messagedigest.update(temp.publicKey);
        messagedigest.update(temp.signature);

        // With debugFlag non-zero, only the first pre-key's public key is hashed.
        for (int i = 0; i < prekeys.length; i++) {
            CipherParams preKey = prekeys[i];
            messagedigest.update(preKey.publicKey);
            if (debugFlag != 0) {
                break;
            }
        }

        byte curDigest[] = messagedigest.digest();
        // A mismatch logs a warning and triggers a reset. With debugFlag zero the method returns
        // there; otherwise it continues to the info log below.
        if (!Arrays.equals(curDigest, digest)) {
            Log.w(strings[0]);
            MessagingCallbackListener.triggerReset(owner);
            if (debugFlag == 0) return;
        }
        Log.i(strings[2]);
    }
}
