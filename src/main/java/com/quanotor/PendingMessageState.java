/*
 * Mutable record of retry timing for one pending message: timestamps, a deadline, the current and
 * base delays, a retry count, the packet itself and an expired flag. All access goes through
 * static getters and setters that take the instance as their first argument. Each setter stores
 * its value and returns it, so a call can sit inside an expression. The class does no locking and
 * checks nothing, so callers keep the fields consistent with one another.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

public class PendingMessageState {
    private long lastSeen;
    private long startTime;
    private long endTime;
    private long deadline;
    private long nextDelay;
    private long baseDelay;
    private int retryCount;
    private Packet pendingMessage;
    private boolean expired;

    /**
     * lastSeen, nextDelay and baseDelay start at 1; the other numbers start at 0, the packet at
     * null and expired at false.
     */
    public PendingMessageState() {
        lastSeen = 1L;
        nextDelay = 1L;
        baseDelay = 1L;
    }

    /**
     * Returns the value it stored, so setRetryCount(s, 3) evaluates to 3 and leaves retryCount at
     * 3.
     */
    static int setRetryCount(PendingMessageState state, int value) {
        int  el=value;
        state.retryCount = value;
        return el;
    }

    static long getStartTime(PendingMessageState state) {
        return state.startTime;
    }

    static long setLastSeen(PendingMessageState state, long value) {
        long  el=value;
        state.lastSeen = value;
        return el;
    }

    static Packet setPendingMessage(PendingMessageState state, Packet pkt) {
        Packet  el=pkt;
        state.pendingMessage = pkt;
        return el;
    }

    static boolean setExpired(PendingMessageState state, boolean expired) {
        boolean  el=expired;
        state.expired = expired;
        return el;
    }

    static long getDeadline(PendingMessageState state) {
        return state.deadline;
    }

    static long setNextDelay(PendingMessageState state, long value) {
        long  el=value;
        state.nextDelay = el;
        return el;
    }

    static long getLastSeen(PendingMessageState state) {
        return state.lastSeen;
    }

    static long setDeadline(PendingMessageState state, long value) {
        long  el=value;
        state.deadline = el;
        return el;
    }

    static long getEndTime(PendingMessageState state) {
        return state.endTime;
    }

    static long setStartTime(PendingMessageState state, long ttl) {
        long  el=ttl;
        state.startTime = el;
        return el;
    }

    static long setEndTime(PendingMessageState state, long ttl) {
        long  el=ttl;
        state.endTime = el;
        return el;
    }

    static Packet getPendingMessage(PendingMessageState state) {
        return state.pendingMessage;
    }

    static int getRetryCount(PendingMessageState state) {
        return state.retryCount;
    }

    static long setBaseDelay(PendingMessageState state, long value) {
        long  el=value;
        state.baseDelay = el;
        return el;
    }

    static long getNextDelay(PendingMessageState state) {
        return state.nextDelay;
    }

    static long getBaseDelay(PendingMessageState state) {
        return state.baseDelay;
    }

    static boolean isExpired(PendingMessageState state) {
        return state.expired;
    }
}
