// Stands in for the chat server, which can't be had here. A plain server on 127.0.0.1 that speaks
// the client's binary node stream with the client's own decoder and encoder (com.quanotor.protocol)
// and answers the login the way SyncTask reads it: its stream start, a challenge node, then the
// success node with the server time and a new token. The client's tag and attribute names are
// hidden strings that decode to empty ones, so the stub sends empty names too. Point the client
// at it with the system property chat.host=127.0.0.1:<port> (read by messaging.HostInfo).
package com.quanotor.stub;

import com.quanotor.protocol.BinaryNodeDecoder;
import com.quanotor.protocol.BinaryTokenEncoder;
import com.quanotor.protocol.NameValuePair;
import com.quanotor.protocol.ProtocolTreeNode;
import com.quanotor.protocol.StringCodec;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatServerStub implements Closeable {

    private final ServerSocket server;
    private final List<ProtocolTreeNode> received = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public ChatServerStub() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "chat-server-stub");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    // The nodes that clients sent, in order (the stream starts not counted).
    public List<ProtocolTreeNode> received() {
        return received;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket);
            } catch (IOException e) {
                // the client went away or the stub was closed: wait for the next one
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream input = socket.getInputStream();
        BinaryNodeDecoder in = new BinaryNodeDecoder(input, StringCodec.singleByteTokens, StringCodec.doubleByteTokens);
        BinaryTokenEncoder out = new BinaryTokenEncoder(socket.getOutputStream(), StringCodec.singleByteTokens, StringCodec.doubleByteTokens);
        // The client's stream start, then its features, the saved challenge if any and its auth node,
        // which it sends in one piece.
        in.stop();
        do {
            received.add(in.nextPacket());
        } while (input.available() > 0);
        out.writeTextPair("", "");
        byte[] nonce = new byte[20];
        random.nextBytes(nonce);
        out.writeNode(new ProtocolTreeNode("", null, nonce));
        // The client's answer to the challenge, then success: server time (seconds) and a new token.
        received.add(in.nextPacket());
        byte[] token = new byte[20];
        random.nextBytes(token);
        String now = Long.toString(System.currentTimeMillis() / 1000L);
        out.writeNode(new ProtocolTreeNode("", new NameValuePair[]{new NameValuePair("", now)}, token));
        while (true) {
            ProtocolTreeNode node = in.nextPacket();
            if (node == null) {
                return;
            }
            received.add(node);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
