package com.quanotor.contact;

// Which address-book phone rows a query returns: rows in a visible contact group, the others, or both.
public enum ContactFilter {
	VISIBLE_ONLY(new String[] { "1" }),
	INVISIBLE_ONLY(new String[] { "0" }),
	BOTH(null);

	private final String[] whereArgs;

	ContactFilter(String[] whereArgs) {
		this.whereArgs = whereArgs;
	}

	String getWhereClause() {
		return whereArgs == null ? null : android.provider.ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP + " = ?";
	}

	String[] getWhereArgs() {
		return whereArgs;
	}
}
