/*
 * Holds the address attributes of a stanza: to, from, id, participant and category. It can render
 * them as a list of name-value pairs or a debug string, and subclasses can render them as a node.
 * The static block builds every attribute name, prefix and default value once, when the class
 * loads. Equality and hashing cover all five fields, so a copy made by the copy constructor equals
 * its source.
 */
package com.quanotor.protocol;

import java.util.Vector;

import jo.yousef.whatsapp.yo;

public class StanzaAttributes {
	public String to;
	public String from;
	public String id;
	public String participant;
	public String category;

	private static final String FROM_ATTR;
	private static final String ID_ATTR;
	private static final String PARTICIPANT_ATTR;
	private static final String TO_ATTR;
	private static final String CATEGORY_ATTR;
	private static final String EMPTY_STRING = "";
	private static final String HEADER;
	private static final String ID_PREFIX;
	private static final String CATEGORY_PREFIX;
	private static final String PARTICIPANT_PREFIX;
	private static final String FROM_PREFIX;
	private static final String TO_PREFIX;
	private static final String PARTICIPANT_DEFAULT;
	private static final String TO_DEFAULT;

	private static final String[] strings;

	static {
		String[] strs = new String[13];
		int i = -1;
		String data = "";
		// each entry is XOR-decoded and then passed through yo.ApplyYou
		decode: while (true) {
			char[] chars = data.toCharArray();
			int j = chars.length;
			for (int k = 0; k < j; k++) {
				char c = chars[k];
				int n;
				switch (k % 5) {
				case 0:
					n = 0x78;
					break;
				case 1:
					n = 0x4C;
					break;
				case 2:
					n = 0x1B;
					break;
				case 3:
					n = 0x1E;
					break;
				default:
					n = 0x7C;
					break;
				}
				chars[k] = (char) (c ^ n);
			}
			String decoded = yo.ApplyYou(new String(chars).intern());
			switch (i) {
			case 0:
				strs[1] = decoded;
				break;
			case 1:
				strs[2] = decoded;
				break;
			case 2:
				strs[3] = decoded;
				break;
			case 3:
				strs[4] = decoded;
				break;
			case 4:
				strs[5] = decoded;
				break;
			case 5:
				strs[6] = decoded;
				break;
			case 6:
				strs[7] = decoded;
				break;
			case 7:
				strs[8] = decoded;
				break;
			case 8:
				strs[9] = decoded;
				break;
			case 9:
				strs[10] = decoded;
				break;
			case 10:
				strs[11] = decoded;
				break;
			case 11:
				strs[12] = decoded;
				break decode;
			default:
				strs[0] = decoded;
				break;
			}
			data = "";
			i++;
		}
		strings = strs;

		// Names are taken from strs by fixed index, so reordering the decode cases would swap
		// attribute names and prefixes.
		FROM_ATTR = strings[10];
		ID_ATTR = strings[12];
		PARTICIPANT_ATTR = strings[11];
		TO_ATTR = strings[6];
		CATEGORY_ATTR = strings[7];

		HEADER = strings[4];
		ID_PREFIX = strings[1];
		CATEGORY_PREFIX = strings[5];
		PARTICIPANT_PREFIX = strings[2];
		FROM_PREFIX = strings[0];
		TO_PREFIX = strings[3];
		TO_DEFAULT = strings[8];
		PARTICIPANT_DEFAULT = strings[9];
	}

	/**
	 * Form name value pairs
	 * 
	 * @return name value pairs
	 */
	public Vector toAttributeList() {
		// Fields are copied into locals so that participant can be dropped without changing the
		// object.
		String from = this.from;
		String to = this.to;
		String participant = this.participant;
		String msgId = this.id;
		String category = this.category;

		// Participant is left out only when to and participant both equal their defaults; if only
		// one matches, participant is kept.
		if (TO_DEFAULT.equals(to) && PARTICIPANT_DEFAULT.equals(participant))
			participant = null;

		Vector attrs = new Vector(10);

		// from, to and id are always added, even when null. participant and a non-empty category
		// are added only when present. The order is from, to, participant, id, category.
		attrs.addElement(new NameValuePair(FROM_ATTR, from));
		attrs.addElement(new NameValuePair(TO_ATTR, to));

		if (participant != null) {
			attrs.addElement(new NameValuePair(PARTICIPANT_ATTR, participant));
		}
		attrs.addElement(new NameValuePair(ID_ATTR, msgId));
		if ((category != null) && (category.length() > 0)) {
			attrs
					.addElement(new NameValuePair(CATEGORY_ATTR, category));
		}
		return attrs;
	}

	/**
	 * The base class returns null; subclasses such as DurationAttributes override this to build a
	 * node.
	 */
	public ProtocolTreeNode buildNode() {
		return null;
	}

	/**
	 * Copies the five field references from other, which must not be null.
	 */
	public StanzaAttributes(StanzaAttributes other) {
		this.from = other.from;
		this.to = other.to;
		this.id = other.id;
		this.participant = other.participant;
		this.category = other.category;
	}

	public StanzaAttributes() {
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so a DurationAttributes never equals a plain
		// StanzaAttributes with the same fields. The duration field is not part of the comparison.
		if (getClass() != obj.getClass())
			return false;
		StanzaAttributes other = (StanzaAttributes) obj;
		if (this.to == null) {
			if (other.to != null)
				return false;
		} else if (!(this.to.equals(other.to)))
			return false;
		if (this.from == null) {
			if (other.from != null)
				return false;
		} else if (!(this.from.equals(other.from)))
			return false;
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!(this.id.equals(other.id)))
			return false;
		if (this.category == null) {
			if (other.category != null)
				return false;
		} else if (!(this.category.equals(other.category)))
			return false;
		if (this.participant == null) {
			if (other.participant != null)
				return false;
		} else if (!(this.participant.equals(other.participant)))
			return false;
		return true;
	}

	public int hashCode() {
		// Combines the fields in the order to, from, id, category, participant with multiplier 31,
		// counting null as 0. All fields null gives 31^5 = 28629151, and overflow wraps silently.
		int i = 0;

		i = this.to == null ? 0 : this.to.hashCode();

		int i1 = 31 + i;
		i1 *= 31;
		i1 += (this.from == null ? 0 : this.from.hashCode());

		i1 *= 31;
		i1 += (this.id == null ? 0 : this.id.hashCode());

		i1 *= 31;
		i1 += (this.category == null ? 0 : this.category.hashCode());

		return i1 * 31 + (this.participant == null ? 0 : this.participant
				.hashCode());
	}

	public String toString() {
		// The header is followed by a prefix and value for each non-null field. A null field adds
		// nothing, but an empty category still adds its prefix.
		String s = HEADER
				+ (this.from == null ? EMPTY_STRING : FROM_PREFIX + this.from)
				+ (this.to == null ? EMPTY_STRING : TO_PREFIX + this.to)
				+ (this.id == null ? EMPTY_STRING : ID_PREFIX + this.id)
				+ (this.participant == null ? EMPTY_STRING : PARTICIPANT_PREFIX
						+ this.participant)
				+ (this.category == null ? EMPTY_STRING : CATEGORY_PREFIX + this.category)
				+ EMPTY_STRING;
		return s;
	}
}
