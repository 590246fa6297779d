/*
 * Runnable that, for one request id, sends the candidate list from params with its sequence number
 * and then a second message carrying the jid and TAG. It does all its work in run, on whatever
 * thread executes it.
 */
package com.quanotor;

import com.quanotor.protocol.ProtocolEventListener;

import java.util.List;

class ContactListUpdater implements Runnable
{
    // Decodes the obfuscated string constant.
    static
    {
        // Decoded once at class load by XOR-ing each character with one of five keys cycling by
        // position mod 5, then passing the result through ApplyYou.
        char ac[] = "".toCharArray();
        for (int j = 0; ac.length > j; j++)
        {
            char c = ac[j];
            int key;
            switch (j % 5)
            {
            case 0:
                key = 119;
                break;

            case 1:
                key = 58;
                break;

            case 2:
                key = 125;
                break;

            case 3:
                key = 97;
                break;

            default:
                key = 124;
                break;
            }
            ac[j] = (char)(key ^ c);
        }
        TAG = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
    }

    ContactListUpdater(ProtocolEventListener owner, com.quanotor.protocol.CallParams params, String requestId, int sequence, String jid)
    {
        this.owner = owner;
        this.params = params;
        this.requestId = requestId;
        this.sequence = sequence;
        this.jid = jid;
    }

    @Override
    public void run()
    {
        // candidates is read when run executes rather than at construction.
        List contactObjects = params.candidates;
        // The list is sent before the sender message; both carry requestId, and only the list
        // carries the sequence.
        App.sendListWithType(requestId, contactObjects, sequence);
        App.sendWithSender(requestId, jid, TAG);
    }

    final ProtocolEventListener owner;
    final com.quanotor.protocol.CallParams params;
    final String requestId;
    final int sequence;
    final String jid;
    private static final String TAG;
}
