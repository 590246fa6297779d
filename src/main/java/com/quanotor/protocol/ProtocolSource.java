package com.quanotor.protocol;

// Token dictionary of the nodes that the session encodes for itself (web forwards);
// the sources carry none, so those strings are written as bytes as well.
public final class ProtocolSource {
    public static final String[] defaultInstance = new String[0];
}
