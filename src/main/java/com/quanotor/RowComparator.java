package com.quanotor;

import java.util.Comparator;

/**
 * Orders the rows of the message details: by section (played, then read, then delivered), and within a section by
 * the time of that receipt; placeholders, which have no time, come last.
 */
public class RowComparator implements Comparator<MessageRow> {
	private static final int[] SECTION_ORDER = { 8, 13, 5 };

	RowComparator(MessageDetailsActivity activity) {
	}

	private static int rank(int section) {
		for (int i = 0; i < SECTION_ORDER.length; i++) {
			if (SECTION_ORDER[i] == section) {
				return i;
			}
		}
		return SECTION_ORDER.length;
	}

	@Override
	public int compare(MessageRow lhs, MessageRow rhs) {
		int bySection = rank(lhs.getCount()) - rank(rhs.getCount());
		if (bySection != 0) {
			return bySection;
		}
		long left = lhs.getTimestamp(lhs.getCount());
		long right = rhs.getTimestamp(rhs.getCount());
		if (left == 0 || right == 0) {
			return left == right ? 0 : left == 0 ? 1 : -1;
		}
		return left < right ? -1 : left == right ? 0 : 1;
	}
}
