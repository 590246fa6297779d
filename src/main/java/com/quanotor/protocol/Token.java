/*
 * Supplies bytes and a long timestamp, and turns given byte arrays into strings.
 */
package com.quanotor.protocol;

public interface Token
{
    byte[] getBytes();
    
    String toHexString(final byte[] bytes);
    
    long getTimestamp();
}
