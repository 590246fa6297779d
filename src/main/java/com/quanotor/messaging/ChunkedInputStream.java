/*
 * Decodes an HTTP-style chunked body one byte at a time from a wrapped stream. read() first
 * consumes header lines ending in CR LF up to an empty line, checking the value of one header. It
 * then reads hex chunk-size lines and passes exactly that many data bytes through before looking
 * for the next size line, and a zero size ends the stream. The bulk read and skip methods are
 * built on repeated read() calls, and failures leave through sneakyThrow without a throws clause.
 */
package com.quanotor.messaging;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jo.yousef.whatsapp.yo;

final class ChunkedInputStream extends FilterInputStream
{

    /**
     * Messages and charset names filled once by the static block; the constructor and read() pick
     * entries by fixed slot number.
     */
    private static final String[] strings;
    /**
     * Becomes true on the empty line that closes the header block; it is never reset, so read()
     * never returns to header parsing.
     */
    private boolean atEnd;
    /**
     * Data bytes still to be passed through from the current chunk; zero means the next bytes form
     * a size line.
     */
    private int chunkRemaining;

    static 
    {
        // Each pass XORs the characters of s with a mask picked by position modulo 5, interns the
        // result, passes it through yo.ApplyYou and stores it; i steps from -1 to 10 while j steps
        // from 0 to 11, so slots 0 to 11 are filled in order before case 10 exits.
        String current[] = new String[12];
        String s = "";
        int i = -1;
        String table[] = current;
        int j = 0;
decode:
        do
        {
            char chars[] = s.toCharArray();
            int k = chars.length;
            int l = 0;
            do
            {
                if(k <= l)
                    break;
                char c = chars[l];
                int mask;
                switch(l % 5)
                {
                default:
                    mask = 100;
                    break;

                case 2: // '\002'
                    mask = 45;
                    break;

                case 3: // '\003'
                    mask = 14;
                    break;

                case 0: // '\0'
                    mask = 84;
                    break;

                case 1: // '\001'
                    mask = 124;
                    break;
                }
                chars[l] = (char)(c ^ mask);
                l++;
            } while(true);
            String s1 = (new String(chars)).intern();
            String s2 = yo.ApplyYou(s1);
            switch(i)
            {
            case 0: // '\0'
                table[j] = s2;
                current = table;
                s = "";
                i = 1;
                j = 2;
                break;

            case 1: // '\001'
                table[j] = s2;
                current = table;
                s = "";
                i = 2;
                j = 3;
                break;

            case 2: // '\002'
                table[j] = s2;
                current = table;
                s = "";
                i = 3;
                j = 4;
                break;

            case 3: // '\003'
                table[j] = s2;
                current = table;
                s = "";
                i = 4;
                j = 5;
                break;

            case 4: // '\004'
                table[j] = s2;
                current = table;
                s = "";
                i = 5;
                j = 6;
                break;

            case 5: // '\005'
                table[j] = s2;
                current = table;
                s = "";
                i = 6;
                j = 7;
                break;

            case 6: // '\006'
                table[j] = s2;
                current = table;
                s = "";
                i = 7;
                j = 8;
                break;

            case 7: // '\007'
                table[j] = s2;
                current = table;
                s = "";
                i = 8;
                j = 9;
                break;

            case 8: // '\b'
                table[j] = s2;
                current = table;
                s = "";
                i = 9;
                j = 10;
                break;

            case 9: // '\t'
                table[j] = s2;
                current = table;
                s = "";
                i = 10;
                j = 11;
                break;

            case 10: // '\n'
                table[j] = s2;
                // Only this last case publishes the finished table to the static field.
                strings = table;
                break decode;

            default:
                table[j] = s2;
                current = table;
                s = "";
                i = 0;
                j = 1;
                break;
            }
        } while(true);
    }

    public ChunkedInputStream(InputStream inputstream)
    {
        super(inputstream);
        // FilterInputStream accepts null, so the check runs after super and reports the problem
        // with strings[0].
        if(inputstream == null)
        {
            throw new NullPointerException(strings[0]);
        } else
        {
            return;
        }
    }

    public int available()
    {
        // Always zero, so callers get no count of bytes readable without blocking.
        return 0;
    }

    public synchronized void mark(int i)
    {
        // Mark and reset are both refused, matching markSupported returning false.
        throw new UnsupportedOperationException();
    }

    public boolean markSupported()
    {
        return false;
    }

    public int read()
    {
        try
        {
            // When Config.flag is zero the loop keeps reading after each completed line until a
            // data byte or end of stream; other values take the early exits below.
            int k = Config.flag;
            // A fresh 1024-byte line buffer is made on every call, so each header or size line
            // must be read completely within one call.
            ByteBuffer bytebuffer = ByteBuffer.allocate(1024);
            byte bytes[] = bytebuffer.array();
            while(true)
            {
                // End of the wrapped stream at any point, even inside a chunk, is reported as -1
                // rather than as an error.
                int j = super.read();
                if(j == -1)
                {
                    return -1;
                }
headers:
                {
                    if(atEnd)
                    {
                        break headers;
                    }
                    // Header lines are collected until an empty line is seen
                    if(bytebuffer.remaining() == 0)
                    {
                        // A header line longer than the 1024-byte buffer throws with strings[10].
                        throw new IOException(strings[10]);
                    }
                    bytebuffer.put((byte)j);
                    // A line ends only when the last two stored bytes are CR (13) then LF (10); a
                    // lone LF keeps the line open.
                    if(bytebuffer.position() >= 2 && bytes[bytebuffer.position() - 1] == 10 && bytes[bytebuffer.position() - 2] == 13)
                    {
headerLine:
                        {
                            // Position 2 means the line held only CR LF, the empty line ending the
                            // headers; with Config.flag zero it skips parsing and goes straight to
                            // clearing.
                            if(bytebuffer.position() == 2)
                            {
                                atEnd = true;
                                if(k == 0)
                                {
                                    break headerLine;
                                }
                            }
                            // The line minus its CR LF is decoded with charset strings[5] and
                            // split into at most two parts; a name equal, ignoring case, to
                            // strings[1] whose value is not strings[7] stops the read with an
                            // IOException naming the value.
                            String parts[] = (new String(bytes, 0, bytebuffer.position() - 2, strings[5])).split("", 2);
                            if(parts.length == 2)
                            {
                                String s = parts[0].trim();
                                String s1 = parts[1].trim();
                                if(s.equalsIgnoreCase(strings[1]) && !s1.equalsIgnoreCase(strings[7]))
                                {
                                    throw new IOException((new StringBuilder()).append(strings[11]).append(s1).toString());
                                }
                            }
                        }
                        // Clearing resets the position to zero so the next line starts at the
                        // front of the buffer.
                        bytebuffer.clear();
                        if(k != 0)
                        {
                            break headers;
                        }
                    }
                    continue;
                }
                // Chunk data is passed through; otherwise a hex chunk size line is read
                if(chunkRemaining > 0)
                {
                    // After a size line of 5, for example, the next five bytes are returned one
                    // per call while this counts 5 down to 0.
                    chunkRemaining--;
                    return j;
                }
                if(bytebuffer.remaining() == 0)
                {
                    // A size line longer than the buffer throws with strings[2].
                    throw new IOException(strings[2]);
                }
                bytebuffer.put((byte)j);
                if(bytebuffer.position() < 2 || bytes[bytebuffer.position() - 1] != 10 || bytes[bytebuffer.position() - 2] != 13)
                {
                    continue;
                }
                // A bare CR LF at position 2 is the line break after each chunk's data; it is
                // skipped without parsing.
                if(bytebuffer.position() > 2)
                {
                    String s2 = new String(bytes, 0, bytebuffer.position() - 2, strings[8]);
                    try
                    {
                        // Parsed as hexadecimal, so "1a" gives 26; any other characters, such as
                        // text after the digits, throw with the line placed between strings[3] and
                        // strings[4].
                        chunkRemaining = Integer.parseInt(s2, 16);
                    }
                    catch(NumberFormatException numberformatexception)
                    {
                        throw new IOException((new StringBuilder()).append(strings[3]).append(s2).append(strings[4]).toString());
                    }
                    // For input 5 CR LF hello CR LF 0 CR LF CR LF, the size 5 lets five bytes
                    // through, the CR LF after hello is skipped, and the 0 line ends the body.
                    if(chunkRemaining == 0)
                    {
                        // Two more bytes are read and discarded; end of stream on either throws
                        // with strings[6] or strings[9].
                        if(super.read() == -1)
                            throw new IOException(strings[6]);
                        if(super.read() == -1)
                            throw new IOException(strings[9]);
                        return -1;
                    }
                }
                bytebuffer.clear();
                if(k != 0)
                {
                    break;
                }
            }
            return -1;
        }
        catch(Throwable throwable)
        {
            // Every failure, IOException included, leaves undeclared through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    public int read(byte bytes[], int i, int j)
    {
        int k = Config.flag;
        // Calls read() once per byte and stores into bytes from offset i; with Config.flag zero it
        // continues until j bytes are stored.
        int l = 0;
        do
        {
            if(l < j)
            {
                int i1 = read();
                if(i1 != -1)
                {
                    bytes[i + l] = (byte)i1;
                    l++;
                    if(k == 0)
                        continue;
                } else
                {
                    // At end of stream the count so far is returned, or -1 if nothing was stored;
                    // a j of zero returns 0 without reading.
                    j = l != 0 ? l : -1;
                }
            }
            return j;
        } while(true);
    }

    public synchronized void reset()
    {
        throw new UnsupportedOperationException();
    }

    public long skip(long l)
    {
        int i = Config.flag;
        // Skips by reading and discarding decoded bytes one at a time; reaching the end returns
        // the number actually skipped, which can be less than l.
        long l1 = 0L;
        do
        {
            if(l1 < l)
            {
                if(read() != -1)
                {
                    l1 += 1L;
                    if(i == 0)
                        continue;
                } else
                {
                    l = l1;
                }
            }
            return l;
        } while(true);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // The cast to T is unchecked and erased, so the throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
        // branch.
        throw (T)throwable;
    }
}
