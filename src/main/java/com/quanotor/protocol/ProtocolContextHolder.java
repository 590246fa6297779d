/*
 * Holds one static ProtocolContext for the process. setInstance must be called before getInstance;
 * otherwise getInstance throws IllegalStateException with a message built once at class load.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class ProtocolContextHolder {
    static private final String missingInstanceMessage;

    static {
        // The message text comes from XOR-ing each character with one of five keys, chosen by its
        // position modulo 5, and then passing the result to yo.ApplyYou.
        char[] c = "".toCharArray();
        int length = c.length;

        for (int j = 0; length > j; j++)
        { char e=c[j];
        switch(j%5) {        case 0:e = (char)(e^41) ;break;
        case 1:e = (char)(e^19) ;break;
        case 2:e = (char)(e^24) ;break;
        case 3:e = (char)(e^67) ;break;
        default:e = (char)(e^74) ;break;
        }  
        c[j]=e;
        }
        missingInstanceMessage = yo.ApplyYou(new String(c).intern());
    }

    private static ProtocolContext instance;

    static {
        instance = null;
    }

    public static ProtocolContext getInstance() {
        if (!(instance != null)) {
            throw new IllegalStateException(missingInstanceMessage);
        }
        return instance;
    }

    /**
     * Overwrites any earlier context; passing null makes getInstance throw again.
     */
    public static void setInstance(ProtocolContext context) {
        instance = context;
    }
}
