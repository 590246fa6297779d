/*
 * Wraps either a packet decoder or a packet session, writing each decoded or received node as XML
 * to a Writer after the separator, then returning the node unchanged. The constructor chosen
 * decides which half works: the other delegate is null, so decode on a session wrapper, or start,
 * send, stop, getSessionId or nextPacket on a decoder wrapper, throws NullPointerException.
 * Logging failures are swallowed, so they never change the returned node.
 */
package com.quanotor.protocol;

import java.io.IOException;
import java.io.Writer;

public final class LoggedConnection implements PacketDecoder, PacketSession {

	private final PacketDecoder decoder;
	private final PacketSession connection;
    private final Writer writer;
    private final NodeWriter logger;
    private final String separator;

    public LoggedConnection(PacketDecoder decode, Writer pwriter, String psep)
    {
        connection = null;
        decoder = decode;
        writer = pwriter;
        // XmlWriter writes to the same Writer as the separator, so each separator and node appear
        // in order in one stream.
        logger = new XmlWriter(writer);
        separator = psep;
    }

    public LoggedConnection(PacketSession session, Writer pwriter, String psep)
    {
        connection = session;
        decoder = null;
        writer = pwriter;
        logger = new XmlWriter(writer);
        separator = psep;
    }

    @Override
    public ProtocolTreeNode decode(byte abyte0[]) throws IOException
    {
        // Decoding happens before logging, so a decode IOException propagates and nothing is
        // written.
        ProtocolTreeNode protocoltreenode = decoder.decode(abyte0);
        try
        {
            writer.write(separator);
            logger.writeNode(protocoltreenode);
        }
        catch(Throwable throwable)
        {
        }
        return protocoltreenode;
    }

    @Override
    public void start()
    {
        connection.start();
    }

    @Override
    public void send(StreamCodec streamcodec)
    {
        connection.send(streamcodec);
    }

    @Override
    public void stop() throws IOException
    {
        connection.stop();
    }

    @Override
    public String getSessionId()
    {
        return connection.getSessionId();
    }

    @Override
    public ProtocolTreeNode nextPacket() throws IOException
    {
        // A node is logged only after nextPacket returns; an IOException from the session
        // propagates with nothing written.
        ProtocolTreeNode protocoltreenode = connection.nextPacket();
        try
        {
            writer.write(separator);
            logger.writeNode(protocoltreenode);
        }
        catch(Throwable throwable)
        {
        }
        return protocoltreenode;
    }
}
