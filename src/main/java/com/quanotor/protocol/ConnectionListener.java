/*
 * Declares a set of callbacks that all return void, so an implementer answers only through side
 * effects, the Runnable given to sendEncryptedRequest or the TimedCount given to the two callback
 * variants. Most methods fall into groups sharing a leading argument (a StanzaAttributes, a
 * MessageKey or a String name), each followed by a different payload. Tables and lists use the raw
 * Hashtable and Vector types, so their element types are not checked at compile time. None has a
 * default body, so every implementing class must supply every method.
 */
package com.quanotor.protocol;

import java.util.Hashtable;
import java.util.Vector;

public interface ConnectionListener
{
    void setLongValue(final int code, final long value);
    
    void sendTable(final int code, final Hashtable table);
    
    /**
     * Takes a payload, two extra byte arrays and a Runnable; the interface itself sets no rule on
     * when, or whether, the callback runs.
     */
    void sendEncryptedRequest(final int code, final byte[] payload, final String name, final byte[] first, final byte[] second, final Runnable callback);
    
    /**
     * The sendCommand methods from here through sendCommandStringsAt all take a StanzaAttributes
     * first and differ only in what follows it.
     */
    void sendCommand(final StanzaAttributes attributes);
    
    void sendCommandRange(final StanzaAttributes attributes, final long start, final long end);
    
    void sendCommandString(final StanzaAttributes attributes, final String value);
    
    void sendCommandFields(final StanzaAttributes attributes, final String first, final String second, final String third, final int code);
    
    void sendCommandVector(final StanzaAttributes attributes, final Vector items);
    
    void sendCommandBytes(final StanzaAttributes attributes, final byte[] data);
    
    void sendCommandStrings(final StanzaAttributes attributes, final String[] values);
    
    /**
     * Same arguments as sendCommandStrings, plus a long time value.
     */
    void sendCommandStringsAt(final StanzaAttributes attributes, final String[] values, final long time);
    
    /**
     * The sendResult methods are keyed by a MessageKey instead of a StanzaAttributes.
     */
    void sendResult(final MessageKey key);
    
    void sendResultString(final MessageKey key, final String value);
    
    void sendResultDetail(final MessageKey key, final String value, final int code, final long time);
    
    void sendResultText(final MessageKey key, final String value, final int code, final String text);
    
    void sendSession(final Packet packet);
    
    void reportException(final Exception exception);
    
    /**
     * Like reportStatus, this takes a boxed Integer, so null can be passed here but not to the
     * int-taking onCode or setCode.
     */
    void reportCode(final Integer code);
    
    void sendStatus(final String name, final int first, final int second, final long time);
    
    /**
     * Hosts arrive as an array of HostEntry, each holding a port plus address and host strings.
     */
    void sendHostList(final String name, final int code, final HostEntry[] hosts);
    
    void sendNamedLong(final String name, final long value, final String text);
    
    void sendNamedDetail(final String name, final String value, final int code, final long time);
    
    void sendNamedText(final String name, final String value, final int code, final String text);
    
    void sendNamedTimed(final String name, final String value, final long time);
    
    void sendNamedBytes(final String name, final String value, final byte[] data, final String text);
    
    void sendFlagged(final String name, final boolean flag, final int code);
    
    void sendNamedPayload(final String name, final byte[] payload);
    
    void sendKeys(final String name, final byte[] first, final byte[] second, final byte[] third, final byte[] fourth);
    
    void sendTableOnly(final Hashtable table);
    
    void setFlag(final boolean flag);
    
    /**
     * This and sendBytesWithCallback pair their data with a TimedCount.
     */
    void setFlagWithCallback(final boolean flag, final TimedCount count);
    
    void sendBytesWithCallback(final byte[] data, final TimedCount count);
    
    /**
     * Accepts a whole array of ProtocolTreeNode requests in one call.
     */
    void sendRequests(final ProtocolTreeNode[] nodes);
    
    void sendStrings(final String[] values);
    
    void sendStringsWithTag(final String[] values, final String tag);
    
    void onCode(final int code);
    
    /**
     * Has the same int and long parameters as setLongValue, so calling the wrong one of the two
     * still compiles.
     */
    void setLongPair(final int code, final long value);
    
    void sendCommandAsync(final StanzaAttributes attributes);
    
    void sendCommandTag(final StanzaAttributes attributes, final String tag);
    
    void sendCommandTimed(final StanzaAttributes attributes, final String value, final long time, final String text);
    
    void sendCommandListTimed(final StanzaAttributes attributes, final String[] values, final long time);
    
    void sendResultAsync(final MessageKey key);
    
    void reportStatus(final Integer status);
    
    void sendName(final String name);
    
    void sendNameCode(final String name, final int code);
    
    void sendNamedTimedPair(final String name, final String value, final long time);
    
    void sendTableAsync(final Hashtable table);
    
    /**
     * disconnect, reset, clear and flush take no arguments, so any state they act on must live in
     * the implementer.
     */
    void disconnect();
    
    void setCode(final int code);
    
    void sendCommandNamed(final StanzaAttributes attributes, final String name);
    
    void sendCommandNamedList(final StanzaAttributes attributes, final String[] values, final long time);
    
    void sendString(final String value);
    
    void sendTableNamed(final Hashtable table);
    
    void reset();
    
    void setMode(final int mode);
    
    void sendCommandWithName(final StanzaAttributes attributes, final String name);
    
    void sendError(final String error);
    
    void sendTriple(final String first, final String second, final String third);
    
    void sendTableError(final Hashtable table);
    
    void clear();
    
    void sendCommandLabel(final StanzaAttributes attributes, final String label);
    
    void sendLabel(final String label);
    
    void flush();
    
    void sendFlush(final String value);
    
    /**
     * onJoin through onNotice all take two Strings; swapping them still compiles, so callers must
     * keep the order the implementer expects.
     */
    void onJoin(final String first, final String second);
    
    void onKick(final String first, final String second);
    
    void onLeave(final String first, final String second);
    
    void onMessage(final String first, final String second);
    
    void onNotice(final String first, final String second);
}
