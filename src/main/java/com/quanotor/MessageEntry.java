package com.quanotor;

// When one recipient of a message reached each receipt state (5 delivered, 13 read, 8 played); 0 if not yet.
class MessageEntry {
	long typeFiveBytes;
	long typeThirteenBytes;
	long typeEightBytes;

	int getPreferredType() {
		if (typeEightBytes != 0) {
			return 8;
		}
		if (typeThirteenBytes != 0) {
			return 13;
		}
		return typeFiveBytes != 0 ? 5 : 0;
	}

	long getBytesForType(int type) {
		switch (type) {
			case 5:
				return typeFiveBytes;
			case 8:
				return typeEightBytes;
			case 13:
				return typeThirteenBytes;
			default:
				return 0;
		}
	}
}
