/*
 * Builds a table that maps each EventType ordinal to a case number from 1 to 3. Every other entry
 * stays 0, and each catch lets the table load even if that constant is absent at run time.
 */
package com.quanotor;

class PaymentStateMapping {
	static final int[] ordinals = new int[EventType.values().length];
	static {
		try {
			ordinals[EventType.WHATSAPP_INITIATED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[EventType.PAYMENT_COMPLETED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[EventType.EXTENSION_REQUESTED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
