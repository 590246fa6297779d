package com.quanotor;

// What moved the account's service expiry date: the server's own update, a payment, a requested extension or a gift.
public enum EventType {
	WHATSAPP_INITIATED,
	PAYMENT_COMPLETED,
	EXTENSION_REQUESTED,
	GIFT_RECEIVED
}
