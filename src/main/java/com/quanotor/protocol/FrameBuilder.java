/*
 * Builds an outgoing binary frame from the client's user bytes, a caller payload, a ten-digit
 * seconds timestamp and an optional block of zero-separated text fields. Subclasses call
 * buildFrame, which encrypts everything after a 4-byte header in place and fills the header from
 * the session key's send digest. The text fields are set through setters and serialized once into
 * cachedBytes, which later frames reuse. setConnection must be called before buildFrame, since the
 * user bytes and session key come from that connection.
 */
package com.quanotor.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

public abstract class FrameBuilder {

    private String authorName;
    byte[] cachedBytes;
    PacketSession context;
    ProtocolClient connection;
    private String group;
    NodeWriter handler;
    DigestMarker crypto;
    private String messageId;
    private String pushName;
    private String recipient;
    private String type;
    private static final String[] strings;

    static {
        // Builds the two-entry string table. Each character is XORed with a key chosen by its
        // position modulo five, then passed through yo.ApplyYou. The first pass fills slot 0 and
        // the second fills slot 1 before the table is published; slot 1 serves as the charset name
        // and slot 0 as an error message.
        String[] result = new String[2];
        String source = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        while (true) {
        	char[] chars = source.toCharArray();
        	int length = chars.length;
        	for (int j = 0 ; length > j ; j ++) {
        		char ch = chars[j];
        		int mask = 0;
        		switch (j % 5) {
        		case 0:
        			mask = 122;
        			break;
        		case 1:
        			mask = 28;
        			break;
        		case 2:
        			mask = 6;
        			break;
        		case 3:
        			mask = 53;
        			break;
        		default:
        			mask = 116;
        			break;
        		}
        		chars[j] = (char) (mask ^ ch);
        	}
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (state) {
            case 0:
                result[index] = decoded;
                strings = target;
                break;
            default:
                result[index] = decoded;
                index = 1;
                result = target;
                source = "";
                state = 0;
                continue;
            }
            break;
        }
    }

    public FrameBuilder(DigestMarker crypto, PacketSession writer, NodeWriter handler) {
        this.context = writer;
        this.handler = handler;
        this.crypto = crypto;
    }

    /**
     * Writes nothing for a null value. If encoding raises an IOException it is ignored, so that
     * field is left out while the caller's zero separators are still written.
     */
    private void writeField(ByteArrayOutputStream stream, String value) {
        if (value != null) {
            try {
                stream.write(value.getBytes(strings[1]));
            } catch (IOException e) {
            }
        }
    }

    /**
     * Produces exactly ten ASCII digits of Unix seconds. A smaller value is padded by adding 10^10
     * and dropping the leading 1: time 123 gives "10000000123", then "0000000123". A value of
     * 10^10 or more is rejected with an undeclared IOException.
     */
    private byte[] timestampBytes() {
        String timestamp;
        long time = System.currentTimeMillis() / 1000;
        if (time < 1000000000L) {
            timestamp = String.valueOf(10000000000L + time).substring(1);
        } else if (time < 10000000000L) {
            timestamp = Long.toString(time);
        } else {
            throw sneakyThrow(new IOException(strings[0]));
        }
        return timestamp.getBytes();
    }

    /**
     * Returns cachedBytes as they are once they exist, so setter calls made after the first build
     * have no effect unless setCachedBytes replaces the cache. With all six fields null the result
     * is empty and nothing is cached. Otherwise each field is followed by one zero byte except the
     * last: recipient "a" and type "t" with the rest null give a,0,0,t,0,0,0.
     */
    private byte[] buildFields() {
        byte[] b1;
        if (this.cachedBytes != null) {
            b1 = this.cachedBytes;
        } else if (this.recipient == null && this.messageId == null && this.type == null && this.group == null && this.pushName == null && this.authorName == null) {
            b1 = new byte[0];
        } else {
            ByteArrayOutputStream stream = new ExposedByteBuffer();
            writeField(stream, this.recipient);
            stream.write(0);
            writeField(stream, this.messageId);
            stream.write(0);
            writeField(stream, this.type);
            stream.write(0);
            writeField(stream, this.group);
            stream.write(0);
            writeField(stream, this.pushName);
            stream.write(0);
            writeField(stream, this.authorName);
            b1 = stream.toByteArray();
            setCachedBytes(b1);
            b1 = this.cachedBytes;
        }
        return b1;
    }
    
    public PacketSession getContext() {
        return this.context;
    }

    public void setConnection(ProtocolClient instance) {
        this.connection = instance;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    
    abstract void setEnabled (boolean enabled) throws IOException, ProtocolException;
    
    /**
     * Frame layout is header(4) | user | payload | timestamp | fields. For example, an 11-byte
     * user, a 5-byte payload, a 10-byte timestamp and no fields give payloadLen 26, a 30-byte
     * frame, and encryption of bytes 4 through 29.
     */
    protected byte[] buildFrame(byte[] payloadBytes) {
        byte[] fromPhone = this.connection.user.getBytes();
        byte[] timestamp = timestampBytes();
        byte[] fields = buildFields();

        // preallocate the output array, then fill in the pieces
        int payloadLen = fromPhone.length + payloadBytes.length + timestamp.length + fields.length;
        byte[] frame = new byte[4 + payloadLen];

        int pos = 4;                                    // leave room for 4-byte header

        System.arraycopy(fromPhone, 0, frame, pos, fromPhone.length);
        pos += fromPhone.length;

        System.arraycopy(payloadBytes, 0, frame, pos, payloadBytes.length);
        pos += payloadBytes.length;

        System.arraycopy(timestamp, 0, frame, pos, timestamp.length);
        pos += timestamp.length;

        // An empty field block needs no copy, and the frame then ends right after the timestamp.
        if (fields.length > 0) {
            System.arraycopy(fields, 0, frame, pos, fields.length);
        }

        // process the body in place, starting at frame[4]
        this.connection.sessionKey.encrypt(frame, 4, payloadLen);

        // the first 4 bytes of the digest become the header in frame[0..3]
        System.arraycopy(this.connection.sessionKey.nextSendMac(), 0, frame, 0, 4);

        return frame;
    }
    
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
    
    public void setCachedBytes(byte[] b) {
        this.cachedBytes = b;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public NodeWriter getHandler() {
        return this.handler;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAuthorName(String author) {
        this.authorName = author;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
