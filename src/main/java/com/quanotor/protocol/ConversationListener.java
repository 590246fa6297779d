/*
 * Callback interface for conversation and group events: chat removal, participants, subject,
 * members and recipients, open and close, group lists and details, and batch or sync deliveries of
 * chat and message tables. Most group callbacks receive a StanzaAttributes first. Collections are
 * passed as raw Hashtable and Vector, so implementors must cast their elements, and the compiler
 * does not check element types. Many parameter names are unrelated to their declared types, so the
 * types are the reliable guide.
 */
package com.quanotor.protocol;

import java.util.Hashtable;
import java.util.Vector;

public abstract interface ConversationListener {
	public abstract void onReset();

	public abstract void onChatRemoved(String str);

	public abstract void onParticipant(StanzaAttributes stanzaAtrr, String str1, String str2, int status); 

	public abstract void onParticipantRemoved(StanzaAttributes stanzaAtrr, String cipherTransform, final String str2, String object);

	/**
	 * Twelve parameters arrive in a fixed positional order, with longs in the sixth and eighth
	 * places; implementors must match them by position.
	 */
	public abstract void onGroupCreated(StanzaAttributes stanzaAtrr, String str1, String str2, String attributes, String str4, long hDispatchPolicy, String str5, long messageKey, String protocolEventListener, String conversationListener, Hashtable instance, String str6);

	public abstract void onSettings(StanzaAttributes stanzaAtrr, Hashtable protocolTreeNode, String string);

	public abstract void onSubject(StanzaAttributes stanzaAtrr, String string);

	public abstract void onMembers(StanzaAttributes stanzaAtrr, Vector membersOrRecipients, String string);

	public abstract void onMemberChange(StanzaAttributes stanzaAtrr, Vector membersOrRecipients, String string, String protocolEventListener, String conversationListener);

	public abstract void onRecipients(StanzaAttributes stanzaAtrr, Vector membersOrRecipients, String string);

	public abstract void onOpen(StanzaAttributes stanzaAtrr);

	public abstract void onClose(StanzaAttributes stanzaAtrr);

	/**
	 * onBatch, onUpdateBatch, onSync and onFlush share one shape: a string plus separate chat and
	 * message tables.
	 */
	public abstract void onBatch(String string, Hashtable chats, Hashtable messages);

	public abstract void onUpdateBatch(String string, Hashtable chats, Hashtable messages);

	public abstract void onGroupList(String string, String object, String[] groups);

	public abstract void onGroupDetails(String string1, String string2, long hDispatchPolicy, String str, long hDispatchPolicy2, String str2, String hDispatchPolicy3, Hashtable instance, Hashtable instance1);

	public abstract void onGroupInfo(String string1, String str, long l2, String str2, long hDispatchPolicy2, String hDispatchPolicy3, String hDispatchPolicy4, long protocolEventListener, Hashtable conversationListener);

	public abstract void onGroupUpdate(String string1, String string2, long hDispatchPolicy, String str, long hDispatchPolicy2, String str2, String hDispatchPolicy3, long hDispatchPolicy4, Hashtable instance);

	/**
	 * The parameter name does not constrain the contents, because a raw Vector accepts any element
	 * type.
	 */
	public abstract void onChats(Vector KeyValuePairs);

	public abstract void onChatsWithState(Vector KeyValuePairs, Hashtable messages);

	public abstract void onRemoveChats(Vector KeyValuePairs); 

	public abstract void onSync(String string, Hashtable chats, Hashtable messages);

	public abstract void onFlush(String string, Hashtable chats, Hashtable messages);

}
