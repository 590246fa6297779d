/*
 * Mutable record for one outgoing item: each of the eight constructors sets an id and a
 * ConnectionErrorHandler, then fills only one payload shape, such as plain text, text with
 * attachments or metadata, a MessageKey body, a StatusRecord, or a recipient list with optional
 * type and caption. Fields a constructor does not set keep Java defaults, null for references and
 * 0 for type, so readers must check which shape they were given.
 */
package com.quanotor.messaging;

import com.quanotor.ConnectionErrorHandler;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.StatusRecord;

import java.util.List;

public class MessageData {
	String id;
	String text;

	MessageKey body;
	ConnectionErrorHandler callback;
	int type;
	String caption;
	List recipients;
	List attachments;
	StatusRecord payload;
	List metadata;

	public MessageData(String newId, int newType, List newRecipients, ConnectionErrorHandler newCallback) {
		id = newId;
		type = newType;
		recipients = newRecipients;
		callback = newCallback;
	}

	/**
	 * The int parameter named recipients is stored in type; the recipients list stays null.
	 */
	public MessageData(String newId, MessageKey newText, int recipients, ConnectionErrorHandler newCallback) {
		id = newId;
		body = newText;
		callback = newCallback;
		type = recipients;
	}

	public MessageData(String newId, StatusRecord newText, ConnectionErrorHandler newCallback) {
		id = newId;
		payload = newText;
		callback = newCallback;
	}

	public MessageData(String newId, String newText, ConnectionErrorHandler newCallback) {
		id = newId;
		text = newText;
		callback = newCallback;
	}

	/**
	 * Only argument order separates this from the next constructor: the callback before the list
	 * means the list is stored as attachments.
	 */
	public MessageData(String newId, String newText, ConnectionErrorHandler newCallback, List newAttachments) {
		id = newId;
		text = newText;
		attachments = newAttachments;
		callback = newCallback;
	}

	/**
	 * With the list before the callback, the list is stored as metadata instead.
	 */
	public MessageData(String newId, String newText, List newMetadata, ConnectionErrorHandler newCallback) {
		id = newId;
		text = newText;
		metadata = newMetadata;
		callback = newCallback;
	}

	public MessageData(String newId, List newRecipients, int recipients, String newCaption, ConnectionErrorHandler newCallback) {
		id = newId;
		this.recipients = newRecipients;
		type = recipients;
		callback = newCallback;
		caption = newCaption;
	}

	public MessageData(String newId, List newRecipients, String newCaption, ConnectionErrorHandler callback) {
		id = newId;
		recipients = newRecipients;
		this.callback = callback;
		caption = newCaption;
	}
}
