/*
 * Serializes protocol tree nodes into a compact binary token format and writes them as
 * length-tagged frames to an output stream. Strings found in the token tables become one- or
 * two-byte tokens; other strings become addresses split at '@', packed digit strings, or
 * length-prefixed raw bytes. Each node is written as a list holding its name, its attribute pairs,
 * its content and its child list. startNode reserves each frame's header in the shared buffer, and
 * flushNodeWithFlags later fills in flags and length, optionally encrypting the payload and
 * appending a four-byte MAC. When chunkSize is positive, large content is split across several
 * frames by flushPending, and the dirty flag makes writeNodeWithCount close that sequence with a
 * final frame.
 */
package com.quanotor.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

public class BinaryTokenEncoder implements NodeWriter, Encoder {
    /**
     * When true, writeNodeWithCount switches the buffer into streaming mode for every node, the
     * same as passing bit 2 in its count argument.
     */
    public static boolean verbose = false;
    /**
     * Codec set by addListener; while it is non-null, computeFlags adds flag 8, so each payload is
     * encrypted and followed by a four-byte MAC.
     */
    StreamCodec checksum;
    /**
     * Holds the frames being built; flushOutput sends its whole contents and then reset empties
     * it.
     */
    SwitchableOutputStream buffer;
    /**
     * Set once a node's content has been split into chunk frames, so writeNodeWithCount ends the
     * node through flushPending with a final frame instead of a plain flush.
     */
    boolean dirty = false;
    OutputStream output;
    /**
     * Maps each known string to its token number: a primary token keeps its array index, and a
     * secondary token gets 256 plus its index.
     */
    Hashtable tokenMap;
    private boolean validate;
    private static final String[] strings = BinaryTokenEncoder.init_strings(new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
    /**
     * When set, it decides for frames that aren't explicitly flushed whether the buffered bytes
     * should be sent now, given the buffer size.
     */
    Filter2 limiter;
    /**
     * Zero disables chunking; a positive value caps how many content bytes go into one frame.
     */
    int chunkSize;
    /**
     * When non-null, each flushed payload is also copied into this ring of slots, and every frame
     * header carries an extra two-byte counter.
     */
    byte[][] blocks;
    /**
     * Incremented before each frame is finished; patchLength writes its low 16 bits.
     */
    int blockCounter;
    /**
     * Bytes reserved at headerStart: 3 for flags and length, plus 2 for the counter when blocks is
     * set.
     */
    int headerLength;
    /**
     * Buffer offset where the current frame's header begins; the payload starts at headerStart +
     * headerLength.
     */
    int headerStart;

    // Decodes the XOR-obfuscated string table.
    private static String[] init_strings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                int key;
                // The key cycles through five values by position, so characters at positions 0, 5,
                // 10 and so on share one key, and applying the same XOR twice restores the input.
                switch (pos % 5) {
                    case 0: {
                        key = 122;
                        break;
                    }
                    case 1: {
                        key = 112;
                        break;
                    }
                    case 2: {
                        key = 82;
                        break;
                    }
                    case 3: {
                        key = 33;
                        break;
                    }
                    default: {
                        key = 14;
                        break;
                    }
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        return decoded;
    }

    /**
     * Writes blockCounter big-endian; for example, a counter of 258 gives bytes 1 and 2, and bits
     * above 16 are dropped, so 65537 gives 0 and 1.
     */
    public void patchLength(byte[] target, int offset) {
        target[offset] = (byte)((65280 & this.blockCounter) >> 8);
        target[offset + 1] = (byte)((255 & this.blockCounter) >> 0);
    }

    /**
     * startNode runs while blocks is still null, so the first reserved header is 3 bytes; the
     * buffer starts with a null codec until addListener supplies one.
     */
    public BinaryTokenEncoder(OutputStream outputStream, String[] primaryTokens, String[] secondaryTokens) {
        this.output = outputStream;
        this.buffer = new SwitchableOutputStream(this.checksum);
        this.startNode();
        // Capacity of four thirds of the token count plus one lets every token fit without
        // rehashing at Hashtable's default 0.75 load factor; for example, 300 tokens give 401.
        this.tokenMap = new Hashtable((4 * (primaryTokens.length + secondaryTokens.length)) / 3 + 1);
        for (int i = 0; i < primaryTokens.length; ++i) {
            // A null entry still uses up its index, so later tokens keep their positions.
            if (primaryTokens[i] == null) continue;
            this.tokenMap.put(primaryTokens[i], new Integer(i));
        }
        for (int i = 0; i < secondaryTokens.length; ++i) {
            if (secondaryTokens[i] != null) {
                // For example, secondaryTokens[5] maps to 261, which writeString turns into page
                // 0, index 5.
                this.tokenMap.put(secondaryTokens[i], new Integer(256 + i));
            }
        }
    }

    public BinaryTokenEncoder(OutputStream outputStream, String[] primaryTokens, String[] secondaryTokens, int chunkSize, Filter2 limiter) {
        this(outputStream, primaryTokens, secondaryTokens);
        this.chunkSize = chunkSize;
        this.limiter = limiter;
    }

    /**
     * Leaves output null; encode returns bytes without touching it.
     */
    public BinaryTokenEncoder(String[] primaryTokens, String[] secondaryTokens) {
        this(null, primaryTokens, secondaryTokens);
    }

    /**
     * Three bytes big-endian, but writeInt24 keeps only 4 bits of the top byte, so only lengths
     * below 1048576 survive intact.
     */
    private void writeLargeLength(int n) {
        BinaryTokenEncoder.writeInt24(this.buffer, n);
    }

    private void writeStream(InputStream inputStream, int n) {
        try {
            // Uses the same markers as writeBytes but never packs nibbles; for example, n = 300
            // gives 253, 0, 1, 44.
            if (n >= 1048576) {
                this.buffer.write(254);
                this.writeInt32Value(n);
            } else {
                if (n >= 256) {
                    this.buffer.write(253);
                    this.writeLargeLength(n);
                } else {
                    this.buffer.write(252);
                    this.writeByte(n);
                }
            }
            // Each read is capped at chunkSize or, without chunking, at 4096 bytes.
            int maxRead = this.chunkSize > 0 ? this.chunkSize : 4096;
            boolean first = true;
            while (n > 0) {
                if (this.chunkSize > 0) {
                    // With chunking, each piece goes into a new frame; the first call passes flush
                    // false, so the frame holding the length marker is left to the limiter.
                    this.flushPending(!first, false);
                }
                int read = this.buffer.transfer(inputStream, Math.min(n, maxRead));
                // A stream that ends before n bytes have been copied is an error.
                if (read == -1) throw new IOException(strings[6]);
                n -= read;
                first = false;
            }
        }
        catch (Throwable thrown) {
            // The original checked exception propagates unchanged, even though this method
            // declares none.
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    /**
     * Writes only the low 16 bits, high byte first.
     */
    private static void writeInt16(OutputStream outputStream, int n) {
        try {
            outputStream.write((65280 & n) >> 8);
            outputStream.write((n & 255) >> 0);
        }
        catch (Throwable thrown) {
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    private void writeString(String string) {
        try {
            // Lookup order: token table first; then an '@' after position 0 makes an address;
            // anything else is written as UTF-8 bytes, so "@x" (index 0) stays raw.
            Integer token = (Integer)this.tokenMap.get(string);
            if (token == null) {
                int atIndex = string.indexOf(64);
                if (atIndex < 1) {
                    this.writeBytes(string.getBytes("UTF-8"));
                    return;
                }
                // The user part goes back through writeString, so it can itself become a token or
                // a packed digit string.
                String server = string.substring(atIndex + 1);
                this.writeAddress(string.substring(0, atIndex), server);
                return;
            }
            int value = token;
            if (value < 256) {
                this.writeToken(value);
                return;
            }
            // Secondary numbers fall into pages of 256; for example, 856 becomes 600, which is
            // page 2, index 88, written as 238 then 88. Page 4 or higher reaches the exception.
            value -= 256;
            int page = value / 256;
            int index = value % 256;
            switch (page) {
                case 0: {
                    this.writeToken(236);
                    this.writeToken(index);
                    return;
                }
                case 1: {
                    this.writeToken(237);
                    this.writeToken(index);
                    return;
                }
                case 2: {
                    this.writeToken(238);
                    this.writeToken(index);
                    return;
                }
                case 3: {
                    this.writeToken(239);
                    this.writeToken(index);
                    return;
                }
            }
            throw new IllegalArgumentException(strings[0]);
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            // UTF-8 is a charset that every Java platform must support, so this path is not
            // expected to run.
            throw new RuntimeException(unsupportedEncodingException.getMessage());
        }
    }

    private synchronized void flushNode(boolean flush) {
        this.flushNodeWithFlags(flush, this.computeFlags());
    }

    /**
     * Finishes the frame at headerStart: stores a copy in the block ring, ends streaming, encrypts
     * and appends the MAC when flagged, writes the header, and then decides whether to send.
     */
    private synchronized void flushNodeWithFlags(boolean flush, int flags) {
        try {
            boolean shouldFlush = false;
            // The counter is bumped first, so saveBlock and patchLength both see this frame's
            // number; the first frame is 1.
            ++this.blockCounter;
            if (this.blocks != null) {
                this.saveBlock();
            }
            this.buffer.detachStream();
            int payloadLength = this.buffer.size() - (this.headerStart + this.headerLength);
            // A MAC is added when flag 8 is set, except for an empty chunk frame (flag 1); for
            // example, flags 9 with payload 0 get no MAC, while flags 8 with payload 0 do.
            boolean withMac = 8 == (flags & 8) && (1 != (flags & 1) || 0 != payloadLength);
            int frameLength = payloadLength;
            if (withMac) {
                frameLength += 4;
            }
            // The frame length must fit in 20 bits; 1048576 fails because the mask drops bit 20.
            if ((1048575 & frameLength) != frameLength) {
                throw new ProtocolIOException(strings[12] + frameLength);
            }
            if (withMac) {
                // encrypt runs over the payload region only, and the codec's next four MAC bytes
                // then become the frame's tail.
                this.checksum.encrypt(this.buffer.toByteArray(), this.headerStart + this.headerLength, payloadLength);
                this.buffer.write(this.checksum.nextReceiveMac(), 0, 4);
            }
            byte[] frame = this.buffer.toByteArray();
            if (this.blocks != null) {
                // The two bytes just before the payload receive the counter; they count toward the
                // length, and flag 2 marks them.
                this.patchLength(frame, this.headerStart + this.headerLength - 2);
                frameLength += 2;
                flags |= 2;
            }
            FrameCodec.writeTagged(frame, this.headerStart, flags, frameLength);
            // An explicit flush always sends; otherwise the limiter may ask to send based on the
            // buffered size, and with no limiter the frames stay buffered until a later flush.
            if (this.limiter != null) {
                if (!flush) {
                    if (this.limiter.accept(this, this.buffer.size())) {
                        shouldFlush = true;
                    }
                } else {
                    shouldFlush = true;
                }
            } else {
                shouldFlush = flush;
            }
            if (shouldFlush) {
                this.flushOutput();
            }
        }
        catch (Throwable thrown) {
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    /**
     * Closes the current frame as a chunk (flag 1) if it has payload, and opens a new one. With
     * finalChunk set, it then writes a closing frame, usually empty, with the caller's flush, and
     * clears dirty.
     */
    private synchronized void flushPending(boolean flush, boolean finalChunk) {
        int flags = this.computeFlags() | 1;
        if (this.buffer.size() - this.headerStart - this.headerLength != 0) {
            this.dirty = true;
            this.flushNodeWithFlags(flush && !finalChunk, flags);
            this.startNode();
        }
        if (!this.dirty) return;
        if (finalChunk) {
            this.flushNodeWithFlags(flush, flags);
            this.dirty = false;
            return;
        }
        // In streaming mode (flag 4), the newly opened frame resumes streaming.
        if ((flags & 4) == 0) return;
        this.buffer.attachStream();
    }

    /**
     * Packing example: "12-3" gives bytes 0x12 and 0xA3 after marker 255 and count 2; "123" gives
     * 0x12 and 0x3F after marker 255 and count 0x82.
     */
    private void writeBytes(byte[] data) {
        int length = data.length;
        if (length >= 1048576) {
            this.buffer.write(254);
            this.writeInt32Value(length);
        } else if (length >= 256) {
            this.buffer.write(253);
            this.writeLargeLength(length);
        } else if (length < 128) {
            // Short strings of digits, '-' and '.' are packed two per byte.
            byte[] packed = new byte[(length + 1) / 2];
            boolean packable = true;
            for (int i = 0; i < length; ++i) {
                int nibble = 0;
                switch (data[i]) {
                    case 45: 
                    case 46: {
                        // '-' maps to 10 and '.' to 11.
                        nibble = 10 + (data[i] - 45);
                        break;
                    }
                    case 48: 
                    case 49: 
                    case 50: 
                    case 51: 
                    case 52: 
                    case 53: 
                    case 54: 
                    case 55: 
                    case 56: 
                    case 57: {
                        nibble = data[i] - 48;
                        break;
                    }
                    default: {
                        packable = false;
                        break;
                    }
                }
                if (!packable) break;
                int index = i / 2;
                // Even positions fill the high nibble and odd positions the low one.
                packed[index] = (byte)(packed[index] | (byte)(nibble << ((1 - i % 2) * 4)));
            }
            if (packable) {
                if (length % 2 == 1) {
                    // An odd length leaves the final low nibble unused, so it is filled with 15.
                    packed[-1 + packed.length] = (byte)(15 | packed[-1 + packed.length]);
                }
                this.buffer.write(255);
                // The top bit of the count byte records odd length, so a reader knows to drop the
                // pad nibble.
                this.writeByte(packed.length | (1 & (length % 2)) << 7);
                data = packed;
            } else {
                this.buffer.write(252);
                this.writeByte(length);
            }
        } else {
            this.buffer.write(252);
            this.writeByte(length);
        }
        // When the bytes would push the frame past chunkSize, they are written in chunkSize
        // pieces, each in a new frame opened by flushPending; only the first piece is not forced
        // out.
        if (this.chunkSize > 0 && this.buffer.size() - this.headerStart + length >= this.chunkSize) {
            for (int offset = 0; offset < length; offset += this.chunkSize) {
                this.flushPending(offset != 0, false);
                this.buffer.write(data, offset, Math.min(length - offset, this.chunkSize));
            }
            return;
        }
        this.buffer.write(data);
    }

    /**
     * Writes each pair as name then value through writeString; a null array writes nothing.
     */
    private void writeAttributes(NameValuePair[] attributes) {
        if (attributes != null) {
            for (int i = 0; i < attributes.length; ++i) {
                this.writeString(attributes[i].name);
                this.writeString(attributes[i].value);
            }
        }
    }

    /**
     * A null node counts as valid. Any attribute whose name matches either of two table entries
     * must pass isSpecialJid, and children are checked recursively.
     */
    private boolean isValidNode(ProtocolTreeNode protocolTreeNode) {
        if (protocolTreeNode == null) {
            return true;
        }
        if (protocolTreeNode.attributes != null) {
            for (int i = 0; i < protocolTreeNode.attributes.length; ++i) {
                NameValuePair nameValuePair = protocolTreeNode.attributes[i];
                if (nameValuePair.name.equals(strings[8]) || nameValuePair.name.equals(strings[7])) {
                    boolean valid = this.isSpecialJid(nameValuePair.value);
                    if (!valid) {
                        return false;
                    }
                }
            }
        }
        if (protocolTreeNode.children != null) {
            for (int i = 0; i < protocolTreeNode.children.length; ++i) {
                boolean valid = this.isValidNode(protocolTreeNode.children[i]);
                if (!valid) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Discards unsent frames; callers that need a frame header call startNode afterwards, but
     * encode does not.
     */
    private synchronized void reset() {
        this.buffer.reset();
        this.headerLength = 0;
        this.headerStart = 0;
    }

    private void writeByte(int n) {
        this.buffer.write(n & 255);
    }

    private void writeNode2(ProtocolTreeNode node) {
        // The list holds 1 entry for the name, 2 per attribute, 1 for content and 1 for the child
        // list; for example, 2 attributes plus data plus children gives 7. The writes below must
        // follow this count.
        int attributeCount = node.attributes == null ? 0 : node.attributes.length * 2;
        int size = 1 + attributeCount + (node.children == null ? 0 : 1);
        int contentCount = node.data != null || node.stream != null ? 1 : 0;
        this.writeListSize(size + contentCount);
        this.writeString(node.name);
        this.writeAttributes(node.attributes);
        if (node.data != null) {
            this.writeBytes(node.data);
        } else if (node.stream != null) {
            // node.offset is used as the number of bytes to read from the stream.
            this.writeStream(node.stream, node.offset);
        }
        if (node.children != null) {
            this.writeListSize(node.children.length);
            for (int i = 0; i < node.children.length; ++i) {
                this.writeNode2(node.children[i]);
            }
        }
    }

    /**
     * The first byte is masked with 0x7F000000, so the sign bit is dropped.
     */
    private static void writeInt32(OutputStream outputStream, int n) {
        try {
            outputStream.write((0x7F000000 & n) >> 24);
            outputStream.write((0xFF0000 & n) >> 16);
            outputStream.write((65280 & n) >> 8);
            outputStream.write((n & 255) >> 0);
        }
        catch (Throwable thrown) {
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    /**
     * Marker 250, then the user part (token 0 when it is null), then the server.
     */
    private void writeAddress(String user, String server) {
        this.buffer.write(250);
        if (user != null) {
            this.writeString(user);
        } else {
            this.writeToken(0);
        }
        this.writeString(server);
    }

    private boolean isSpecialJid(String value) {
        if (value.indexOf("") != -1) {
            return value.indexOf(strings[4]) == -1 && value.indexOf(strings[5]) == -1;
        }
        return value.indexOf(strings[3].substring(1)) == -1 && value.indexOf(strings[2].substring(1)) == -1;
    }

    private void saveBlock() {
        // Builds a standalone frame: a 3-byte tagged header with flag 2 and length payload+2, then
        // the 2-byte counter, then the payload, stored in slot counter mod ring size, replacing
        // the older block there.
        int payloadLength = this.buffer.size() - (this.headerStart + this.headerLength);
        int slot = this.blockCounter % this.blocks.length;
        byte[] block = new byte[payloadLength + 5];
        FrameCodec.writeTagged(block, 0, 2, payloadLength + 2);
        this.patchLength(block, 3);
        System.arraycopy(this.buffer.toByteArray(), this.headerStart + this.headerLength, block, 5, payloadLength);
        this.blocks[slot] = block;
    }

    /**
     * For example, 0 gives a single byte 0, 5 gives 248, 5, and 300 gives 249, 1, 44.
     */
    private void writeListSize(int n) {
        if (n == 0) {
            this.buffer.write(0);
        } else if (n < 256) {
            this.buffer.write(248);
            this.writeByte(n);
        } else {
            this.buffer.write(249);
            this.writeInt16Value(n);
        }
    }

    private static void writeInt24(OutputStream outputStream, int n) {
        try {
            // Mask 0xF0000 keeps only the low 4 bits of the top byte, so values are limited to 20
            // bits.
            outputStream.write((983040 & n) >> 16);
            outputStream.write((65280 & n) >> 8);
            outputStream.write((n & 255) >> 0);
        }
        catch (Throwable thrown) {
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    // Reserves space for the frame header, filled in when the node is flushed.
    private synchronized void startNode() {
        this.buffer.detachStream();
        // Frames stack in the buffer: headerStart is the current size, so earlier unsent frames
        // stay ahead of the new header.
        this.headerStart = this.buffer.size();
        this.headerLength = 3 + (this.blocks != null ? 2 : 0);
        for (int n = 0; n < this.headerLength; ++n) {
            this.buffer.write(0);
        }
    }

    private void writeInt16Value(int n) {
        BinaryTokenEncoder.writeInt16(this.buffer, n);
    }

    private void writeInt32Value(int n) {
        BinaryTokenEncoder.writeInt32(this.buffer, n);
    }

    private synchronized int computeFlags() {
        // For example, a codec plus streaming gives 8 | 4 = 12.
        int n = 0;
        if (this.checksum != null) {
            n = 8;
        }
        if (!this.buffer.isStreaming()) return n;
        return n | 4;
    }

    private void writeToken(int n) {
        try {
            // Values below 245 go out as a single byte; values from 245 through 500 raise an
            // IOException.
            if (n < 245) {
                this.buffer.write((byte)n);
                return;
            }
            if (n <= 500) {
                throw new IOException(strings[1]);
            }
        }
        catch (Throwable thrown) {
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    /**
     * Writes a one-element list holding byte 2 in its own frame and flushes everything buffered.
     */
    @Override
    public synchronized void finish() {
        this.startNode();
        this.writeListSize(1);
        this.buffer.write(2);
        this.flushNode(true);
    }

    /**
     * Later frames get flag 8 and are encrypted with a MAC; the buffer receives the same codec.
     */
    @Override
    public synchronized void addListener(StreamCodec streamCodec) {
        this.checksum = streamCodec;
        if (this.buffer == null) return;
        this.buffer.setFactory(this.checksum);
    }

    @Override
    public synchronized void writeNode(ProtocolTreeNode protocolTreeNode) {
        this.writeNodeWithCount(protocolTreeNode, 1);
    }

    /**
     * n is a bit set: bit 1 requests a flush and bit 2 streaming. Validation runs before
     * startNode, so a rejected node leaves the buffer as it was. A null node yields an empty frame
     * with flags 0, so it gets no MAC.
     */
    @Override
    public synchronized void writeNodeWithCount(ProtocolTreeNode protocolTreeNode, int n) {
        boolean flush = false;
        boolean attach = false;
        if ((n & 1) != 0) {
            flush = true;
        }
        if ((n & 2) != 0) {
            attach = true;
        }
        if (this.validate && !this.isValidNode(protocolTreeNode)) {
            throw new IllegalArgumentException(strings[11]);
        }
        this.startNode();
        if (protocolTreeNode == null) {
            this.flushNodeWithFlags(flush, 0);
            return;
        }
        if (BinaryTokenEncoder.verbose || attach) {
            this.buffer.attachStream();
        }
        this.writeNode2(protocolTreeNode);
        // dirty means chunk frames were already emitted, so the remainder goes out as a chunk
        // followed by a final frame.
        if (this.dirty) {
            this.flushPending(flush, true);
            return;
        }
        this.flushNode(flush);
    }

    @Override
    public synchronized void writeNodeFlagged(ProtocolTreeNode protocolTreeNode, boolean flush) {
        this.writeNodeWithCount(protocolTreeNode, flush ? 1 : 0);
    }

    /**
     * Drops any unsent frames and builds one frame holding a five-entry list: byte 1 and two
     * attribute pairs. Because flush is false, it stays buffered unless the limiter asks to send.
     */
    @Override
    public synchronized void writeTextPair(String first, String second) {
        this.reset();
        this.buffer.write(new byte[]{});
        this.startNode();
        NameValuePair[] attributes = new NameValuePair[]{new NameValuePair(strings[9], first), new NameValuePair(strings[10], second)};
        this.writeListSize(1 + attributes.length * 2);
        this.buffer.write(1);
        this.writeAttributes(attributes);
        this.flushNode(false);
    }

    /**
     * Resets first, so unsent frames are discarded, and writes no frame header or MAC; it returns
     * a new array of exactly the encoded size.
     */
    @Override
    public synchronized byte[] encode(ProtocolTreeNode protocolTreeNode) {
        this.reset();
        this.writeNode2(protocolTreeNode);
        int size = this.buffer.size();
        byte[] result = new byte[size];
        System.arraycopy(this.buffer.toByteArray(), 0, result, 0, size);
        return result;
    }

    /**
     * Sends all buffered frames in one write and then resets; an empty buffer makes no call on
     * output.
     */
    public synchronized void flushOutput() {
        try {
            if (this.buffer.size() <= 0) return;
            this.output.write(this.buffer.toByteArray(), 0, this.buffer.size());
            this.output.flush();
            this.reset();
        }
        catch (Throwable thrown) {
            throw BinaryTokenEncoder.sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the compiler accepts this, while the
        // unchecked cast does nothing at runtime; the return type lets callers write throw and end
        // the branch.
        throw (T) thrown;
    }
}
