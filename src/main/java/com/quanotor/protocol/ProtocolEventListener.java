/*
 * Callback interface for session-level protocol events: counts and codes, failures, registration,
 * alerts, group and status updates, requests and their timeouts, contact sync, login, receipts,
 * presence, profile, media, messages, notifications and acks. Most callbacks take a
 * StanzaAttributes first, while the count, code, registration, alert, notification and ack
 * callbacks do not.
 */
package com.quanotor.protocol;

public abstract interface ProtocolEventListener {

	public abstract void onCount(String message, int i);

	public abstract void onCode(int i);
	
	/**
	 * The final modifiers bind only this declaration; implementations may drop them.
	 */
	public abstract void onFailure(final StanzaAttributes p, final String m);
	
	public abstract void onRegistration(String result, String message, String pw, String oldPw, String login, String kind, int expiration, boolean factory);
	
	public abstract void onAlert(String str); 
	
	public abstract void onRemoved(StanzaAttributes stanzaAtrr, String chatId);

	public abstract void onGroup(StanzaAttributes stanzaAtrr, Packet packet);

	public abstract void onStatus(StanzaAttributes stanzaAtrr, PacketInfo packetInfo);

	public abstract void onRequest(StanzaAttributes stanzaAtrr, String requestId, MessageKey key);

	/**
	 * This has the same leading parameters as onRequest, with an extra int added.
	 */
	public abstract void onRequestTimeout(StanzaAttributes stanzaAtrr, String requestId, MessageKey key, int hDispatchPolicy);

	public abstract void onContactSync(StanzaAttributes stanzaAtrr, String str1, String str2, String str3, String str4);

	public abstract void onLogin(StanzaAttributes stanzaAtrr, boolean flag, String str1, String hDispatchPolicy, long time, String str2);
	
	public abstract void onReceipt(StanzaAttributes stanzaAtrr, int typeCode, CallParams callParams);

	public abstract void onPresence(StanzaAttributes stanzaAtrr, FlaggedString string);

	public abstract void onProfile(StanzaAttributes verboseLevel, ProfileInfo profileInfo);

	public abstract void onMedia(StanzaAttributes stanzaAtrr, StatusRecord statusRecord);

	public abstract void onMessage(StanzaAttributes stanzaAtrr, ProtocolMessage params);

	public abstract void onNotification(int typeCode, int id, String status);
	
	public abstract void onAck(int typeCode, String id);
}
