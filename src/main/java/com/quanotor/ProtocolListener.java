/*
 * Callback interface for incoming protocol events: a message carried as MediaInfo2, and status or
 * address updates keyed by jid.
 */
package com.quanotor;

import com.quanotor.protocol.MediaInfo2;

public interface ProtocolListener {
    public void onMessage(MediaInfo2 msg);
    void onStatusUpdate(String jid, String status);
    void onAddressUpdate(String jid, String address);
}
