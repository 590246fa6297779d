/*
 * Decodes a compact binary tree protocol into ProtocolTreeNode trees whose names, attribute keys
 * and values are mostly indexes into the single- and double-byte token tables given to the
 * constructor. For each frame, nextPacket reads a header from source, buffers the frame with
 * fillBuffer, optionally runs verifyChecksum or decryptInput through the StreamCodec installed by
 * send, and then parses it with readNode. readNode walks the shared input stream recursively
 * through readStringFromTag, readAttributes and readChildren. decode parses a node from an
 * in-memory array without a frame header. Protocol errors carry the text from getSessionId, which
 * dumps the current frame bytes.
 */
package com.quanotor.protocol;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import jo.yousef.whatsapp.yo;

public class BinaryNodeDecoder implements PacketDecoder, PacketSession {

    /**
     * Sixteen message texts used for exception details, indexed by the error sites below.
     */
    private static final String[] messages;
    /**
     * Codec installed by send; verifyChecksum and decryptInput both need it set.
     */
    StreamCodec mac;
    /**
     * Stream over the current frame only; every read helper that is not static reads from here.
     */
    InputStream input;
    /**
     * Holds the raw frame bytes; it grows as needed but never shrinks.
     */
    byte[] buffer = new byte[255];
    /**
     * Number of valid bytes in buffer, which getSessionId dumps.
     */
    int bufferLength = 0;
    long timestamp = 0L;
    /**
     * Starts true; once cleared by start or by a MAC-checked frame, nextPacket rejects frames that
     * lack that flag.
     */
    boolean active = true;
    InputStream source;
    String[] singleByteTokens;
    String[] doubleByteTokens;

    static {
        // Fills messages in index order. On each pass, every character of str is XORed with a key
        // that cycles through five values by position, and the result is interned and passed
        // through yo.ApplyYou.
        String[] m = new String[16];
        char[] chars;
        byte xor;
        String str = "";
        String result;

        int index = 0;
        int round = -1;
        while (true) {
            chars = str.toCharArray();
            for (int i = 0, len = chars.length; len > i; i++) {
                switch (i % 5) {
                    case 0:
                        xor = 50;
                        break;

                    case 1:
                        xor = 56;
                        break;

                    case 2:
                        xor = 11;
                        break;

                    case 3:
                        xor = 54;
                        break;

                    default:
                        xor = 80;
                        break;
                }
                chars[i] = (char) (xor ^ chars[i]);
            }

            result = yo.ApplyYou(new String(chars).intern());
            m[index] = result;
            // round starts at -1 and trails index by one, so the loop breaks right after slot 15
            // is written, which gives exactly 16 entries.
            if (round == 14) {
                break;
            }
            str = "";
            index++;
            round++;
        }
        messages = m;
    }

    public BinaryNodeDecoder(InputStream source, String[] singleByteTokens, String[] doubleByteTokens) {
		// A null source leaves the decoder usable only through decode; otherwise reads go through
		// StrictInputStream.
		if(source != null) {
			this.source =  new StrictInputStream(source);
		} else {
			this.source = null;
		}
        this.singleByteTokens = singleByteTokens;
        this.doubleByteTokens = doubleByteTokens;
        this.timestamp = System.currentTimeMillis();
    }

    public BinaryNodeDecoder(String[] singleByteTokens, String[] doubleByteTokens) {
        this(null, singleByteTokens, doubleByteTokens);
    }

    private ProtocolTreeNode readNode() throws IOException {
        int i;
        NameValuePair[] nameValuePair;
        int nextByte;
        // The leading list size counts the name, two entries per attribute and one more if content
        // follows.
        int first = readListSize(input.read());
        int second = input.read();//get the first string
        // A name tag of 2 ends the node without a result, so readChildren can store null children.
        if(second == 2) {
            return null;
        }
        
        String name = readStringFromTag(second);
        if(first == 0 || name == null) {
            throw new ProtocolException2(messages[7], getSessionId());
        }

        // Worked example: size 5 gives (5-2+1)/2 = 2 attributes and, being odd, no content; size 4
        // gives 1 attribute followed by content; size 1 gives just a name.
        int n2 = first - 2 + first % 2;
        i = (n2) / 2;
        nameValuePair = readAttributes(i);
        
        if(first % 2 == 1) {
            return new ProtocolTreeNode(name, nameValuePair);
        }
        
        nextByte = input.read();

        // Tag 0 also counts as a list here, so it yields an empty child array rather than the null
        // string readStringFromTag would return.
        if (isListTag(nextByte)) {
            return new ProtocolTreeNode(name, nameValuePair, readChildren(nextByte));
        }
        
        // Tags 252, 253 and 254 give raw byte content with 8-bit, 20-bit and 31-bit lengths, and
        // 255 gives packed nibbles; any other tag is read as a string.
        if(nextByte == 252) {
			int i2 = readUnsignedByte(input);
			byte[] n3 = newPayload(i2);
            readFully(n3, input);
            return new ProtocolTreeNode(name, nameValuePair, n3);
        }
        
        if(nextByte == 253) {
			int i4 = readUnsignedInt24(input);
			byte[] n5 = newPayload(i4);
            readFully(n5, input);
            return new ProtocolTreeNode(name, nameValuePair, n5);
        }
        
        if(nextByte == 254) {
			int i6 = readInt32(input);
			byte[] n7 = newPayload(i6);
            readFully(n7, input);
            return new ProtocolTreeNode(name, nameValuePair, n7);
        }
        
        if(nextByte == 255) {
            return new ProtocolTreeNode(name, nameValuePair, readNibbleString(input));
        }
        
        return new ProtocolTreeNode(name, nameValuePair, readStringFromTag(nextByte));
    }

    private byte[] newPayload(int length) throws IOException {
        // input is a ByteArrayInputStream over the frame, so available() is the number of bytes
        // left. A negative or oversized length from a corrupt header fails before any allocation.
        if (length < 0 || length > input.available()) {
            throw new EOFException();
        }
        return new byte[length];
    }

    private String readDoubleByteToken(int token, int token2) throws IOException {
        // The tag offset 0..3 selects a 256-entry page. For example, tag 237 followed by byte 5
        // gives 256*1+5 = 261, so the table covers indexes 0..1023.
        int o = 0x100 * token + token2;
        String r = null;

        if ((o >= 0) && (o < doubleByteTokens.length)) {
            r = doubleByteTokens[o];
        }
        
        if (r == null) {
            throw new ProtocolException2(messages[13], getSessionId());
        }

        return r;
    }

    // the last 4 bytes of a frame are a MAC over the bytes before them
    private void verifyChecksum(int frameLength) throws IOException {
        byte[] calculatedMac;
        byte[] receivedMac;

        // The MAC needs the codec from send; a flagged frame that arrives before it fails here.
        if(mac == null) {
            throw new ProtocolException2(messages[8]);
        }
        
        receivedMac = new byte[4];
        System.arraycopy(buffer, frameLength - 4, receivedMac, 0, 4);
        // Only the bytes before the trailing MAC go to the codec; its next MAC must then match the
        // received four bytes one by one.
        mac.decrypt(buffer, 0, frameLength - 4);
        calculatedMac = mac.nextSendMac();

        for(int i = 0; i < 4; i++) {
            if(receivedMac[i] != calculatedMac[i]) {
                throw new ProtocolException2(messages[9]);
            }
        }

        input.skip(0);
    }

    public static void readFully(byte[] data, int len, InputStream inputStream) throws IOException {
        // A single read may return fewer bytes than asked for, so the loop continues until len
        // bytes have arrived; end of stream partway through raises EOFException.
        for(int read = 0; read < len; ) {
            int count = inputStream.read(data, read, len - read);
            if (count < 0) {
                throw new EOFException();
            }
            read += count;
        }
    }

    public static void readFully(byte[] data, InputStream inputStream) throws IOException {
        readFully(data, data.length, inputStream);
    }

    // digits, '-' and '.' packed two per byte
    private static byte[] readNibbleString(InputStream inputStream) throws IOException {
        int n2;
        int length;
        byte[] out;
        byte[] packed;
        int j;

        // The high bit marks an odd digit count, so the last low nibble is padding; the low 7 bits
        // are the packed byte count, at most 127.
        int b = readUnsignedByte(inputStream);
        boolean odd = (b & 0x80) != 0;
        length = b & 0x7f;

        packed = new byte[length];
        readFully(packed, inputStream);
        n2 = length * 2 - (odd ? 1 : 0);

        out = new byte[n2];
        for (j = 0; j < n2; j++) {
            // Even positions take the high nibble and odd positions the low nibble. For example,
            // header 0x02 followed by 0x12 0xB3 decodes to 1, 2, 11, 3, which gives "12.3".
            int v = (1 - j % 2) * 4;
            int item = (packed[j / 2] & (15 << v)) >> v;
            switch (item) {
                case 0: case 1: case 2: case 3: case 4:
                case 5: case 6: case 7: case 8: case 9:
                    out[j] = (byte) (48 + item);
                    break;
                case 10: case 11:
                    // Nibble 10 maps to '-' (45) and 11 to '.' (46); values 12 to 15 are rejected.
                    out[j] = (byte) (45 + (item - 10));
                    break;
                default:
                    throw new ProtocolException2((new StringBuilder()).append(messages[0]).append(item).toString());
            }
        }

        return out;
    }

    private static int readShort(InputStream inputStream) throws IOException {
        int hi = inputStream.read();
        int low = inputStream.read();

        // Big-endian 16-bit value, used for list sizes after tag 249.
        return (hi << 8) + low;
    }

    private String readNextString() throws IOException {
        int token = input.read();
        return readStringFromTag(token);
    }

    private NameValuePair[] readAttributes(int len) throws IOException {
        NameValuePair[] pair = new NameValuePair[len];

        for (int i = 0; i < len; i++) {
            String name = readNextString();
            String value = readNextString();
            pair[i] = new NameValuePair(name, value);
        }

        return pair;
    }

    private static int readUnsignedInt24(InputStream inputStream) throws IOException {
        // The first byte is masked to its low 4 bits, so the length is at most 0xFFFFF (1048575).
        return ((inputStream.read() & 0xf) << 16) + (inputStream.read() << 8) + inputStream.read();
    }

    private boolean isListTag(int token) {
        return token == 248 || token == 0 || token == 249;
    }

    private static int readInt32(InputStream inputStream) throws IOException {
        // Masking the top byte with 0x7f keeps the 32-bit length non-negative.
        int high = inputStream.read() & 0x7f;
        int second = inputStream.read();
        return high << 24 | second << 16 | inputStream.read() << 8 | inputStream.read();
    }

    private String readSingleByteToken(int token) throws IOException {
        String r = null;
        // Indexes outside the table and empty table slots are both reported as an unknown token.
        if ((token >= 0) && (token < singleByteTokens.length)) {
            r = singleByteTokens[token];
        }
        if (r == null) {
            throw new ProtocolException2(messages[10], getSessionId());
        }
        return r;
    }

    private static int readUnsignedByte(InputStream inputStream) throws IOException {
        return inputStream.read();
    }

    private String readStringFromTag(int token) throws IOException {
        String str;

        // -1 means the frame ended where a string tag was expected.
        if(token == -1) {
            throw new ProtocolException2(messages[4], getSessionId());
        }
        
        // Tags 3..235 index singleByteTokens directly; tags 1 and 2 and the unlisted tags at or
        // above 240 reach the default branch and throw.
        if((token > 2) && (token < 236)) {
            str = readSingleByteToken(token);
        } else {
            switch(token) {
                case 0: //no string
                    str = null;
                    break;
                case 236: 
                case 237: //dict
                case 238:
                case 239:
                    int token2 = readUnsignedByte(input);
                    str = readDoubleByteToken(token - 236, token2);
                    break;
                case 250: //two joined strings
					String message = readNextString();
					String status = readNextString();
                    // A null status is an error. If only the first part is null, the result is the
                    // status alone; otherwise the two parts are combined into one string.
                    if((message == null) || (status == null)) {
					    if (status == null) {
						    throw new ProtocolException2(messages[5], getSessionId());
					    }
					    str = status;
						break;
                    }
                    str = (new StringBuilder()).append(message).append("").append(status).toString();
                    break;
                case 252: //byte length
					int i = readUnsignedByte(input);
					byte[] data = newPayload(i);
                    readFully(data, input);
                    str = StringCodec.fromBytes(data);
                    break;
                case 253: //20-bit length
                    int i2 = readUnsignedInt24(input);
					byte[] data2 = newPayload(i2);
                    readFully(data2, input);
                    str = StringCodec.fromBytes(data2);
                    break;
                case 254: //31-bit length
                    int i3 = readInt32(input);
					byte[] data3 = newPayload(i3);
                    readFully(data3, input);
                    str = StringCodec.fromBytes(data3);
                    break;
                case 255: //packed nibbles
					str = StringCodec.fromBytes(readNibbleString(input));
                    break;
                default:
                    throw new ProtocolException2(messages[6], getSessionId());
            }
        }

        return str;
    }

    private int readListSize(int token) throws IOException {
        // Only tags 0, 248 and 249 start a list: 0 means empty, 248 gives a one-byte count
        // (0..255) and 249 a two-byte count.
        if (token == 0)
            return 0;
        else if (token == 248)
            return readUnsignedByte(input);
        else if (token == 249)
            return readShort(input);
        else
            throw new ProtocolException2(messages[15] + token, getSessionId());
    }

    private ProtocolTreeNode[] readChildren(int token) throws IOException {
		
		int len = readListSize(token);
		
        ProtocolTreeNode[] children = new ProtocolTreeNode[len];
        for (int i = 0; i < len; i++) {
            // Each child is parsed by readNode, so nesting depth follows the data through
            // recursion.
            children[i] = readNode();
        }

        return children;
    }

    private void fillBuffer(int frameLength) throws IOException {
        // Growth example: a 255-byte buffer that receives a 300-byte frame becomes max(382, 300) =
        // 382 bytes.
        if (buffer.length < frameLength)
            buffer = new byte[Math.max((buffer.length * 3) / 2, frameLength)];

        bufferLength = frameLength;

        readFully(buffer, frameLength, source);

        // The stream covers only frameLength bytes, so bytes left over from a larger earlier frame
        // stay unread.
        input = new ByteArrayInputStream(buffer, 0, frameLength);
    }

    private void decryptInput(int frameLength) throws IOException {
        // The codec stream is drained in 8 KB chunks, and the result then replaces both buffer and
        // input for readNode.
        InputStream decryptedInput = mac.wrapInput(input);
        ExposedByteBuffer out = new ExposedByteBuffer();

        byte[] readBuffer = new byte[8192];
        while (true) {
            int r = decryptedInput.read(readBuffer, 0, readBuffer.length);
            if(r == -1) {
                break;
            }

            out.write(readBuffer, 0, r);
        }

        buffer = out.getBuffer();
        input = new ByteArrayInputStream(buffer, 0, out.getCount());
    }

    @Override
    public ProtocolTreeNode decode(byte[] data) throws IOException {
        // A copy is kept in buffer while parsing runs on data; no header, flag or MAC is processed
        // on this path.
        buffer = new byte[data.length];
        readFully(buffer, data.length, new ByteArrayInputStream(data, 0, data.length));
        input = new ByteArrayInputStream(data, 0, data.length);
        timestamp = System.currentTimeMillis();
        return readNode();
    }

    @Override
    public void start() {
        // After this call, any frame without the MAC flag is rejected by nextPacket.
        this.active = false;
    }

    @Override
    public void send(StreamCodec codec) {
        this.mac = codec;
    }

    @Override
    public void stop() throws IOException {
        // The header flags are dropped and only the length bits are kept.
        int frameLength = FrameCodec.lowBits20(FrameCodec.readUint24(this.source));
        fillBuffer(frameLength);
        int token;
        int size = readListSize(token = input.read());
        token = input.read();
        // The name tag must be exactly 1, which readStringFromTag would reject, so it is checked
        // here directly. The attributes are read to move past them and then discarded, using the
        // same count formula as readNode.
        if (token != 1) {
            throw new ProtocolException2(messages[14], getSessionId());
        }
        readAttributes((size % 2 + (size - 2)) / 2);
    }

    @Override
    public String getSessionId() {
        // Builds the length, then each frame byte as an unsigned decimal separated by messages[1],
        // all inside angle brackets.
        if(buffer != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(messages[2]).append(Integer.toString(bufferLength)).append('<');
            for(int i = 0; i < bufferLength; i++) {
                if(i > 0) {
                    sb.append(messages[1]);
                }
                sb.append(Integer.toString(((int) buffer[i] & 0xff)));
            }
            sb.append('>');
            return sb.toString();
        } else {
            return messages[3];
        }
    }

    @Override
    public ProtocolTreeNode nextPacket() throws IOException {
        ProtocolTreeNode r = null;
        int frameLength;
        
        boolean encrypted;
        boolean checksum;
        boolean complete;
        
        frameLength = FrameCodec.readUint24(source);

        // The 24-bit header carries flag bits plus the length; lowBits20 strips the flags before
        // the frame is read.
        encrypted = FrameCodec.hasFlag23(frameLength);
        checksum = FrameCodec.hasFlag22(frameLength);
        complete = FrameCodec.hasFlag20(frameLength);
        frameLength = FrameCodec.lowBits20(frameLength);

        fillBuffer(frameLength);
        
        timestamp = System.currentTimeMillis();

        // once a verified frame was seen, unverified frames are rejected
        if(encrypted) {
            active = false;
            verifyChecksum(frameLength);
        } else if(!active) {
            throw new ProtocolException2(messages[12]);
        }

        try {
            // Despite its name, this flag routes the frame through the codec stream in
            // decryptInput, while the encrypted flag selects the MAC check above.
            if (checksum) {
                decryptInput(frameLength);
            }
            
            r = readNode();
        } catch (IOException e4) {
            // Parse errors are suppressed only for frames with the complete flag, because those
            // fail below in any case.
            if (!complete) 
                throw e4;
        }

        if (complete) {
            // Such a frame always ends in an exception whose text ends with true or false, showing
            // whether a node was parsed.
            throw new ProtocolException2(messages[11] + (r != null));
        }

        return r;
    }
}
