/*
 * Progress listener bound to one jid. It stores each reported progress value as that jid's count
 * in LocationShareManager.
 */
package com.quanotor;

import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.ProtocolEventListener;

class JidCallback implements ProgressListener {
    final String jid;
    final ProtocolEventListener owner;

    JidCallback(ProtocolEventListener protocolEventListener, String jid) {
        this.owner = protocolEventListener;
        this.jid = jid;
    }

    @Override
    public void onProgress(int progress) {
        LocationShareManager.putCount(this.jid, progress);
    }
}
