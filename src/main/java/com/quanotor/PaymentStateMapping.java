package com.quanotor;

class PaymentStateMapping {
	static final int[] ordinals = new int[EventType.values().length];
	static {
		try {
			ordinals[EventType.WHATSAPP_INITIATED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
