/*
 * Holds a boolean switch tied to a log id and a tag, and writes a line through Log.log both when
 * it is created and each time it is set. The two-argument constructor starts disabled. The strings
 * table supplies the text joined between the tag and the values.
 */
package com.quanotor.messaging;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

final class TraceFlag
{

    /**
     * Two text pieces, filled by the static block in order, slot 0 then slot 1.
     */
    private static final String[] strings;
    private boolean enabled;
    private final int logId;
    private final String tag;

    static 
    {
        // Each pass XORs s with a mask picked by position modulo 5, interns it and runs it through
        // yo.ApplyYou; the default case fills slot 0, and case 0 fills slot 1 and publishes the
        // table.
        String current[] = new String[2];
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
                    mask = 64;
                    break;

                case 1: // '\001'
                    mask = 80;
                    break;

                case 2: // '\002'
                    mask = 29;
                    break;

                case 3: // '\003'
                    mask = 82;
                    break;

                case 0: // '\0'
                    mask = 107;
                    break;
                }
                chars[l] = (char)(c ^ mask);
                l++;
            } while(true);
            String s1 = (new String(chars)).intern();
            String s2 = yo.ApplyYou(s1);
            switch(i)
            {
            default:
                table[j] = s2;
                current = table;
                s = "";
                i = 0;
                j = 1;
                break;

            case 0: // '\0'
                table[j] = s2;
                strings = table;
                break decode;
            }
        } while(true);
    }

    public TraceFlag(int i, String s)
    {
        this(i, s, false);
    }

    public TraceFlag(int i, String s, boolean flag)
    {
        logId = i;
        tag = s;
        // The log line joins tag, strings[1] and the starting value, and is written before the
        // field is set.
        Log.log(i, (new StringBuilder()).append(s).append(strings[1]).append(flag).toString());
        enabled = flag;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean flag)
    {
        // Both old and new values are logged, for example tag, space, false, strings[0], true when
        // switching on; the field changes only after logging, even when the value is unchanged.
        Log.log(logId, (new StringBuilder()).append(tag).append(" ").append(enabled).append(strings[0]).append(flag).toString());
        enabled = flag;
    }
}
