package com.quanotor;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

// The writes of the connection into the message store: messages, statuses, receipts and group states.
public class MessageStore {
	private final ChatDatabase db;

	MessageStore(ChatDatabase db) {
		this.db = db;
	}

	public void store(Packet packet) {
		db.insert(packet);
	}

	// Writes the messages of one batch; rowIds gets each message's row by its id.
	public void saveMessages(Collection packets, HashMap rowIds) {
		SQLiteDatabase database = db.writable();
		database.beginTransaction();
		try {
			for (Object item : packets) {
				Packet packet = (Packet) item;
				rowIds.put(packet.connection.id, (int) db.insert(packet));
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	// Sends again what the last connection left unsent.
	public void syncAll(Collection packets, boolean force) {
		if (force || packets == null) {
			db.processPending();
		}
	}

	public void onConnected() {
		syncAll(null, false);
	}

	public void flush() {
		db.flush();
	}

	public Packet getMessage(MessageKey key) {
		return db.getMessage(key);
	}

	public Packet getLastMessage(String jid) {
		return db.getLastMessage(jid);
	}

	public int getCount() {
		return db.getMessageCount();
	}

	public void insertMessage(Packet packet) {
		db.processMessage(packet, 0);
	}

	public void addMediaMessage(Packet packet) {
		db.processMessage(packet, 1);
	}

	public void saveMessage(Packet packet) {
		db.saveMessage(packet);
	}

	// a message the write thread looked up: updated where it is stored already, else added to its chat
	public void saveMessage(Packet packet, boolean stored) {
		if (stored) {
			db.updateMessage(packet);
		} else {
			db.insertMessage(packet);
		}
	}

	public void updateMessage(Packet packet) {
		db.updateMessage(packet);
	}

	public void notifyChanged(Packet packet, int type) {
		ChatDatabase.getListener(db).onMessageUpdated(packet, type);
	}

	public void setStatus(MessageKey key, int status) {
		db.updateMessageStatus(key, status);
	}

	// A status the server reports for a message; false when the message is unknown or already further on.
	public boolean updateStatus(MessageKey key, int status, long time) {
		Packet packet = db.getMessage(key);
		if (packet == null || packet.size >= status) {
			return false;
		}
		db.updateMessageStatus(key, status);
		return true;
	}

	public void updateReceipt(MessageKey key, String participant, int status, long time) {
		Packet packet = db.getMessage(key);
		if (packet != null) {
			ChatDatabase.processDelivery(db, packet, participant, status, time);
		}
	}

	// We are no longer in the group: it has no participants for us any more.
	public void markGroupLeft(String groupJid) {
		db.writable().delete(ChatDatabase.GROUPS, "gjid=?", new String[]{groupJid});
		ChatDatabase.getListener(db).onUpdated(groupJid);
	}

	public Set getParticipants(String groupJid, String exclude) {
		return db.getRecipients(groupJid, exclude);
	}

	// A key bundle the server sent.
	public void storeKeys(int registrationId, byte[] identity, String keyId, byte[] publicKey, byte[] signature) {
		ContentValues values = new ContentValues();
		values.put("registration_id", registrationId);
		values.put("identity", identity);
		values.put("key_id", keyId);
		values.put("public_key", publicKey);
		values.put("signature", signature);
		values.put("timestamp", System.currentTimeMillis());
		db.writable().insert(ChatDatabase.KEYS, null, values);
	}

	public String getDatabaseInfo() {
		return ChatDatabase.databaseFile.length() + " bytes, " + DatabaseUtils.queryNumEntries(db.writable(), ChatDatabase.MESSAGES) + " messages";
	}

	public void runMaintenance(String reason) {
		Log.i("msgstore/maintenance " + reason);
		db.writable().execSQL("VACUUM");
	}
}
