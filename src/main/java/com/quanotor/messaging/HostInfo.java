package com.quanotor.messaging;

import android.content.Context;

import java.net.InetSocketAddress;

// The chat host set for this device: the system property "chat.host" as host:port points the
// connection at that address (SocketConnector's first stage) instead of the server's names.
public final class HostInfo {

    static InetSocketAddress getChatAddress(Context context) {
        String value = getHostname(context);
        if (value == null) {
            return null;
        }
        int colon = value.lastIndexOf(':');
        return new InetSocketAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
    }

    public static String getHostname(Context context) {
        return System.getProperty("chat.host");
    }
}
