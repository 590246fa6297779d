/*
 * Gathers every non-null Packet from a shared map's values into a list and passes that list to
 * App.sendMessages, together with the flag and the two ConditionVariables supplied at
 * construction. A static initializer fills a two-entry string table, and in the shown code that
 * table only builds the error log line. This class never opens or blocks on the ConditionVariables
 * itself. They are handed over untouched, so any waiting on them is governed by App.sendMessages.
 */
package com.quanotor;

import android.os.ConditionVariable;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ContactListCollector implements Runnable
{
    private static final String[] strings;
    final HashMap map;
    final boolean flag;
    final ConditionVariable ready;
    final ConditionVariable done;

    static {
        // Fills both slots. The loop XORs each character of a source string with a key picked by
        // its index mod 5 (99, 77, 83, 41, else 124), interns the result, passes it through
        // ApplyYou and stores it at index n. The n2 state moves from -1 to 0, so the loop runs
        // exactly twice and writes slots 0 and 1.
        String[] arrstring = new String[2];
        String string = "";
        String[] foo;
        foo = arrstring;
        String string2 = string;
        int n = 0;
        int n2 = -1;
        do {
            char[] arrc = string2.toCharArray();
            int n3 = arrc.length;
            for (int i = 0; n3 > i; ++i) {
                char c = arrc[i];
                int n4 = 124;
                switch (i % 5) {
                    case 0: {
                        n4 = 99;
                        break;
                    }
                    case 1: {
                        n4 = 77;
                        break;
                    }
                    case 2: {
                        n4 = 83;
                        break;
                    }
                    case 3: {
                        n4 = 41;
                        break;
                    }
                }
                arrc[i] = (char)(n4 ^ c);
            }
            String string3 = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
            switch (n2) {
                case 0: {
                    foo[n] = string3;
                    break;
                }
                default: {
                    foo[n] = string3;
                    string2 = "";
                    n = 1;
                    foo = arrstring;
                    n2 = 0;
                    continue;
                }
            }
            break;
        } while (true);
        strings = foo;
    }
    
    ContactListCollector(final HashMap map, final boolean flag, final ConditionVariable ready, final ConditionVariable done) {
        this.map = map;
        this.flag = flag;
        this.ready = ready;
        this.done = done;
    }

    @Override
    public void run() {
        int debugFlag = App.debugFlag;
        // Packets are collected in the map's iteration order. Each value is cast to Packet, so a
        // value of another type throws ClassCastException, which is caught below.
        List<Object> arrayList = new ArrayList<Object>();
        try {
            for (Object value : this.map.values()) {
                Packet packet = (Packet) value;
                if (packet != null) {
                    try {
                        arrayList.add(packet);
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
                if (debugFlag != 0) {
                    break;
                }
            }
        } catch (Exception ex2) {
            // A failure while iterating is logged together with the flag, and then execution
            // continues. Such a failure can be a bad cast or a ConcurrentModificationException if
            // the map changes during the loop.
            Log.e(ContactListCollector.strings[0] + this.flag + ContactListCollector.strings[1] + ex2.toString());
        }
        // Reached after an error as well, so the packets gathered before the failure are still
        // sent and the ConditionVariables are still handed over.
        App.sendMessages(0, arrayList, true, this.flag, this.ready, this.done);
    }
}
