/*
 * Plain record of one host: a port plus address and host strings.
 */
package com.quanotor.protocol;

public class HostEntry
{
    public int port;
    public String address;
    public String host;
}
