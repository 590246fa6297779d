package com.quanotor;

import com.lanvedor.util.Log;

class ConnectionStatusPoster implements Runnable{
    final ChatActivityHost owner;
    final com.quanotor.protocol.StanzaAttributes connection;

    ConnectionStatusPoster(ChatActivityHost owner, com.quanotor.protocol.StanzaAttributes connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        Log.i(ConnectionStatusPoster.strings[1]);
        if(!ChatActivityHost.getApp(owner).helper.isReady())
        {
            Log.i(ConnectionStatusPoster.strings[0]);
            ChatActivityHost.getApp(owner).helper.reset();
        }

        ChatActivityHost.getApp(owner)
                .getHandler()
                .post(new PayloadRunnable(this, ChatActivityHost.getApp(owner).helper.getPayload(), ChatActivityHost.getApp(owner).helper.getRecipients(),
                        ChatActivityHost.getApp(owner).helper.getHolder(), ChatActivityHost.getApp(owner).helper.getOptions().getFlags())
        );

    }

    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        String[] target = decoded;
        int index = 0;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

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
