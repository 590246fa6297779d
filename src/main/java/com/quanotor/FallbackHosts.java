package com.quanotor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses to use for the app's servers when DNS fails. They come from the setting
 * quanotor.fallback.hosts (a system property: "host=address,address;host2=address"), none without it.
 */
public final class FallbackHosts {
    public static final Map<String, List<InetAddress>> hostAddresses = new HashMap<String, List<InetAddress>>();

    static {
        for (String host : System.getProperty("quanotor.fallback.hosts", "").split(";")) {
            String[] pair = host.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            List<InetAddress> addresses = new ArrayList<InetAddress>();
            for (String address : pair[1].split(",")) {
                try {
                    addresses.add(InetAddress.getByName(address.trim()));
                } catch (UnknownHostException e) {
                    // not an address: left out
                }
            }
            hostAddresses.put(pair[0].trim(), addresses);
        }
    }
}
