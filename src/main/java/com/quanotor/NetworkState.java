/*
 * Immutable snapshot of a network connection: connected and roaming flags, a type code and a
 * timestamp. fromNetworkInfo copies these from Android's NetworkInfo and stamps the snapshot with
 * server time rather than device time.
 */
package com.quanotor;

import android.net.NetworkInfo;

public final class NetworkState {
    private final boolean connected;
    private final boolean roaming;
    private final int type;
    private final long timestamp;

    public NetworkState(boolean connectedFlag, boolean roamingFlag, int networkType, long timestamp) {
        this.connected = connectedFlag;
        this.roaming = roamingFlag;
        this.type = networkType;
        this.timestamp = timestamp;
    }

    public static NetworkState fromNetworkInfo(NetworkInfo networkInfo) {
        // Expects a ServerTimeClock sticky event already posted on the default EventBus; without
        // one, clock is null and this line throws.
        ServerTimeClock clock = (ServerTimeClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ServerTimeClock.class);
        long timestamp = clock.getServerTime();
        // A null NetworkInfo gives a disconnected, non-roaming state of type -1, still stamped
        // with server time.
        return networkInfo != null
                ? new NetworkState(networkInfo.isConnected(), networkInfo.isRoaming(), networkInfo.getType(), timestamp)
                : new NetworkState(false, false, -1, timestamp);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isRoaming() {
        return this.roaming;
    }

    public int getType() {
        return this.type;
    }
}
