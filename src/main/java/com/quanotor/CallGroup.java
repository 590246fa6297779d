/*
 * Collects call packets into one entry for the calls list. A packet joins only if it matches the
 * last packet added: same remote JID, same day and same missed state. Icon, type, contact, sort
 * timestamp and display text all come from the first packet. An empty group therefore yields icon
 * 0, UNKNOWN, a null contact, timestamp 0 and null text.
 */
package com.quanotor;

import com.lanvedor.util.DateFormatter;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;

class CallGroup {
	final CallsFragment fragment;
	/**
	 * Packets are kept in insertion order. Index 0 decides type and timestamp, and the last
	 * element is what new packets are compared against.
	 */
	private final ArrayList calls;

	public CallGroup(CallsFragment callsfragment) {
		fragment = callsfragment;
		calls = new ArrayList();
	}

	public CallGroup(CallsFragment callsfragment, Packet ordernum) {
		fragment = callsfragment;
		calls = new ArrayList();
		calls.add(ordernum);
	}

	static ArrayList getCalls(CallGroup callgroup) {
		return callgroup.calls;
	}

	int getCallIcon() {
		CallType type = getCallType();
		int l = 0;
		switch (type) {
		case OUTGOING:
			l = R.drawable.call_out;
			break;
		case INCOMING:
			l = R.drawable.call_inc;
			break;
		case MISSED:
			l = R.drawable.call_missed;
			break;
		default:
			break;
		}
		return l;
	}

	/**
	 * An empty group accepts any packet; otherwise the packet is checked only against the most
	 * recently added one.
	 */
	public boolean canAdd(Packet ordernum) {
		boolean result = true;
		if (!calls.isEmpty())
			if (!isSameCall(ordernum, (Packet) calls.get(calls.size() - 1)))
				result = false;
		return result;
	}

	/**
	 * Example: two calls from one JID on the same day, one missed (not fromMe, channel 0) and one
	 * answered (channel 3), give false, so they land in separate groups.
	 */
	public boolean isSameCall(Packet ordernum, Packet ordernum1) {
		boolean sameCall = false;
		if (ordernum.connection.remoteJid.equals(ordernum1.connection.remoteJid))
			if (DateFormatter.isSameDay(ordernum.timestamp, ordernum1.timestamp)) {
				boolean firstMissed;
				boolean secondMissed;
				if (!ordernum.connection.fromMe && ordernum.channel == 0)
					firstMissed = true;
				else
					firstMissed = false;
				if (!ordernum1.connection.fromMe && ordernum1.channel == 0)
					secondMissed = true;
				else
					secondMissed = false;
				sameCall = firstMissed == secondMissed;
			}
		return sameCall;
	}

	Contact getContact() {
		Contact contactinfo = null;
		if (!isEmpty()) {
			ContactManager contactstore = App.contactStore;
			String s = ((Packet) calls.get(0)).connection.remoteJid;
			contactinfo = contactstore.getContact(s);
		}
		return contactinfo;
	}

	public boolean addCall(Packet ordernum) {
		boolean added = canAdd(ordernum);
		if (added) {
			calls.add(ordernum);
		}
		return added;
	}

	/**
	 * Outgoing if fromMe, incoming if channel is above 0, missed otherwise.
	 */
	CallType getCallType() {
		CallType type;
		if (isEmpty()) {
			type = CallType.UNKNOWN;
		} else {
			Packet ordernum = (Packet) calls.get(0);
			if (ordernum.connection.fromMe) {
				type = CallType.OUTGOING;
			} else if (ordernum.channel > 0) {
				type = CallType.INCOMING;
			} else {
				type = CallType.MISSED;
			}
		}
		return type;
	}

	long getTimestamp() {
		long timestamp;
		if (isEmpty()) {
			timestamp = 0L;
		} else {
			timestamp = App.getSortKey((Packet) calls.get(0));
		}
		return timestamp;
	}

	int size() {
		return calls.size();
	}

	boolean isEmpty() {
		return calls.isEmpty();
	}

	/**
	 * Returns the display name of the first packet's contact, resolved against the fragment's
	 * activity, or null for an empty group.
	 */
	public String toString() {
		String s = null;
		if (!isEmpty()) {
			CallsFragment conversationsfragment = fragment;
			s = getContact().getDisplayName(conversationsfragment.getActivity());
		}
		return s;
	}
}
