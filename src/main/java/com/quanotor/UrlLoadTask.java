/*
 * Media transfer task that reports its outcome to a JID. finish logs the active and pending task
 * counts, runs the base finish, then sends a CallParams with port 502 on failure or 200 with the
 * response URL on success, each time with argument 5. On success it also stores the URL on the
 * held packet and sends that packet through messageSender.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.net.URL;

public class UrlLoadTask extends MediaTransferTask{
    private com.quanotor.protocol.Packet packet;
    private String jid;

    public UrlLoadTask(com.quanotor.protocol.Packet packet, com.quanotor.protocol.Packet message, String jid)
    {
        // Passes true as the base class's second argument, the same flag ForwardMessageTask calls
        // download, and marks the task resumed.
        super(message, true);
        this.jid = jid;
        this.packet = packet;
        this.resumed = true;
    }

    @Override
    public void finish(MediaFailure status) {
        Log.i(strings[6]+message.connection + strings[7] + activeTasks.size() + strings[2] + pendingTasks.size() + strings[4] + status);
        super.finish(status);
        com.quanotor.protocol.CallParams params = new com.quanotor.protocol.CallParams();

        // A non-success status or canRetry set to false counts as failure and is answered with
        // port 502.
        if(status != MediaFailure.SUCCESS || canRetry == false)
        {
            params.port = 502;
            App.sendListed(jid, params, 5);
            return;
        }
        try{
            // A URL with a null or empty host is rejected with 502, while a malformed URL only
            // logs a warning; a null url, for example, makes new URL throw, is logged, and is then
            // caught by the null check below.
            URL url = new URL(response.url);
            if(url.getHost() == null || url.getHost().length() == 0){
                Log.e(strings[5]);
                params.port = 502;
                App.sendListed(jid, params, 5);
                return;
            }
        }catch(Exception e){
            Log.w(strings[1] + e.toString());
        }
        if(response.url==null)
        {
            Log.e(strings[0]);
            params.port = 502;
            App.sendListed(jid, params, 5);
            return;
        }
        Log.i(strings[3]+message.connection +" "+response.url);
        // On success the reply carries port 200, with the URL placed in peerJid.
        params.port = 200;
        params.peerJid = response.url;
        App.sendListed(jid, params, 5);
        // The URL is set on the packet before send, so the packet goes out carrying it.
        packet.mediaUrl = response.url;
        App.messageSender.send(packet, true, -1);
        // With the debug flag set, a failure is reported as well
        if(App.debugFlag == 0)
            return;
        params.port = 502;
        App.sendListed(jid, params, 5);
    }

    @Override
    public void onPostExecute(Object status) {
        finish((MediaFailure) status);
    }

    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        // Eight slots filled in order 0 to 7; stage runs from -1 through 0 to 6, and each branch
        // writes the current index and then moves to the next one.
        String[] decoded = new String[8];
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
                    case 0: c = (char) (c ^ 65); break;
                    case 1: c = (char) (c ^ 36); break;
                    case 2: c = (char) (c ^ 88); break;
                    case 3: c = (char) (c ^ 117); break;
                    default: c = (char) (c ^ 9);
                }
                chars[i] = c;
            }

            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // Only stage 6, the eighth pass, publishes the array and breaks; every other branch
            // continues the loop.
            switch (stage) {
                case 0: decoded[index] = value; encoded = ""; index = 2; decoded = target; stage = 1; continue;
                case 1: decoded[index] = value; encoded = ""; index = 3; decoded = target; stage = 2; continue;
                case 2: decoded[index] = value; encoded = ""; index = 4; decoded = target; stage = 3; continue;
                case 3: decoded[index] = value; index = 5; decoded = target; encoded = ""; stage = 4; continue;
                case 4: decoded[index] = value; index = 6; encoded = ""; stage = 5; decoded = target; continue;
                case 5: decoded[index] = value; index = 7; encoded = ""; stage = 6; decoded = target; continue;
                case 6: decoded[index] = value; strings = target; break;
                default: decoded[index] = value; encoded = ""; index = 1; decoded = target; stage = 0; continue;
            }
            break;
        }
    }
}
