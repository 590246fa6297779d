/*
 * Encodes bytes written to it as chunked framing on a wrapped stream. Writes collect in an
 * 8192-byte buffer, and flush() sends the header text once, then the buffered bytes as one chunk:
 * hex length, CR LF, data, CR LF. close() flushes, writes the closing text and closes the wrapped
 * stream. All public methods synchronize on the instance, which guards the buffer and the header
 * flag.
 */
package com.quanotor.messaging;

import java.io.FilterOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.UnsupportedCharsetException;

import jo.yousef.whatsapp.yo;

final class ChunkedOutputStream extends FilterOutputStream
{

    /**
     * Header text, closing text and charset names, filled in slot order 0 to 5 by the static
     * block.
     */
    private static final String[] strings;
    /**
     * Set only after the header bytes are written, so flush sends them at most once.
     */
    private boolean headerWritten;
    private final ByteBuffer buffer;

    static 
    {
        // Each pass XORs s with a mask chosen by position modulo 5, interns it, runs it through
        // yo.ApplyYou and stores it; slots 0 to 5 are filled before case 4 exits.
        String current[] = new String[6];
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
                    mask = 94;
                    break;

                case 1: // '\001'
                    mask = 104;
                    break;

                case 2: // '\002'
                    mask = 96;
                    break;

                case 3: // '\003'
                    mask = 69;
                    break;

                case 0: // '\0'
                    mask = 78;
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

    public ChunkedOutputStream(OutputStream outputstream)
    {
        super(outputstream);
        if(outputstream == null)
        {
            throw new NullPointerException(strings[2]);
        } else
        {
            // The buffer size bounds each chunk, so no chunk carries more than 8192 bytes.
            buffer = ByteBuffer.allocate(8192);
            return;
        }
    }

    private void writeHeader()
    {
        try
        {
            // strings[1] is encoded with the charset named by strings[0]; if the write throws, the
            // flag stays false.
            out.write(strings[1].getBytes(strings[0]));
            headerWritten = true;
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public synchronized void close()
    {
        Throwable throwable = null;
        try
        {
            // flush writes the header if it was never sent, so the header always precedes the
            // closing text.
            flush();
            out.write(strings[3].getBytes(strings[4]));
        }
        catch(UnsupportedCharsetException unsupportedcharsetexception)
        {
            // A missing charset becomes an Error thrown at once, skipping the close below.
            throw new Error(unsupportedcharsetexception);
        }
        catch(Throwable throwable2)
        {
            // Other failures are held so the wrapped stream is still closed; the first failure is
            // the one rethrown.
            throwable = throwable2;
        }
        try
        {
            // FilterOutputStream.close calls flush again; after a successful flush the buffer is
            // empty, so that only flushes the wrapped stream.
            super.close();
        }
        catch(Throwable throwable1)
        {
            if(throwable == null)
            {
                throwable = throwable1;
            }
        }
        if(throwable != null)
        {
            throw sneakyThrow(throwable);
        }
        return;
    }

    public synchronized void flush()
    {
        try
        {
            if(!headerWritten)
            {
                writeHeader();
            }
            if(buffer.position() > 0)
            {
                // For example, 300 buffered bytes go out as "12c", CR LF, the 300 bytes, CR LF;
                // the size digits use charset strings[5].
                out.write(Integer.toHexString(buffer.position()).getBytes(strings[5]));
                out.write(13);
                out.write(10);
                out.write(buffer.array(), 0, buffer.position());
                out.write(13);
                out.write(10);
                // Clearing only after every part is written leaves the bytes buffered if a write
                // fails.
                buffer.clear();
            }
            super.flush();
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
        return;
    }

    public synchronized void write(int i)
    {
        if(!buffer.hasRemaining())
        {
            // A full buffer is sent as a chunk before the new byte goes in, so this never
            // overflows.
            flush();
        }
        buffer.put((byte)i);
        return;
    }

    public synchronized void write(byte bytes[], int i, int j)
    {
        int remaining;
        // While the data is larger than the free space, the buffer is topped up and flushed; with
        // Config.flag zero this repeats, so 20000 bytes into an empty buffer give two 8192-byte
        // chunks and leave 3616 buffered.
        for(int k = Config.flag; j > buffer.remaining();)
        {
            remaining = buffer.remaining();
            buffer.put(bytes, i, remaining);
            flush();
            i += remaining;
            j -= remaining;
            if(k != 0)
            {
                break;
            }
        }

        // The remainder fits and waits for the next flush; a length equal to the free space fills
        // the buffer without flushing.
        buffer.put(bytes, i, j);
        return;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // The unchecked cast is erased, so the throwable leaves unchanged; the return type only
        // lets callers write throw sneakyThrow(...).
        throw (T)throwable;
    }
}
