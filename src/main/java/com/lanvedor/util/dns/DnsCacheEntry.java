/*
 * Holds one resolved address together with its expiry value as DnsResolver produces it, and
 * formats both into a string between two fixed strings.
 */
package com.lanvedor.util.dns;

import java.net.InetAddress;

import jo.yousef.whatsapp.yo;

final class DnsCacheEntry {
    private static final String[] strings;
    /**
     * Package-visible so DnsCache can read the address straight from DnsResolver's result.
     */
    final InetAddress address;
    final long expiry;

    // Strings are kept obfuscated and decoded when the class loads.
    static {
        String[] decoded = new String[2];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode("");
        }
        strings = decoded;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    DnsCacheEntry(final InetAddress address, final long expiry) {
        this.address = address;
        this.expiry = expiry;
    }

    @Override
    public String toString() {
        // strings[1] comes before the address and strings[0] separates it from the expiry.
        return DnsCacheEntry.strings[1] + this.address + DnsCacheEntry.strings[0] + this.expiry + "";
    }
}
