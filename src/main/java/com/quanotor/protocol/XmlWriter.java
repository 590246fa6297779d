/*
 * Serializes ProtocolTreeNode trees as markup text to a Writer. Each node becomes a tag with its
 * attributes, percent-encoded data and recursively written children, joined by separator strings
 * from tables decoded at class load. writeNode, writeNodeFlagged and writeNodeWithCount all end in
 * writeNodeWithCount, which flushes according to a flag. writeTextPair writes a key and value
 * between fixed strings, and finish writes a closing string; both flush. The public writing
 * methods are synchronized on the instance, and I/O failures are rethrown unchecked.
 */
package com.quanotor.protocol;

import java.io.IOException;
import java.io.Writer;

import jo.yousef.whatsapp.yo;

/**
 * Writes {@link ProtocolTreeNode}s as XML text to a {@link Writer}.
 */
public final class XmlWriter implements NodeWriter {

    private final Writer writer;
    /**
     * Which index serves which purpose is fixed by the uses below: 1 follows an attribute name, 5
     * replaces a boolean attribute's value, 3 ends an empty element, 2 and 4 precede a closing tag
     * name, 0 is written by finish, and 6, 8 and 7 surround the key and value in writeTextPair.
     */
    static private final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "" });
    private static final String[] voidElements = decode(new String[] { "" });
    private static final String[] attributeNames = decode(new String[] { "", "" });
    private static final String[] elementNames = decode(new String[] { "", "" });

    /**
     * Decodes every entry by XOR-ing each character with one of five keys, chosen by its position
     * modulo 5, then passes the interned result to yo.ApplyYou; the output has one entry per
     * input, in the same order.
     */
    private static String[] decode(final String[] encoded) {
        String[] decoded = new String[encoded.length];
        char[] c;
        int length;
        int j;
        String fin;
        for (int string = 0; string < encoded.length; string++) {
            c = encoded[string].toCharArray();
            length = c.length;

            for (j = 0; length > j; j++) {
                char e = c[j];
                switch (j % 5) {
                case 0: e = (char) (e ^ 88); break;
                case 1: e = (char) (e ^ 114); break;
                case 2: e = (char) (e ^ 5); break;
                case 3: e = (char) (e ^ 106); break;
                default: e = (char) (e ^ 60); break;
                }
                c[j] = e;
            }
            fin = new String(c).intern();
            fin = yo.ApplyYou(fin);
            decoded[string] = fin;
        }
        return decoded;
    }

    /**
     * @param writer The {@link Writer} to write XML data to.
     */
    public XmlWriter(final Writer writer) {
        this.writer = writer;
    }

    /**
     * Linear search with equals; a null tag matches nothing.
     */
    private static boolean isVoidElement(final String tag) {
        final boolean copied = Packet.copied;
        for (int i = 0; i < voidElements.length; i++) {
            if (voidElements[i].equals(tag)) {
                return true;
            }
            if (copied) {
                break;
            }
        }
        return false;
    }

    /**
     * The tag list and the attribute list are checked independently, so any listed attribute
     * counts as boolean on any listed element.
     */
    private static boolean isBooleanAttribute(final String tag, final String attribute) {
        final boolean copied = Packet.copied;
        for (int i = 0; i < elementNames.length; i++) {
            if (elementNames[i].equals(tag)) {
                for (int j = 0; j < attributeNames.length; j++) {
                    if (attributeNames[j].equals(attribute)) {
                        return true;
                    }
                    if (copied) {
                        break;
                    }
                }
            }
            if (copied) {
                break;
            }
        }
        return false;
    }

    /**
     * writeElement calls back here for every child, so the recursion depth equals the tree's
     * depth.
     */
    private void writeChild(final ProtocolTreeNode node) {
        writeElement(node);
    }

    private void writeElement(final ProtocolTreeNode node) {
        try {
            // Packet.copied is read once per element; the paths described below are the ones taken
            // when it is false.
            final boolean copied = Packet.copied;
            writer.write('<');
            writer.write(node.name);
            // A null attribute array writes no attributes; each value follows strings[1] and ends
            // with a single quote.
            if (node.attributes != null) {
                for (int i = 0; i < node.attributes.length; i++) {
                    writer.write(' ');
                    writer.write(node.attributes[i].name);
                    writer.write(strings[1]);
                    // For a boolean attribute, the fixed strings[5] is written in place of its
                    // value.
                    if (isBooleanAttribute(node.name, node.attributes[i].name)) {
                        writer.write(strings[5]);
                        if (copied) {
                            writeText(node.attributes[i].value);
                        }
                    } else {
                        // Values go through writeText, so spaces, control bytes, non-ASCII bytes
                        // and percent signs are escaped.
                        writeText(node.attributes[i].value);
                    }
                    writer.write('\'');
                    if (copied) {
                        break;
                    }
                }
            }
            // An element with neither data nor children ends with strings[3] and gets no closing
            // tag.
            if (node.data == null && node.children == null) {
                writer.write(strings[3]);
                if (!copied) {
                    return;
                }
            }
            // Reached only when data or children are present; a void element then gets strings[2]
            // and its name, and none of its content is written.
            if (isVoidElement(node.name)) {
                writer.write(strings[2]);
                writer.write(node.name);
                writer.write('>');
                if (!copied) {
                    return;
                }
            }
            writer.write('>');
            // Data is written before any children.
            if (node.data != null) {
                writeUrlEncoded(node.data);
            }
            if (node.children != null) {
                for (int i = 0; i < node.children.length; i++) {
                    writeChild(node.children[i]);
                    if (copied) {
                        break;
                    }
                }
            }
            writer.write(strings[4]);
            writer.write(node.name);
            writer.write('>');
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public synchronized void finish() {
        try {
            writer.write(strings[0]);
            writer.flush();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void addListener(StreamCodec listener) {
        // Listeners are ignored by this writer.
    }

    @Override
    public synchronized void writeNode(ProtocolTreeNode node) {
        writeNodeWithCount(node, 1);
    }

    @Override
    public synchronized void writeNodeWithCount(ProtocolTreeNode node, int flushFlag) {
        try {
            if (node == null) {
                writer.write(' ');
                if (Packet.copied) {
                    writeChild(node);
                }
            } else {
                writeChild(node);
            }
            if ((flushFlag & 1) != 0) {
                writer.flush();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public synchronized void writeNodeFlagged(final ProtocolTreeNode node, boolean flush) {
        // true maps to flag 1 and flushes; false maps to 0.
        writeNodeWithCount(node, flush ? 1 : 0);
    }

    @Override
    public synchronized void writeTextPair(final String key, final String value) {
        try {
            writer.write(strings[6]);
            writer.write(key);
            writer.write(strings[8]);
            writer.write(value);
            writer.write(strings[7]);
            writer.flush();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Escapes every byte below 33, the percent sign 37 and anything above 126 as % plus two
     * lowercase hex digits, and copies the rest as characters. Java bytes are signed, so 0x80 to
     * 0xFF arrive negative and fall under b < 33, and b & 255 restores 0 to 255. For example, byte
     * -23 becomes %e9, and a newline, 10, becomes %0a thanks to the padding zero. The text is
     * built whole and written in one call.
     */
    void writeUrlEncoded(final byte[] data) {
        try {
            final boolean copied = Packet.copied;
            final StringBuilder buffer = new StringBuilder();
            for (final byte b : data) {
                if (b < 33 || b == 37 || b > 126) {
                    buffer.append('%');
                    final String hex = Integer.toHexString(b & 255);
                    if (hex.length() == 1) {
                        buffer.append('0');
                    }
                    buffer.append(hex);
                    if (copied) {
                        buffer.append((char) b);
                    }
                } else {
                    buffer.append((char) b);
                }
                if (copied) {
                    break;
                }
            }
            writer.write(buffer.toString());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    void writeText(final String s) {
        // getBytes() uses the platform default charset, so the escaped bytes of non-ASCII text
        // depend on it.
        writeUrlEncoded(s.getBytes());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(e) so the compiler treats the catch block as ending; the
        // method itself never returns.
        throw (T) thrown;
    }
}
