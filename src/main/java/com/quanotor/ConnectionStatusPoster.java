/*
 * Gathers key material and hands it to the app handler. It logs, makes sure a signed pre-key
 * exists by rotating one in when none is found, then posts a PayloadRunnable with the registration
 * id, identity key bytes, new pre-keys and signed pre-key parameters. The rotation happens before
 * the parameters are read, so the payload is built from a key that exists.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class ConnectionStatusPoster implements Runnable{
    final MessagingCallbackListener owner;
    final com.quanotor.protocol.StanzaAttributes connection;

    ConnectionStatusPoster(MessagingCallbackListener owner, com.quanotor.protocol.StanzaAttributes connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        Log.i(ConnectionStatusPoster.strings[1]);
        // When hasSignedPreKey returns false, rotateSignedPreKey creates the key that the payload
        // reads below.
        if(!MessagingCallbackListener.getApp(owner).helper.hasSignedPreKey())
        {
            Log.i(ConnectionStatusPoster.strings[0]);
            MessagingCallbackListener.getApp(owner).helper.rotateSignedPreKey();
        }

        // Every helper value is read on the thread running this task; only the PayloadRunnable
        // runs on the handler's thread.
        MessagingCallbackListener.getApp(owner)
                .getHandler()
                .post(new PayloadRunnable(this, MessagingCallbackListener.getApp(owner).helper.getRegistrationId(), MessagingCallbackListener.getApp(owner).helper.getIdentityKeyBytes(),
                        MessagingCallbackListener.getApp(owner).helper.newPreKeys(), MessagingCallbackListener.getApp(owner).helper.getSignedPreKeyParams())
        );

    }

    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        // Two slots: the default branch (stage -1) fills slot 0, then stage 0 fills slot 1,
        // publishes the array and breaks.
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        String[] target = decoded;
        int index = 0;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            // The key cycle per position is 29, 76, 56, 77, 22; index 6 gives 6 % 5 = 1, so it
            // uses 76.
            for (int i = 0; length > i; ++i) {
                char c = chars[i];
                switch (i % 5) {
                    case 0: c = (char) (c ^ 29); break;
                    case 1: c = (char) (c ^ 76); break;
                    case 2: c = (char) (c ^ 56); break;
                    case 3: c = (char) (c ^ 77); break;
                    default: c = (char) (c ^ 22);
                }
                chars[i] = c;
            }

            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0: decoded[index] = value; strings = target; break;
                default: decoded[index] = value; index = 1; decoded = target; encoded = ""; stage = 0; continue;
            }
            break;
        }
    }
}
