package com.quanotor.messaging;

import com.lanvedor.util.Log;

import java.security.KeyManagementException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

// The TLS socket factory of the app's own HTTPS connections: the platform's trust store on the
// best protocol version that SslSocketFactoryWrapper found.
public final class SocketFactories extends SslSocketFactoryWrapper {

    private static final SocketFactories instance = new SocketFactories();

    public static SocketFactories getInstance() {
        return instance;
    }

    @Override
    protected SSLSocketFactory createDelegate(SSLContext context) {
        try {
            context.init(null, null, null);
        } catch (KeyManagementException e) {
            Log.logErrorException(e);
            throw new RuntimeException(e);
        }
        return context.getSocketFactory();
    }
}
