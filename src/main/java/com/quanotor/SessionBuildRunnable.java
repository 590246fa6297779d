package com.quanotor;

import com.lanvedor.util.Log;

import com.quanotor.protocol.CipherParams;

import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.SessionBuilder;

import jo.yousef.whatsapp.yo;

class SessionBuildRunnable
implements Runnable {
    /**
     * Read as a big-endian int for the bundle's registration id, so it needs at least four bytes.
     */
    final byte[] sessionKey;
    final String jid;
    final CipherParams localPreKeyBundle;
    /**
     * Required. Its publicKey and keyId are read with no null check, unlike localPreKeyBundle.
     */
    final CipherParams remotePreKeyBundle;
    final byte keyVersion;
    final MessagingCallbackListener syncManager;
    final byte[] identityKey;
    /**
     * Index 0 tags remote prekey errors, 1 identity key errors and 2 local prekey errors. Each is
     * followed by the jid.
     */
    private static final String[] LOG_TAGS = new String[]{decode(""), decode(""), decode("")};

    SessionBuildRunnable(MessagingCallbackListener listener, String jid, byte[] identityKey, byte keyVersion, CipherParams localPreKeyBundle, CipherParams remotePreKeyBundle, byte[] sessionKey) {
        this.syncManager = listener;
        this.jid = jid;
        this.identityKey = identityKey;
        this.keyVersion = keyVersion;
        this.localPreKeyBundle = localPreKeyBundle;
        this.remotePreKeyBundle = remotePreKeyBundle;
        this.sessionKey = sessionKey;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 55;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void run() {
        SignalProtocolAddress address = AddressFactory.fromJid(this.jid);
        IdentityKey identityKey = null;
        try {
            // One extra byte for the leading version. For example, a 32-byte key becomes 33 bytes
            // with keyVersion at index 0.
            byte[] keys_array = new byte[this.identityKey.length + 1];
            keys_array[0] = this.keyVersion;
            System.arraycopy(this.identityKey, 0, keys_array, 1, this.identityKey.length);
            identityKey = new IdentityKey(keys_array, 0);
        }
        catch (InvalidKeyException e) {
            // On failure identityKey stays null and is still passed into the bundle below.
            Log.logErrorWithCause(LOG_TAGS[1] + this.jid, e);
        }
        // The same helper serves as session, prekey and identity store. Only the signed prekey
        // store comes from its own getter.
        SessionBuilder sessionBuilder = new SessionBuilder(MessagingCallbackListener.getApp(this.syncManager).helper, MessagingCallbackListener.getApp(this.syncManager).helper, MessagingCallbackListener.getApp(this.syncManager).helper.getSignedPreKeyStore(), MessagingCallbackListener.getApp(this.syncManager).helper, address);
        org.whispersystems.libsignal.ecc.ECPublicKey localPreKey;
        // The local prekey is optional. A missing bundle or public key gives a null key, and a
        // missing bundle also makes localKeyId -1 below.
        if (this.localPreKeyBundle != null && this.localPreKeyBundle.publicKey != null) {
            try {
                byte[] localBytes = new byte[this.localPreKeyBundle.publicKey.length + 1];
                localBytes[0] = this.keyVersion;
                System.arraycopy(this.localPreKeyBundle.publicKey, 0, localBytes, 1, this.localPreKeyBundle.publicKey.length);
                localPreKey = org.whispersystems.libsignal.ecc.Curve.decodePoint(localBytes, 0);
            }
            catch (InvalidKeyException e) {
                Log.logErrorWithCause(LOG_TAGS[2] + this.jid, e);
                localPreKey = null;
            }
        } else {
            localPreKey = null;
        }
        try {
            org.whispersystems.libsignal.ecc.ECPublicKey remotePreKey;
            try {
                byte[] keys_array = new byte[this.remotePreKeyBundle.publicKey.length + 1];
                keys_array[0] = this.keyVersion;
                System.arraycopy(this.remotePreKeyBundle.publicKey, 0, keys_array, 1, this.remotePreKeyBundle.publicKey.length);
                remotePreKey = org.whispersystems.libsignal.ecc.Curve.decodePoint(keys_array, 0);
            }
            catch (InvalidKeyException e) {
                Log.logErrorWithCause(LOG_TAGS[0] + this.jid, e);
                remotePreKey = null;
            }
            // Reads the first four bytes big-endian, for example {0,0,1,2} gives 258.
            int registrationId = org.whispersystems.libsignal.util.ByteUtil.byteArrayToInt(this.sessionKey);
            // Reads three bytes big-endian from offset 0, for example {0,1,0} gives 256.
            int localKeyId = this.localPreKeyBundle == null ? -1 : org.whispersystems.libsignal.util.ByteUtil.byteArrayToMedium(this.localPreKeyBundle.keyId, 0);
            int remoteKeyId = org.whispersystems.libsignal.util.ByteUtil.byteArrayToMedium(this.remotePreKeyBundle.keyId, 0);
            // Device id is fixed at 0. localPreKeyBundle fills the one-time prekey slot, and
            // remotePreKeyBundle fills the signed prekey slot along with its signature.
            sessionBuilder.process(new PreKeyBundle(registrationId, 0, localKeyId, localPreKey, remoteKeyId, remotePreKey, this.remotePreKeyBundle.signature, identityKey));
            // The result is handed to the handler thread instead of being used on this thread.
            MessagingCallbackListener.getApp(this.syncManager).getHandler().post(new RemoveEntryRunnable(this, App.messageSender.dispatchJid(this.jid)));
        }
        catch (UntrustedIdentityException | InvalidKeyException e) {
            // Covers an untrusted identity or a key rejected during processing. The handler then
            // gets false.
            Log.logErrorException(e);
            MessagingCallbackListener.getApp(this.syncManager).getHandler().post(new RemoveEntryRunnable(this, false));
        }
    }
}
