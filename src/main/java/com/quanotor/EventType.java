package com.quanotor;

// What moved the account's service expiry date: the server's own update, or a gift from another user.
public enum EventType {
	WHATSAPP_INITIATED,
	GIFT_RECEIVED
}
