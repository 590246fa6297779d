/*
 * Adapter that lets the Apache HTTP client used for multipart uploads take its sockets from the
 * shared SocketFactories instance. connectSocket creates or reuses a plain socket, binds and
 * connects it with the timeouts from the HTTP parameters, and then layers a socket from
 * SocketFactories over it. The other methods pass straight through.
 */
package com.quanotor;

import com.quanotor.messaging.SocketFactories;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class LayeredSocketFactoryAdapter implements LayeredSocketFactory {
    private final SocketFactories socketFactory;
    final HttpMultipartUpload delegate;

    LayeredSocketFactoryAdapter(HttpMultipartUpload httpMultipartUpload) {
        this.delegate = httpMultipartUpload;
        // Fetched once for each adapter, so every socket this adapter makes comes from the same
        // factory.
        this.socketFactory = SocketFactories.getInstance();
    }

    @Override // org.apache.http.conn.scheme.SocketFactory
    public Socket connectSocket(Socket socket, String str, int i, InetAddress inetAddress, int i2, HttpParams httpParams) throws IOException {
        if (socket == null) {
            socket = createSocket();
        }
        // Binding is done before connecting; with a null local address and port 0 the system picks
        // both.
        socket.bind(new InetSocketAddress(inetAddress, i2));
        // The connection timeout governs only the connect; the read timeout is set afterwards on
        // the plain socket.
        socket.connect(new InetSocketAddress(str, i), HttpConnectionParams.getConnectionTimeout(httpParams));
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(httpParams));
        return this.socketFactory.createSocket(socket, str, i, true);
    }

    @Override // org.apache.http.conn.scheme.LayeredSocketFactory
    public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        return this.socketFactory.createSocket(socket, str, i, z);
    }

    @Override // org.apache.http.conn.scheme.SocketFactory
    public Socket createSocket() throws IOException {
        return this.socketFactory.createSocket();
    }

    @Override // org.apache.http.conn.scheme.SocketFactory
    public boolean isSecure(Socket socket) {
        // Only sockets that are SSLSocket instances count as secure.
        return socket instanceof SSLSocket;
    }
}
