/*
 * Plain holder of a message's tag, type, id, sender, recipient and children; children is a raw
 * Vector with no fixed element type.
 */
package com.quanotor.protocol;

import java.util.Vector;

public class ProtocolMessage {
    public Vector children;
    public String from;
    public String messageId;
    public String tag;
    public String to;
    public String type;
}
