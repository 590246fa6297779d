/*
 * Receives connection callbacks from the messaging layer. Each callback logs a message built from
 * a fixed string table, and most hand their real work to a Runnable on AddressFactory.executor
 * instead of running it on the calling thread. Status 406, received messages, call status, session
 * keys, pre-keys, connect and reconnect each get their own task class. Message status and the
 * other status codes remove entries from app.activeJids directly. The static helpers give other
 * classes access to the app, to ID parsing and to a privacy and session reset.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.messaging.ConnectionCallbacks;
import com.quanotor.protocol.CipherParams;
import com.quanotor.protocol.StanzaAttributes;

final class MessagingCallbackListener implements ConnectionCallbacks {

    private final App app;

    /**
     * Sixteen strings filled once at class load; most are log fragments, and index 9 is a suffix
     * used to build an activeJids key.
     */
    private static final String[] strings;

    static {
        String[] localStrings = new String[16];
        String current = "";
        StringBuilder sb = new StringBuilder();

        // i starts at -1 and is incremented before each store, so the loop fills indices 0 to 15.
        for (int i = -1; 15 > i; ) {
            sb.append(current).append("");

            String decoded;
            {
                char ch;
                char[] chars = sb.toString()
                        .toCharArray();

                int length = chars.length;
                int pos = 0;

                while (length > pos) {
                    ch = chars[pos];
                    int mask = pos;

                    // The key is picked by position modulo 5 (49, 44, 74, 77, 34) and XORed into
                    // each character.
                    switch (mask % 5) {
                        case 0:
                            mask = 49;
                            break;
                        case 1:
                            mask = 44;
                            break;
                        case 2:
                            mask = 74;
                            break;
                        case 3:
                            mask = 77;
                            break;
                        default:
                            mask = 34;
                    }

                    chars[pos] = ((char) (mask ^ ch));
                    pos++;
                }

                decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
                sb.delete(0, sb.length());
            }

            i++;
            localStrings[i] = decoded;
            current = "";
        }

        strings = localStrings;
    }

    public MessagingCallbackListener(App appInstance) {
        app = appInstance;
    }

    static App getApp(MessagingCallbackListener l) {
        return l.app;
    }

    private void submitMessage(StanzaAttributes stanzaAttributes) {
        AddressFactory.executor.execute(new ConnectionStatusPoster(this, stanzaAttributes));
    }

    static int[] computeIds(MessagingCallbackListener l, byte[][] ids) {
        return l.parseIds(ids);
    }

    /**
     * Reads a 3-byte big-endian value from the start of each entry, giving one int per input array
     * in the same order. Example: bytes 00 01 02 give 258. Each entry needs at least three bytes.
     */
    private int[] parseIds(byte[][] ids) {
        int flowFlag = App.flipbackDebug;
        int[] idset = new int[ids.length];
        int i = 0;
        while (i < ids.length) {
            idset[i] = org.whispersystems.libsignal.util.ByteUtil.byteArrayToMedium(ids[i], 0);
            i++;
            if (flowFlag != 0) break;
        }

        return idset;
    }

    static void triggerReset(MessagingCallbackListener l) {
        l.resetState();
    }

    /**
     * The helper's privacy check runs before the session update is posted.
     */
    private void resetState() {
        app.helper.checkPrivacy();
        app.postSessionUpdate();
    }

    @Override
    public void onConnected() {
        Log.i(strings[3]);
        AddressFactory.executor.execute(new ScheduledTaskRunnable(this));
    }

    @Override
    public void onStatusChanged(int statusCode) {
        // Status 406 is logged and queues an OwnerRefreshRunnable; the generic branch below also
        // runs for it only when App.flipbackDebug is nonzero.
        if (statusCode == 406) {
            StringBuilder stringBuilder = new StringBuilder();
            Log.e(stringBuilder.append(strings[7])
                    .append(statusCode)
                    .append(strings[10])
                    .toString());
            AddressFactory.executor.execute(new OwnerRefreshRunnable(this));
            if (App.flipbackDebug == 0) return;
        }

        {
            StringBuilder statusBuilder = new StringBuilder();
            Log.e(statusBuilder.append(strings[8])
                    .append(statusCode)
                    .append(strings[6])
                    .toString());
            // The key removed here is the user's own JID with the suffix string appended, not a
            // raw JID.
            String jid = App.getJabberId();
            String key = jid +
                    strings[9];
            app.activeJids.remove(key);
        }
    }

    @Override
    public void onCallStatus(StanzaAttributes callInfo, int callStatus) {
        StringBuilder sb = new StringBuilder();
        Log.i(sb.append(strings[11])
                .append(callStatus)
                .toString());
        submitMessage(callInfo);
    }

    @Override
    public void onMessageReceived(String jid) {
        StringBuilder messageBuilder = new StringBuilder();
        Log.i(messageBuilder.append(strings[1])
                .append(jid)
                .append(strings[2])
                .toString());
        AddressFactory.executor.execute(new MessageLookupRunnable(this, jid));
    }

    @Override
    public void onMessageStatus(String jid, int status) {
        StringBuilder statusBuilder = new StringBuilder();
        Log.i(statusBuilder.append(strings[4])
                .append(jid)
                .append(strings[5])
                .append(status)
                .toString());
        // For per-JID status, that JID is removed from activeJids after logging and nothing is
        // queued.
        app.activeJids.remove(jid);
    }

    @Override
    public void onSessionKeysReceived(String jid, byte[] messageKeys, byte[] macKey, byte keyType, CipherParams localParams, CipherParams remoteParams) {
        StringBuilder keysBuilder = new StringBuilder();
        Log.i(keysBuilder.append(strings[14])
                .append(jid)
                .append(strings[13])
                .toString());
        // The argument order differs from the callback: macKey moves to the end.
        AddressFactory.executor.execute(new SessionBuildRunnable(this, jid, messageKeys, keyType, localParams, remoteParams, macKey));
    }

    @Override
    public void onPreKeysReceived(byte[] identityKey, byte protocolVersion, byte[] signature, byte[][] onetimePreKeys, byte[] preKeyData) {
        Log.i(strings[0]);
        // The pre-key material is passed on unchanged, with protocolVersion moved ahead of
        // identityKey.
        AddressFactory.executor.execute(new PreKeyVerifier(this, protocolVersion, identityKey, signature, onetimePreKeys, preKeyData));
    }

    @Override
    public void onDisconnected() {
        Log.i(strings[12]);
    }

    @Override
    public void onReconnect() {
        Log.i(strings[15]);
        AddressFactory.executor.execute(new ViewRefreshTask(this));
    }
}
