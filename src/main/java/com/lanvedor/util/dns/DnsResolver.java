/*
 * Resolves a host name to IPv4 addresses with a single UDP DNS query, sent to a primary server
 * and, only if that read times out, to a secondary one. The reply is parsed by DnsMessage and must
 * match the query id, be a complete, error-free response and hold at least one record; each record
 * examined must be class IN, type A with 4 bytes of rdata. Each such record becomes a
 * DnsCacheEntry named from the record and expiring at now plus its TTL. Failures reach the caller
 * as UnknownHostException or other exceptions thrown unchecked.
 */
package com.lanvedor.util.dns;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import jo.yousef.whatsapp.yo;

class DnsResolver {
    private static final String[] strings;
    private static final InetSocketAddress primaryServer;
    private static final InetSocketAddress secondaryServer;

    // Decodes the XOR-obfuscated message strings and sets up the DNS servers
    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            final char[] charArray = encoded[index].toCharArray();
            for (int i = 0, length = charArray.length; i < length; ++i) {
                final char c = charArray[i];
                final int n2;
                // The same five-position cycling XOR as in the record class, with its own keys;
                // each result is interned and passed through yo.ApplyYou.
                switch (i % 5) {
                    case 0: {
                        n2 = 29;
                        break;
                    }
                    case 1: {
                        n2 = 86;
                        break;
                    }
                    case 2: {
                        n2 = 105;
                        break;
                    }
                    case 3: {
                        n2 = 76;
                        break;
                    }
                    default: {
                        n2 = 98;
                        break;
                    }
                }
                charArray[i] = (char) (n2 ^ c);
            }
            decoded[index] = yo.ApplyYou(new String(charArray).intern());
        }
        strings = decoded;
        try {
            primaryServer = new InetSocketAddress(InetAddress.getByAddress(new byte[0]), 53);
            secondaryServer = new InetSocketAddress(InetAddress.getByAddress(new byte[0]), 53);
        }
        catch (UnknownHostException ex) {
            // A failure building either server address aborts class initialization with an Error,
            // so resolve cannot run without both addresses.
            throw new Error(ex);
        }
    }

    /**
     * The timeout n is in milliseconds and is split evenly between the two servers; with n = 4000
     * each attempt waits up to 2000 ms.
     */
    static DnsCacheEntry[] resolve(final String s, final int n) {
        try {
            final boolean debugEnabled = DnsCache.debugEnabled;
            final DnsMessage fromString = DnsMessage.fromString(s);
            final byte[] bytes = fromString.toBytes();
            // 512 bytes is the classic limit for a DNS message over UDP; a longer answer is
            // signalled by the truncation flag checked below.
            final byte[] array = new byte[512];
            final DatagramPacket datagramPacket = new DatagramPacket(array, array.length);
            try {
                final DatagramSocket datagramSocket = new DatagramSocket();
                try {
                    Log.i(DnsResolver.strings[7] + DnsResolver.primaryServer + DnsResolver.strings[2] + s + DnsResolver.strings[5] + n + DnsResolver.strings[22]);
                    // Connecting restricts the socket to datagrams from that server.
                    datagramSocket.connect(DnsResolver.primaryServer);
                    // A read timeout raises SocketTimeoutException, an InterruptedIOException,
                    // which starts the fallback to the secondary server.
                    datagramSocket.setSoTimeout(n / 2);
                    datagramSocket.send(new DatagramPacket(bytes, bytes.length));
                    datagramSocket.receive(datagramPacket);
                }
                catch (InterruptedIOException ex) {
                    Log.i(DnsResolver.strings[4] + DnsResolver.primaryServer + DnsResolver.strings[3] + s);
                    datagramSocket.disconnect();
                    try {
                        Log.i(DnsResolver.strings[1] + DnsResolver.secondaryServer + DnsResolver.strings[11] + s + DnsResolver.strings[17] + n + DnsResolver.strings[14]);
                        datagramSocket.connect(DnsResolver.secondaryServer);
                        datagramSocket.setSoTimeout(n / 2);
                        datagramSocket.send(new DatagramPacket(bytes, bytes.length));
                        datagramSocket.receive(datagramPacket);
                    }
                    catch (InterruptedIOException ex2) {
                        Log.i(DnsResolver.strings[10] + DnsResolver.secondaryServer + DnsResolver.strings[15] + s);
                        // UnknownHostException is an IOException, so this throw is caught by the
                        // outer handler, logged as a warning and replaced by another
                        // UnknownHostException.
                        throw new UnknownHostException(DnsResolver.strings[26] + s);
                    }
                }
            }
            catch (IOException ex3) {
                // Also reached for failures other than timeouts, such as errors creating the
                // socket or sending the query.
                Log.w(DnsResolver.strings[20] + ex3 + DnsResolver.strings[16] + s);
                throw new UnknownHostException(DnsResolver.strings[24] + s);
            }
            final DnsMessage parse = DnsMessage.parse(array);
            if (parse == null) {
                throw new UnknownHostException(DnsResolver.strings[19] + s);
            }
            // A reply whose id differs from the query's is not an answer to this request and is
            // rejected.
            if (parse.getHeader().getId() != fromString.getHeader().getId()) {
                throw new UnknownHostException(DnsResolver.strings[12] + s);
            }
            if (!parse.getHeader().isResponse()) {
                throw new UnknownHostException(DnsResolver.strings[23] + s);
            }
            // A truncated reply is rejected outright rather than retried.
            if (parse.getHeader().isTruncated()) {
                throw new UnknownHostException(DnsResolver.strings[0] + s);
            }
            // Any nonzero response code, such as 3 for a nonexistent name, fails the lookup.
            if (parse.getHeader().getResponseCode() != 0) {
                throw new UnknownHostException(DnsResolver.strings[6] + s);
            }
            if (parse.getRecords().length == 0) {
                throw new UnknownHostException(DnsResolver.strings[21] + s);
            }
            // One timestamp is shared, so all entries from this reply expire relative to the same
            // instant.
            final long currentTimeMillis = System.currentTimeMillis();
            final DnsCacheEntry[] array2 = new DnsCacheEntry[parse.getRecords().length];
            for (int i = 0; i < parse.getRecords().length; ++i) {
                final DnsRecord2 dnsRecord2 = parse.getRecords()[i];
                // Class 1 is IN and type 1 is an A record, whose rdata is a 4-byte IPv4 address;
                // any other record fails the whole lookup.
                if (dnsRecord2.getClazz() != 1) {
                    throw new UnknownHostException(DnsResolver.strings[18] + s);
                }
                if (dnsRecord2.getType() != 1) {
                    throw new UnknownHostException(DnsResolver.strings[9] + s);
                }
                if (dnsRecord2.getRdataLength() != 4) {
                    throw new UnknownHostException(DnsResolver.strings[13] + s);
                }
                // The TTL in seconds is multiplied by a long, so the product cannot overflow an
                // int; a TTL of 300 at now = 1,000,000 ms expires at 1,300,000 ms.
                array2[i] = new DnsCacheEntry(InetAddress.getByAddress(parse.readName(dnsRecord2.getName()), dnsRecord2.getRdata()), currentTimeMillis + dnsRecord2.getTtl() * 1000L);
                // With debugging on, only the first record is converted; the array keeps its full
                // length, leaving the later slots null.
                if (debugEnabled) {
                    break;
                }
            }
            Log.i(DnsResolver.strings[25] + array2.length + DnsResolver.strings[8] + s);
            return array2;
        } catch (Throwable thrown) {
            // Checked exceptions, mainly UnknownHostException, reach the caller without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
