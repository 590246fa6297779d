package com.quanotor;

/**
 * Listener registered with App.addCallback: news about a contact (presence, a failed request)
 * and the end of a refresh.
 */
interface ResultCallback3 {
    void onStatus(String jid, boolean available);

    void onError(String jid);

    void onDone();
}
