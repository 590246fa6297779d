/*
 * Walks a connection through a fixed sequence of stages, where each stage yields one target
 * address and whether to add TLS, so a caller can retry until one attempt succeeds. The caller
 * calls advance() and, while it returns true, calls connect() and then opens the streams;
 * resolveAddress() and isSecure() read the same state and attemptIndex that advance() moved. If a
 * primary address is given it is the only attempt. Otherwise the order is forced entries, the two
 * host ports, a random resolved host, the remaining entries, and last a port-80 stage whose
 * streams are wrapped in chunked streams and whose outcome is counted in field stats.
 */
package com.quanotor.messaging;

import android.text.TextUtils;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsCacheEntrySerializable;
import com.quanotor.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jo.yousef.whatsapp.yo;

final class SocketConnector
{
    private final InetSocketAddress primaryAddress;
    /**
     * Non-forced DNS entries, tried one by one after the PRIMARY stage.
     */
    private final List fallbacks;
    private final String host;
    private final Random random;
    /**
     * port and altPort always hold 443 and 5222 between them, in a random order per instance;
     * nextBoolean() true gives port 443 and altPort 5222.
     */
    private final int port;
    private final int altPort;
    private final boolean httpAllowed;
    private final SSLSocketFactory sslSocketFactory;
    private final SocketFactory socketFactory;
    /**
     * Entries marked as forced overrides, tried before every stage other than the primary-address
     * case.
     */
    private final List overrides;
    /**
     * Index into overrides during OVERRIDES and into fallbacks during FALLBACKS. It is not reset
     * before OVERRIDES and relies on its initial 0, while FALLBACKS resets it explicitly.
     */
    private int attemptIndex;
    private ConnectionStage state;

    public SocketConnector(InetSocketAddress inetsocketaddress, String s, List list, Random random1)
    {
        // defaultHttpAllowed() returns true, so instances built here always include the HTTP
        // stage.
        this(inetsocketaddress, s, list, random1, defaultHttpAllowed());
    }

    private SocketConnector(InetSocketAddress inetsocketaddress, String s, List list, Random random1, boolean httpAllowed1)
    {
        state = ConnectionStage.START;
        primaryAddress = inetsocketaddress;
        host = s;
        random = random1;
        overrides = new ArrayList();
        fallbacks = new ArrayList();
        // A null list leaves both lists empty, so advance() skips the OVERRIDES and FALLBACKS
        // stages entirely.
        if(list != null)
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                DnsCacheEntrySerializable dnscacheentryserializable = (DnsCacheEntrySerializable)iterator.next();
                if(dnscacheentryserializable.isForceOverride())
                {
                    overrides.add(dnscacheentryserializable);
                } else
                {
                    fallbacks.add(dnscacheentryserializable);
                }
            }

        }
        sslSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        socketFactory = SocketFactory.getDefault();
        boolean port443First = random1.nextBoolean();
        port = port443First ? 443 : 5222;
        altPort = port443First ? 5222 : 443;
        httpAllowed = httpAllowed1;
    }

    public static boolean defaultHttpAllowed()
    {
        return true;
    }

    /**
     * Only override and fallback entries can ask for TLS; every fixed stage connects in plain
     * form. START and END throw, so advance() must have returned true before this is called.
     */
    private boolean isSecure()
    {
        boolean flag;
        flag = false;
        switch(state)
        {
        default:
            throw new IllegalStateException((new StringBuilder()).append(errorMessages[4]).append(state).toString());

        case START:
            throw new IllegalStateException(errorMessages[5]);

        case DEBUG_CHAT_HOST:
        case IP_OVERRIDE_PORT_1:
        case IP_OVERRIDE_PORT_2:
        case PRIMARY:
        case HTTP:
            return flag;

        case END:
            throw new IllegalStateException(errorMessages[6]);

        case FALLBACKS:
            return ((DnsCacheEntrySerializable)fallbacks.get(attemptIndex)).isSecureSocket();

        case OVERRIDES:
            flag = ((DnsCacheEntrySerializable)overrides.get(attemptIndex)).isSecureSocket();
            break;
        }
        return flag;
    }

    /**
     * Maps the current stage to one address; it throws in START and END, for the same reason as
     * isSecure().
     */
    private InetSocketAddress resolveAddress() throws UnknownHostException
    {
        switch(state)
        {
            default:
                throw new IllegalStateException((new StringBuilder()).append(errorMessages[1]).append(state).toString());

            case START:
                throw new IllegalStateException(errorMessages[0]);

            case DEBUG_CHAT_HOST:
                return primaryAddress;

            case OVERRIDES:
                return ((DnsCacheEntrySerializable)overrides.get(attemptIndex)).getInetSocketAddress();

            case FALLBACKS:
                return ((DnsCacheEntrySerializable)fallbacks.get(attemptIndex)).getInetSocketAddress();

            case IP_OVERRIDE_PORT_1:
                return new InetSocketAddress(host, port);

            case IP_OVERRIDE_PORT_2:
                return new InetSocketAddress(host, altPort);

            case PRIMARY:
            {
                InetAddress ip = resolveAltHost();
                // The port here is drawn again on each call and does not depend on port or
                // altPort.
                return new InetSocketAddress(ip, random.nextBoolean() ? 443 : 5222);
            }

            case HTTP:
                return new InetSocketAddress(resolveAltHost(), 80);

            case END:
                throw new IllegalStateException(errorMessages[2]);
        }
    }

    // Picks a random address of a randomly chosen host name.
    private InetAddress resolveAltHost() throws UnknownHostException
    {
        String altHost = hostNames[random.nextInt(hostNames.length)];
        List list = App.dnsResolver.lookup(altHost);
        // An empty lookup result makes nextInt(0) throw IllegalArgumentException instead of
        // returning an address.
        return (InetAddress)list.get(random.nextInt(list.size()));
    }

    // Moves to the next connection stage; returns false once the END stage is reached.
    public boolean advance()
    {
        // With no primary address, two overrides, a non-empty host and one fallback, the calls
        // return true seven times (OVERRIDES twice, both host ports, PRIMARY, FALLBACKS, HTTP) and
        // then false.
        boolean flag = true;
        switch(state)
        {
        default:
            // END falls here and stays END, so further calls keep returning false.
            break;

        case START:
            if(primaryAddress != null)
            {
                state = ConnectionStage.DEBUG_CHAT_HOST;
            } else
            if(!overrides.isEmpty())
            {
                state = ConnectionStage.OVERRIDES;
            } else
            if(!TextUtils.isEmpty(host))
            {
                state = ConnectionStage.IP_OVERRIDE_PORT_1;
            } else
            {
                state = ConnectionStage.PRIMARY;
            }
            break;

        case DEBUG_CHAT_HOST:
            // A primary address ends the sequence after its single attempt.
            state = ConnectionStage.END;
            break;

        case OVERRIDES:
            attemptIndex++;
            // Stays in OVERRIDES until every entry has had a turn.
            if(attemptIndex < overrides.size())
            {
                break;
            }
            if(TextUtils.isEmpty(host))
            {
                state = ConnectionStage.PRIMARY;
            } else
            {
                state = ConnectionStage.IP_OVERRIDE_PORT_1;
            }
            break;

        case IP_OVERRIDE_PORT_1:
            state = ConnectionStage.IP_OVERRIDE_PORT_2;
            break;

        case IP_OVERRIDE_PORT_2:
            state = ConnectionStage.PRIMARY;
            break;

        case PRIMARY:
            // With no fallbacks, the sequence skips directly to HTTP, or to END when HTTP is not
            // allowed.
            if(fallbacks.isEmpty())
            {
                if(httpAllowed)
                    state = ConnectionStage.HTTP;
                else
                    state = ConnectionStage.END;
                break;
            }
            state = ConnectionStage.FALLBACKS;
            attemptIndex = 0;
            break;

        case FALLBACKS:
            attemptIndex++;
            if(attemptIndex < fallbacks.size())
            {
                break;
            }
            if(httpAllowed)
                state = ConnectionStage.HTTP;
            else
                state = ConnectionStage.END;
            break;

        case HTTP:
            state = ConnectionStage.END;
            break;
        }
        return state != ConnectionStage.END ? flag : false;
    }

    /**
     * The argument is the connect timeout in milliseconds passed to Socket.connect. The attempt is
     * counted before resolution, so a failed lookup still counts as an HTTP attempt.
     */
    public Socket connect(int i)
    throws IOException
    {
        if(state == ConnectionStage.HTTP)
            FieldStatsCache.recordEvent(App.instance.getApplicationContext(), FieldStatEvent.PSEUDO_HTTP_CONNECTION_ATTEMPT, Integer.valueOf(1));
        InetSocketAddress inetsocketaddress = resolveAddress();
        boolean flag = isSecure();
        Log.logInfoFormatted(errorMessages[3], null, new Object[] {
            inetsocketaddress, Boolean.valueOf(flag)
        });
        Socket socket = socketFactory.createSocket();
        // The TCP connection is made first and TLS is layered on top, so one plain socket factory
        // serves both cases.
        socket.connect(inetsocketaddress, i);
        if(flag)
        {
            // autoClose true makes closing the TLS socket also close the underlying socket. The
            // handshake is started explicitly so TLS failures are thrown from connect() itself.
            socket = sslSocketFactory.createSocket(socket, inetsocketaddress.getHostName(), inetsocketaddress.getPort(), true);
            ((SSLSocket)socket).startHandshake();
        }
        return socket;
    }

    public InputStream openInputStream(Socket socket)
    throws IOException
    {
        // The wrapping depends on the state at call time, so streams must be opened before
        // advance() is called again.
        if(state != ConnectionStage.HTTP)
            return socket.getInputStream();
        else
            return new ChunkedInputStream(socket.getInputStream());
    }

    public OutputStream openOutputStream(Socket socket)
    throws IOException
    {
        if(state != ConnectionStage.HTTP)
            return socket.getOutputStream();
        else
            return new ChunkedOutputStream(socket.getOutputStream());
    }

    /**
     * Does nothing outside the HTTP stage, so callers may call it after any attempt.
     */
    public void reportHttpFailure()
    {
        if(state == ConnectionStage.HTTP)
            FieldStatsCache.recordEvent(App.instance.getApplicationContext(), FieldStatEvent.PSEUDO_HTTP_CONNECTION_FAILURE, Integer.valueOf(1));
    }

    public void reportHttpSuccess()
    {
        if(state == ConnectionStage.HTTP)
            FieldStatsCache.recordEvent(App.instance.getApplicationContext(), FieldStatEvent.PSEUDO_HTTP_CONNECTION_SUCCESS, Integer.valueOf(1));
    }


	/**
	 * Seven messages; indices 0 to 2 are used by resolveAddress(), 3 by connect(), 4 to 6 by
	 * isSecure().
	 */
	private static final String[] errorMessages;
	/**
	 * Sixteen host names from which resolveAltHost() picks one at random.
	 */
	private static final String[] hostNames;
    // Decodes the string tables.
    static {
        // i counts stored strings starting at -1 and b is the next slot. After the seventh string
        // (i equal to 5) the first array is kept and a sixteen-slot array replaces it, and the
        // loop stops when i reaches 22, after 23 strings in all.
        int i=-1;
        String d[]=new String[7];
        String[] a=d;
        String[] first=null;
        String c="";
        int b=0;
        for(;;)        {
            char t[]=c.toCharArray();
            for(int x=0;t.length>x;x++){
	            char r=t[x];
	            // Each character is XORed with one of five constants picked by its position modulo
	            // 5.
	            switch(x%5){case 0: r=(char)(r^61);break;case 1:r=(char)(r^92);break;case 2:r=(char)(r^71);break;case 3: r=(char)(r^95);break;default: r=(char)(r^64);}    
	            t[x]=r;
            }
            String s=(new String(t)).intern();s=yo.ApplyYou(s);
            switch(i){
            	case 0: a[b]=s;b=2;i++;c="";a=d;break;
            	case 1: a[b]=s;b=3;i++;c="";a=d;break;
            	case 2: a[b]=s;b=4;i++;c="";a=d;break;
            	case 3: a[b]=s;b=5;i++;c="";a=d;break;
            	case 4: a[b]=s;b=6;i++;c="";a=d;break;
            	case 5: a[b]=s;first=d;b=0;i++;c="";d=new String[16];a=d;break;
            	case 6: a[b]=s;b=1;i++;c="";a=d;break;
            	case 7: a[b]=s;b=2;i++;c="";a=d;break;
            	case 8: a[b]=s;b=3;i++;c="";a=d;break;
            	case 9: a[b]=s;b=4;i++;c="";a=d;break;
            	case 10: a[b]=s;b=5;i++;c="";a=d;break;
            	case 11: a[b]=s;b=6;i++;c="";a=d;break;
            	case 12: a[b]=s;b=7;i++;c="";a=d;break;
            	case 13: a[b]=s;b=8;i++;c="";a=d;break;
            	case 14: a[b]=s;b=9;i++;c="";a=d;break;
            	case 15: a[b]=s;b=10;i++;c="";a=d;break;
            	case 16: a[b]=s;b=11;i++;c="";a=d;break;
            	case 17: a[b]=s;b=12;i++;c="";a=d;break;
            	case 18: a[b]=s;b=13;i++;c="";a=d;break;
            	case 19: a[b]=s;b=14;i++;c="";a=d;break;
            	case 20: a[b]=s;b=15;i++;c="";a=d;break;
            	case 21:a[b]=s;i++;
            	break;
            	default: a[b]=s;b=1;i++;c="";a=d;break;
            }
            if(i==22) break;
        }       
        errorMessages=first;
        hostNames=d;
    }
}
