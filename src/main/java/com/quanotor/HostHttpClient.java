/*
 * Fetches a URL with one request over a hand-built HTTP connection and retries across the host's
 * resolved addresses. executeRequest checks the URL and resolves the host through resolveHosts. It
 * shuffles the addresses and tries up to four of them in turn, with a random backoff before each
 * attempt. Each attempt opens its own socket, layers it through SocketFactories, binds a fresh
 * connection and runs the request through one interceptor chain that all attempts share. A
 * response is returned once its status is below 500, the attempt is the last, or the network is
 * down. Failures on the final attempt propagate through rethrow.
 */
package com.quanotor;

import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;

public class HostHttpClient {
    /**
     * The static block fills this table once, at indexes 0 to 18. executeRequest uses it for log
     * text, the required protocol, the charset, the request method, one header and a context key.
     */
    private static final String[] strings;

    /**
     * Returns the resolver's address list for the host. Returns null after logging when the host
     * is null, and null when the host cannot be resolved. executeRequest treats null as failure.
     */
    private static List resolveHosts(final String s) {
        if (s == null) {
            Log.e(strings[18]);
            return null;
        }
        try {
            // executeRequest shuffles this list in place, so the resolver must return a list that
            // supports set; otherwise Collections.shuffle throws.
            return App.dnsResolver.lookup(s);
        } catch (UnknownHostException e) {
            return null;
        }
    }
    
    /**
     * Returns the response, or null when the URL is empty, malformed, uses the wrong protocol or
     * cannot be resolved. IO and HTTP failures on the final attempt, or while offline, are thrown
     * unchecked even though the signature declares none.
     */
    public static HttpResponse executeRequest(final String s) {
    	// Snapshot of Contact.flag. When it is set, a 5xx response is returned at once and a
    	// failed attempt ends the loop, so at most one address is tried.
    	final boolean dbv = Contact.flag;
    	
    	if (TextUtils.isEmpty(s)) {
            Log.e(strings[11]);
            return null;
        }
        final URL url;
        try {
            url = new URL(s);
        }
        catch (MalformedURLException ex) {
            Log.e(strings[7]);
            return null;
        }
        if (!url.getProtocol().equals(strings[4])) {
            Log.e(strings[9]);
            return null;
        }
        final List hosts = resolveHosts(url.getHost());
        if (hosts == null) {
            Log.w(strings[2]);
            return null;
        }
        // URL.getPort gives -1 when the URL names no port, so the protocol's default port is used
        // instead.
        int n = url.getPort();
        if (n == -1) {
            n = url.getDefaultPort();
        }
        // The address order is random on each call. Only the first min(size, 4) addresses are
        // tried: 3 addresses give 3 attempts and 10 give 4.
        Collections.shuffle(hosts);
        int n2;
        if (hosts.size() > 4) {
            n2 = 4;
        }
        else {
            n2 = hosts.size();
        }
        // One interceptor chain is built before the loop and reused by every attempt. It adds
        // body-length, Host and User-Agent handling and removes any Expect-Continue interceptor.
        final BasicHttpProcessor basicHttpProcessor = new BasicHttpProcessor();
        basicHttpProcessor.addInterceptor(new RequestContent());
        basicHttpProcessor.addInterceptor(new RequestTargetHost());
        basicHttpProcessor.addInterceptor(new RequestUserAgent());
        basicHttpProcessor.removeRequestInterceptorByClass(RequestExpectContinue.class);
        int n3 = 0;
        while (n3 < n2) {
            // Params, executor, context and connection are recreated for each attempt, so every
            // attempt starts with an unbound connection.
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(basicHttpParams, strings[0]);
            HttpProtocolParams.setUserAgent(basicHttpParams, UserAgents.getUserAgent());
            final HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor();
            final BasicHttpContext basicHttpContext = new BasicHttpContext(null);
            final DefaultHttpClientConnection defaultHttpClientConnection = new DefaultHttpClientConnection();
            final InetAddress address = (InetAddress) hosts.get(n3);
            // The backoff bound is (2^n3 - 1) * 4000 ms: attempt 0 waits 0, attempt 1 up to 4 s,
            // attempt 2 up to 12 s and attempt 3 up to 28 s. An interrupt during the sleep lands
            // in the generic catch.
            try {
                // Exponential random backoff between attempts.
                Thread.sleep((int)(Math.random() * ((Math.pow(2.0, n3) - 1.0) * 4000.0)));
                final Socket socket = new Socket();
                // Connects straight to the chosen address, with 60 s limits on both the connect
                // and each read.
                socket.connect(new InetSocketAddress(address, n), 60000);
                socket.setSoTimeout(60000);
                final String host = url.getHost();
                // The plain socket is layered through SocketFactories using the URL's host name
                // and port, and the connection is bound to the layered socket.
                final Socket socket2 = com.quanotor.messaging.SocketFactories.getInstance().createSocket(socket, host, n, true);
                basicHttpContext.setAttribute(strings[12], defaultHttpClientConnection);
                // A freshly created connection is not open, so bind runs on every attempt.
                if (!defaultHttpClientConnection.isOpen()) {
                    defaultHttpClientConnection.bind(socket2, basicHttpParams);
                }
                String s2 = url.getPath();
                if (url.getQuery() != null) {
                    final StringBuilder append = new StringBuilder().append(s2);
                    final String query = url.getQuery();
                    s2 = append.append("").append(query).toString();
                }
                final BasicHttpRequest basicHttpRequest = new BasicHttpRequest(strings[16], s2);
                basicHttpRequest.addHeader(strings[6], strings[13]);
                basicHttpRequest.setParams(basicHttpParams);
                // Interceptors run on the request before execute and on the response after it.
                // preProcess adds the Host and User-Agent headers from the params set above.
                httpRequestExecutor.preProcess(basicHttpRequest, basicHttpProcessor, basicHttpContext);
                final HttpResponse execute = httpRequestExecutor.execute(basicHttpRequest, defaultHttpClientConnection, basicHttpContext);
                execute.setParams(basicHttpParams);
                httpRequestExecutor.postProcess(execute, basicHttpProcessor, basicHttpContext);
                final int statusCode = execute.getStatusLine().getStatusCode();
                // A response is final when it is not a server error, when this is the last
                // permitted attempt, or when the network is down. With n2 = 3, a 503 on attempt 0
                // or 1 retries, and a 503 on attempt 2 is returned.
                if (statusCode < 500 || n3 == n2 - 1 || !App.isNetworkConnected()) {
                    return execute;
                }
                Log.w(strings[15] + statusCode + strings[1] + n3 + "" + n2 + "");
                if (dbv) {
                    return execute;
                }
            }
            catch (IOException ex3) {
                // A non-final attempt only logs and moves on. On the last attempt, or when
                // offline, the original exception is thrown out unchanged.
                Log.w(strings[17] + n3 + "" + n2 + strings[14] + ex3.toString());
                if (n3 == n2 - 1 || !App.isNetworkConnected()) {
                    throw rethrow(ex3);
                }
            }
            catch (HttpException ex4) {
                Log.w(strings[10] + n3 + "" + n2 + strings[3] + ex4.toString());
                if (n3 == n2 - 1 || !App.isNetworkConnected()) {
                    throw rethrow(ex4);
                }
            }
            catch (Exception ex5) {
                // Same rule as the branches above. This branch also catches InterruptedException
                // from the backoff sleep and any runtime failure.
                Log.w(strings[5] + n3 + "" + n2 + strings[8] + ex5.toString());
                if (n3 == n2 - 1 || !App.isNetworkConnected()) {
                    throw rethrow(ex5);
                }
            }
            n3++;
            if (dbv) {
                break;
            }
        }
        // Reached only when there was no address to try, or when Contact.flag ended the loop after
        // a failed attempt.
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    // Decodes the obfuscated string table.
    static {
        // Each loop pass turns the current input into one table entry. Every character is XORed
        // with a key picked by its index mod 5, and the result goes through ApplyYou before it is
        // stored.
        final String[] temp = new String[19];
        String intern = "";
        String[] array = temp;
        int n = -1;
        int n2 = 0;
        String intern2;
        decode:
        while (true) {
            final char[] charArray = intern.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                int n3 = 0;
                Label_0284: {
                    // The keys repeat every five characters, so characters 0, 5 and 10 share the
                    // first key, and characters 4, 9 and 14 use the default key.
                    switch (i % 5) {
                        case 0: {
                            n3 = 126;
                            break Label_0284;
                        }
                        case 1: {
                            n3 = 43;
                            break Label_0284;
                        }
                        case 2: {
                            n3 = 35;
                            break Label_0284;
                        }
                        case 3: {
                            n3 = 62;
                            break Label_0284;
                        }
                        default: {
                            n3 = 6;
                            break Label_0284;
                        }
                    }
                }
                charArray[i] = (char)(c ^ n3);
            }
            intern2 = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            // n counts passes, starting at -1. The first pass (default) fills slot 0 and each case
            // k fills slot k+1. Case 17 fills slot 18, publishes the array as strings and leaves
            // the loop: 19 passes for 19 slots.
            switch (n) {
                default: {
                    array[n2] = intern2;
                    intern = "";
                    n2 = 1;
                    n = 0;
                    break;
                }
                case 0: {
                    array[n2] = intern2;
                    n = 1;
                    n2 = 2;
                    intern = "";
                    break;
                }
                case 1: {
                    array[n2] = intern2;
                    n = 2;
                    n2 = 3;
                    intern = "";
                    break;
                }
                case 2: {
                    array[n2] = intern2;
                    n = 3;
                    n2 = 4;
                    intern = "";
                    break;
                }
                case 3: {
                    array[n2] = intern2;
                    n = 4;
                    n2 = 5;
                    intern = "";
                    break;
                }
                case 4: {
                    array[n2] = intern2;
                    n = 5;
                    n2 = 6;
                    intern = "";
                    break;
                }
                case 5: {
                    array[n2] = intern2;
                    n = 6;
                    n2 = 7;
                    intern = "";
                    break;
                }
                case 6: {
                    array[n2] = intern2;
                    n = 7;
                    n2 = 8;
                    intern = "";
                    break;
                }
                case 7: {
                    array[n2] = intern2;
                    n = 8;
                    n2 = 9;
                    intern = "";
                    break;
                }
                case 8: {
                    array[n2] = intern2;
                    n = 9;
                    n2 = 10;
                    intern = "";
                    break;
                }
                case 9: {
                    array[n2] = intern2;
                    n = 10;
                    n2 = 11;
                    intern = "";
                    break;
                }
                case 10: {
                    array[n2] = intern2;
                    n = 11;
                    n2 = 12;
                    intern = "";
                    break;
                }
                case 11: {
                    array[n2] = intern2;
                    n = 12;
                    n2 = 13;
                    intern = "";
                    break;
                }
                case 12: {
                    array[n2] = intern2;
                    n = 13;
                    n2 = 14;
                    intern = "";
                    break;
                }
                case 13: {
                    array[n2] = intern2;
                    n = 14;
                    n2 = 15;
                    intern = "";
                    break;
                }
                case 14: {
                    array[n2] = intern2;
                    n = 15;
                    n2 = 16;
                    intern = "";
                    break;
                }
                case 15: {
                    array[n2] = intern2;
                    n = 16;
                    n2 = 17;
                    intern = "";
                    break;
                }
                case 16: {
                    array[n2] = intern2;
                    n = 17;
                    n2 = 18;
                    intern = "";
                    break;
                }
                case 17: {
                    array[n2] = intern2;
                    strings = array;
                    break decode;
                }
            }
        }
        
    }
}
