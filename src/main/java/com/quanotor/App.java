/*
 * Holds process-wide state in static fields and links the app's parts together. onCreate builds
 * the stores, handlers, job queue and lifecycle listeners in a fixed order, loads the saved user
 * and session key, and starts the message service only when registration has reached state 3.
 * Registration values, the server time offset, the build expiry and the auto-download masks live
 * in one private preference file, read and written through small helper pairs. Server requests are
 * wrapped by Config.call and handed to the bound MessageService through send(), which drops them
 * while no service is bound or messaging is switched off. Most static helpers reach the
 * application through instance, so they work only after the constructor has run.
 */
package com.quanotor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.CharSequencePair;
import com.lanvedor.util.Log;
import com.lanvedor.util.SetPair;
import com.lanvedor.util.TempFileManager;
import com.lanvedor.util.dns.DnsCache;
import com.quanotor.contact.SyncMode;
import com.quanotor.jobqueue.AppInitializer;
import com.quanotor.jobqueue.requirement.ChatConnectionEventNotifier;
import com.quanotor.jobqueue.requirement.NetworkEventNotifier;
import com.quanotor.jobqueue.requirement.TaggedStringEventNotifier;
import com.quanotor.jobqueue.requirement.TaggedValueEventNotifier;
import com.quanotor.messaging.Config;
import com.quanotor.messaging.MessageService;
import com.quanotor.protocol.CipherParams;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import org.whispersystems.jobqueue.JobManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

// The Application: process-wide state, stores, preferences and the entry points into messaging.
public class App extends Application implements com.quanotor.messaging.MessageEvents {

	// Preference file and keys of the values kept by App.
	private static final String PREFS = "app_state";
	/**
	 * All keys live in the single private file PREFS. KEY_AUTODOWNLOAD is only a prefix:
	 * getPreferenceValue appends the network number, giving keys such as "autodownload_2".
	 */
	private static final String KEY_STATE = "registration_state", KEY_NAME = "push_name", KEY_TOKEN = "token", KEY_CODE = "pending_code",
		KEY_CC = "cc", KEY_NUMBER = "number", KEY_VALUE = "stored_value", KEY_MODE = "saved_mode", KEY_LIMIT = "saved_limit",
		KEY_LAUNCH = "launch_count", KEY_ACCOUNT = "account_id", KEY_BACKUP_KEY = "backup_key", KEY_BOOL = "flag_no_data",
		KEY_NAME_SET = "name_set", KEY_ALL_CONTACTS = "use_all_contacts", KEY_PUSH_VERSION = "push_version",
		KEY_SYNC_DONE = "sync_done", KEY_PENDING_JID = "pending_jid", KEY_PENDING_TIME = "pending_time",
		KEY_STORED_SET = "stored_set", KEY_AUTODOWNLOAD = "autodownload_", KEY_SERVER_OFFSET = "server_offset",
		KEY_EXPIRY = "software_expiry", KEY_SHARED = "shared_connection", KEY_MESSAGING = "messaging_enabled",
		KEY_BACKGROUND = "background_state", KEY_KEY = "session_key", KEY_READ_RECEIPTS = "read_receipts_off", KEY_SYNC_TIME = "contacts_synced";
	// Build expiry when the server has sent none: one year after the build (the time of this source's first commit).
	private static final long BUILD_TIME = 1785542400000L, DEFAULT_LIFETIME = 365L * 86400000L;

	// Decompiled branch flags read all over the code; all zero in a release build.
	public static int debugFlag, controlFlag, debug, DEBUG, DBG, DebugFlag, flowFlag, debugMode, flipbackDebug, branchState,
		debugLevel, isDebugMode, flag, IS_DEBUGGER_ATTACHED, branchFlag, counter, errorReportMode, crashReportMode, numberMode, screenState,
		buildMode, buildType, releaseMode, reconnectCount, appState;
	// 0 = market, 1 = website, 2 = Amazon, 3 = beta/internal.
	public static int releaseChannel;
	// 0 = quiet ... 3 = verbose (internal builds).
	public static int logLevel;

	/**
	 * Set in the constructor and again in onCreate. post, prefs(instance) and most other static
	 * helpers dereference it, so they need the application object to exist.
	 */
	public static App instance;
	public static ContactManager contactStore;
	/**
	 * The chat database through which packets are stored, sent and deleted; onCreate derives
	 * messageStore from it, so it must be built first.
	 */
	public static ChatDatabase messageSender;
	public static MessageStore messageStore;
	/**
	 * Null until a complete number is saved. onCreate loads it, reset clears it, and
	 * checkMessagingState reloads it; startMessageService does nothing while it is null.
	 */
	public static Me currentUser;
	public static ContentResolver contentResolver;
	public static TelephonyManager telephonyManager;
	public static ConnectivityManager connectivityManager;
	public static PluralResources resourceManager;
	/**
	 * cacheDir is the "Quanotor" folder at the external storage root; media folders and the tmp
	 * folder are created beneath it.
	 */
	public static File cacheDir, cacheDir2, dumpDir;
	public static TempFileManager cryptoHelper;
	/**
	 * Emptied by onLowMemory and reloadConfig, and halved by checkMemory when the heap runs short.
	 */
	public static LruCache<String, Bitmap> bitmapCache;
	public static DnsCache dnsResolver;
	public static ChatStates chatStates;
	public static BillingWorker backgroundTask;
	/**
	 * Both names refer to the same SyncStatus object.
	 */
	public static final SyncStatus components = new SyncStatus(), syncState = components;
	/**
	 * Two separate JidSet instances that share nothing.
	 */
	public static final JidSet logger = new JidSet(), backupTimer = new JidSet();
	public static Diagnostics diagnosticsListener;
	public static Handler uiHandler2, backgroundHandler, groupHandler, notificationHandler;
	public static final Object contactLock = new Object(), syncLock = new Object();
	/**
	 * Pairs collected until reportEvent hands a copy to ServiceExpiry and clears the list.
	 */
	public static final ArrayList<android.util.Pair<String, String>> giftQueue = new ArrayList<>();
	public static final ArrayList<android.util.Pair<String[], String>> pendingLists = new ArrayList<>();
	/**
	 * Sync modes merged by startSync until the background handler takes them.
	 */
	public static SyncMode pendingContact;
	public static EventType pendingEventType;
	public static int pendingEventCode;
	public static long pendingEventTime;
	public static String pendingName;
	/**
	 * In-memory copy of the KEY_KEY preference, kept in step by saveKey, loadKeys, deleteCacheFile
	 * and reset.
	 */
	public static byte[] sessionKey;
	public static Date cachedDate;
	public static boolean initialized, appPaused, externalStorageUsable, connected, loggedIn, hasPendingEvent, trialExpired,
		forceSync, crashReportingEnabled, debugEnabled2, active, active2, backgrounded, betaBuild, debugBuild, clockWrong,
		hasNetwork, messagingHalted, ready, rightToLeft, syncEnabled;
	public static final Ringtones notificationPlayer = new Ringtones();

	/**
	 * The lock, its condition and the counter are handed out through getStateLock,
	 * getStateCondition and getCounter; code in this class doesn't take the lock itself.
	 */
	private static final ReentrantLock stateLock = new ReentrantLock();
	private static final Condition stateCondition = stateLock.newCondition();
	private static final AtomicInteger stateCounter = new AtomicInteger();
	private static final Object lock = new Object();
	/**
	 * One thread, so tasks run one at a time in submission order. The diagnostics scan queued in
	 * onCreate comes first, and later tasks wait behind it.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Copy-on-write lists: every notify loop walks a snapshot, so a listener may add or remove
	 * itself while it is being called.
	 */
	private static final List<StatusListener> listeners = new CopyOnWriteArrayList<>();
	private static final List<MessageCallback> observers = new CopyOnWriteArrayList<>();
	private static final List<ResultCallback3> callbacks = new CopyOnWriteArrayList<>();
	private static final List<ActionCallback> startupTasks = new CopyOnWriteArrayList<>();
	/**
	 * Set through setMessageService and cleared by stopMessageService. While it is null, send()
	 * returns false and the request is lost, not queued.
	 */
	private static MessageService messageService;
	private static PresenceMessageHandler presence;
	private static MessageServiceConnection serviceConnection;
	/**
	 * Persisted under KEY_MESSAGING and loaded in onCreate; false blocks both send() and
	 * startMessageService.
	 */
	private static boolean messagingEnabled = true;
	/**
	 * True while a bindService call has succeeded and no answer has cleared it; it keeps
	 * bindMessageService from binding twice.
	 */
	private static boolean bindPending;
	private static boolean appInForeground;
	private static BackupCallback activeSession;
	/**
	 * Milliseconds of server time minus local time; getServerTime adds it and toServerTime
	 * subtracts it.
	 */
	private static long serverOffset;
	/**
	 * Tracks the chat connection: onConnected sets it, and onConnecting, onDisconnected and
	 * onStopped clear it.
	 */
	private static boolean online;

	public JobManager jobQueue;
	public AxolotlStore helper;
	public static com.quanotor.protocol.MessageSink contactRegistry;
	/**
	 * Synchronized wrappers guard single calls only; iterating any of these sets or the map still
	 * requires holding the collection's own lock.
	 */
	public final Set<MessageKey> activeSessions = java.util.Collections.synchronizedSet(new HashSet<MessageKey>());
	public final Set<String> pendingAddresses = java.util.Collections.synchronizedSet(new HashSet<String>());
	private MessagingCallbacks messagingCallbacks;
	public final RegistrationReminder delayedRegistrationReceiver = new RegistrationReminder();
	public final ActivityTracker activityTracker = new ActivityTracker();
	public final Set<String> activeJids = java.util.Collections.synchronizedSet(new HashSet<String>());
	public final Map<MessageKey, Packet> pendingMessages = java.util.Collections.synchronizedMap(new HashMap<MessageKey, Packet>());
	/**
	 * The main-looper handler created in onCreate; post and postToUi both go through it.
	 */
	private Handler handler;

	// A registered user: jabber id = country code + number.
	public static class Me {
		/**
		 * Country code and number joined with no separator: cc "44" and number "7700900123" give
		 * "447700900123".
		 */
		public String jabber_id;
		public String cc;
		public String number;
	}

	// Last-seen, presence and typing states of the peers, by jid.
	public static class ChatStates {
		/**
		 * A value of 1 means online now; any other value is the last sighting in seconds.
		 */
		private final Map<String, Long> lastSeen = new HashMap<>();
		private final Map<String, String> presence = new HashMap<>();
		/**
		 * Keyed by chat jid; the value records who is typing in that chat and whether they are
		 * typing or recording.
		 */
		private final Map<String, ChatState> typing = new HashMap<>();

		// Records the time and returns the chat in which the peer was typing, if any (typing ends with it).
		public synchronized String setLastSeen(String jid, long time) {
			lastSeen.put(jid, time);
			// At most one chat is cleared: the loop returns right after the removal, so the
			// iterator is never advanced over the changed map.
			for (Map.Entry<String, ChatState> entry : typing.entrySet()) {
				if (jid.equals(entry.getValue().jid)) {
					typing.remove(entry.getKey());
					return entry.getKey();
				}
			}
			return null;
		}

		public synchronized void setAvailable(String jid, boolean available) {
			// Going online stores the sentinel 1. Going offline replaces only that sentinel with
			// the current seconds, so a time already recorded by setLastSeen stays. For example,
			// after setAvailable(j, true) and then setAvailable(j, false), getLastSeen(j) returns
			// the current time in seconds.
			if (available) {
				lastSeen.put(jid, 1L);
			} else if (Long.valueOf(1L).equals(lastSeen.get(jid))) {
				lastSeen.put(jid, System.currentTimeMillis() / 1000L);
			}
		}

		public synchronized void setState(String jid, String value) {
			presence.put(jid, value);
		}

		// state 0 = composing, 1 = recording; participant is set in groups.
		public synchronized void setComposing(String jid, String participant, int state) {
			// In a one-to-one chat the chat jid itself is stored as the typer, so a later
			// setLastSeen for that peer finds and ends the entry.
			typing.put(jid, new ChatState(participant == null ? jid : participant, state));
		}

		public synchronized boolean hasState(String jid) {
			return typing.containsKey(jid);
		}

		public synchronized void clearState(String jid) {
			typing.remove(jid);
		}

		// 1 = online now, 0 = unknown, else seconds of the last sighting.
		public synchronized long getLastSeen(String jid) {
			Long time = lastSeen.get(jid);
			return time == null ? 0L : time;
		}

		public long getPeerStatus(String jid) {
			return getLastSeen(jid);
		}

		public synchronized ChatState getGroupChatState(String jid) {
			return typing.get(jid);
		}

		public synchronized int getChatState(String jid, String participant) {
			ChatState state = typing.get(jid);
			// Returns -1 when the chat has no entry, or when a participant is asked for and
			// someone else is typing. With p1 typing in group g, (g, p2) gives -1 and (g, null)
			// gives p1's state.
			return state == null || (participant != null && !participant.equals(state.jid)) ? -1 : state.state;
		}
	}

	// The contact sync's progress: each step refreshes the views that show contacts.
	public static class SyncStatus {
		/**
		 * Every setter below ignores its argument and only queues notifyAllResumed on the main
		 * thread. post needs instance, so these must not run before the application exists.
		 */
		private void changed() {
			post(App::notifyAllResumed);
		}

		public void setSyncInProgress(boolean value) {
			changed();
		}

		public void setSyncFailed(boolean value) {
			changed();
		}

		public void setSyncPending(boolean value) {
			changed();
		}

		public void setSyncSucceeded(boolean value) {
			changed();
		}

		public void setSynced(boolean value) {
			changed();
		}

		public void setFailed(boolean value) {
			changed();
		}

		public void onSyncFailure(boolean value) {
			changed();
		}

		public void onSyncSuccess(boolean value) {
			changed();
		}

		public void setContactsSynced(boolean value) {
			changed();
		}

		public void setSyncComplete(boolean value) {
			changed();
		}

		public void setSyncEnabled(boolean value) {
			changed();
		}

		public void setEnabled(boolean value) {
			changed();
		}

		public void setRegistered(boolean value) {
			changed();
		}

		public void onChange(boolean value) {
			changed();
		}

		public void setContactCount(int value) {
			changed();
		}

		public void onContactsSynced(int value) {
			changed();
		}
	}

	// Jids waiting for a profile photo refresh.
	public static class JidSet {
		/**
		 * record and schedule add a jid; invalidate, remove and cancel drop it; isReady is true
		 * only when no jid is left.
		 */
		private final Set<String> jids = java.util.Collections.synchronizedSet(new HashSet<String>());

		public void record(String jid) {
			jids.add(jid);
		}

		public void schedule(String jid) {
			jids.add(jid);
		}

		public void invalidate(String jid) {
			jids.remove(jid);
		}

		public void remove(String jid) {
			jids.remove(jid);
		}

		public void cancel(String jid) {
			jids.remove(jid);
		}

		public boolean isReady() {
			return jids.isEmpty();
		}
	}

	// Installed apps that kill other apps' processes (first) or restart packages (second), found in the background.
	public static class Diagnostics extends java.util.concurrent.FutureTask<SetPair> {
		/**
		 * The scan runs when the worker executes this task. getDiagnostics blocks until it has
		 * finished. The timed getters throw TimeoutException if the scan is still running when the
		 * wait expires.
		 */
		Diagnostics(final PackageManager packageManager) {
			super(() -> {
				Set<CharSequencePair> killers = new HashSet<>(), restarters = new HashSet<>();
				for (android.content.pm.PackageInfo info : packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
					// Packages that request no permissions have a null array and are skipped.
					if (info.requestedPermissions == null) {
						continue;
					}
					List<String> permissions = Arrays.asList(info.requestedPermissions);
					// The same label and package pair goes into both sets when an app requests
					// both permissions.
					CharSequencePair app = new CharSequencePair(info.applicationInfo.loadLabel(packageManager), info.packageName);
					if (permissions.contains(android.Manifest.permission.KILL_BACKGROUND_PROCESSES)) {
						killers.add(app);
					}
					if (permissions.contains(android.Manifest.permission.RESTART_PACKAGES)) {
						restarters.add(app);
					}
				}
				return new SetPair(killers, restarters);
			});
		}

		public SetPair getDiagnostics() throws Exception {
			return get();
		}

		public SetPair getDiagnostics(long timeout, java.util.concurrent.TimeUnit unit) throws Exception {
			return get(timeout, unit);
		}

		public SetPair getSnapshot(long timeout, java.util.concurrent.TimeUnit unit) throws Exception {
			return get(timeout, unit);
		}
	}

	// Reminds an unfinished registration a day later.
	public static class RegistrationReminder {
		public void start(App app) {
			// 86,400,000 ms is 24 hours from now.
			app.scheduleAlarm(System.currentTimeMillis() + 86400000L);
		}

		public void notifyRegistered(App app) {
			// The cancel matches the alarm set in start because alarmIntent rebuilds an identical
			// PendingIntent each time.
			app.cancelAlarm();
		}
	}

	// Time of the last user action in the registration screens.
	public static class ActivityTracker {
		private long lastActivity;

		public void onActivity(Activity activity) {
			// Only the most recent time is kept; each action overwrites the previous one.
			lastActivity = System.currentTimeMillis();
			Log.i("user action in " + activity.getClass().getSimpleName() + " at " + lastActivity);
		}
	}

	// Which activity is in front: the app is in the foreground while one is resumed.
	private static class ForegroundTracker implements ActivityLifecycleCallbacks {
		public void onActivityResumed(Activity activity) {
			// On a switch between activities the old one pauses before the new one resumes, so the
			// flag is false only in that short gap or once the app has left the screen.
			appInForeground = true;
			if (activity instanceof BackupCallback) {
				activeSession = (BackupCallback) activity;
			}
		}

		public void onActivityPaused(Activity activity) {
			appInForeground = false;
			// Cleared only when the pausing activity is the one held, so a late pause of another
			// activity leaves the current session in place.
			if (activeSession == activity) {
				activeSession = null;
			}
		}

		public void onActivityCreated(Activity activity, android.os.Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	// The ringtone of the current notification, so that opening the app can silence it.
	public static class Ringtones {
		private Ringtone ringtone;

		synchronized void play(Uri uri) {
			// Stopping first keeps at most one ringtone playing. getRingtone can return null for a
			// Uri it can't play, hence the check.
			stop();
			ringtone = RingtoneManager.getRingtone(instance, uri);
			if (ringtone != null) {
				ringtone.play();
			}
		}

		public synchronized void stop() {
			if (ringtone != null) {
				ringtone.stop();
				ringtone = null;
			}
		}
	}

	public App() {
		// Sets instance before onCreate, so static objects built during class setup can already
		// reach the application.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Installed before anything else, so a crash in the rest of startup reaches this handler.
		Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler());
		try {
			Log.setContext(this);
		} catch (IllegalStateException e) {
			// the log keeps the context it had (a test host makes the application again in the same process)
		}
		// Created before any code below that posts through post() or SyncStatus.
		handler = new Handler(Looper.getMainLooper());
		contentResolver = getContentResolver();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		resourceManager = new PluralResources(getResources());
		rightToLeft = isRtl();
		cacheDir = new File(Environment.getExternalStorageDirectory(), "Quanotor");
		cacheDir2 = new File(getCacheDir(), "transcode.log");
		dumpDir = getExternalFilesDir(null);
		cryptoHelper = new TempFileManager(new File(getCacheDir(), "tmp"));
		// The size is maxMemory in KiB divided by 8: a 256 MiB heap gives 32768.
		bitmapCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L));
		dnsResolver = new DnsCache(this);
		chatStates = new ChatStates();
		backgroundTask = new BillingWorker(this);
		backgroundTask.start();
		diagnosticsListener = new Diagnostics(getPackageManager());
		// Queued first on the single worker, so every later enqueue waits until the package scan
		// is done.
		worker.execute(diagnosticsListener);
		// uiHandler2 is the same main-looper handler, not a second one.
		uiHandler2 = handler;
		// A group we were in has changed: refresh what shows it.
		groupHandler = new Handler(Looper.getMainLooper(), message -> {
			notifyAllResumed();
			return true;
		});
		backgroundHandler = new BackgroundHandler(Looper.getMainLooper());
		notificationHandler = new UiHandler(Looper.getMainLooper());
		presence = new PresenceMessageHandler(Looper.getMainLooper());
		contactStore = new ContactManager(this);
		messageSender = new ChatDatabase(this);
		// messageStore is taken from messageSender, so the database has to be built first.
		messageStore = ChatDatabase.getMessageStore(messageSender);
		messageSender.addObserver(new VideoTranscodeReceiver());
		ContactManager2.syncStore();
		// message ids start with random hex (the time when there is none)
		com.quanotor.protocol.ProtocolContextHolder.setInstance(new com.quanotor.protocol.ProtocolContext() {
			public long getTimestamp() {
				return getServerTime();
			}

			public byte[] getBytes() {
				// Each call draws four fresh random bytes, which toHexString turns into eight
				// upper-case hex characters.
				byte[] bytes = new byte[4];
				new java.security.SecureRandom().nextBytes(bytes);
				return bytes;
			}

			public String toHexString(byte[] bytes) {
				return IntegrityGuard.toHex(bytes).toUpperCase();
			}
		});
		helper = new AxolotlStore(this);
		com.lanvedor.fieldstats.FieldStatsCache.initialize(this);
		jo.yousef.whatsapp.yo.init(this);
		if (DisplayScale.getInstance() == null) {
			DisplayScale.initialize(this);
		}
		StatisticsManager.init(getFilesDir());
		messagingCallbacks = new MessagingCallbacks(this);
		// Loaded before initialize and startMessageService below, which depend on the offset and
		// on the messaging switch.
		serverOffset = prefs(this).getLong(KEY_SERVER_OFFSET, 0L);
		messagingEnabled = prefs(this).getBoolean(KEY_MESSAGING, true);
		initialize(this);
		de.greenrobot.event.EventBus.getDefault().postSticky(new BooleanHolder(false)); // the chat connection's state
		// Two consumer threads run jobs. A job waits until the network, chat-connection and
		// tagged-event notifiers report its requirements met.
		jobQueue = JobManager.newBuilder(this)
			.withName("jobs")
			.withRequirementProviders(new NetworkEventNotifier(), new ChatConnectionEventNotifier(),
				new TaggedStringEventNotifier(), new TaggedValueEventNotifier())
			.withDependencyInjector(object -> {
				// Jobs that implement AppInitializer get this App handed in before they run; other
				// jobs pass through unchanged.
				if (object instanceof AppInitializer) {
					((AppInitializer) object).initialize(App.this);
				}
			})
			.withConsumerThreads(2)
			.build();
		registerActivityLifecycleCallbacks(new ActivityLogCallbacks(this));
		registerActivityLifecycleCallbacks(new ForegroundTracker());
		// Registered once here; the listener lives as long as the process.
		telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		new HeadsetPlugBroadcastReceiver().register(this);
		// The user is loaded and the keys are read before initialized is set, so code that checks
		// that flag sees both ready.
		currentUser = loadSavedMe();
		loadKeys();
		initialized = true;
		// Messaging starts at launch only for a saved user whose registration state is 3.
		if (currentUser != null && getSavedVersion(this) == 3) {
			startMessageService();
		}
		// Posted rather than called, so AppStartRunnable runs after onCreate has returned and the
		// main looper is free.
		handler.post(new AppStartRunnable(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A locale change can flip the layout direction, so the cached flag is recomputed here.
		rightToLeft = isRtl();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		bitmapCache.evictAll();
	}

	private static SharedPreferences prefs(Context context) {
		// Every preference helper opens the same private file.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public Handler getHandler() {
		return handler;
	}

	public static Handler getMainHandler() {
		// Returns null if called before onCreate has created the handler.
		return instance.handler;
	}

	public static void post(Runnable runnable) {
		instance.handler.post(runnable);
	}

	public static void postToUi(Runnable runnable) {
		instance.handler.post(runnable);
	}

	public static void enqueueTask(Runnable task) {
		// enqueueTask and enqueue are the same: both run on the single worker thread, in order.
		worker.execute(task);
	}

	public static void enqueue(Runnable task) {
		worker.execute(task);
	}

	public static Object getLock() {
		return lock;
	}

	public static ReentrantLock getStateLock() {
		return stateLock;
	}

	public static Condition getStateCondition() {
		return stateCondition;
	}

	public static AtomicInteger getCounter() {
		return stateCounter;
	}

	// ---- preferences of the registration ----

	public static int getSavedVersion(Context context) {
		// 0 when nothing is saved. onCreate and isMigrated act only on the value 3.
		return prefs(context).getInt(KEY_STATE, 0);
	}

	public static void storeInt(Context context, int state) {
		prefs(context).edit().putInt(KEY_STATE, state).apply();
	}

	public static String getSavedFilter(Context context) {
		return prefs(context).getString(KEY_NAME, null);
	}

	public static void storeName(Context context, String name) {
		// Writes under KEY_TOKEN, the key that getSavedToken reads.
		prefs(context).edit().putString(KEY_TOKEN, name).apply();
	}

	public static String getSavedToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, null);
	}

	public static void storeToken(Context context, String token) {
		// Writes under KEY_CODE, which loadStoredToken reads back.
		prefs(context).edit().putString(KEY_CODE, token).apply();
	}

	public static String loadStoredToken(Context context) {
		return prefs(context).getString(KEY_CODE, null);
	}

	public void saveToken(String name) {
		// Writes under KEY_NAME, the key getSavedFilter reads and reset keeps when keepName is
		// true.
		prefs(this).edit().putString(KEY_NAME, name).apply();
	}

	public static void setToken(String token) {
		storeToken(instance, token);
	}

	public static void saveAuthPair(Context context, String cc, String number) {
		prefs(context).edit().putString(KEY_CC, cc).putString(KEY_NUMBER, number).apply();
	}

	public static String getSavedNumber(Context context) {
		// Null when no country code is saved; a missing number counts as empty, so cc "44" alone
		// gives "44".
		SharedPreferences prefs = prefs(context);
		String cc = prefs.getString(KEY_CC, null);
		return cc == null ? null : cc + prefs.getString(KEY_NUMBER, "");
	}

	public static String getMyNumber() {
		return currentUser == null ? null : currentUser.number;
	}

	public static String getStoredValue(Context context) {
		return prefs(context).getString(KEY_VALUE, null);
	}

	public static void storeString(Context context, String value) {
		prefs(context).edit().putString(KEY_VALUE, value).apply();
	}

	public static int getSavedMode(Context context) {
		return prefs(context).getInt(KEY_MODE, 0);
	}

	public static void storeCount(Context context, int mode) {
		prefs(context).edit().putInt(KEY_MODE, mode).apply();
	}

	public static int getSavedLimit(Context context) {
		return prefs(context).getInt(KEY_LIMIT, 0);
	}

	public static void saveIntPreference(Context context, int value) {
		prefs(context).edit().putInt(KEY_LIMIT, value).apply();
	}

	public static int getSavedLaunchCount(Context context) {
		return prefs(context).getInt(KEY_LAUNCH, 0);
	}

	public static void setPrefInt(Context context, int value) {
		prefs(context).edit().putInt(KEY_LAUNCH, value).apply();
	}

	public static String getSavedAccountId(Context context) {
		return prefs(context).getString(KEY_ACCOUNT, null);
	}

	public static void setPrefString(Context context, String value) {
		prefs(context).edit().putString(KEY_ACCOUNT, value).apply();
	}

	public static byte[] getSavedBackupPath(Context context) {
		String key = prefs(context).getString(KEY_BACKUP_KEY, null);
		// Decoded with NO_WRAP, matching saveBackupKey; null when nothing is stored.
		return key == null ? null : android.util.Base64.decode(key, android.util.Base64.NO_WRAP);
	}

	public static void saveBackupKey(Context context, byte[] key) {
		// A null key stores null, which SharedPreferences treats as removing the entry.
		prefs(context).edit().putString(KEY_BACKUP_KEY, key == null ? null : android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP)).apply();
	}

	public static void setPrefBoolean(Context context, boolean value) {
		prefs(context).edit().putBoolean(KEY_BOOL, value).apply();
	}

	public static void storeBoolean(Context context, boolean nameSet) {
		prefs(context).edit().putBoolean(KEY_NAME_SET, nameSet).apply();
	}

	public static boolean isSavedEnabled(Context context) {
		// Defaults to true when never saved.
		return prefs(context).getBoolean(KEY_ALL_CONTACTS, true);
	}

	public static void savePreferenceBool(Context context, boolean all) {
		prefs(context).edit().putBoolean(KEY_ALL_CONTACTS, all).apply();
	}

	public static void setUseAllContacts(Context context, boolean all) {
		savePreferenceBool(context, all);
	}

	public static void savePreferenceInt(Context context, int version) {
		prefs(context).edit().putInt(KEY_PUSH_VERSION, version).apply();
	}

	public static boolean needsPushRegistration(Context context) {
		// True while the version is 0 or has never been saved.
		return prefs(context).getInt(KEY_PUSH_VERSION, 0) == 0;
	}

	public static void setSyncDone(Context context, boolean done) {
		prefs(context).edit().putBoolean(KEY_SYNC_DONE, done).apply();
	}

	public static void savePendingTimestamp(Context context, String jid, long time) {
		// The jid and the time go into one apply, so both are written together.
		prefs(context).edit().putString(KEY_PENDING_JID, jid).putLong(KEY_PENDING_TIME, time).apply();
	}

	public static HashSet readStoredSet() {
		// Copied because the set returned by getStringSet must not be changed by the caller.
		return new HashSet<>(prefs(instance).getStringSet(KEY_STORED_SET, new HashSet<String>()));
	}

	public static void saveHashSet(HashSet set) {
		prefs(instance).edit().putStringSet(KEY_STORED_SET, set).apply();
	}

	// Auto-download bitmask per network: 1 = mobile, 2 = wifi, 3 = roaming.
	public static int getPreferenceValue(int network) {
		// Defaults: 15 (four low bits) for wifi key 2, 1 for mobile key 1, 0 for roaming key 3 and
		// any other key.
		return prefs(instance).getInt(KEY_AUTODOWNLOAD + network, network == 2 ? 15 : network == 1 ? 1 : 0);
	}

	public static void setSettingValue(int network, int mask) {
		prefs(instance).edit().putInt(KEY_AUTODOWNLOAD + network, mask).apply();
	}

	public static void setSharedFlag(boolean shared) {
		prefs(instance).edit().putBoolean(KEY_SHARED, shared).apply();
	}

	public static void setBackgroundState(boolean background) {
		// The field and the stored value are updated together.
		backgrounded = background;
		prefs(instance).edit().putBoolean(KEY_BACKGROUND, background).apply();
	}

	public static boolean allowsReadReceipts(String jid) {
		// The jid is not consulted: one global switch decides for every chat.
		return !prefs(instance).getBoolean(KEY_READ_RECEIPTS, false);
	}

	public static void saveKey(String jid, byte[] key) {
		sessionKey = key;
		// NO_WRAP Base64, the form loadKeys decodes.
		prefs(instance).edit().putString(KEY_KEY, android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP)).apply();
	}

	public static void loadKeys() {
		String key = prefs(instance).getString(KEY_KEY, null);
		sessionKey = key == null ? null : android.util.Base64.decode(key, android.util.Base64.NO_WRAP);
	}

	public static void deleteCacheFile() {
		// Drops the session key and the values stored under KEY_TOKEN and KEY_CODE, both on disk
		// and in memory; the number and the name stay.
		prefs(instance).edit().remove(KEY_KEY).remove(KEY_TOKEN).remove(KEY_CODE).apply();
		sessionKey = null;
	}

	public static void reset(Context context, boolean keepName) {
		// Removes the registration state, both token slots, the session key and the number. The
		// pushed name goes too unless keepName is true.
		SharedPreferences.Editor editor = prefs(context).edit().remove(KEY_STATE).remove(KEY_TOKEN).remove(KEY_CODE).remove(KEY_KEY)
			.remove(KEY_CC).remove(KEY_NUMBER);
		if (!keepName) {
			editor.remove(KEY_NAME);
		}
		editor.apply();
		// In-memory copies are cleared as well, so startMessageService does nothing until a user
		// is loaded again.
		currentUser = null;
		sessionKey = null;
	}

	// ---- the registered user ----

	public static Me loadMe(Context context) {
		SharedPreferences prefs = prefs(context);
		// Always returns an object. jabber_id stays null unless both the code and the number are
		// saved.
		Me user = new Me();
		user.cc = prefs.getString(KEY_CC, null);
		user.number = prefs.getString(KEY_NUMBER, null);
		user.jabber_id = user.cc == null || user.number == null ? null : user.cc + user.number;
		return user;
	}

	public static Me loadSavedMe() {
		Me user = loadMe(instance);
		// Turns an incomplete saved user into null; that null is what startMessageService and
		// isLoginPending test.
		return user.jabber_id == null ? null : user;
	}

	public static Me getPendingMe() {
		return loadMe(instance);
	}

	public static boolean isMe(Me user) {
		// True only when the jid and both of its parts are present.
		return user != null && user.jabber_id != null && user.cc != null && user.number != null;
	}

	public static String getJabberId() {
		return currentUser == null ? null : currentUser.jabber_id;
	}

	public static String getMyJidPrefix() {
		return getJabberId();
	}

	public static String getLocalJid(Context context) {
		return getSavedNumber(context);
	}

	public static boolean isCurrentAccount(Packet packet) {
		// A packet with no recipient counts as ours; otherwise the recipient must begin with our
		// jid.
		return packet.recipient == null || packet.recipient.startsWith(String.valueOf(getJabberId()));
	}

	public static String normalizeNumber(String number) {
		// Keeps only digits: "+44 (7700) 900-123" becomes "447700900123".
		return number == null ? null : number.replaceAll("[^0-9]", "");
	}

	// ---- time ----

	public static void recordTimestamps(long serverTime, long expireTime) {
		// Example: server 1,000,500 ms and local 1,000,000 ms give an offset of 500; getServerTime
		// then adds 500 to the local clock.
		serverOffset = serverTime - System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs(instance).edit().putLong(KEY_SERVER_OFFSET, serverOffset);
		// An expiry of 0 or less is ignored, so a value stored earlier stays.
		if (expireTime > 0L) {
			editor.putLong(KEY_EXPIRY, expireTime);
		}
		editor.apply();
	}

	public static long getServerTime() {
		return System.currentTimeMillis() + serverOffset;
	}

	public static long getTimestamp() {
		return getServerTime();
	}

	// Server time to local time.
	public static long toServerTime(long serverTime) {
		// Example: with an offset of 500, a server time of 2000 maps to local 1500.
		return serverTime - serverOffset;
	}

	public boolean isClockSkewed() {
		// True when the offset exceeds 86,400,000 ms (24 hours) in either direction.
		return Math.abs(serverOffset) > 86400000L;
	}

	public void setCachedTimestamp(long time) {
		cachedDate = new Date(time);
	}

	// The date this build stops working: the one the server sent, else a year after the build.
	public static Date getTrialDate() {
		// Uses the expiry recorded by recordTimestamps when there is one, otherwise the build
		// fallback.
		return new Date(prefs(instance).getLong(KEY_EXPIRY, BUILD_TIME + DEFAULT_LIFETIME));
	}

	public static boolean isExpired() {
		// Compared with server time, so a wrong local clock that the offset has corrected doesn't
		// change the result.
		return getTrialDate().getTime() < getServerTime();
	}

	public static long getSortKey(Packet packet) {
		return packet.timestamp;
	}

	public static String getTypeName(byte type) {
		return Packet.typeName(type);
	}

	// ---- storage ----


	public static File getOrCreateDir(String name) {
		// Creates cacheDir/tmp if needed (mkdirs does nothing when it exists) and returns a path
		// inside it; the file itself is not created.
		File dir = new File(cacheDir, "tmp");
		dir.mkdirs();
		return new File(dir, name);
	}

	public static File getCrashMarker() {
		return new File(instance.getFilesDir(), "crash.log");
	}

	public static File getDataDir(String name) {
		return new File(instance.getFilesDir(), name);
	}

	// File of a media message; sent media go to a "Sent" sub-folder.
	public static File getFileInDir(String name, byte mediaType, int origin, boolean sent) {
		// Example: "a.jpg" sent as some media type ends up as cacheDir/Media/<type
		// name>/Sent/a.jpg, with the folders made on demand.
		File dir = new File(new File(cacheDir, "Media"), Packet.typeName(mediaType));
		if (sent) {
			dir = new File(dir, "Sent");
		}
		dir.mkdirs();
		return new File(dir, name);
	}

	public static File getFileInDirDefault(String name, byte mediaType, boolean sent) {
		return getFileInDir(name, mediaType, 0, sent);
	}

	public static boolean isStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	public static boolean isExternalStorageRemovable() {
		return isStorageRemovable();
	}

	public static boolean hasSdCard() {
		return isStorageRemovable();
	}

	public static long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Free bytes on the internal data partition.
		return stat.getAvailableBytes();
	}

	public static long getExternalStorageAvailable() {
		// Anything but MEDIA_MOUNTED gives 0, a read-only card included.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0L;
		}
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static long getExternalStorageTotal() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0L;
		}
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
	}

	// As ExternalMediaManager keeps them: appPaused = the card can't be written, externalStorageUsable = it can't be read.
	public static void initialize(Context context) {
		String state = Environment.getExternalStorageState();
		// MEDIA_MOUNTED gives false and false; MEDIA_MOUNTED_READ_ONLY gives true and false; a
		// removed card gives true and true.
		appPaused = !Environment.MEDIA_MOUNTED.equals(state);
		externalStorageUsable = appPaused && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static void checkMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Headroom is maxMemory minus used heap. With max 256 MiB, total 240 and free 10, used is
		// 230 and headroom 26, below the 32 threshold, so the cache is cut to half its current
		// size.
		if (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()) < runtime.maxMemory() / 8L) {
			bitmapCache.trimToSize(bitmapCache.size() / 2);
		}
	}

	public static void logMemoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// Logs system-wide available memory and the low-memory flag next to this process's heap
		// size.
		Log.i("memory avail=" + info.availMem + " low=" + info.lowMemory + " heap=" + Runtime.getRuntime().totalMemory());
	}

	public static void logProcessInfo(String tag) {
		Log.i(tag + " pid=" + android.os.Process.myPid() + " threads=" + Thread.activeCount());
	}

	public static void logFileListing() {
		String[] files = instance.getFilesDir().list();
		Log.i("files: " + (files == null ? "" : Arrays.toString(files)));
	}

	// ---- device and network ----

	public static boolean isLeftToRight() {
		return !isRtl();
	}

	public static boolean getIsLeftToRight() {
		return isLeftToRight();
	}

	public static boolean isRtl() {
		// Follows the default locale, not the current configuration object.
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 0 = none, 1 = wifi, 2 = mobile, 3 = roaming.
	public static int getNetworkType() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Any non-wifi network counts as mobile, or as roaming when the network says so.
		return info.isRoaming() ? 3 : 2;
	}

	public static int getConnectionType() {
		return getNetworkType();
	}

	// Bit of the auto-download masks for a network type.
	public static int networkClass(int networkType) {
		// Maps getNetworkType to auto-download keys: wifi 1 to 2, mobile 2 to 1, roaming 3 to 3,
		// anything else to 0.
		return networkType == 1 ? 2 : networkType == 2 ? 1 : networkType == 3 ? 3 : 0;
	}

	public static void logNetworkInfo() {
		Log.i("network " + connectivityManager.getActiveNetworkInfo());
	}

	public static boolean isVolumeAudible(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// A short toast is shown when music volume is zero; the result is returned either way.
		boolean audible = audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
		if (!audible) {
			showToast(context, R.string.playback_volume_low, Toast.LENGTH_SHORT);
		}
		return audible;
	}

	public static boolean supportsOpenGlEs2() {
		ConfigurationInfo info = ((ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
		// The major GLES version sits in the upper 16 bits, so 0x20000 means version 2.0 or later.
		return info.reqGlEsVersion >= 0x20000;
	}

	public static boolean isCameraAvailable() {
		return instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	// Maps v2 (Play services) present.
	public static boolean hasSecondaryClass() {
		try {
			// Detects the class on the class path only; nothing is loaded beyond the lookup.
			Class.forName("com.google.android.gms.maps.MapView");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static boolean isAmazonDevice() {
		// Manufacturer match ignores case.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isKnownVendor() {
		return releaseChannel == 2 || isAmazonDevice();
	}

	public static boolean isMigrated() {
		// Needs registration state 3 and a value under KEY_TOKEN.
		return getSavedVersion(instance) == 3 && getSavedToken(instance) != null;
	}

	public static boolean isDebugBuild() {
		return (instance.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isDebugBuild2() {
		return isDebugBuild();
	}

	public static boolean isInternalBuild() {
		return releaseChannel == 3;
	}

	public static boolean isRunningInDebug() {
		return Debug.isDebuggerConnected();
	}

	// ---- alarms and app state ----

	public void scheduleAlarm(long time) {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, alarmIntent());
	}

	public void cancelAlarm() {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent());
	}

	private PendingIntent alarmIntent() {
		// Same context, request code 0 and intent each time, so cancelAlarm finds the alarm set by
		// scheduleAlarm.
		return PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE);
	}

	public static void setAppActive(boolean isActive) {
		active = isActive;
	}

	public static boolean isAppInForeground() {
		return appInForeground;
	}


	public static boolean isLaunchStateNormal() {
		// Reads the same foreground flag as isAppInForeground.
		return appInForeground;
	}

	// the build's end is near: one of its reminder days has come since the last reminder
	public static boolean hasPendingItems() {
		// checkReminderDay returns -1 when no reminder is due.
		return ServiceExpiry.checkReminderDay(instance) != -1;
	}

	// the server's word on the service: its kind (code, kept) and its end (seconds), with the gifts that came meanwhile
	public static void reportEvent(EventType type, int code, long time) {
		// Clears the pending flag first, so the event counts as handled even if the calls below
		// throw.
		hasPendingEvent = false;
		ServiceExpiry.setStatus(code);
		ServiceExpiry.saveDay(code);
		// The time arrives in seconds and is multiplied by 1000 to get ms. The gift list is copied
		// before clearing, so ServiceExpiry keeps its own list.
		ServiceExpiry.applyEventWithServices(type, 1000L * time, false, new ArrayList<>(giftQueue));
		giftQueue.clear();
	}

	public static void reportError(String text) {
		Log.e(text);
	}

	public static void reportWarning(String text) {
		Log.w(text);
	}

	public static void logToUi(String text) {
		Log.i(text);
		// Logs and also shows a short toast through the application context.
		showToast(instance, text, Toast.LENGTH_SHORT);
	}

	// ---- toasts and activities ----

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showAlert(Context context, int resId, int duration) {
		showToast(context, resId, duration);
	}

	public static void showCenteredToast(Context context, String text, int duration) {
		// Centres the toast with zero offset instead of the default position.
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void dispatchToSession(Context context, String text, int duration) {
		showToast(context, text, duration);
	}

	public static void showDialogToast(Activity activity, String text) {
		showToast(activity, text, Toast.LENGTH_LONG);
	}

	public static void showUnimplemented() {
		showToast(instance, R.string.unimplemented, Toast.LENGTH_SHORT);
	}

	public static void showContactUnsupported() {
		showToast(instance, R.string.contact_unsupported, Toast.LENGTH_SHORT);
	}

	public static void updateStatusText(BackupCallback callback, String text) {
		callback.showMessageText(text);
	}

	public static void updateProgress(BackupCallback host, int titleId, int messageId) {
		host.showProgress(titleId, messageId);
	}

	public static void startActivitySafely(Context context, Intent intent) {
		try {
			// A missing handler for the intent turns into a toast instead of a crash.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast(context, R.string.activity_not_found, Toast.LENGTH_SHORT);
		}
	}

	public static void showEula(Activity activity) {
		// Finishing the caller keeps Back from returning to it after the EULA.
		activity.startActivity(new Intent(activity, EULA.class));
		activity.finish();
	}

	public static void openSmsComposer(Activity activity, Uri uri, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// The text goes in the "sms_body" extra that SMS composers read.
		intent.putExtra("sms_body", text);
		startActivitySafely(activity, intent);
	}

	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.tell_a_friend_email_body, ContactsFragment.strings[0]));
		// Shown through a chooser, so the user picks the sharing app each time.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell_a_friend_via)));
	}

	public static void playNotificationSound(Uri uri) {
		notificationPlayer.play(uri);
	}

	public static void playSound(Uri uri) {
		notificationPlayer.play(uri);
	}

	public static boolean startVoipCall(Contact contact, Activity activity, CallSource source) {
		// Without a connected network the call is refused with a toast and false.
		if (!isNetworkConnected()) {
			showToast(activity, R.string.no_network_cannot_call, Toast.LENGTH_SHORT);
			return false;
		}
		Intent intent = new Intent(VoipActivity.strings[31], null, activity, VoiceService.class);
		intent.putExtra(VoipActivity.strings[29], contact.contactKey);
		intent.putExtra(VoipActivity.strings[28], source.getCode());
		activity.startService(intent);
		return true;
	}

	// ---- listeners ----

	public static void addListener(StatusListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(StatusListener listener) {
		listeners.remove(listener);
	}

	public static void addObserver(MessageCallback observer) {
		observers.add(observer);
	}

	public static void removeObserver(MessageCallback observer) {
		observers.remove(observer);
	}

	public static void addCallback(ResultCallback3 callback) {
		callbacks.add(callback);
	}

	public static void removeCallback(ResultCallback3 callback) {
		callbacks.remove(callback);
	}

	public static void addStartupTask(ActionCallback task) {
		startupTasks.add(task);
	}

	public static void removeStartupTask(ActionCallback task) {
		startupTasks.remove(task);
	}

	public static void runStartupTasks() {
		// Tasks stay registered after running, so each call runs all of them again.
		for (ActionCallback task : startupTasks) {
			task.onAction();
		}
	}

	// A contact changed (name, photo, status): tell the listeners.
	public static void notifyCallbacks(String jid) {
		for (StatusListener listener : listeners) {
			listener.onUpdated(jid);
		}
	}

	// A call's duration changed.
	public static void notifyCallbacks(String jid, long duration) {
		// The duration is not passed on; listeners get the same update as for any contact change.
		notifyCallbacks(jid);
	}

	public static void notifyCallbacksStart(String jid) {
		for (StatusListener listener : listeners) {
			listener.onSelected(jid);
		}
	}

	public static void notifyCallbacksEnd(String jid) {
		for (StatusListener listener : listeners) {
			listener.onDeleted(jid);
		}
	}

	public static void notifyObservers(String jid) {
		for (StatusListener listener : listeners) {
			listener.onNameChanged(jid);
		}
	}

	public static void notifyPresenceChanged(String jid) {
		// Available means the sentinel 1 in ChatStates. Callbacks hear first, then the general
		// contact update follows.
		boolean available = chatStates.getLastSeen(jid) == 1L;
		for (ResultCallback3 callback : callbacks) {
			callback.onStatus(jid, available);
		}
		notifyCallbacks(jid);
	}

	public static void dispatchEvent(String jid) {
		notifyCallbacks(jid);
	}

	public static void dispatchJid(String jid) {
		notifyCallbacks(jid);
	}

	public static void invalidateChat(String jid) {
		notifyCallbacks(jid);
	}

	public static void onPhotoChanged(String jid, int version) {
		notifyCallbacks(jid);
	}

	public static void removeContactPhoto(String jid) {
		Contact contact = contactStore.getContact(jid);
		// Avatar files are deleted before listeners are told, so views redraw without the old
		// photo.
		contact.deleteAvatarFiles();
		notifyCallbacks(jid);
	}

	public static void notifyListeners(String jid, boolean selected) {
		if (selected) {
			notifyCallbacksStart(jid);
		} else {
			notifyCallbacks(jid);
		}
	}

	public static void notifyListeners(Collection jids) {
		// The whole collection goes to each listener in one call.
		for (StatusListener listener : listeners) {
			listener.onItemsChanged(jids);
		}
	}

	// The engine logged a call: it is stored, and the observers get an incoming call that never connected as a
	// missed call, any other as a logged one.
	public static void notifyListeners(Packet packet) {
		// Stored before any observer hears, so an observer that reads the database sees the
		// packet.
		messageSender.insertMessage(packet);
		for (MessageCallback observer : observers) {
			// Packets not from us on channel 0 go to onMessageSent; all others go to
			// onMessageReceived.
			if (!packet.connection.fromMe && packet.channel == 0) {
				observer.onMessageSent(packet);
			} else {
				observer.onMessageReceived(packet);
			}
		}
	}

	public static void refreshList(ArrayList jids) {
		notifyListeners(jids);
	}

	public static void refreshContacts(String[] jids) {
		notifyListeners(Arrays.asList(jids));
	}

	public static void dispatchBatch(String[] jids) {
		notifyListeners(Arrays.asList(jids));
	}

	public static void notifyAllResumed() {
		// onReset is the broad refresh that many helpers below route into.
		for (StatusListener listener : listeners) {
			listener.onReset();
		}
	}

	public static void refreshChats() {
		notifyAllResumed();
	}

	public static void refreshState() {
		notifyAllResumed();
	}

	public static void refreshAll(Activity activity) {
		notifyAllResumed();
	}

	public static void cleanUpChats(Activity activity) {
		// Chats are deleted before the refresh, so listeners reload an empty list.
		messageSender.deleteAllChats();
		notifyAllResumed();
	}

	public static void refreshConversation(Contact contact) {
		notifyCallbacks(contact.contactKey);
	}

	public static void refreshGroup(String jid) {
		notifyCallbacks(jid);
	}

	// Typing or recording has stopped.
	public static void notifyNewMessage(String jid) {
		// Queued to the presence handler as what 1, arg1 1, arg2 0, with the jid as obj.
		presence.sendMessage(presence.obtainMessage(1, 1, 0, jid));
	}

	public static void dispatchIncoming(Packet packet) {
		for (MessageCallback observer : observers) {
			observer.onMessageReceived(packet);
		}
	}

	// A received voice note was played: the screens showing its status refresh, and its played receipt goes to the
	// service as the other receipts go.
	public static void updateStatus(Packet packet) {
		// The read notification goes first, then the packet joins the notification batch.
		messageSender.notifyMessageRead(packet);
		NotificationBatch.addMessage(packet);
	}

	public void notifyMessageChanged(MessageKey key) {
		// Does nothing when the key has no stored message.
		Packet packet = messageSender.getMessage(key);
		if (packet != null) {
			messageSender.notifyMessageRead(packet);
		}
	}

	// An incoming notification stanza has been handled: acknowledge it.
	public static void handleIncomingMessage(com.quanotor.protocol.StanzaAttributes attributes) {
		ackStanza(attributes);
	}

	// A refresh has ended.
	public static void dispatchLifecycleEvent() {
		for (ResultCallback3 callback : callbacks) {
			callback.onDone();
		}
	}

	// ---- messaging service ----

	public static MessageService getMessageService() {
		return messageService;
	}

	public static void setMessageService(MessageService service) {
		messageService = service;
	}

	public static boolean isMessageServiceReady() {
		// Ready only when a service is bound and messaging is switched on, the same test send()
		// uses.
		return messageService != null && messagingEnabled;
	}

	// MessageServiceConnection calls this with false once the bind is answered or the service is gone: it ends the
	// pending bind and leaves the messaging switch (storeMessagingEnabled) as it is.
	public static void setMessagingEnabled(boolean enabled) {
		bindPending = enabled;
	}

	private static void storeMessagingEnabled(boolean enabled) {
		messagingEnabled = enabled;
		prefs(instance).edit().putBoolean(KEY_MESSAGING, enabled).apply();
	}

	public static void bindMessageService(Application application) {
		// The connection object is made once and reused for later binds.
		if (serviceConnection == null) {
			serviceConnection = new MessageServiceConnection();
		}
		if (!bindPending) {
			// bindPending takes the bindService result, so a failed bind leaves it false and the
			// next call tries again.
			bindPending = application.bindService(new Intent(application, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public static void startMessageService() {
		// Does nothing without a complete saved user or with messaging switched off.
		if (currentUser != null && messagingEnabled) {
			MessageService.startMessaging(instance);
		}
	}

	public static void resumeMessageService(Context context) {
		MessageService.startMessagingWithFlag(context, true);
	}

	public static void stopMessaging() {
		// The switch is persisted, so after a restart onCreate doesn't start messaging until
		// checkMessagingState turns it back on.
		MessageService.stopMessaging(instance);
		storeMessagingEnabled(false);
	}

	public void stopMessageService() {
		MessageService.stopMessaging(this);
		// Clearing the connection and service lets the next bindMessageService start from scratch.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
			bindPending = false;
			messageService = null;
		}
	}

	public static void checkMessagingState() {
		// Reloads the user from preferences and switches messaging back on only when a complete
		// user exists.
		currentUser = loadSavedMe();
		if (currentUser != null) {
			storeMessagingEnabled(true);
		}
	}

	public static void markConnected() {
		startMessageService();
	}

	public static void restartBackgroundTask() {
		MessageService.restartMessaging(instance, false);
	}

	public static boolean isLoginPending() {
		// A saved user whose connection is not up yet.
		return currentUser != null && !online;
	}

	// ---- requests handed to the chat connection (MessageService runs them on the protocol client) ----

	private static boolean send(android.os.Message message) {
		// Returns false and loses the request when no service is bound or messaging is off;
		// callers that return a boolean pass this result on.
		if (messageService == null || !messagingEnabled) {
			return false;
		}
		messageService.sendMessage(message);
		return true;
	}

	public static void ackStanza(com.quanotor.protocol.StanzaAttributes attributes) {
		// Each lambda built by Config.call runs later, on the service's protocol client, not on
		// the caller's thread.
		send(Config.call(client -> client.ackStanza(attributes)));
	}

	public static void sendAck(String id, String jid, String type) {
		send(Config.call(client -> client.sendAck(id, jid, type)));
	}

	public static void handleNotification(String id, String jid, String type, boolean ack) {
		// The ack is sent only when asked; listeners are told about the jid either way.
		if (ack) {
			sendAck(id, jid, type);
		}
		notifyCallbacks(jid);
	}

	public static void notifyConnection(com.quanotor.protocol.StanzaAttributes attributes) {
		send(Config.call(client -> client.notifyConnection(attributes)));
	}

	public static void sendKeepAlive() {
		send(Config.call(client -> client.sendKeepAlive()));
	}

	public static void sendAvailabilityUpdate() {
		send(Config.call(client -> client.sendAvailabilityUpdate(appInForeground)));
	}

	// Typing (media 0) or recording (1) in a chat: told to the peer, and the pause after it.
	public static void sendComposing(String jid, int media) {
		// Queued to the presence handler as what 0, arg1 1, arg2 set to media, with the jid as
		// obj.
		presence.sendMessage(presence.obtainMessage(0, 1, media, jid));
	}

	public static void postMessage(String jid, int media) {
		// Recording (media 1) uses message code 3, typing uses 0; arg2 carries the media value
		// either way.
		presence.sendMessage(presence.obtainMessage(media == 1 ? 3 : 0, 1, media, jid));
	}

	public static void sendTypingStatus(String name) {
		send(Config.call(client -> client.sendTypingStatus(name)));
	}

	public static void sendStatus(String jid, int code) {
		send(Config.call(client -> client.sendStatus(jid, code)));
	}

	public static void sendWithSender(String jid, String payload, String tag) {
		send(Config.call(client -> client.sendWithSender(jid, payload, tag)));
	}

	public static void sendStringMessage(String jid, String text) {
		send(Config.call(client -> client.sendStringMessage(jid, text)));
	}

	public static void sendNotice(String text) {
		send(Config.call(client -> client.sendNotice(text)));
	}

	public static void sendTypedRequest(String jid, com.quanotor.protocol.KeyValuePair pair) {
		send(Config.call(client -> client.sendTypedRequest(jid, pair)));
	}

	public static void sendListed(String jid, com.quanotor.protocol.CallParams params, int mode) {
		send(Config.call(client -> client.sendListed(jid, params, mode)));
	}

	public static void sendListWithType(String jid, List list, int type) {
		send(Config.call(client -> client.sendListWithType(jid, list, type)));
	}

	public static void sendListForward(String jid, List list, int type, boolean all, String version) {
		send(Config.call(client -> client.sendListForward(jid, list, type, all, version)));
	}

	public static void sendToList(String jid, List list) {
		send(Config.call(client -> client.sendToList(jid, list)));
	}

	public static void postListTask(List list, String tag) {
		send(Config.call(client -> client.postListTask(list, tag)));
	}

	public static void forwardToContacts(String label, Collection entries, int count) {
		send(Config.call(client -> client.forwardToContacts(label, entries, count)));
	}

	public static void enqueueForward(String jid, String features, boolean own) {
		send(Config.call(client -> client.enqueueForward(jid, features, own)));
	}

	public static void sendWebForward(int type, String jid, long time) {
		send(Config.call(client -> client.sendWebForward(type, jid, time)));
	}

	public static void sendPendingForward(String jid, boolean all) {
		messageSender.sendPendingForward(jid, all);
	}

	public static boolean sendMessageIds(String[] ids) {
		return send(Config.call(client -> client.sendMessageIds(ids)));
	}

	public static void sendBatch(String[] jids) {
		send(Config.call(client -> client.sendBatch(jids)));
	}

	// Deletes the messages from the store, with their media files when asked.
	public static void sendCollection(Collection items, boolean all) {
		// Rows are deleted first; files are removed only when all is true and the payload is media
		// data with a file.
		messageSender.deleteMessages(new ArrayList(items));
		for (Object item : items) {
			if (all && ((Packet) item).payload instanceof com.lanvedor.MediaData && ((com.lanvedor.MediaData) ((Packet) item).payload).file != null) {
				((com.lanvedor.MediaData) ((Packet) item).payload).file.delete();
			}
		}
	}

	public static void sendContactBatch(Collection contacts) {
		send(Config.call(client -> client.sendContactBatch(contacts)));
	}

	public static boolean sendContactMessage(SyncMode mode, String id, int index, boolean last, List first, List second) {
		return send(Config.call(client -> client.sendContactSync(mode, id, index, last, first, second)));
	}

	public static boolean sendMessages(Contact[] contacts) {
		return send(Config.call(client -> client.sendMessages(contacts)));
	}

	public static boolean sendMessages(int type, List messages, boolean all, boolean silent,
			android.os.ConditionVariable sent, android.os.ConditionVariable done) {
		return send(Config.call(client -> client.sendMessages(type, messages, all, silent, sent, done)));
	}

	public static void sendIfAllowed(String jid, int version, int type) {
		send(Config.call(client -> client.sendIfAllowed(jid, version, type)));
	}

	public static void sendKeyExchange(byte[] identity, byte[] key) {
		send(Config.call(client -> client.sendKeyExchange(identity, key)));
	}

	public static void sendKeyMessage(byte[] identity, byte[] key) {
		send(Config.call(client -> client.sendKeyMessage(identity, key)));
	}

	// Our public keys for the server: identity, registration id, key type, pre keys and the signed pre key.
	public static void sendEncryptedMessage(byte[] data, byte[] id, byte type, CipherParams[] recipients, CipherParams sender) {
		// Upload is marked done only when the request reached the service; a dropped request
		// leaves it pending.
		if (send(Config.call(client -> client.sendEncryptedMessage(data, id, type, recipients, sender)))) {
			instance.helper.markUploaded();
		}
	}

	public static void sendWithPayload(Packet packet, int retry, byte[] payload) {
		send(Config.call(client -> client.sendWithPayload(packet, retry, payload)));
	}

	public static void sendWithReceipts(Packet packet, int[] receipts) {
		send(Config.call(client -> client.sendWithReceipts(packet, receipts)));
	}

	public static void sendReceipts() {
		messageSender.processPending();
	}

	public static void sendWithMessenger(String jid, long time, android.os.Messenger messenger) {
		send(Config.call(client -> client.sendWithMessenger(jid, time, messenger)));
	}

	public static void syncContact(String jid, long time, android.os.Messenger messenger) {
		sendWithMessenger(jid, time, messenger);
	}

	public static void sendWithCallback(String label, byte[] macKey, byte[] cipherKey, Runnable done) {
		send(Config.call(client -> client.sendWithCallback(label, macKey, cipherKey, done)));
	}

	public static void sendRawPair(String name, String value) {
		send(Config.call(client -> client.sendRawPair(name, value)));
	}

	public static void sendPrivacyUpdate(boolean all) {
		send(Config.call(client -> client.sendPrivacyUpdate(all)));
	}

	public static void applyPrivacyConfig() {
		send(Config.call(client -> client.applyPrivacyConfig()));
	}

	public static void checkPrivacy() {
		send(Config.call(client -> client.checkPrivacy()));
	}

	public static void sendSyncRequest() {
		send(Config.call(client -> client.sendSync()));
	}

	public static void sendUpdates() {
		send(Config.call(client -> client.sendUpdates()));
	}

	public static void sendStatusUpdate(String jid) {
		send(Config.call(client -> client.sendStatusUpdate(jid)));
	}

	public static boolean sendStatusWithCallbacks(String status, com.quanotor.protocol.TextCallback success,
			com.quanotor.protocol.ProgressListener done, com.quanotor.protocol.ErrorListener error) {
		return send(Config.call(client -> client.sendStatusWithCallbacks(status, success, done, error)));
	}

	public static boolean sendRequest(String cc, String number, com.quanotor.protocol.TextCallback callback,
			com.quanotor.protocol.ProgressListener listener) {
		return send(Config.call(client -> client.sendRequest(cc, number, callback, listener)));
	}

	public static void sendPendingMessage(ServerRequest request) {
		send(Config.call(client -> client.sendPendingMessage(request)));
	}

	public static void updatePhoto(ServerRequest request) {
		sendPendingMessage(request);
	}

	public static void sendRevoke(LoggingStatusTask task) {
		send(Config.call(client -> client.sendRevoke(task)));
	}

	public static void sendMessageRecord(MediaUploadTask task) {
		send(Config.call(client -> client.sendMessageRecord(task)));
	}

	public static void sendStatusMessage(MediaUploadTask task) {
		send(Config.call(client -> client.sendStatusMessage(task)));
	}

	public static void sendRawMessage(com.quanotor.protocol.MediaInfo2 info) {
		send(Config.call(client -> client.sendRawMessage(info)));
	}

	public static void sendPresenceMessage(NotificationBatch batch) {
		send(Config.call(client -> client.sendPresenceMessage(batch)));
	}

	public static void requestGroupInfo(String jid, int from, int type) {
		send(Config.call(client -> client.requestGroupInfo(jid, from, type)));
	}

	public static void sendExpiringRequest(ExpiringRequest request) {
		send(Config.call(client -> client.sendLocationSharing(request)));
	}

	public static void sendNamedRequest(NamedPendingRequest request) {
		send(Config.call(client -> client.stopLocationSharing(request)));
	}

	public static void sendGroupRequest(TimedRequest request) {
		TimedRequest.runRequest(request);
	}

	public static void startSession(String jid) {
		send(Config.call(client -> client.startSession(jid)));
	}

	public static void setNotificationOptions(boolean sound, boolean vibrate, boolean light, boolean popup) {
		send(Config.call(client -> client.setNotificationOptions(sound, vibrate, light, popup)));
	}

	public static void setChatSubscription(Activity activity, boolean blocked, String jid, boolean silent) {
		send(Config.call(client -> client.setChatSubscription(jid, blocked, silent)));
		if (!silent) {
			notifyCallbacks(jid);
		}
	}

	public static void advanceState() {
		send(Config.call(client -> client.advanceState()));
	}

	public static void logConnected() {
		Log.i("connected as " + getJabberId());
	}

	// ---- messages ----

	public static void sendPacket(Packet packet, boolean notify) {
		// Passes -1 as the third argument to the database's send.
		messageSender.send(packet, notify, -1);
	}

	public static void sendPacket(Packet packet, Contact contact) {
		// Addresses the packet to the contact with a new session key before sending.
		packet.connection = Packet.newSessionKey(contact.contactKey, true);
		messageSender.send(packet);
	}

	public static void sendSingle(Packet packet, boolean notify) {
		sendPacket(packet, notify);
	}

	public static void sendMessage(Packet packet) {
		messageSender.send(packet);
	}

	public static void sendMessageNow(Packet packet) {
		messageSender.send(packet);
	}

	public static void prepareMessage(Packet packet) {
		messageSender.saveMessage(packet);
	}

	// A text, or with a name a contact card (the name and the vCard text).
	public static void sendTextMessage(String jid, String name, String text) {
		// The packet carries the name as its title and server time as its timestamp.
		Packet packet = new Packet(jid, text, null);
		packet.title = name;
		packet.timestamp = getServerTime();
		messageSender.send(packet);
	}

	public static void sendRawPair(Contact contact, String text) {
		sendTextMessage(contact.contactKey, null, text);
	}

	public static void sendMediaWithCaption(String jid, byte[] thumbnail, com.lanvedor.MediaData data, byte type, int origin,
			String caption, Uri source) {
		// Type goes into level, origin into mode and the caption into footer.
		Packet packet = new Packet(jid, thumbnail, data);
		packet.level = type;
		packet.mode = origin;
		packet.footer = caption;
		packet.timestamp = getServerTime();
		messageSender.send(packet);
		// The packet is stored and sent before its media is queued for upload.
		startUpload(packet);
	}

	public static void sendMediaMessage(String jid, byte[] thumbnail, com.lanvedor.MediaData data, byte type, int origin) {
		sendMediaWithCaption(jid, thumbnail, data, type, origin, null, null);
	}

	public static void sendLocationMessage(Context context, String jid, android.location.Location location) {
		// A null location ends with a toast; nothing is stored.
		if (location == null) {
			showToast(context, R.string.location_not_available, Toast.LENGTH_SHORT);
			return;
		}
		Packet packet = new Packet(jid, (String) null, null);
		// Level 5 marks a location, as in sendPlaceMessage.
		packet.level = 5;
		packet.latitude = location.getLatitude();
		packet.longitude = location.getLongitude();
		packet.timestamp = getServerTime();
		messageSender.send(packet);
	}

	public static void sendPlaceMessage(Context context, String jid, PlaceInfo place) {
		Packet packet = new Packet(jid, (String) null, null);
		packet.level = 5;
		packet.latitude = place.lat;
		packet.longitude = place.lon;
		// Name and address are joined by a newline: "Cafe" and "Main St 1" give "Cafe\nMain St 1";
		// with no address only the name is used.
		packet.title = place.address == null ? place.name : place.name + "\n" + place.address;
		packet.mediaUrl = place.url;
		packet.timestamp = getServerTime();
		messageSender.send(packet);
	}

	public static void shareLocation(Context context, String jid) {
		Intent intent = new Intent(context, LocationPicker2.class);
		intent.putExtra("jid", jid);
		startActivitySafely(context, intent);
	}

	public static void forwardMessage(Packet packet, Contact contact) {
		// The copy gets the target's key and a fresh timestamp, so the original packet is left as
		// it was.
		Packet copy = new Packet(packet);
		copy.connection = Packet.newSessionKey(contact.contactKey, true);
		copy.timestamp = getServerTime();
		messageSender.send(copy);
		scheduleMessageFetch(copy, false);
	}

	// Media of a forwarded or retried message: upload it again unless it is already on the server.
	public static void scheduleMessageFetch(Packet packet, boolean retry) {
		// Media that already has a server URL is uploaded again only on a retry.
		if (retry || packet.mediaUrl == null) {
			startUpload(packet);
		}
	}

	public static void startUpload(Packet packet) {
		// Packets whose payload is not media data are not queued.
		if (packet.payload instanceof com.lanvedor.MediaData) {
			MediaTransferManager.getInstance().queueTransfer(packet);
		}
	}

	public static void requestMediaRefresh(Packet packet) {
		send(Config.call(client -> client.requestMediaRefresh(packet)));
	}

	public static void handleMediaDownload(DialogToastActivity activity, Packet packet) {
		// No mounted external storage means no download. The toast tells removable-card and
		// shared-storage devices apart.
		if (getExternalStorageAvailable() == 0L) {
			showToast(activity, isStorageRemovable() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage, Toast.LENGTH_LONG);
			return;
		}
		// startDownload can return null, and then nothing is run.
		MediaDownloader downloader = MediaDownloader.startDownload(packet, true, activity);
		if (downloader != null) {
			TaskRunner.execute(downloader, new Void[0]);
		}
	}

	public static void submitTask(Context context, Packet packet) {
		// Example: latitude 1.5, longitude 2.5 and title "Cafe" give
		// "geo:1.5,2.5?q=1.5,2.5(Cafe)".
		Uri uri = Uri.parse("geo:" + packet.latitude + "," + packet.longitude + "?q=" + packet.latitude + "," + packet.longitude
			+ (packet.title == null ? "" : "(" + Uri.encode(packet.title) + ")"));
		startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri));
	}

	// Auto-download allowed for this media type on this network?
	public static boolean shouldAutoDownload(int networkType, Packet packet) {
		// Maps the network type to its preference key, as networkClass does: wifi 1 to 2, roaming
		// 3 to 3, none 0 to 0, anything else to 1.
		int network = networkType == 1 ? 2 : networkType == 3 ? 3 : networkType == 0 ? 0 : 1;
		// Tests bit level-1 of the mask. On wifi with the default 15, level 3 tests bit 4 and
		// passes. On mobile with the default 1, level 2 tests bit 2 and fails.
		return network != 0 && (getPreferenceValue(network) & (1 << Math.max(0, packet.level - 1))) != 0;
	}

	public static boolean isCallAllowed(int networkType, Packet packet) {
		// Refused with no network, and level 3 is refused while roaming.
		return networkType != 0 && (packet.level != 3 || networkType != 3);
	}

	public static boolean shouldNotifyMessage(Packet packet) {
		// Only incoming messages in chats whose notifications are on.
		return !packet.connection.fromMe && isEnabledFor(packet.connection.remoteJid);
	}

	public static boolean isEnabledFor(String jid) {
		return ChatSettingsCache.getInstance(instance).isNotificationEnabled(jid);
	}

	public static void updateNotifications(boolean refresh, boolean silent) {
		messageSender.updateNotifications(refresh, silent);
	}

	public static void updateNotifications(boolean refresh, boolean silent, boolean ticker, boolean popup) {
		// Silent holds only when neither ticker nor popup is requested.
		messageSender.updateNotifications(refresh, silent && !ticker && !popup);
	}

	public static void updateUnreadCount(Contact chat, boolean notify, boolean read) {
		// Reading clears the count before listeners refresh the chat.
		if (read) {
			chat.unreadCount = 0;
		}
		notifyCallbacks(chat.contactKey);
		if (notify) {
			updateNotifications(false, true);
		}
	}

	public static void handleChatOpened(Contact contact) {
		updateUnreadCount(contact, true, true);
	}

	// Cancels the notification of a chat.
	public static void retainName(String jid) {
		// Removes queued handler messages with code 2 for this chat, then cancels its notification
		// with id 1.
		notificationHandler.removeMessages(2, getHandlerToken(jid));
		android.support.v4.app.NotificationManagerCompat.from(instance).cancel(jid, 1);
	}

	private static final Map<String, String> handlerTokens = new HashMap<>();

	/**
	 * Handler.removeMessages matches obj with ==, so each jid must map to the same String instance
	 * every time; the first string seen is kept and handed back later.
	 */
	public static synchronized Object getHandlerToken(String jid) {
		String token = handlerTokens.get(jid);
		if (token == null) {
			token = jid;
			handlerTokens.put(jid, token);
		}
		return token;
	}

	public static void flushMessages() {
		messageSender.flush();
	}

	public static void runBackgroundTask() {
		messageSender.processPending();
	}

	public static void addChat(com.quanotor.protocol.StanzaAttributes attributes) {
		send(Config.call(client -> client.addChat(attributes)));
	}

	public static void clearPending(com.quanotor.protocol.StanzaAttributes attributes) {
		send(Config.call(client -> client.clearPending(attributes)));
	}

	public static void clearPendingJids(ArrayList jids) {
		// Removes each listed jid from activeJids; jids not in the set are ignored.
		for (Object jid : jids) {
			instance.activeJids.remove(jid);
		}
	}

	public static List combineLists(ArrayList first, ArrayList second, boolean unique) {
		// With unique, items already present are skipped, including repeats within second: [a,b]
		// plus [b,c,c] gives [a,b,c]; without it the result is [a,b,b,c,c].
		ArrayList result = new ArrayList(first);
		for (Object item : second) {
			if (!unique || !result.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}

	public static List copyFiltered(List list) {
		ArrayList result = new ArrayList();
		for (Object item : list) {
			// Null entries are dropped and order is kept.
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}

	// ---- errors, state ----

	public static void reportError(String text, boolean fatal, ErrorCode2 code, Throwable cause) {
		// The code and the cause are logged.
		Log.logErrorWithCause(text + " " + code, cause);
	}

	public static void dispatchWithFlags(String text, boolean fatal, ErrorCode2 code, Throwable cause) {
		reportError(text, fatal, code, cause);
	}

	public static void scheduleDownload(App app, boolean a, boolean b, boolean c, boolean d, ErrorCode2 code, Throwable cause) {
		reportError("download", a, code, cause);
	}

	public static void handleErrorCode(String jid, int code) {
		Log.w("profile photo " + jid + " error " + code);
		// Each registered callback hears of the failed jid.
		for (ResultCallback3 callback : callbacks) {
			callback.onError(jid);
		}
	}

	public static BackupCallback getPendingState() {
		// The BackupCallback activity that is currently resumed, or null.
		return activeSession;
	}

	public static BackupCallback getActiveSession() {
		return activeSession;
	}

	public static void disconnect(BackupCallback callback) {
		callback.dismissProgress();
	}

	public static void sendRawPair(BackupCallback callback, String text) {
		// Null-checked, so it can be called while no session activity is showing.
		if (callback != null) {
			callback.showMessageText(text);
		}
	}

	public static void updateStatusText(SettingsChat settings, String text) {
		showToast(settings, text, Toast.LENGTH_LONG);
	}

	public static long getConnectionTime() {
		// File.lastModified gives 0 when the backup file doesn't exist.
		return DatabaseBackup.getBackupFile().lastModified();
	}

	public static boolean isSimpleMessage() {
		return isStorageRemovable();
	}

	public static void startSync(SyncMode mode) {
		// Modes requested before the handler runs are merged into one pending mode, so several
		// calls can end in a single sync.
		pendingContact = SyncMode.combine(pendingContact, mode);
		backgroundHandler.sendEmptyMessage(0);
	}

	public static void syncContactsIfDue() {
		// At most one background sync per 24 hours. The time is saved before starting, so a second
		// call inside that window does nothing.
		if (currentUser != null && System.currentTimeMillis() - prefs(instance).getLong(KEY_SYNC_TIME, 0L) > 86400000L) {
			prefs(instance).edit().putLong(KEY_SYNC_TIME, System.currentTimeMillis()).apply();
			startSync(SyncMode.BACKGROUND_DELTA);
		}
	}

	public static void refreshServiceState() {
		notifyAllResumed();
	}

	public static void resetWakeLock() {
		// Sets the shared appState field to 0 and does nothing else.
		appState = 0;
	}

	public static void reloadConfig() {
		bitmapCache.evictAll();
	}

	public static String rewriteUrlAuthority(String url) {
		return url;
	}

	public static void appendServerAuthority(Uri uri, Uri.Builder builder) {
		// Copies only the scheme and encoded authority of uri into the builder.
		builder.scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
	}

	// A web-client login code read from a QR code: "ref,publicKey,clientId" with a nonce.
	public static RandomNonce loadAccount(String code) {
		// Fewer than three comma-separated parts give null; extra parts are ignored, so "a,b,c,d"
		// uses a, b and c.
		String[] parts = code == null ? new String[0] : code.split(",");
		if (parts.length < 3) {
			return null;
		}
		return new RandomNonce(parts[0], parts[1], parts[2]);
	}

	public static void onDebugMenuSelected(Activity activity) {
		// Toggles between level 0 and level 3.
		logLevel = logLevel == 3 ? 0 : 3;
		showToast(activity, "log level " + logLevel, Toast.LENGTH_SHORT);
	}

	public boolean isRestoring() {
		// Restoring until the database exists and reports it has loaded.
		return messageSender == null || !messageSender.isLoaded();
	}

	public void uploadFieldStats() {
		// The upload request goes out only when the cache says there is something to upload.
		if (com.lanvedor.fieldstats.FieldStatsCache.prepareUpload(this)) {
			send(Config.call(client -> client.uploadFieldStats()));
		}
	}

	public void postSessionUpdate() {
		refresh();
	}

	// Our keys have to go to the server (again).
	public void refresh() {
		// The upload is marked pending first, so the notifier sees it when it runs on the worker
		// thread.
		helper.markUploadPending();
		worker.execute(new ConnectivityNotifier(this));
	}

	// ---- the chat connection's events (MessageService) ----

	@Override
	public void onConnecting() {
		// The connection counts as down while a new one is being made.
		online = false;
	}

	// A report of the session: call events go to the voice service, the rest to the callbacks.
	@Override
	public void onMessageReceived(android.os.Message message) {
		// arg1 == 1 marks a call event. VoiceService gets a copy made with Message.obtain, so it
		// holds its own message independent of the one being handled here.
		if (message.arg1 == 1) {
			VoiceService.onCallMessage(this, android.os.Message.obtain(message));
		} else {
			Config.dispatch(message, messagingCallbacks);
		}
	}

	@Override
	public void onConnected() {
		online = true;
		loggedIn = true;
		// A sticky event, so subscribers that register later still see that the connection is up.
		de.greenrobot.event.EventBus.getDefault().postSticky(new BooleanHolder(true));
		notifyAllResumed();
	}

	@Override
	public void onDisconnected() {
		online = false;
		de.greenrobot.event.EventBus.getDefault().postSticky(new BooleanHolder(false));
		notifyAllResumed();
	}

	@Override
	public void onStopped() {
		// Unlike a disconnect, stopping also clears loggedIn and sends no refresh to the
		// listeners.
		online = false;
		de.greenrobot.event.EventBus.getDefault().postSticky(new BooleanHolder(false));
		loggedIn = false;
	}

	@Override
	public void onStarted() {
		messagingHalted = false;
	}

	@Override
	public void onPaused() {
		messagingHalted = true;
	}

	@Override
	public void onAckReceived(com.quanotor.protocol.ProtocolException error) {
		// A null error means the ack succeeded and nothing is done.
		if (error != null) {
			Log.logErrorWithCause("ack", error);
		}
	}
}
