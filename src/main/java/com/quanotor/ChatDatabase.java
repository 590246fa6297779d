/*
 * Stores the app's messages, chat list, receipts, group participants and key bundles in one SQLite
 * file, and fans out change events. A Packet becomes a row through toValues and comes back through
 * fromCursor, which reads by column position in COLUMNS. insert also creates the chat's chat_list
 * row or moves it forward. Most public writes then call Events, which reaches the registered
 * ChatEventAdapter observers and the MessageEventListener list. schedule posts work to a dedicated
 * msgstore thread, flush waits until work posted before it has run, and backup flushes first.
 */
package com.quanotor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

// The message store: messages and chats in SQLite, with the change events of both.
public class ChatDatabase {

	/**
	 * Resolved from the app's context when the class loads, so App.instance must exist before
	 * ChatDatabase is first touched.
	 */
	public static final File databaseFile = App.instance.getDatabasePath("msgstore.db");
	/**
	 * Used by tokenize. On an empty trimmed string, split yields one empty token, which tokenize
	 * skips.
	 */
	public static final Pattern whitespacePattern = Pattern.compile("\\s+");

	/**
	 * Table names used both by onCreate and by every query, so the schema and the SQL stay in
	 * step.
	 */
	static final String MESSAGES = "messages", CHATS = "chat_list", RECEIPTS = "receipts", GROUPS = "group_participants", KEYS = "key_bundles";
	/**
	 * Order matters: fromCursor reads by index, so _id is 0 and data_state is 24. Inserting or
	 * reordering a name here shifts every index there.
	 */
	static final String[] COLUMNS = {"_id", "key_remote_jid", "key_from_me", "key_id", "status", "data", "timestamp", "media_url",
		"media_mime_type", "media_wa_type", "media_size", "media_name", "media_hash", "media_duration", "origin", "latitude",
		"longitude", "media_data", "remote_resource", "received_timestamp", "recipient_count", "media_caption", "description", "notified",
		"data_state"};

	private final Context context;
	private final DbHelper helper;
	private final MessageStore store;
	private final ObservableDispatcher observers = new ObservableDispatcher();
	/**
	 * Copy-on-write, so Events can iterate it while another thread registers a listener.
	 */
	private final List<MessageEventListener> eventListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final Events events = new Events();
	private final Tracker tracker = new Tracker();
	/**
	 * Keyed by chat jid; findTracker looks entries up by a key's remoteJid.
	 */
	private final ConcurrentHashMap<String, PendingMessageState> pendingStates = new ConcurrentHashMap<>();
	/**
	 * Last known message time per chat jid. insert and lookup fill it, getTimestamp reads it
	 * before the database, and refreshChat and reset clear it.
	 */
	private final Map<String, Long> chatCache = new ConcurrentHashMap<>();
	private final JidCache contactCache = new JidCache(), lookupCache = new JidCache();
	/**
	 * Messages marked by markPending, keyed by their full message key; resetQueue and reset empty
	 * it.
	 */
	private final Map<MessageKey, Packet> pending = new ConcurrentHashMap<>();
	/**
	 * Filled by claimId. Set.add returns false when the id is already present, so a second claim
	 * of the same id fails until releaseId removes it.
	 */
	private final Set<String> claimedIds = Collections.synchronizedSet(new HashSet<String>());
	private final Handler writeHandler, mainHandler, taskHandler, callbackHandler;
	/**
	 * Volatile, so flags set on one thread are seen by readers on others.
	 */
	private volatile boolean loaded, initialized;
	/**
	 * Set to 0 by startRegistration, 1 once openDatabase succeeds, and 2 by reportCorruption.
	 */
	private volatile int status;

	/**
	 * writeHandler runs on a new thread named msgstore and mainHandler on the main looper; the
	 * other two handlers are built from this instance.
	 */
	public ChatDatabase(Context context) {
		// The application context, so the store does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.helper = new DbHelper(this.context);
		this.store = new MessageStore(this);
		HandlerThread thread = new HandlerThread("msgstore");
		thread.start();
		writeHandler = new Handler(thread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
		taskHandler = new SessionMessageHandler(this);
		callbackHandler = new ChatDatabaseHandler(this);
	}

	/**
	 * Schema version 1. Raising the version passed here makes SQLiteOpenHelper run onUpgrade,
	 * which leaves the tables as they are.
	 */
	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Opens by file name in the app's database directory, the same place databaseFile
			// points to.
			super(context, databaseFile.getName(), null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The unique (key_remote_jid, key_from_me, key_id) is what insert's CONFLICT_REPLACE
			// matches on: storing a message again deletes the old row and inserts a new one with a
			// new _id.
			db.execSQL("CREATE TABLE " + MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT NOT NULL,"
				+ " key_from_me INTEGER, key_id TEXT NOT NULL, status INTEGER, data BLOB, timestamp INTEGER, media_url TEXT,"
				+ " media_mime_type TEXT, media_wa_type INTEGER, media_size INTEGER, media_name TEXT, media_hash TEXT,"
				+ " media_duration INTEGER, origin INTEGER, latitude REAL, longitude REAL, media_data BLOB, remote_resource TEXT,"
				+ " received_timestamp INTEGER, recipient_count INTEGER, media_caption TEXT, description TEXT, notified INTEGER DEFAULT 0,"
				+ " data_state INTEGER, UNIQUE (key_remote_jid, key_from_me, key_id))");
			// Serves the per-chat queries, which filter by jid and compare or order by _id.
			db.execSQL("CREATE INDEX messages_jid_index ON " + MESSAGES + " (key_remote_jid, _id)");
			// One row per chat jid. message_table_id points at the chat's last stored message, and
			// last_read_message_table_id is the mark getUnreadCount counts above.
			db.execSQL("CREATE TABLE " + CHATS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT UNIQUE,"
				+ " message_table_id INTEGER, subject TEXT, creation INTEGER, archived INTEGER DEFAULT 0, sort_timestamp INTEGER,"
				+ " last_read_message_table_id INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE " + RECEIPTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT, key_id TEXT,"
				+ " remote_resource TEXT, status INTEGER, timestamp INTEGER)");
			// Unique on (gjid, jid), so updateMember's replace keeps one row per member of a
			// group.
			db.execSQL("CREATE TABLE " + GROUPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, gjid TEXT, jid TEXT, admin INTEGER,"
				+ " pending INTEGER, sent_sender_key INTEGER, UNIQUE (gjid, jid))");
			db.execSQL("CREATE TABLE " + KEYS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, registration_id INTEGER, identity BLOB,"
				+ " key_id TEXT, public_key BLOB, signature BLOB, timestamp INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	// The change events, passed to the observers and to the app's listeners.
	class Events {
		void onMessageAdded(Packet packet) {
			observers.notifyMessageAdded(packet);
		}

		void onMessageDeleted(Packet packet) {
			observers.notifyMessageRemoved(packet);
		}

		void onMessageUpdated(Packet packet, int type) {
			observers.notifyMessageAtIndex(packet, type);
		}

		void onStateChanged() {
			observers.notifyChanged();
		}

		/**
		 * Contact-level change: App's callbacks run first, then each registered listener, all on
		 * the caller's thread.
		 */
		void onUpdated(String jid) {
			App.notifyCallbacks(jid);
			for (MessageEventListener listener : eventListeners) {
				listener.onContactUpdated(jid);
			}
		}

		void onDeleted(String jid) {
			App.notifyCallbacksEnd(jid);
			for (MessageEventListener listener : eventListeners) {
				listener.onContactRemoved(jid);
			}
		}

		void onChanged(String jid) {
			observers.notifyJidChanged(jid);
		}

		/**
		 * The value is not used; this behaves like onUpdated.
		 */
		void notifyChanged(String jid, Object value) {
			onUpdated(jid);
		}
	}

	// Chats with messages still being sent.
	static class Tracker {
		/**
		 * Number of unsent outgoing messages per chat. A chat is tracked while it has an entry,
		 * which is kept at one or more.
		 */
		private final Map<String, Integer> sending = new HashMap<>();

		/**
		 * The first message of a chat starts at 1, and each further one adds 1.
		 */
		synchronized void track(String jid) {
			Integer count = sending.get(jid);
			sending.put(jid, count == null ? 1 : count + 1);
		}

		synchronized void track(String jid, boolean sent) {
			if (!sent) {
				track(jid);
			}
		}

		/**
		 * Removes the entry instead of letting it reach 0, and an untracked chat is left alone, so
		 * counts never go below 1. For example, 2 becomes 1, and 1 is removed.
		 */
		synchronized void untrack(String jid) {
			Integer count = sending.get(jid);
			if (count == null || count <= 1) {
				sending.remove(jid);
			} else {
				sending.put(jid, count - 1);
			}
		}

		synchronized boolean isTracked(String jid) {
			return sending.containsKey(jid);
		}

		synchronized boolean isEmpty() {
			return sending.isEmpty();
		}
	}

	// Cached contact lookups by jid, dropped when the contact changes.
	static class JidCache {
		private final Map<String, Object> values = new ConcurrentHashMap<>();

		/**
		 * Each key of removed is evicted. The packets argument is not read, and a null map does
		 * nothing.
		 */
		void update(Collection packets, Map removed) {
			if (removed != null) {
				for (Object jid : removed.keySet()) {
					values.remove(jid);
				}
			}
		}

		void invalidate(String jid) {
			values.remove(jid);
		}
	}

	// Delivery receipts of a message, by recipient.
	public static class Receipts {
		/**
		 * Recipient resource to receipt time, as loadEntries(MessageKey) fills it.
		 */
		public final Map entries = new HashMap();
	}

	// ---- accessors of the helper classes ----

	static SQLiteOpenHelper getLock(ChatDatabase db) {
		// getLock, getDbHelper, getHelper and getDatabaseHelper all return the same helper.
		return db.helper;
	}

	static SQLiteOpenHelper getDbHelper(ChatDatabase db) {
		return db.helper;
	}

	static SQLiteOpenHelper getHelper(ChatDatabase db) {
		return db.helper;
	}

	static SQLiteOpenHelper getDatabaseHelper(ChatDatabase db) {
		return db.helper;
	}

	static MessageStore getMessageStore(ChatDatabase db) {
		return db.store;
	}

	static MessageStore forOwner(ChatDatabase db) {
		return db.store;
	}

	static MessageStore getStore(ChatDatabase db) {
		return db.store;
	}

	/**
	 * getListener, getObserver and getNotifier all return the one Events instance.
	 */
	static Events getListener(ChatDatabase db) {
		return db.events;
	}

	static Events getObserver(ChatDatabase db) {
		return db.events;
	}

	static Events getNotifier(ChatDatabase db) {
		return db.events;
	}

	static Tracker getTracker(ChatDatabase db) {
		return db.tracker;
	}

	static ConcurrentHashMap<String, PendingMessageState> getPendingStates(ChatDatabase db) {
		return db.pendingStates;
	}

	static Map<String, Long> getCache(ChatDatabase db) {
		return db.chatCache;
	}

	static JidCache getContactCache(ChatDatabase db) {
		return db.contactCache;
	}

	static JidCache getLookupCache(ChatDatabase db) {
		return db.lookupCache;
	}

	/**
	 * getHandler and getResultHandler both give the main-thread handler.
	 */
	static Handler getHandler(ChatDatabase db) {
		return db.mainHandler;
	}

	/**
	 * Runs on the msgstore thread, one posted item at a time in posting order.
	 */
	static Handler getWriteHandler(ChatDatabase db) {
		return db.writeHandler;
	}

	static Handler getResultHandler(ChatDatabase db) {
		return db.mainHandler;
	}

	static Handler getTaskHandler(ChatDatabase db) {
		return db.taskHandler;
	}

	static Handler getCallbackHandler(ChatDatabase db) {
		return db.callbackHandler;
	}

	// ---- rows ----

	SQLiteDatabase writable() {
		// SQLiteOpenHelper opens the database here, creating it through onCreate on first use;
		// this can throw SQLiteException if the file can't be opened.
		return helper.getWritableDatabase();
	}

	private SQLiteDatabase readable() {
		return helper.getReadableDatabase();
	}

	/**
	 * Only MediaData payloads are kept. Anything else, null included, becomes NULL in media_data,
	 * and a write error is logged and also gives null.
	 */
	private static byte[] serialize(Object payload) {
		if (!(payload instanceof MediaData)) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(payload);
			objects.close();
			return out.toByteArray();
		} catch (IOException e) {
			Log.logErrorWithCause("msgstore/serialize", e);
			return null;
		}
	}

	/**
	 * NULL media_data gives a null payload. Unreadable bytes or a missing class are logged and
	 * also give null, so one bad blob doesn't stop a message loading.
	 */
	private static Object deserialize(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (IOException | ClassNotFoundException e) {
			Log.logErrorWithCause("msgstore/deserialize", e);
			return null;
		}
	}

	/**
	 * Several fields land in differently named columns: size goes to status, level to
	 * media_wa_type, sequenceNo to media_size, channel to media_duration, mode to origin,
	 * startTime to received_timestamp, retries to recipient_count, and footer to media_caption.
	 * notified is left out, so a replacing insert puts it back to its default 0.
	 */
	static ContentValues toValues(Packet packet) {
		ContentValues values = new ContentValues();
		values.put("key_remote_jid", packet.connection.remoteJid);
		values.put("key_from_me", packet.connection.fromMe ? 1 : 0);
		values.put("key_id", packet.connection.id);
		values.put("status", packet.size);
		values.put("data", packet.getDataBytes());
		values.put("timestamp", packet.timestamp);
		values.put("media_url", packet.mediaUrl);
		values.put("media_mime_type", packet.mimeType);
		values.put("media_wa_type", packet.level);
		values.put("media_size", packet.sequenceNo);
		values.put("media_name", packet.title);
		values.put("media_hash", packet.hash);
		values.put("media_duration", packet.channel);
		values.put("origin", packet.mode);
		values.put("latitude", packet.latitude);
		values.put("longitude", packet.longitude);
		values.put("media_data", serialize(packet.payload));
		values.put("remote_resource", packet.recipient);
		values.put("received_timestamp", packet.startTime);
		values.put("recipient_count", packet.retries);
		values.put("media_caption", packet.footer);
		values.put("description", packet.description);
		values.put("data_state", packet.state);
		return values;
	}

	/**
	 * Reads by position, so the cursor must have COLUMNS' layout and sit on a row. Index 23
	 * (notified) is skipped, and rowId comes from _id.
	 */
	static Packet fromCursor(Cursor cursor) {
		Packet packet = new Packet(new MessageKey(cursor.getString(1), cursor.getInt(2) == 1, cursor.getString(3)));
		packet.size = cursor.getInt(4);
		packet.setBytes(cursor.getBlob(5));
		packet.timestamp = cursor.getLong(6);
		packet.mediaUrl = cursor.getString(7);
		packet.mimeType = cursor.getString(8);
		// media_wa_type is narrowed to a byte, so stored values outside -128..127 wrap.
		packet.level = (byte) cursor.getInt(9);
		packet.sequenceNo = cursor.getLong(10);
		packet.title = cursor.getString(11);
		packet.hash = cursor.getString(12);
		packet.channel = cursor.getInt(13);
		packet.mode = cursor.getInt(14);
		packet.latitude = cursor.getDouble(15);
		packet.longitude = cursor.getDouble(16);
		packet.payload = deserialize(cursor.getBlob(17));
		packet.recipient = cursor.getString(18);
		packet.startTime = cursor.getLong(19);
		packet.retries = cursor.getInt(20);
		packet.footer = cursor.getString(21);
		packet.description = cursor.getString(22);
		packet.state = cursor.getInt(24);
		packet.rowId = cursor.getLong(0);
		return packet;
	}

	/**
	 * Matches KEY_WHERE's order: jid, from-me as "1" or "0", then id.
	 */
	private static String[] keyArgs(MessageKey key) {
		return new String[]{key.remoteJid, key.fromMe ? "1" : "0", key.id};
	}

	private static final String KEY_WHERE = "key_remote_jid=? AND key_from_me=? AND key_id=?";

	/**
	 * Reads every matching row into memory and closes the cursor even if mapping a row throws.
	 * limit is SQL LIMIT text, or null for none.
	 */
	private List<Packet> queryMessages(String where, String[] args, String order, String limit) {
		ArrayList<Packet> result = new ArrayList<>();
		Cursor cursor = readable().query(MESSAGES, COLUMNS, where, args, null, null, order, limit);
		try {
			while (cursor.moveToNext()) {
				result.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * LIMIT 1 under the given order; null when nothing matches.
	 */
	private Packet queryOne(String where, String[] args, String order) {
		List<Packet> result = queryMessages(where, args, order, "1");
		return result.isEmpty() ? null : result.get(0);
	}

	// Inserts or replaces a message and makes it its chat's last one; the row id.
	synchronized long insert(Packet packet) {
		SQLiteDatabase db = writable();
		// On a key conflict, the old row is deleted and a new one inserted, so a stored-again
		// message gets a fresh _id.
		long id = db.insertWithOnConflict(MESSAGES, null, toValues(packet), SQLiteDatabase.CONFLICT_REPLACE);
		// The packet carries its new row id, which reads such as loadMessages and
		// getMessagesBefore compare against.
		packet.rowId = id;
		ContentValues chat = new ContentValues();
		chat.put("message_table_id", id);
		chat.put("sort_timestamp", packet.timestamp);
		// Update first, and insert only when no chat row matched. A new chat's creation is the
		// time of its first stored message, and sort_timestamp takes this message's time even if
		// it is older than the chat's previous last message.
		if (db.update(CHATS, chat, "key_remote_jid=?", new String[]{packet.connection.remoteJid}) == 0) {
			chat.put("key_remote_jid", packet.connection.remoteJid);
			chat.put("creation", packet.timestamp);
			db.insert(CHATS, null, chat);
		}
		// Lets getTimestamp answer for this chat without a query.
		chatCache.put(packet.connection.remoteJid, packet.timestamp);
		return id;
	}

	/**
	 * Rewrites every column of the row with the packet's key and returns the rows changed, 0 when
	 * the message isn't stored. Unlike insert, it leaves chat_list and chatCache alone.
	 */
	synchronized int update(Packet packet) {
		return writable().update(MESSAGES, toValues(packet), KEY_WHERE, keyArgs(packet.connection));
	}

	// ---- lifecycle ----

	public SetupResult openDatabase(boolean restart, TaskProgressListener listener) throws IOException {
		// Whether a store was already on disk decides SUCCESS or SUCCESS_CREATED.
		boolean existed = databaseFile.exists();
		if (restart) {
			// The newest backup that opens intact takes the store's place; a store not restored counts as created.
			DatabaseBackup backup = new DatabaseBackup(context);
			backup.setProgressListener(listener);
			// The helper is closed before the restore so this class holds no open connection to
			// the file being replaced.
			helper.close();
			// From here on, existed is the restore's own result, not the earlier file check.
			existed = backup.restoreFromBackup(this, 100);
		}
		try {
			// Opening for writing is the check. An SQLiteException returns FAILED and leaves
			// status unchanged.
			writable();
		} catch (SQLiteException e) {
			Log.logErrorWithCause("msgstore/open", e);
			return SetupResult.FAILED;
		}
		status = 1;
		return existed ? SetupResult.SUCCESS : SetupResult.SUCCESS_CREATED;
	}

	public void finishOpening() {
		loaded = true;
	}

	/**
	 * Registers each chat jid with ContactManager2 in getContacts order, then sends one general
	 * change event.
	 */
	public void onDatabaseOpened() {
		initialized = true;
		for (Object jid : getContacts()) {
			ContactManager2.addEntry((String) jid);
		}
		events.onStateChanged();
	}

	/**
	 * Opens without a restore. An IOException is only logged and the returned result is not looked
	 * at; loaded and initialized are set in every case.
	 */
	public void initialize() {
		try {
			openDatabase(false, null);
		} catch (IOException e) {
			Log.logErrorException(e);
		}
		finishOpening();
		onDatabaseOpened();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Needs both finishOpening and onDatabaseOpened to have run.
	 */
	public boolean isReady() {
		return loaded && initialized;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Both this and needsRegistration read App.currentUser, not the store.
	 */
	public boolean isRegistered() {
		return App.currentUser != null;
	}

	public boolean needsRegistration() {
		return App.currentUser == null;
	}

	public void startRegistration() {
		status = 0;
	}

	public void onDatabaseCorrupt() {
		reportCorruption();
	}

	public void handleCorruption() {
		reportCorruption();
	}

	public void handleDatabaseCorruption() {
		reportCorruption();
	}

	/**
	 * onDatabaseCorrupt, handleCorruption and handleDatabaseCorruption all lead here. This only
	 * logs and sets status 2; the file stays until recreate or reset removes it.
	 */
	public void reportCorruption() {
		Log.e("msgstore/corrupt " + databaseFile);
		status = 2;
	}

	/**
	 * Deletes the file and opens a fresh one, so onCreate builds empty tables. The in-memory maps
	 * are not touched here; reset clears them.
	 */
	public void recreate() {
		helper.close();
		context.deleteDatabase(databaseFile.getName());
		writable();
	}

	/**
	 * SQLite's integrity_check returns the single row "ok" for a sound file. Anything else, or an
	 * error, gives false.
	 */
	public boolean verify() {
		try {
			return "ok".equalsIgnoreCase(DatabaseUtils.stringForQuery(readable(), "PRAGMA integrity_check", null));
		} catch (SQLiteException e) {
			return false;
		}
	}

	/**
	 * The maps are emptied before the file is recreated, and observers hear onStateChanged only
	 * once the new store exists.
	 */
	public void reset() {
		pending.clear();
		chatCache.clear();
		pendingStates.clear();
		recreate();
		events.onStateChanged();
	}

	/**
	 * The helper reopens on the next read or write, but isLoaded stays false until finishOpening
	 * runs again.
	 */
	public void shutdown() {
		helper.close();
		loaded = false;
	}

	/**
	 * Posts a marker behind everything already queued on the msgstore thread and blocks until it
	 * runs, so work posted earlier is done on return. Called from the msgstore thread itself, it
	 * would wait on its own marker.
	 */
	public void flush() {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		writeHandler.post(done::countDown);
		try {
			done.await();
		} catch (InterruptedException e) {
			// An interrupt ends the wait early and restores the flag, so the queue may not be
			// drained at that point.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns 1 when the task was queued and 0 when Handler.post refuses it, as it does once the
	 * looper is quitting.
	 */
	public int schedule(Runnable task) {
		return writeHandler.post(task) ? 1 : 0;
	}

	/**
	 * The returned runnable runs task on whatever thread executes it, then posts done to the main
	 * thread. If task throws, done is not posted.
	 */
	public Runnable wrapTask(ActivityUpdateTask task, UiThreadRunnable done) {
		return () -> {
			task.run();
			mainHandler.post(done);
		};
	}

	// ---- listeners ----

	public void addObserver(ChatEventAdapter observer) {
		observers.registerObserver(observer);
	}

	public void removeObserver(ChatEventAdapter observer) {
		observers.unregisterObserver(observer);
	}

	/**
	 * Duplicates are not checked, so a listener registered twice gets each event twice.
	 */
	public void registerListener(MessageEventListener listener) {
		eventListeners.add(listener);
	}

	// ---- sending and storing ----

	public void send(Packet packet) {
		// notify is true and position is -1; send does not read position.
		send(packet, true, -1);
	}

	// Stores an outgoing message and hands it to the connection.
	public void send(Packet packet, boolean notify, int position) {
		// Storing comes first, so the row id is set before observers and the connection see the
		// packet.
		insert(packet);
		// The chat counts one more unsent message until updateMessageStatus sees a from-me status
		// of 4 or more.
		tracker.track(packet.connection.remoteJid);
		events.onMessageAdded(packet);
		if (notify) {
			events.onUpdated(packet.connection.remoteJid);
		}
		// With no message service, the message is only stored. processPending later sends outgoing
		// rows whose status is 0.
		if (App.getMessageService() != null) {
			App.getMessageService().sendMessage(com.quanotor.messaging.Config.create(packet));
		}
	}

	public void sendMessage(Packet packet, boolean notify, int position) {
		send(packet, notify, position);
	}

	public void connect(Packet packet, boolean notify, int position) {
		send(packet, notify, position);
	}

	// A received end-to-end message (PaddedMessageHandler) takes the received-message path.
	public void addMessage(Packet packet, int position) {
		processMessage(packet, position);
	}

	/**
	 * Stores and announces a message without counting it unread, refreshing notifications or
	 * sending it.
	 */
	public void insertMessage(Packet packet) {
		insert(packet);
		events.onMessageAdded(packet);
		events.onUpdated(packet.connection.remoteJid);
	}

	/**
	 * Only stores; no event fires, so open screens learn of it only from another refresh.
	 */
	public void saveMessage(Packet packet) {
		insert(packet);
	}

	// A received message: unless it came in already read (size 13, its chat open), its chat counts one more unread.
	public void processMessage(Packet packet, int type) {
		insert(packet);
		// Own messages never add to the unread count.
		if (!packet.connection.fromMe && packet.size != 13) {
			App.contactStore.getContact(packet.connection.remoteJid).addUnread(1);
		}
		events.onMessageAdded(packet);
		events.onUpdated(packet.connection.remoteJid);
		// silent is false, so the notification may use the default sound, vibration and lights,
		// and the popup setting applies.
		updateNotifications(true, false);
	}

	// A message was played or read: the observers showing its status refresh.
	public void notifyMessageRead(Packet packet) {
		observers.notifyMessageUpdated(packet);
	}

	/**
	 * The type passed here is not read by processMessage.
	 */
	public void dispatchPacket(Packet packet) {
		processMessage(packet, 0);
	}

	/**
	 * Type 0 is what observers get as the kind of change.
	 */
	public void updateMessage(Packet packet) {
		update(packet);
		events.onMessageUpdated(packet, 0);
	}

	public void updateMessage(Packet packet, int type) {
		update(packet);
		events.onMessageUpdated(packet, type);
	}

	/**
	 * Contact-level listeners hear of the change only when notify is set.
	 */
	public void updateMessage(Packet packet, boolean notify, int type) {
		update(packet);
		events.onMessageUpdated(packet, type);
		if (notify) {
			events.onUpdated(packet.connection.remoteJid);
		}
	}

	public void updateMediaMessage(Packet packet, boolean notify, int type) {
		updateMessage(packet, notify, type);
	}

	/**
	 * Saves without any event.
	 */
	public void updateMediaData(Packet packet) {
		update(packet);
	}

	public void notifyMessageChanged(Packet packet, boolean notify, int type) {
		updateMessage(packet, notify, type);
	}

	public void notifyMessageUpdated(Packet packet, boolean notify, int type) {
		updateMessage(packet, notify, type);
	}

	/**
	 * Only the in-memory MediaData flag changes and nothing is written, so the stored payload
	 * keeps its old value until the packet is saved again.
	 */
	public void notifyTransferCancelled(Packet packet) {
		if (packet.payload instanceof MediaData) {
			((MediaData) packet.payload).transferring = false;
		}
		events.onMessageUpdated(packet, 1);
	}

	public void setStatus(MessageKey key, int status) {
		updateMessageStatus(key, status);
	}

	/**
	 * Writes only the status column, then reads the row back so observers get the stored message.
	 * When no row matches, nothing is announced and the tracker is unchanged.
	 */
	public void updateMessageStatus(MessageKey key, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		writable().update(MESSAGES, values, KEY_WHERE, keyArgs(key));
		Packet packet = getMessage(key);
		if (packet != null) {
			// For example, an outgoing message set to 5 lowers its chat's unsent count by one,
			// while 3 leaves it.
			if (key.fromMe && status >= 4) {
				tracker.untrack(key.remoteJid);
			}
			events.onMessageUpdated(packet, 0);
		}
	}

	/**
	 * Deletes one row per packet by its full key, telling observers of each, then sends one
	 * general change. The chat rows stay.
	 */
	public void deleteMessages(ArrayList packets) {
		for (Object item : packets) {
			Packet packet = (Packet) item;
			writable().delete(MESSAGES, KEY_WHERE, keyArgs(packet.connection));
			events.onMessageDeleted(packet);
		}
		events.onStateChanged();
	}

	/**
	 * Keeps the chat row but nulls its last-message pointer, so the chat stays in getContacts with
	 * no messages.
	 */
	public void clearChat(String jid) {
		writable().delete(MESSAGES, "key_remote_jid=?", new String[]{jid});
		ContentValues values = new ContentValues();
		values.putNull("message_table_id");
		writable().update(CHATS, values, "key_remote_jid=?", new String[]{jid});
		events.onUpdated(jid);
		events.onStateChanged();
	}

	// Deletes every chat with its messages (Settings > Chats > Delete all chats).
	public void deleteAllChats() {
		// The jids are read before clearing so each removed chat can still be reported.
		List jids = getContacts();
		// Receipts, group participants and key bundles are left in place.
		clearStore(this);
		for (Object jid : jids) {
			events.onDeleted((String) jid);
		}
		events.onStateChanged();
	}

	public void clearChat(ContactAddress address) {
		clearChat(address.getKey());
	}

	/**
	 * Moves the messages and the chat row to the new jid, and listeners see the old jid removed
	 * and the new one updated. If a chat row already exists for newJid, the chat_list update hits
	 * its UNIQUE key and throws.
	 */
	public void renameChat(String oldJid, String newJid) {
		ContentValues values = new ContentValues();
		values.put("key_remote_jid", newJid);
		writable().update(MESSAGES, values, "key_remote_jid=?", new String[]{oldJid});
		writable().update(CHATS, values, "key_remote_jid=?", new String[]{oldJid});
		events.onDeleted(oldJid);
		events.onUpdated(newJid);
	}

	// ---- pending (unsent) messages ----

	public void markPending(MessageKey key) {
		// Takes the stored copy, so an unknown key marks nothing.
		Packet packet = getMessage(key);
		if (packet != null) {
			pending.put(key, packet);
		}
	}

	public Packet getPending(MessageKey key) {
		return pending.get(key);
	}

	public void removePending(MessageKey key) {
		pending.remove(key);
	}

	/**
	 * Returns one pending message of the chat. The map has no order, so which one is not fixed.
	 */
	public Packet findPendingMessage(String jid) {
		for (Packet packet : pending.values()) {
			if (packet.connection.remoteJid.equals(jid)) {
				return packet;
			}
		}
		return null;
	}

	public Collection getPendingFor(String jid) {
		ArrayList<Packet> result = new ArrayList<>();
		for (Packet packet : pending.values()) {
			if (packet.connection.remoteJid.equals(jid)) {
				result.add(packet);
			}
		}
		return result;
	}

	public int getPendingCount() {
		return pending.size();
	}

	// Outgoing messages not yet on the server (status 0).
	private List<Packet> getUnsentMessages() {
		return queryMessages("key_from_me=1 AND status=0", null, "_id", null);
	}

	// Received messages with something still to send, with their times: played (9), media to ask again for (11), read
	// on arrival (13).
	public ArrayList getPendingMessages() {
		ArrayList<TimedMessage> result = new ArrayList<>();
		// Oldest first by row id; each message's time is its own timestamp.
		for (Packet packet : queryMessages("key_from_me=0 AND status IN (?,?,?)", new String[]{"9", "11", "13"}, "_id", null)) {
			result.add(new TimedMessage(packet, packet.timestamp));
		}
		return result;
	}

	/**
	 * Unsent outgoing messages with a nonzero media type. Type 3 is kept only when wifi is true:
	 * with wifi false, types 1 and 2 pass and 3 is left out.
	 */
	public ArrayList getPendingMediaMessages(boolean wifi) {
		ArrayList<Packet> result = new ArrayList<>();
		for (Packet packet : getUnsentMessages()) {
			if (packet.level != 0 && (wifi || packet.level != 3)) {
				result.add(packet);
			}
		}
		return result;
	}

	/**
	 * Passes true for wifi so every media type counts; messages without a file are skipped.
	 */
	public Collection getPendingFiles() {
		ArrayList<File> files = new ArrayList<>();
		for (Object item : getPendingMediaMessages(true)) {
			Object payload = ((Packet) item).payload;
			if (payload instanceof MediaData && ((MediaData) payload).file != null) {
				files.add(((MediaData) payload).file);
			}
		}
		return files;
	}

	// Received messages not yet shown in a notification.
	public ArrayList getPendingNotifications() {
		// Oldest first, so the last element is the newest, which updateNotifications relies on.
		return new ArrayList<>(queryMessages("key_from_me=0 AND notified=0", null, "_id", null));
	}

	/**
	 * Marks the chat's received rows whose timestamp is at or below time. A row replaced later by
	 * insert gets notified 0 again, since toValues leaves that column out.
	 */
	public void markNotified(String jid, long time) {
		ContentValues values = new ContentValues();
		values.put("notified", 1);
		writable().update(MESSAGES, values, "key_remote_jid=? AND key_from_me=0 AND timestamp<=?", new String[]{jid, String.valueOf(time)});
	}

	/**
	 * Sends each outgoing row still at status 0, oldest first. Without a message service it does
	 * nothing and the rows stay as they are.
	 */
	public void processPending() {
		for (Packet packet : getUnsentMessages()) {
			if (App.getMessageService() != null) {
				App.getMessageService().sendMessage(com.quanotor.messaging.Config.create(packet));
			}
		}
	}

	/**
	 * Returns whether the pending map had entries beforehand. processPending works from the
	 * database, not from that map, and the map is left as it is.
	 */
	public boolean flushQueue() {
		boolean had = !pending.isEmpty();
		processPending();
		return had;
	}

	public void resetQueue() {
		pending.clear();
	}

	/**
	 * Each pending message of the chat goes through send again, which replaces its row, counts it
	 * in the tracker and hands it to the connection. all becomes send's notify flag.
	 */
	public void sendPendingForward(String jid, boolean all) {
		for (Object item : getPendingFor(jid)) {
			send((Packet) item, all, -1);
		}
	}

	/**
	 * Looks up by chat jid only, so all messages of one chat share the result.
	 */
	public Object findTracker(MessageKey key) {
		return pendingStates.get(key.remoteJid);
	}

	// ---- reading ----

	public Packet getMessage(MessageKey key) {
		return queryOne(KEY_WHERE, keyArgs(key), null);
	}

	public List getMessage(MessageKey key, int count) {
		return loadMessages(key, count);
	}

	public Packet findMessage(MessageKey key) {
		return getMessage(key);
	}

	/**
	 * Matches key_id alone, across all chats and both directions. If several rows share the id,
	 * SQLite decides which one comes back.
	 */
	public Packet findMessage(String id) {
		return queryOne("key_id=?", new String[]{id}, null);
	}

	public Packet loadMessage(MessageKey key) {
		return getMessage(key);
	}

	// The messages of the key's chat from the key on, at most count.
	public List loadMessages(MessageKey key, int count) {
		Packet from = getMessage(key);
		// An unknown key starts from row id 0, giving the chat's oldest messages. A found key's
		// own message is included because the test is _id>=.
		long id = from == null ? 0 : from.rowId;
		return queryMessages("key_remote_jid=? AND _id>=?", new String[]{key.remoteJid, String.valueOf(id)}, "_id", String.valueOf(count));
	}

	/**
	 * Strictly after the key's message, with no limit. An unknown key gives the whole chat of jid.
	 */
	public List<Packet> getMessagesFrom(String jid, MessageKey key) {
		Packet from = getMessage(key);
		long id = from == null ? 0 : from.rowId;
		return queryMessages("key_remote_jid=? AND _id>?", new String[]{jid, String.valueOf(id)}, "_id", null);
	}

	/**
	 * Takes the count newest rows below the key, then reverses them to oldest first. For example,
	 * with ids 1 to 10, the key at 8 and count 3, the result is 5, 6, 7. An unknown key uses
	 * Long.MAX_VALUE and gives the chat's last count messages.
	 */
	public List<Packet> getMessagesBefore(MessageKey key, int count) {
		Packet to = getMessage(key);
		long id = to == null ? Long.MAX_VALUE : to.rowId;
		List<Packet> result = queryMessages("key_remote_jid=? AND _id<?", new String[]{key.remoteJid, String.valueOf(id)}, "_id DESC", String.valueOf(count));
		Collections.reverse(result);
		return result;
	}

	// Location messages of a chat (media type 5).
	public ArrayList getMessages(String jid) {
		return new ArrayList<>(queryMessages("key_remote_jid=? AND media_wa_type=5", new String[]{jid}, "_id", null));
	}

	// All messages of a chat, newest first when asked.
	public ArrayList getMessages(String jid, boolean newestFirst) {
		return new ArrayList<>(queryMessages("key_remote_jid=?", new String[]{jid}, newestFirst ? "_id DESC" : "_id", null));
	}

	/**
	 * The check is not consulted; the whole list is read at once.
	 */
	public ArrayList loadMediaMessages(String jid, CancelCheckAdapter check) {
		return getMediaMessages(jid);
	}

	public ArrayList getMediaMessages(String jid) {
		// Media types 1, 2 and 3, oldest first.
		return new ArrayList<>(queryMessages("key_remote_jid=? AND media_wa_type IN (1,2,3)", new String[]{jid}, "_id", null));
	}

	/**
	 * The chat's last count messages, put oldest first by the reverse.
	 */
	public List getRecentMessages(String jid, int count) {
		List<Packet> result = queryMessages("key_remote_jid=?", new String[]{jid}, "_id DESC", String.valueOf(count));
		Collections.reverse(result);
		return result;
	}

	/**
	 * Received messages newer than since, at most count, newest first.
	 */
	public ArrayList getRecentMessages(long since, int count) {
		return new ArrayList<>(queryMessages("key_from_me=0 AND timestamp>?", new String[]{String.valueOf(since)}, "_id DESC", String.valueOf(count)));
	}

	// The missed calls (incoming calls that never connected) from since on, newest first: of the jid's chat, or of
	// every chat with no jid.
	public LinkedList loadMessagesSince(long since, String jid) {
		String where = "media_wa_type=8 AND key_from_me=0 AND media_duration=0 AND timestamp>=?";
		// With no jid, the first query runs. With a jid, its filter is appended and its value
		// follows since in the arguments.
		return new LinkedList<>(jid == null ? queryMessages(where, new String[]{String.valueOf(since)}, "_id DESC", null)
			: queryMessages(where + " AND key_remote_jid=?", new String[]{String.valueOf(since), jid}, "_id DESC", null));
	}

	/**
	 * Highest row id, which is the last stored message, not necessarily the latest timestamp.
	 */
	public Packet getLastMessage(String jid) {
		return queryOne("key_remote_jid=?", new String[]{jid}, "_id DESC");
	}

	public boolean hasLastMessage(String jid) {
		return getLastMessage(jid) != null;
	}

	public boolean hasMessages(String jid) {
		return hasLastMessage(jid);
	}

	/**
	 * Counts any row of the chat, so it gives the same answer as hasMessages.
	 */
	public boolean hasOlderMessages(String jid) {
		return DatabaseUtils.queryNumEntries(readable(), MESSAGES, "key_remote_jid=?", new String[]{jid}) > 0;
	}

	public long getMessageTimestamp(Packet packet) {
		Packet stored = getMessage(packet.connection);
		return stored == null ? packet.timestamp : stored.timestamp;
	}

	/**
	 * Cache first. On a miss it reads the last message without filling the cache (lookup does
	 * that), and a chat with no messages gives 0.
	 */
	public long getTimestamp(String jid) {
		Long time = chatCache.get(jid);
		if (time != null) {
			return time;
		}
		Packet last = getLastMessage(jid);
		return last == null ? 0L : last.timestamp;
	}

	// the web client's chat list: the chat's last time, its unread count, whether it is archived
	public long getDuration(String jid) {
		return getTimestamp(jid);
	}

	public int getSampleRate(String jid) {
		return getUnreadCount(jid);
	}

	public boolean isVideo(String jid) {
		return isArchived(jid);
	}

	/**
	 * Counts received rows above the chat's last_read_message_table_id; with no chat row, IFNULL
	 * makes the mark 0. For example, a mark of 40 with received rows 38, 41 and 45 gives 2.
	 */
	public int getUnreadCount(String jid) {
		long lastRead = DatabaseUtils.longForQuery(readable(), "SELECT IFNULL(MAX(last_read_message_table_id),0) FROM " + CHATS
			+ " WHERE key_remote_jid=?", new String[]{jid});
		return (int) DatabaseUtils.queryNumEntries(readable(), MESSAGES, "key_remote_jid=? AND key_from_me=0 AND _id>?",
			new String[]{jid, String.valueOf(lastRead)});
	}

	public int getMessageCount() {
		return (int) DatabaseUtils.queryNumEntries(readable(), MESSAGES);
	}

	public int getCount() {
		return getMessageCount();
	}

	/**
	 * Maps each status to its number of receipt rows for the message; a status with no rows is
	 * absent rather than 0.
	 */
	public Map getCounts(MessageKey key) {
		HashMap<Integer, Integer> counts = new HashMap<>();
		Cursor cursor = readable().rawQuery("SELECT status, COUNT(*) FROM " + RECEIPTS + " WHERE key_remote_jid=? AND key_id=? GROUP BY status",
			new String[]{key.remoteJid, key.id});
		try {
			while (cursor.moveToNext()) {
				counts.put(cursor.getInt(0), cursor.getInt(1));
			}
		} finally {
			cursor.close();
		}
		return counts;
	}

	/**
	 * One entry per recipient resource. When a recipient has several rows, the last one the cursor
	 * returns wins, and no order is set.
	 */
	public Receipts loadEntries(MessageKey key) {
		Receipts receipts = new Receipts();
		Cursor cursor = readable().query(RECEIPTS, new String[]{"remote_resource", "timestamp"}, "key_remote_jid=? AND key_id=?",
			new String[]{key.remoteJid, key.id}, null, null, null);
		try {
			while (cursor.moveToNext()) {
				receipts.entries.put(cursor.getString(0), cursor.getLong(1));
			}
		} finally {
			cursor.close();
		}
		return receipts;
	}

	// ---- cursors ----

	public Cursor getMessagesCursor(String jid, int limit, String filter, long since) {
		// Newest first within limit; a non-null filter adds a LIKE match on data. The returned
		// cursor is open and the caller closes it.
		return readable().query(MESSAGES, COLUMNS, "key_remote_jid=? AND timestamp>=?" + (filter == null ? "" : " AND data LIKE ?"),
			filter == null ? new String[]{jid, String.valueOf(since)} : new String[]{jid, String.valueOf(since), "%" + escapeQuery(filter) + "%"},
			null, null, "_id DESC", String.valueOf(limit));
	}

	public Cursor query(String jid) {
		return readable().query(MESSAGES, COLUMNS, "key_remote_jid=? AND media_wa_type IN (1,2,3)", new String[]{jid}, null, null, "_id DESC");
	}

	/**
	 * onSuccess runs as soon as the query returns, before any row is read. The caller closes the
	 * cursor.
	 */
	public Cursor queryRecent(String jid, int count, PickerCallback callback) {
		Cursor cursor = readable().query(MESSAGES, COLUMNS, "key_remote_jid=?", new String[]{jid}, null, null, "_id DESC", String.valueOf(count));
		if (callback != null) {
			callback.onSuccess();
		}
		return cursor;
	}

	public Cursor loadMedia(String jid) {
		return query(jid);
	}

	public Cursor loadMedia(String jid, byte type) {
		return readable().query(MESSAGES, COLUMNS, "key_remote_jid=? AND media_wa_type=?", new String[]{jid, String.valueOf(type)}, null, null, "_id DESC");
	}

	/**
	 * path is matched as a chat jid.
	 */
	public Cursor resolvePath(String path) {
		return readable().query(MESSAGES, COLUMNS, "key_remote_jid=? AND media_wa_type IN (1,2,3)", new String[]{path}, null, null, null);
	}

	// The broadcast lists' chats, newest first.
	public Cursor getBroadcastsCursor() {
		String[] columns = {"_id", "key_remote_jid", "subject", "creation"};
		MatrixCursor result = new MatrixCursor(columns);
		// Rows are copied into an in-memory MatrixCursor so the database cursor can be closed
		// here. Only jids that Contact.isGroupJid accepts are kept.
		Cursor cursor = readable().query(CHATS, columns, null, null, null, null, "creation DESC");
		try {
			while (cursor.moveToNext()) {
				if (Contact.isGroupJid(cursor.getString(1))) {
					result.addRow(new Object[]{cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)});
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * jid is not used. The cursor must have COLUMNS' layout and sit on a row.
	 */
	public Packet readMessage(Cursor cursor, String jid) {
		return fromCursor(cursor);
	}

	public Packet lookupPacket(Cursor cursor, String jid) {
		return fromCursor(cursor);
	}

	// Messages containing the text below a row id, newest first, with their times.
	public ArrayList searchMessages(String text, int beforeId, int count) {
		ArrayList<TimedMessage> result = new ArrayList<>();
		// ESCAPE makes escapeQuery's backslashes count, so a search for 50% matches the text "50%"
		// rather than anything containing "50".
		for (Packet packet : queryMessages("data LIKE ? ESCAPE '\\' AND _id<?", new String[]{"%" + escapeQuery(text) + "%",
			String.valueOf(beforeId)}, "_id DESC", String.valueOf(count))) {
			result.add(new TimedMessage(packet, packet.timestamp));
		}
		return result;
	}

	// Call log entries (media type 8), newest first, until the task is cancelled.
	public ArrayList fetchRange(int offset, int count, CancelCheckAdapter check) {
		ArrayList<Packet> result = new ArrayList<>();
		// LIMIT offset,count pages through the rows: offset 20 and count 10 give the 21st to 30th
		// newest.
		Cursor cursor = readable().query(MESSAGES, COLUMNS, "media_wa_type=?", new String[]{"8"}, null, null, "_id DESC", offset + "," + count);
		try {
			// Checked before each row, so a cancelled task stops the read early and returns what
			// was gathered.
			while (!check.isCancelled() && cursor.moveToNext()) {
				result.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	// The next message of a chat containing the text, older or newer than from, with up to extra older messages
	// around it: the chat's messages from there on, newest first, and the match's place counted from the end.
	public CursorInfo searchMessages(String jid, Packet from, boolean older, String text, int extra, ArrayList terms) {
		// With no starting message, an older search begins at the newest end (MAX_VALUE) and a
		// newer one at the start (0).
		long fromId = from == null ? (older ? Long.MAX_VALUE : 0L) : from.rowId;
		Packet match = queryOne("key_remote_jid=? AND data LIKE ? ESCAPE '\\' AND _id" + (older ? "<?" : ">?"),
			new String[]{jid, "%" + escapeQuery(text) + "%", String.valueOf(fromId)}, older ? "_id DESC" : "_id");
		if (match == null) {
			return null;
		}
		// Up to extra messages just below the match, newest first, so the last of them is the
		// oldest.
		List<Packet> before = queryMessages("key_remote_jid=? AND _id<?", new String[]{jid, String.valueOf(match.rowId)}, "_id DESC", String.valueOf(extra));
		long firstId = before.isEmpty() ? match.rowId : before.get(before.size() - 1).rowId;
		CursorInfo info = new CursorInfo();
		// The cursor covers everything from the oldest of those to the chat's newest message,
		// newest first; the caller closes it.
		info.cursor = readable().query(MESSAGES, COLUMNS, "key_remote_jid=? AND _id>=?", new String[]{jid, String.valueOf(firstId)}, null, null, "_id DESC");
		// For example, extra 5 with only 2 earlier messages in the chat gives 3.
		info.position = before.size() + 1;
		return info;
	}

	public File findMediaFileByHash(String hash) {
		// Newest row with that hash and a stored payload. The result is null when its file is gone
		// or the payload isn't MediaData.
		Packet packet = queryOne("media_hash=? AND media_data IS NOT NULL", new String[]{hash}, "_id DESC");
		if (packet != null && packet.payload instanceof MediaData) {
			File file = ((MediaData) packet.payload).file;
			return file != null && file.exists() ? file : null;
		}
		return null;
	}

	// ---- chats ----

	public boolean hasChat(String jid) {
		// True whenever a chat row exists, even with no messages left, since clearChat keeps the
		// row.
		return DatabaseUtils.queryNumEntries(readable(), CHATS, "key_remote_jid=?", new String[]{jid}) > 0;
	}

	public boolean hasChat(ContactAddress address) {
		return hasChat(address.getKey());
	}

	public boolean contains(String jid) {
		return hasChat(jid);
	}

	public boolean lookupChat(String jid) {
		return hasChat(jid);
	}

	/**
	 * Caches whatever getTimestamp gives, including 0 for a chat without messages.
	 */
	public Long lookup(String jid) {
		Long time = getTimestamp(jid);
		chatCache.put(jid, time);
		return time;
	}

	public boolean dispatchJid(String jid) {
		boolean known = hasChat(jid);
		if (known) {
			events.onUpdated(jid);
		}
		return known;
	}

	/**
	 * True while any chat has unsent messages counted by the tracker.
	 */
	public boolean isActive() {
		return !tracker.isEmpty();
	}

	public boolean isActive(String jid) {
		return tracker.isTracked(jid);
	}

	public void refreshChat(String jid) {
		chatCache.remove(jid);
		events.onUpdated(jid);
		events.onStateChanged();
	}

	public boolean isArchived(String jid) {
		return DatabaseUtils.queryNumEntries(readable(), CHATS, "key_remote_jid=? AND archived=1", new String[]{jid}) > 0;
	}

	/**
	 * With no chat row nothing changes, but listeners still hear of the jid.
	 */
	public void setArchived(String jid, boolean archived) {
		ContentValues values = new ContentValues();
		values.put("archived", archived ? 1 : 0);
		writable().update(CHATS, values, "key_remote_jid=?", new String[]{jid});
		events.onUpdated(jid);
	}

	public List getContacts() {
		ArrayList<String> jids = new ArrayList<>();
		// Most recent sort_timestamp first.
		Cursor cursor = readable().query(CHATS, new String[]{"key_remote_jid"}, null, null, null, null, "sort_timestamp DESC");
		try {
			while (cursor.moveToNext()) {
				jids.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return jids;
	}

	public void setChatSubject(String jid, String subject, long creation) {
		ContentValues values = new ContentValues();
		values.put("subject", subject);
		values.put("creation", creation);
		// Update, then insert when nothing matched, so a subject for an unknown jid creates a chat
		// row with no messages.
		if (writable().update(CHATS, values, "key_remote_jid=?", new String[]{jid}) == 0) {
			values.put("key_remote_jid", jid);
			writable().insert(CHATS, null, values);
		}
		events.onUpdated(jid);
	}

	/**
	 * Unlike setChatSubject, this creates no row when the chat is unknown.
	 */
	public void updateSubject(String jid, String subject) {
		ContentValues values = new ContentValues();
		values.put("subject", subject);
		writable().update(CHATS, values, "key_remote_jid=?", new String[]{jid});
		events.onUpdated(jid);
	}

	public SubjectInfo getSubjectInfo(String jid) {
		Cursor cursor = readable().query(CHATS, new String[]{"subject", "creation"}, "key_remote_jid=?", new String[]{jid}, null, null, null);
		try {
			if (cursor.moveToNext()) {
				// A stored NULL creation gives a null time rather than 0; an unknown chat gives
				// both fields null.
				return new SubjectInfo(cursor.getString(0), cursor.isNull(1) ? null : cursor.getLong(1));
			}
			return new SubjectInfo(null, null);
		} finally {
			cursor.close();
		}
	}

	// ---- group participants ----

	public void updateMember(String groupJid, LabeledFlags member) {
		// enabled is stored as admin, hidden as pending and selected as sent_sender_key. Replacing
		// on (gjid, jid) overwrites all three for a member already listed, and no event fires.
		ContentValues values = new ContentValues();
		values.put("gjid", groupJid);
		values.put("jid", member.name);
		values.put("admin", member.enabled ? 1 : 0);
		values.put("pending", member.hidden ? 1 : 0);
		values.put("sent_sender_key", member.selected ? 1 : 0);
		writable().insertWithOnConflict(GROUPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeMember(String groupJid, String jid) {
		writable().delete(GROUPS, "gjid=? AND jid=?", new String[]{groupJid, jid});
		events.onUpdated(groupJid);
	}

	public void saveSyncSets(List<SyncSet> sets) {
		SQLiteDatabase db = writable();
		// One transaction covers all sets: each owner's members are wiped and rewritten, and an
		// exception rolls back every set. updateMember's writable() returns the same database, so
		// its writes join this transaction.
		db.beginTransaction();
		try {
			for (SyncSet set : sets) {
				db.delete(GROUPS, "gjid=?", new String[]{set.getOwnerId()});
				for (Object entry : set.getEntries()) {
					updateMember(set.getOwnerId(), (LabeledFlags) entry);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Map loadEntries(String groupJid) {
		ConcurrentHashMap<String, LabeledFlags> entries = new ConcurrentHashMap<>();
		// Keyed by member jid, with the flags read back in the order updateMember stores them.
		Cursor cursor = readable().query(GROUPS, new String[]{"jid", "admin", "pending", "sent_sender_key"}, "gjid=?", new String[]{groupJid}, null, null, null);
		try {
			while (cursor.moveToNext()) {
				entries.put(cursor.getString(0), new LabeledFlags(cursor.getString(0), cursor.getInt(1) == 1, cursor.getInt(2) == 1, cursor.getInt(3) == 1));
			}
		} finally {
			cursor.close();
		}
		return entries;
	}

	public Collection getParticipants(String groupJid, String exclude) {
		ArrayList<String> jids = new ArrayList<>();
		for (Object jid : loadEntries(groupJid).keySet()) {
			// A null exclude leaves no one out, since equals(null) is false.
			if (!jid.equals(exclude)) {
				jids.add((String) jid);
			}
		}
		return jids;
	}

	public ArrayList<String> getGroupParticipants(String groupJid) {
		return new ArrayList<String>(loadEntries(groupJid).keySet());
	}

	public Set getRecipients(String groupJid, String exclude) {
		return new HashSet<>(getParticipants(groupJid, exclude));
	}

	// ---- maintenance ----

	public void performDailyCleanup() {
		// 30 days before now: 30 × 86,400,000 ms = 2,592,000,000 ms. Receipts older than that are
		// dropped.
		long old = System.currentTimeMillis() - 30L * 86400000L;
		writable().delete(RECEIPTS, "timestamp<?", new String[]{String.valueOf(old)});
	}

	public void cleanUpStorage() {
		// Empties the cached Media folder but keeps the folder itself.
		clearDirectory(new File(App.cacheDir, "Media"));
	}

	public int getBackupCount() {
		// Counts every entry in the backup file's folder, not only backups; a folder that can't be
		// listed gives 0.
		File[] files = DatabaseBackup.getBackupFile().getParentFile().listFiles();
		return files == null ? 0 : files.length;
	}

	// Backs the store up (encrypted once the backup key is there), holding its writes back meanwhile.
	public BackupResult backup(boolean force, boolean includeMedia) throws IOException {
		// Flushes first so queued writes land before the copy. force and includeMedia are not
		// passed on.
		flush();
		return new DatabaseBackup(context).performBackup(true, this);
	}

	public void prepareExport(boolean includeMedia, boolean includeReceipts, boolean force) {
		// Only waits for queued writes.
		flush();
	}

	/**
	 * Made by the first updateNotifications call and reused after. Being static, it is shared by
	 * all ChatDatabase instances.
	 */
	private static HomeWidgetUpdater homeWidget;

	// Posts the notification of the unread received messages, or removes it when there are none; the badge and the
	// home screen widgets follow the counts. One chat: its name and the last message; several: the app's name and
	// the last message with its sender. The watch can reply to the last message's chat; dismissing keeps its id.
	public void updateNotifications(boolean refresh, boolean silent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every received message with notified 0. The badge shows their number: 3 unread messages
		// across 2 chats give 3.
		ArrayList unread = getPendingNotifications();
		com.quanotor.notification.BadgeProvider.getProvider(context).setBadgeCount(unread.size());
		if (homeWidget == null) {
			homeWidget = new HomeWidgetUpdater(context);
		}
		homeWidget.refresh();
		com.quanotor.appwidget.WidgetProvider.updateAll(context);
		if (unread.isEmpty()) {
			// Id 1 is the one notify uses below, so this removes that notification.
			manager.cancel(1);
			return;
		}
		// The newest unread message (the list is oldest first) decides the contact, the time, the
		// ticker and the dismiss intent's message id.
		Packet last = (Packet) unread.get(unread.size() - 1);
		Contact contact = App.contactStore.getContact(last.connection.remoteJid);
		// Distinct chat jids: 3 messages from one chat and 1 from another make 2, so the app's
		// name becomes the title.
		Set<String> chats = new HashSet<>();
		for (Object item : unread) {
			chats.add(((Packet) item).connection.remoteJid);
		}
		com.quanotor.notification.TextPair texts = chats.size() == 1
			? com.quanotor.notification.NotificationHelper.buildTitleAndText(context, last, contact)
			: new com.quanotor.notification.TextPair(context.getString(R.string.app_name),
				com.quanotor.notification.NotificationHelper.buildNotificationText(context, last, contact, true, false));
		Intent intent = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.notifybar)
			.setContentTitle(texts.getFirst())
			.setContentText(texts.getSecond())
			.setTicker(com.quanotor.notification.NotificationHelper.buildTickerText(context, last, contact))
			.setNumber(unread.size())
			.setWhen(last.timestamp)
			.setAutoCancel(true)
			.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
			.setDeleteIntent(PendingIntent.getBroadcast(context, 1,
				com.quanotor.notification.MessageNotificationDismissedReceiver.createIntent(context, last.connection.id),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
			.extend(com.quanotor.notification.AndroidWear.buildWearableExtender(context, contact, true, last, false, null));
		// A silent update changes the shown notification without sound, vibration or lights.
		if (!silent) {
			builder.setDefaults(NotificationCompat.DEFAULT_ALL);
		}
		// Posting again with the same id replaces the shown notification rather than adding
		// another.
		manager.notify(1, builder.build());
		// The chat's popup setting ("0": none) says when the popup shows.
		if (!silent) {
			// The setting is parsed as an integer, so a non-numeric value throws
			// NumberFormatException here.
			int popup = Integer.parseInt(ChatSettingsCache.getInstance(context).getSettings(contact.contactKey).effectiveColor());
			if (popup != 0) {
				App.post(new com.quanotor.notification.PopupLauncher(context, popup));
			}
		}
	}

	// ---- static helpers ----

	public static ArrayList tokenize(String text) {
		ArrayList<String> tokens = new ArrayList<>();
		if (text != null) {
			for (String token : whitespacePattern.split(normalizeText(text).trim())) {
				if (token.length() > 0) {
					tokens.add(token);
				}
			}
		}
		return tokens;
	}

	public static ArrayList parseSearchTerms(String text) {
		return tokenize(text);
	}

	public static ArrayList getSearchTerms(String text) {
		return tokenize(text);
	}

	/**
	 * NFD splits accented letters into a base letter plus combining marks, which \p{M} removes.
	 * Lowercasing follows the device's default locale.
	 */
	public static String normalizeText(String text) {
		return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.getDefault());
	}

	public static String normalize(String text) {
		return text == null ? "" : normalizeText(text);
	}

	/**
	 * Backslash is escaped first so the backslashes added for % and _ aren't doubled again: "a_b%"
	 * becomes "a\_b\%". The result only has that meaning under LIKE ... ESCAPE '\'.
	 */
	public static String escapeQuery(String text) {
		return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * Sums file lengths down the tree. A directory that can't be listed counts as 0, and
	 * directories themselves add nothing.
	 */
	public static long measure(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					size += measure(child);
				}
			}
			return size;
		}
		return file.length();
	}

	public static Long getDatabaseSize() {
		return databaseFile.length();
	}

	/**
	 * Depth first: a subfolder is emptied before its own delete is tried. Failed deletes are
	 * ignored, and dir itself stays.
	 */
	public static void clearDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					clearDirectory(file);
				}
				file.delete();
			}
		}
	}

	/**
	 * Opens read-only, so checking a file doesn't change it; a file that won't open counts as not
	 * intact.
	 */
	public static boolean isIntact(File file) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try {
				return "ok".equalsIgnoreCase(DatabaseUtils.stringForQuery(db, "PRAGMA integrity_check", null));
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			return false;
		}
	}

	/**
	 * Unlike isIntact, a file that won't open throws SQLiteException to the caller.
	 */
	public static int countRecords(File file) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return (int) DatabaseUtils.queryNumEntries(db, MESSAGES);
		} finally {
			db.close();
		}
	}

	// ---- the work of the helper classes (write thread) ----

	static void applyMessage(ChatDatabase db, Packet packet, long timestamp) {
		// Sets the time in memory, then rewrites the row. chat_list's sort_timestamp and chatCache
		// keep their earlier values.
		packet.timestamp = timestamp;
		db.update(packet);
	}

	static boolean claimId(ChatDatabase db, String id) {
		// False when the id is already claimed.
		return db.claimedIds.add(id);
	}

	static boolean releaseId(ChatDatabase db, String id) {
		return db.claimedIds.remove(id);
	}

	static void clearStore(ChatDatabase db) {
		// Only messages and chats are removed; receipts, group participants and key bundles stay.
		db.writable().delete(MESSAGES, null, null);
		db.writable().delete(CHATS, null, null);
	}

	static void compactStore(ChatDatabase db) {
		// VACUUM rebuilds the file to give back freed space, and SQLite does not allow it inside a
		// transaction.
		db.writable().execSQL("VACUUM");
	}

	static int computeRowId(ChatDatabase db, Packet packet, boolean notify, boolean refresh) {
		// The long row id is cast to int, so ids above Integer.MAX_VALUE would wrap. notify and
		// refresh are not read.
		return (int) db.insert(packet);
	}

	static int storePacket(ChatDatabase db, Packet packet, boolean notify, boolean refresh) {
		return (int) db.insert(packet);
	}

	static void storeMessage(ChatDatabase db, int type, Packet packet) {
		db.insert(packet);
	}

	static Packet findCachedPacket(ChatDatabase db, Packet packet) {
		// Prefers the stored copy and falls back to the given packet when its key isn't stored.
		Packet stored = db.getMessage(packet.connection);
		return stored == null ? packet : stored;
	}

	static boolean shouldForward(ChatDatabase db, Packet packet, int type) {
		// True only for a message not yet stored; type is not read.
		return db.getMessage(packet.connection) == null;
	}

	static void storeEntry(ChatDatabase db, String jid, String resource, long timestamp) {
		ContentValues values = new ContentValues();
		values.put("key_remote_jid", jid);
		values.put("remote_resource", resource);
		values.put("timestamp", timestamp);
		// A receipt row holding jid, resource and time only; performDailyCleanup removes it after
		// 30 days like the others.
		db.writable().insert(RECEIPTS, null, values);
	}

	// A receipt of a recipient of a message.
	static void processDelivery(ChatDatabase db, Packet packet, String recipient, int status, long timestamp) {
		ContentValues values = new ContentValues();
		values.put("key_remote_jid", packet.connection.remoteJid);
		values.put("key_id", packet.connection.id);
		values.put("remote_resource", recipient);
		values.put("status", status);
		values.put("timestamp", timestamp);
		// Each call adds a row, so repeated receipts from one recipient accumulate. Observers then
		// get a type 0 update of the message.
		db.writable().insert(RECEIPTS, null, values);
		db.events.onMessageUpdated(packet, 0);
	}
}
