/*
 * Keeps one MessageEntry per contact key in a concurrent map. setTimestamp stores a time for
 * status type 5, 8 or 13, creating the entry on first use. dominantStatus counts the entries'
 * preferred types and returns the highest-ranked type that reaches the threshold.
 */
package com.quanotor;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ContactStatusTracker {
	public ConcurrentHashMap statuses;
	
	
	public ContactStatusTracker() {
		statuses = new ConcurrentHashMap();
	}
	
	
	public int dominantStatus(int threshold) {
		boolean bool = Contact.flag;
		int typeEightCount = 0;
		int typeThirteenCount = 0;
		int typeFiveCount = 0;
		
		
		Iterator iterator = statuses.values().iterator();
		while (iterator.hasNext()) {
			MessageEntry entry = (MessageEntry) iterator.next();
			
			
			// Falls through: type 8 also counts as 13 and 5, type 13 also as 5
			switch (entry.getPreferredType()) {
				case 8:
					typeEightCount++;
				case 13:
					typeThirteenCount++;
				case 5:
					typeFiveCount++;
					break;
				default:
					break;
			}
			
			if (bool) {
				break;
			}
		}
		
		
		// Types are checked in the order 8, 13, 5, and 4 is returned when none reaches the
		// threshold. For example, threshold 2 with preferred types 8 and 13 gives counts 1, 2 and
		// 2, so 13 is returned.
		return typeEightCount >= threshold ? 8 : (typeThirteenCount >= threshold ? 13 : (typeFiveCount >= threshold ? 5 : 4));
	}
	

	/**
	 * An unknown key first gets a new entry. A type other than 5, 8 or 13 still creates that entry
	 * but stores nothing.
	 */
	public void setTimestamp(String contactKey, int statusType, long timestamp) {
		boolean bool = Contact.flag;
		
		
		MessageEntry entry = (MessageEntry) statuses.get(contactKey);
		if (entry == null) {
			entry = new MessageEntry();
			statuses.put(contactKey, entry);
		}
		
		
		// When Contact.flag is set, a type 8 time is also written to the type 13 and type 5
		// fields, and a type 13 time is also written to the type 5 field.
		switch (statusType) {
			case 5:
				entry.typeFiveBytes = timestamp;
				return;
			case 8:
				entry.typeEightBytes = timestamp;
				if (bool) {
					break;
				}
				return;
			case 13:
				break;
			default:
				return;
		}
		
		
		entry.typeThirteenBytes = timestamp;
		if (bool == false) {
			return;
		}
		
		
		entry.typeFiveBytes = timestamp;
	}
}
