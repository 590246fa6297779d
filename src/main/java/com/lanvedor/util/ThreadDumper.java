/*
 * Builds text dumps of thread stacks. dumpAllThreads walks Thread.getAllStackTraces, and
 * dumpThread takes a single thread. Both go through appendThread, which writes a state-and-id
 * line, Log's header, one line per stack frame and Log's separator. The labels in those lines come
 * from three strings decoded once in the static initializer.
 */
package com.lanvedor.util;

import java.util.Iterator;
import java.util.Map;

import jo.yousef.whatsapp.yo;

public class ThreadDumper {

        private static final String[] labels;

    public static String dumpAllThreads() {
        boolean shouldLog = Log.bypassFlag != 0;
        Map stacks = Thread.getAllStackTraces();
        StringBuilder dump = new StringBuilder("\n");
        Iterator iterator = stacks.entrySet().iterator();
        // The loop ends when the iterator is exhausted and repeats only while Log.bypassFlag is
        // zero; a nonzero flag stops it after one thread.
        do {
            if(!iterator.hasNext())
                break;
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            appendThread((Thread)entry.getKey(), (StackTraceElement[])entry.getValue(), dump);
        } while(!shouldLog);
        return dump.toString();
    }

    public static String dumpThread(Thread t) {
        StringBuilder dump = new StringBuilder();
        appendThread(t, t.getStackTrace(), dump);
        return dump.toString();
    }

    private static void appendThread(Thread t, StackTraceElement trace[], StringBuilder dump) {
        boolean shouldLog = Log.bypassFlag != 0;
        dump.append(labels[0]).append(t.getState()).append(labels[1]).append(t.getId()).append('\n');
        dump.append(Log.getHeader()).append('\n');
        StackTraceElement elements[] = trace;
        int length = elements.length;
        int index = 0;
        // This loop has the same shape: every frame when Log.bypassFlag is zero, at most one
        // otherwise. An empty trace writes only the state line, header and separator.
        do {
            if(index >= length)
                break;
            StackTraceElement s = elements[index];
            dump.append(labels[2]).append(s.toString()).append('\n');
            index++;
        } while(!shouldLog);
        dump.append(Log.getSeparator()).append('\n');
    }
static {
    // Decodes three strings in turn. Each pass XORs the characters with a five-value key cycled by
    // position and passes the result through yo.ApplyYou. The state value, going from -1 to 0 to
    // 1, decides which slot of values receives it, and after the third slot the array is assigned
    // to labels and the loop exits.
    String values[] = new String[3];
    String encoded = "";
    String result[] = values;
    byte index = 0;
    int state = -1;
    decode:
    do
    {
        char chars[] = encoded.toCharArray();
        int k = 0;
        for(int length = chars.length; length > k; k++)
        {
            char c = chars[k];
            byte mask;
            switch(k % 5)
            {
            case 0:
                mask = 3;
                break;

            case 1:
                mask = 76;
                break;

            case 2:
                mask = 43;
                break;

            case 3:
                mask = 96;
                break;

            default:
                mask = 18;
                break;
            }
            chars[k] = (char)(mask ^ c);
        }

        String s = yo.ApplyYou((new String(chars)).intern());
        switch(state)
        {
        default:
            values[index] = s;
            encoded = "";
            index = 1;
            values = result;
            state = 0;
            break;

        case 0:
            values[index] = s;
            index = 2;
            values = result;
            encoded = "";
            state = 1;
            break;

        case 1:
            values[index] = s;
            labels = result;
            break decode;
        }
    } while(true);
}

}
