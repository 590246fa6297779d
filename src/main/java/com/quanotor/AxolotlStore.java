/*
 * Each kind of protocol record is kept in its own table of one SQLite database, stored as the
 * record's serialize() bytes and read back with the matching constructor. A missing or unreadable
 * session or sender key reads as a new empty record, while a missing pre key or signed pre key
 * throws InvalidKeyIdException as the library expects. Our own identity pair and registration id
 * are created on first read and then cached in fields. uploadPending is set when a new identity is
 * made, all pre keys are dropped or a signed pre key is added, and only markUploaded clears it.
 */
package com.quanotor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CipherParams;
import com.quanotor.protocol.MessageKey;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.state.SenderKeyRecord;
import org.whispersystems.libsignal.groups.state.SenderKeyStore;
import org.whispersystems.libsignal.state.IdentityKeyStore;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.PreKeyStore;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SessionStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyStore;
import org.whispersystems.libsignal.util.ByteUtil;
import org.whispersystems.libsignal.util.KeyHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

// The end-to-end protocol's keys and sessions (sessions, pre keys, signed pre keys, identities, group sender keys), in
// SQLite, and whether our public keys still have to go to the server.
public class AxolotlStore implements SessionStore, PreKeyStore, IdentityKeyStore, SignedPreKeyStore {
	/**
	 * Number of pre keys that newPreKeys asks the library for in one batch.
	 */
	private static final int PRE_KEY_BATCH = 100;

	private final Helper helper;
	private final SenderKeys senderKeys = new SenderKeys();
	private IdentityKeyPair identityKeyPair;
	private int registrationId;
	/**
	 * The field is volatile, so a thread calling hasPendingUpload sees a flag written on another
	 * thread.
	 */
	private volatile boolean uploadPending;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Opening the database the first time runs onCreate, which creates all six tables.
			super(context, "axolotl_store.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE identities (recipient_id TEXT PRIMARY KEY, registration_id INTEGER, public_key BLOB, private_key BLOB, timestamp INTEGER)");
			// The composite key keeps one session per contact device, and the inserts below use
			// CONFLICT_REPLACE to overwrite that row.
			db.execSQL("CREATE TABLE sessions (recipient_id TEXT, device_id INTEGER, record BLOB, PRIMARY KEY (recipient_id, device_id))");
			db.execSQL("CREATE TABLE prekeys (prekey_id INTEGER PRIMARY KEY, record BLOB)");
			db.execSQL("CREATE TABLE signed_prekeys (prekey_id INTEGER PRIMARY KEY, timestamp INTEGER, record BLOB)");
			db.execSQL("CREATE TABLE sender_keys (group_id TEXT, sender_id TEXT, device_id INTEGER, record BLOB,"
				+ " PRIMARY KEY (group_id, sender_id, device_id))");
			// Keyed by the three parts of a message key (remote jid, from-me flag, id), so each
			// message has at most one saved base key.
			db.execSQL("CREATE TABLE message_base_key (msg_key_remote_jid TEXT, msg_key_from_me INTEGER, msg_key_id TEXT, base_key BLOB,"
				+ " PRIMARY KEY (msg_key_remote_jid, msg_key_from_me, msg_key_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	// The sender keys of the groups.
	public class SenderKeys implements SenderKeyStore {
		private String[] args(SenderKeyName name) {
			// The values follow the order of the WHERE clauses: group, sender name, device id.
			return new String[]{name.getGroupId(), name.getSender().getName(), String.valueOf(name.getSender().getDeviceId())};
		}

		@Override
		public void storeSenderKey(SenderKeyName name, SenderKeyRecord record) {
			ContentValues values = new ContentValues();
			values.put("group_id", name.getGroupId());
			values.put("sender_id", name.getSender().getName());
			values.put("device_id", name.getSender().getDeviceId());
			values.put("record", record.serialize());
			db().insertWithOnConflict("sender_keys", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}

		@Override
		public SenderKeyRecord loadSenderKey(SenderKeyName name) {
			byte[] record = blob("SELECT record FROM sender_keys WHERE group_id=? AND sender_id=? AND device_id=?", args(name));
			try {
				// A missing row gives a new SenderKeyRecord, which the library treats as having no
				// key for that sender.
				return record == null ? new SenderKeyRecord() : new SenderKeyRecord(record);
			} catch (IOException e) {
				// An unreadable record is logged and handled like a missing one instead of failing
				// the group message.
				Log.logErrorWithCause("axolotl/sender-key " + name.serialize(), e);
				return new SenderKeyRecord();
			}
		}

		public void remove(SenderKeyName name) {
			db().delete("sender_keys", "group_id=? AND sender_id=? AND device_id=?", args(name));
		}
	}

	public AxolotlStore(Context context) {
		helper = new Helper(context);
	}

	private SQLiteDatabase db() {
		// SQLiteOpenHelper opens the database on the first call and returns the same open database
		// after that.
		return helper.getWritableDatabase();
	}

	private byte[] blob(String sql, String[] args) {
		Cursor cursor = db().rawQuery(sql, args);
		try {
			// Returns the first column of the first row, or null when nothing matches. The cursor
			// is closed even if reading throws.
			return cursor.moveToNext() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static String[] addressArgs(SignalProtocolAddress address) {
		return new String[]{address.getName(), String.valueOf(address.getDeviceId())};
	}

	public SignedPreKeyStore getSignedPreKeyStore() {
		return this;
	}

	public SenderKeys getSenderKeyStore() {
		return senderKeys;
	}

	public SenderKeys getKeyStore() {
		return senderKeys;
	}

	// ---- our identity ----

	// Made on first use and kept under our own jid's empty name.
	private synchronized void loadIdentity() {
		// Once loaded, the pair and registration id stay in fields. The method is synchronized so
		// that two threads cannot both generate and store a different pair.
		if (identityKeyPair != null) {
			return;
		}
		Cursor cursor = db().rawQuery("SELECT registration_id, public_key, private_key FROM identities WHERE recipient_id=''", null);
		try {
			if (cursor.moveToNext()) {
				registrationId = cursor.getInt(0);
				// The stored public key still has its type byte, so it is read from offset 0.
				identityKeyPair = new IdentityKeyPair(new IdentityKey(cursor.getBlob(1), 0),
					org.whispersystems.libsignal.ecc.Curve.decodePrivatePoint(cursor.getBlob(2)));
				return;
			}
		} catch (InvalidKeyException e) {
			// An unreadable stored pair is logged, and execution falls through to generating a new
			// one, which replaces the stored row.
			Log.logErrorWithCause("axolotl/identity", e);
		} finally {
			cursor.close();
		}
		// A new identity means the server's copy is out of date, so the upload flag is set.
		identityKeyPair = KeyHelper.generateIdentityKeyPair();
		registrationId = KeyHelper.generateRegistrationId(false);
		uploadPending = true;
		ContentValues values = new ContentValues();
		values.put("recipient_id", "");
		values.put("registration_id", registrationId);
		values.put("public_key", identityKeyPair.getPublicKey().serialize());
		values.put("private_key", identityKeyPair.getPrivateKey().serialize());
		db().insertWithOnConflict("identities", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public IdentityKeyPair getIdentityKeyPair() {
		loadIdentity();
		return identityKeyPair;
	}

	@Override
	public int getLocalRegistrationId() {
		loadIdentity();
		return registrationId;
	}

	public int getRegistrationId() {
		return getLocalRegistrationId();
	}

	// Our public identity key without its type byte, as the server has it.
	public byte[] getIdentityKeyBytes() {
		byte[] key = getIdentityKeyPair().getPublicKey().serialize();
		// serialize() puts a type byte in front of the 32-byte key, giving 33 bytes. Only the 32
		// key bytes are returned.
		return Arrays.copyOfRange(key, 1, key.length);
	}

	// ---- identities of the others ----

	@Override
	public boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) {
		return saveKey(address.getName(), identityKey);
	}

	// Stores (or with null, forgets) a contact's identity key; true when it replaced another one.
	public boolean saveKey(String name, IdentityKey identityKey) {
		// The old key is read first so the return value can compare it with the new one. Only the
		// name is used for the lookup, and the 0 is ignored.
		IdentityKey old = getIdentity(new SignalProtocolAddress(name, 0));
		if (identityKey == null) {
			// Passing null deletes the contact's identity row.
			db().delete("identities", "recipient_id=?", new String[]{name});
		} else {
			ContentValues values = new ContentValues();
			values.put("recipient_id", name);
			values.put("public_key", identityKey.serialize());
			// This is the time that getRecord reports.
			values.put("timestamp", System.currentTimeMillis());
			db().insertWithOnConflict("identities", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		// Returns true only when a key was already stored and differs. A first save returns false,
		// and forgetting an existing key (null) returns true.
		return old != null && !old.equals(identityKey);
	}

	@Override
	public IdentityKey getIdentity(SignalProtocolAddress address) {
		// The lookup uses the name only, so every device of a contact shares one identity key.
		byte[] key = blob("SELECT public_key FROM identities WHERE recipient_id=?", new String[]{address.getName()});
		try {
			return key == null ? null : new IdentityKey(key, 0);
		} catch (InvalidKeyException e) {
			return null;
		}
	}

	// When a contact's keys last came from the server.
	public static class IdentityRecord {
		private final Date timestamp;

		IdentityRecord(Date timestamp) {
			this.timestamp = timestamp;
		}

		public Date getTimestamp() {
			return timestamp;
		}
	}

	public IdentityRecord getRecord(String name) {
		// Our own identity row has no timestamp and yields a record with a null date. The result
		// is never null, but its date can be.
		Cursor cursor = db().rawQuery("SELECT timestamp FROM identities WHERE recipient_id=? AND timestamp IS NOT NULL", new String[]{name});
		try {
			return new IdentityRecord(cursor.moveToNext() ? new Date(cursor.getLong(0)) : null);
		} finally {
			cursor.close();
		}
	}

	// A contact's new identity replaces the old one (the app tells the user in the chat).
	@Override
	public boolean isTrustedIdentity(SignalProtocolAddress address, IdentityKey identityKey, Direction direction) {
		return true;
	}

	// Forgets what was known of a contact whose device changed.
	public void clearAddress(SignalProtocolAddress address) {
		// Only the identity row is deleted; the contact's sessions stay in their table.
		saveKey(address.getName(), null);
	}

	// ---- sessions ----

	@Override
	public SessionRecord loadSession(SignalProtocolAddress address) {
		byte[] record = blob("SELECT record FROM sessions WHERE recipient_id=? AND device_id=?", addressArgs(address));
		try {
			// A missing row gives a new empty SessionRecord, which the library treats as having no
			// session with that device.
			return record == null ? new SessionRecord() : new SessionRecord(record);
		} catch (IOException e) {
			Log.logErrorWithCause("axolotl/session " + address, e);
			return new SessionRecord();
		}
	}

	@Override
	public List<Integer> getSubDeviceSessions(String name) {
		ArrayList<Integer> devices = new ArrayList<>();
		// Device 1 is left out, so the list holds only the contact's other devices.
		Cursor cursor = db().rawQuery("SELECT device_id FROM sessions WHERE recipient_id=? AND device_id!=1", new String[]{name});
		try {
			while (cursor.moveToNext()) {
				devices.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
		}
		return devices;
	}

	@Override
	public void storeSession(SignalProtocolAddress address, SessionRecord record) {
		ContentValues values = new ContentValues();
		values.put("recipient_id", address.getName());
		values.put("device_id", address.getDeviceId());
		values.put("record", record.serialize());
		db().insertWithOnConflict("sessions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public boolean containsSession(SignalProtocolAddress address) {
		// True when exactly this name and device pair has a row.
		return DatabaseUtils.queryNumEntries(db(), "sessions", "recipient_id=? AND device_id=?", addressArgs(address)) > 0;
	}

	public boolean hasSession(SignalProtocolAddress address) {
		return containsSession(address);
	}

	@Override
	public void deleteSession(SignalProtocolAddress address) {
		db().delete("sessions", "recipient_id=? AND device_id=?", addressArgs(address));
	}

	@Override
	public void deleteAllSessions(String name) {
		// Deletes the sessions of every device of the name.
		db().delete("sessions", "recipient_id=?", new String[]{name});
	}

	// ---- the session base key a message was sent with (protocol 2) ----

	private static String[] keyArgs(MessageKey key) {
		// The from-me flag is bound as "1" or "0", matching the 1 or 0 stored by saveKeyData.
		return new String[]{key.remoteJid, key.fromMe ? "1" : "0", key.id};
	}

	public void saveKeyData(MessageKey key, byte[] baseKey) {
		ContentValues values = new ContentValues();
		values.put("msg_key_remote_jid", key.remoteJid);
		values.put("msg_key_from_me", key.fromMe ? 1 : 0);
		values.put("msg_key_id", key.id);
		values.put("base_key", baseKey);
		db().insertWithOnConflict("message_base_key", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// True when the message failed with the session that is still the current one.
	public boolean matchesMessage(SignalProtocolAddress address, MessageKey key) {
		byte[] baseKey = blob("SELECT base_key FROM message_base_key WHERE msg_key_remote_jid=? AND msg_key_from_me=? AND msg_key_id=?", keyArgs(key));
		// Compares the base key saved for the message with the current session state's base key.
		// Without a saved key the result is false.
		return baseKey != null && Arrays.equals(baseKey, loadSession(address).getSessionState().getAliceBaseKey());
	}

	// The message is done with: its base key is no longer needed.
	public void process(MessageKey key) {
		db().delete("message_base_key", "msg_key_remote_jid=? AND msg_key_from_me=? AND msg_key_id=?", keyArgs(key));
	}

	// ---- pre keys ----

	@Override
	public PreKeyRecord loadPreKey(int id) throws InvalidKeyIdException {
		byte[] record = blob("SELECT record FROM prekeys WHERE prekey_id=?", new String[]{String.valueOf(id)});
		if (record == null) {
			// An unknown id throws instead of returning null, which the library needs in order to
			// reject the message.
			throw new InvalidKeyIdException("no pre key " + id);
		}
		try {
			return new PreKeyRecord(record);
		} catch (IOException e) {
			// Unreadable bytes are reported as the same exception as a missing id.
			throw new InvalidKeyIdException(e);
		}
	}

	@Override
	public void storePreKey(int id, PreKeyRecord record) {
		ContentValues values = new ContentValues();
		values.put("prekey_id", id);
		values.put("record", record.serialize());
		db().insertWithOnConflict("prekeys", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public boolean containsPreKey(int id) {
		return DatabaseUtils.queryNumEntries(db(), "prekeys", "prekey_id=?", new String[]{String.valueOf(id)}) > 0;
	}

	@Override
	public void removePreKey(int id) {
		db().delete("prekeys", "prekey_id=?", new String[]{String.valueOf(id)});
	}

	// The server has lost our pre keys: drop ours, a new batch goes up.
	public void checkPrivacy() {
		// Every stored pre key is deleted, and the flag asks for a new upload.
		db().delete("prekeys", null, null);
		uploadPending = true;
	}

	// A new batch of pre keys after the highest id in use, stored; as the server takes them.
	public CipherParams[] newPreKeys() {
		// The batch starts one past the highest stored id, or at 1 when the table is empty, so new
		// ids do not overwrite stored keys.
		int start = (int) DatabaseUtils.longForQuery(db(), "SELECT IFNULL(MAX(prekey_id),0) FROM prekeys", null) + 1;
		List<PreKeyRecord> records = KeyHelper.generatePreKeys(start, PRE_KEY_BATCH);
		CipherParams[] keys = new CipherParams[records.size()];
		for (int i = 0; i < keys.length; i++) {
			PreKeyRecord record = records.get(i);
			// Each key is stored before it is returned, so a message built on it can later be
			// found by loadPreKey.
			storePreKey(record.getId(), record);
			byte[] key = record.getKeyPair().getPublicKey().serialize();
			// The id is written as three bytes and the public key without its type byte. Pre keys
			// carry no signature.
			keys[i] = new CipherParams(ByteUtil.mediumToByteArray(record.getId()), Arrays.copyOfRange(key, 1, key.length), null);
		}
		return keys;
	}

	// Whether our keys have changed since they last went to the server.
	public boolean hasPendingUpload() {
		return uploadPending;
	}

	public void markUploadPending() {
		uploadPending = true;
	}

	void markUploaded() {
		uploadPending = false;
	}

	// ---- signed pre keys ----

	@Override
	public SignedPreKeyRecord loadSignedPreKey(int id) throws InvalidKeyIdException {
		byte[] record = blob("SELECT record FROM signed_prekeys WHERE prekey_id=?", new String[]{String.valueOf(id)});
		if (record == null) {
			throw new InvalidKeyIdException("no signed pre key " + id);
		}
		try {
			return new SignedPreKeyRecord(record);
		} catch (IOException e) {
			throw new InvalidKeyIdException(e);
		}
	}

	@Override
	public List<SignedPreKeyRecord> loadSignedPreKeys() {
		ArrayList<SignedPreKeyRecord> records = new ArrayList<>();
		Cursor cursor = db().rawQuery("SELECT record FROM signed_prekeys ORDER BY prekey_id", null);
		try {
			while (cursor.moveToNext()) {
				// A record that fails to parse ends the loop, and the records read before it are
				// returned.
				records.add(new SignedPreKeyRecord(cursor.getBlob(0)));
			}
		} catch (IOException e) {
			Log.logErrorWithCause("axolotl/signed-prekeys", e);
		} finally {
			cursor.close();
		}
		return records;
	}

	@Override
	public void storeSignedPreKey(int id, SignedPreKeyRecord record) {
		ContentValues values = new ContentValues();
		values.put("prekey_id", id);
		// The key's own timestamp is also kept in its own column.
		values.put("timestamp", record.getTimestamp());
		values.put("record", record.serialize());
		db().insertWithOnConflict("signed_prekeys", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public boolean containsSignedPreKey(int id) {
		return DatabaseUtils.queryNumEntries(db(), "signed_prekeys", "prekey_id=?", new String[]{String.valueOf(id)}) > 0;
	}

	@Override
	public void removeSignedPreKey(int id) {
		db().delete("signed_prekeys", "prekey_id=?", new String[]{String.valueOf(id)});
	}

	public boolean hasSignedPreKey() {
		return DatabaseUtils.queryNumEntries(db(), "signed_prekeys") > 0;
	}

	// A new signed pre key, which the server gets with the next upload.
	public void rotateSignedPreKey() {
		// The new id is one past the highest stored signed pre key id, so the first one is 1.
		int id = (int) DatabaseUtils.longForQuery(db(), "SELECT IFNULL(MAX(prekey_id),0) FROM signed_prekeys", null) + 1;
		try {
			// The flag is set only after the key is stored. If generation throws, the error is
			// logged, nothing is stored and the flag stays as it was.
			storeSignedPreKey(id, KeyHelper.generateSignedPreKey(getIdentityKeyPair(), id));
			uploadPending = true;
		} catch (InvalidKeyException e) {
			Log.logErrorWithCause("axolotl/signed-prekey", e);
		}
	}

	// The newest signed pre key as the server takes it (made first if there is none).
	public CipherParams getSignedPreKeyParams() {
		if (!hasSignedPreKey()) {
			rotateSignedPreKey();
		}
		List<SignedPreKeyRecord> records = loadSignedPreKeys();
		// The list is ordered by prekey_id, so its last entry is the one with the highest id,
		// which rotateSignedPreKey made last.
		SignedPreKeyRecord record = records.get(records.size() - 1);
		byte[] key = record.getKeyPair().getPublicKey().serialize();
		// Unlike a plain pre key, this one carries the signature made with our identity key.
		return new CipherParams(ByteUtil.mediumToByteArray(record.getId()), Arrays.copyOfRange(key, 1, key.length), record.getSignature());
	}

	// The pre keys with these ids as the server has them; null when one is missing.
	public CipherParams[] getPreKeys(int[] ids) {
		// The keys fill the array in the same order as the ids.
		CipherParams[] keys = new CipherParams[ids.length];
		for (int i = 0; i < ids.length; i++) {
			try {
				byte[] key = loadPreKey(ids[i]).getKeyPair().getPublicKey().serialize();
				keys[i] = new CipherParams(ByteUtil.mediumToByteArray(ids[i]), Arrays.copyOfRange(key, 1, key.length), null);
			} catch (InvalidKeyIdException e) {
				// A single missing id makes the whole result null instead of an array with gaps.
				return null;
			}
		}
		return keys;
	}
}
