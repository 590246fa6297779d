/*
 * Call events can arrive before any instance exists, so they wait in a static queue that each
 * onStartCommand drains onto the engine thread. The service has two kinds of handler: three on the
 * main looper (the general handler, the stop check and the state timeouts), and callHandler and
 * statusHandler, which run on callThread. Engine reports come back through
 * VoiceServiceEventCallback, and onCallStateChanged then sets up the audio and timeouts when the
 * call starts, while onCallEnded undoes all of it and starts a stop check. Every receiver,
 * listener and engine callback that onCreate registers is removed again in onDestroy.
 */
package com.quanotor;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lanvedor.Voip;
import com.lanvedor.fieldstats.Events;
import com.lanvedor.protocol.VoipOptions;
import com.lanvedor.util.LogWriter;
import com.lanvedor.util.ProximitySensorHelper;
import com.quanotor.protocol.CallEventListener;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

// Runs while a call exists: takes the call signalling from the connection (onCallMessage) to the engine on its
// own thread, rings, holds the ongoing-call notification, routes the audio (earpiece, speaker, wired or
// Bluetooth headset), watches the proximity sensor, phone calls and timeouts, and tells the bound VoipActivity.
public class VoiceService extends Service implements CallEventListener {
	// An outgoing caller who ends an active call this soon is asked to confirm (VoiceCallHandler).
	private static final long SHORT_CALL_MS = 5000L;

	/**
	 * Raised for every message that onCallMessage queues; other classes reach the counter through
	 * pendingMessageCounter.
	 */
	private static final AtomicInteger pendingMessages = new AtomicInteger();
	/**
	 * Static so that messages can wait before any service instance exists; only onStartCommand
	 * takes them out.
	 */
	private static final ConcurrentLinkedQueue<Message> queuedMessages = new ConcurrentLinkedQueue<>();

	/**
	 * Three-valued: null again after every ended call, and otherwise set through setStateFlag.
	 */
	public Boolean stateChangeFlag;

	/**
	 * All three of these handlers run their callbacks on the main thread, while callHandler and
	 * statusHandler run theirs on callThread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new VoiceServiceHandler(this));
	private final Handler stopHandler = new Handler(Looper.getMainLooper(), new VoiceServiceCallback(this));
	private final Handler timeoutHandler = new Handler(Looper.getMainLooper(), new VoiceCallTimeoutHandler(this));
	private HandlerThread callThread;
	private VoiceCallHandler callHandler;
	private Handler statusHandler;
	private AudioManager audioManager;
	private final AudioFocusLogger audioFocusListener = new AudioFocusLogger();
	private final PhoneStateListener phoneStateListener = new CallStateListener2(this);
	private final BroadcastReceiver screenOffReceiver = new VoiceService$4(this);
	private final BroadcastReceiver headsetReceiver = new VoiceService$5(this);
	private final BroadcastReceiver bluetoothReceiver = new VoiceService$6(this);
	private final BroadcastReceiver scoReceiver = new VoiceService$7(this);
	private ProximitySensorHelper proximitySensor;
	private PowerManager.WakeLock proximityLock;
	private BluetoothHeadset bluetoothHeadset;
	private CallCallbacks callCallbacks;
	private Ringtone ringtone;
	private Uri ringtoneUri;
	/**
	 * Stats of the current call; a new object replaces it after each ended call that had an id.
	 */
	private Events.Call callEvent = new Events.Call();
	/**
	 * Holds the result that setCallResult replaced; it is cleared when a call ends.
	 */
	private Double savedCallResult;
	/**
	 * volatile because it is written both in onStartCommand and in the signalling callbacks, and
	 * these run on different threads.
	 */
	private volatile String callId;
	private Double callSource;
	private boolean scoConnected;
	private boolean stopping;
	private boolean launchPending;
	private boolean phoneCallActive;
	private boolean touchBlocked;
	private boolean muted;
	/**
	 * These three flags are set by the signalling callbacks and read by the call screen's getters,
	 * so they are volatile.
	 */
	private volatile boolean peerMuted;
	private volatile boolean peerInAnotherCall;
	private volatile boolean reconnecting;
	private boolean avatarRequested;

	// The engine's reports come on its threads; they are handed to the service's handlers.
	public static class VoiceServiceEventCallback implements Voip.EventCallback {
		final VoiceService service;
		/**
		 * Engine log lines, gathered under this object's own lock and flushed by a runnable posted
		 * to the main thread.
		 */
		final LogWriter bufferQueue = new LogWriter();

		VoiceServiceEventCallback(VoiceService service) {
			this.service = service;
		}

		@Override
		public void onCallStateChanged(Voip.CallState previous, Voip.CallInfo info) {
			// Engine threads don't touch the service's state directly: the change goes to the main
			// handler as message 4, with the previous state's ordinal in arg1 and the CallInfo as
			// obj.
			service.handler.obtainMessage(4, previous.ordinal(), 0, info).sendToTarget();
		}

		@Override
		public void onCallLogged(Packet packet) {
			service.handler.obtainMessage(5, packet).sendToTarget();
		}

		@Override
		public void onCallNotAllowed(String jid, int reason) {
			service.handler.post(new VoipNotAllowedRunnable(this, jid, reason));
		}

		@Override
		public void onRecordingsClosed(Voip.RecordingInfo[] recordings, Voip.DebugTapType tap) {
			// Unlike the other reports, closed recordings are handled on the engine thread rather
			// than the main thread.
			service.callHandler.post(new RecordingTapRunnable(this, recordings, tap));
		}

		@Override
		public void onLog(String text) {
			// Several engine threads can log at once, and the flush runnable reads the same
			// writer, so writes are synchronized on it.
			synchronized (bufferQueue) {
				bufferQueue.write(text, 0, text.length());
			}
			service.handler.post(new BufferFlushRunnable(this));
		}
	}

	// A call event from the connection: queued for the engine thread of the (started) service.
	static void onCallMessage(Context context, Message message) {
		// The counter and queue are updated before startService, so the onStartCommand that
		// follows finds the message; messages queued before the service runs are all drained by
		// the first onStartCommand.
		pendingMessages.incrementAndGet();
		queuedMessages.add(message);
		context.startService(new Intent(context, VoiceService.class));
	}

	static AtomicInteger pendingMessageCounter() {
		return pendingMessages;
	}

	static void shutdown(VoiceService service) {
		// Asks for a stop check at once; scheduleStopCheck instead drops any pending check and
		// sets a new one 5 s later, so only the latest one counts.
		service.stopHandler.sendEmptyMessage(0);
	}

	static void scheduleStopCheck(VoiceService service) {
		service.stopHandler.removeMessages(0);
		service.stopHandler.sendEmptyMessageDelayed(0, 5000L);
	}

	static Handler getHandler(VoiceService service) {
		return service.handler;
	}

	static CallCallbacks getCallInfoListener(VoiceService service) {
		return service.callCallbacks;
	}

	static Object getCallSession(VoiceService service) {
		return service.callId;
	}

	static int getEchoLevel(VoiceService service) {
		return Voip.getEchoLevel();
	}

	static int getEchoLevelBeforeEC(VoiceService service) {
		return Voip.getEchoLevelBeforeEC();
	}

	static Ringtone getRingtone(VoiceService service) {
		return service.ringtone;
	}

	static void setRingtone(VoiceService service, Ringtone ringtone) {
		service.ringtone = ringtone;
	}

	static Uri getRingtoneUri(VoiceService service) {
		return service.ringtoneUri;
	}

	static Long getShortCallThreshold(VoiceService service) {
		return SHORT_CALL_MS;
	}

	// The result noted for the short-call confirmation replaces the one kept for when the call really ends.
	static void setCallResult(VoiceService service, Double result) {
		// With result A noted and B given here, savedCallResult becomes A and the stats hold B;
		// restoreCallResult later writes whatever result it is given, such as the saved A.
		service.savedCallResult = service.callEvent.callResult;
		service.callEvent.callResult = result;
	}

	static Double getSavedCallResult(VoiceService service) {
		return service.savedCallResult;
	}

	static void restoreCallResult(VoiceService service, Double result) {
		service.callEvent.callResult = result;
	}

	static void setLaunchPending(VoiceService service, boolean pending) {
		service.launchPending = pending;
	}

	static void setStateFlag(VoiceService service, boolean flag) {
		service.stateChangeFlag = flag;
	}

	static boolean isStopping(VoiceService service) {
		return service.stopping;
	}

	static boolean isScoConnected(VoiceService service) {
		return service.scoConnected;
	}

	static void setScoConnected(VoiceService service, boolean connected) {
		service.scoConnected = connected;
	}

	static BluetoothHeadset getBluetoothHeadset(VoiceService service) {
		return service.bluetoothHeadset;
	}

	static void setBluetoothHeadset(VoiceService service, BluetoothHeadset headset) {
		service.bluetoothHeadset = headset;
	}

	static boolean isPhoneCallActive(VoiceService service) {
		return service.phoneCallActive;
	}

	static void setPhoneCallActive(VoiceService service, boolean active) {
		service.phoneCallActive = active;
	}

	// A phone call of the device holds this call while it lasts.
	static void onPhoneCallStateChanged(VoiceService service) {
		// Passes on the flag that setPhoneCallActive stored, so that flag has to be set before
		// this is called.
		Voip.setSelfInterrupted(service.phoneCallActive);
	}

	static AudioRoute getAudioRoute(VoiceService service) {
		AudioManager audio = service.audioManager;
		// Checked in order: Bluetooth SCO first, then speaker, then wired headset, with the
		// earpiece last, so a speaker that is on with a headset plugged in reports SPEAKER.
		if (audio.isBluetoothScoOn()) {
			return AudioRoute.BLUETOOTH;
		}
		if (audio.isSpeakerphoneOn()) {
			return AudioRoute.SPEAKER;
		}
		return audio.isWiredHeadsetOn() ? AudioRoute.HEADSET : AudioRoute.EARPIECE;
	}

	static void setBluetoothAudioOn(VoiceService service, boolean on) {
		if (on) {
			// The speaker is switched off before SCO starts, so the two routes are not on
			// together; turning SCO off leaves the speaker as it was.
			service.audioManager.setSpeakerphoneOn(false);
			service.audioManager.startBluetoothSco();
		} else {
			service.audioManager.stopBluetoothSco();
		}
		// The SCO flag is set in both cases, after the start or stop, and then the route change is
		// reported.
		service.audioManager.setBluetoothScoOn(on);
		onBluetoothStateChanged(service);
	}

	static void onBluetoothStateChanged(VoiceService service) {
		service.onAudioRouteChanged();
	}

	// A wired headset was plugged in or out: it takes the sound from the speaker.
	static void refreshState(VoiceService service) {
		if (service.audioManager.isWiredHeadsetOn()) {
			service.audioManager.setSpeakerphoneOn(false);
		}
		service.onAudioRouteChanged();
	}

	static void handleCallEvent(VoiceService service, CallEvent event, Object data) {
		Voip.handleCallEvent(event.ordinal(), data);
	}

	// Proximity sensor covered: the screen goes off and touches are ignored; uncovered: back.
	static void handleConnected(VoiceService service) {
		service.touchBlocked = true;
		// The screen-off lock is taken once, and never while the speaker is on; touches are
		// blocked either way.
		if (!service.proximityLock.isHeld() && !service.audioManager.isSpeakerphoneOn()) {
			service.proximityLock.acquire();
		}
	}

	static void handleDisconnected(VoiceService service) {
		service.touchBlocked = false;
		// Releasing a wake lock that isn't held throws, hence the check first.
		if (service.proximityLock.isHeld()) {
			service.proximityLock.release();
		}
	}

	static void updateCallState(VoiceService service) {
		// The status refresh goes to the engine thread only while a call is in progress.
		if (Voip.isCallInProgress()) {
			service.statusHandler.sendEmptyMessage(0);
		}
	}

	static Notification buildNotification(VoiceService service) {
		Voip.CallInfo info = Voip.getCallInfo();
		// With no call, or a call in NONE, there is no notification, and onStartCommand schedules
		// a stop check instead of entering the foreground.
		if (info == null || info.getCallState() == Voip.CallState.NONE) {
			return null;
		}
		Contact contact = App.contactStore.getContact(info.getPeerId());
		int size = service.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		// If no cached avatar exists yet, it is loaded at most once per call (onCallEnded resets
		// avatarRequested), and this notification is built with a null large icon.
		Bitmap avatar = contact.getCachedAvatar(size, 0);
		if (avatar == null && !service.avatarRequested) {
			service.avatarRequested = true;
			TaskRunner.execute(new ThumbnailLoadTask(service, contact, size, 0), new Void[0]);
		}
		// ACTIVE shows connected and RECEIVED_CALL shows incoming; every other state, such as
		// CALLING or ACCEPT_SENT, shows outgoing.
		int text = info.getCallState() == Voip.CallState.ACTIVE ? R.string.voip_call_connected
				: info.getCallState() == Voip.CallState.RECEIVED_CALL ? R.string.voip_call_incoming : R.string.voip_call_outgoing;
		return new NotificationCompat.Builder(service)
				.setSmallIcon(R.drawable.notifybar)
				.setLargeIcon(avatar)
				.setContentTitle(contact.getDisplayName(service))
				.setContentText(service.getString(text))
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(service, VoipActivity.class), 0))
				.build();
	}

	static void onCallStateChanged(VoiceService service, Voip.CallState previous, Voip.CallInfo info) {
		service.onCallStateChanged(previous, info);
	}

	static void handleCallEnded(VoiceService service) {
		service.onCallEnded();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Engine work runs on its own HandlerThread; callHandler and statusHandler share its
		// looper, so their messages run in order, one at a time.
		callThread = new HandlerThread(getClass().getSimpleName());
		callThread.start();
		callHandler = new VoiceCallHandler(this, callThread.getLooper(), null);
		statusHandler = new Handler(callThread.getLooper(), new CallStatusHandler(this));
		// Set here and cleared first in onDestroy, so engine reports stop before the teardown
		// begins.
		Voip.setEventCallback(new VoiceServiceEventCallback(this));
		ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
		// While this lock is held, the screen goes off whenever the proximity sensor is covered.
		proximityLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getSimpleName());
		proximitySensor = new ProximitySensorHelper(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED));
		registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			// The headset proxy arrives later, through BluetoothHeadsetListener; until then
			// bluetoothHeadset is null and isBluetoothAvailable is false, and a device with no
			// adapter never gets one.
			adapter.getProfileProxy(this, new BluetoothHeadsetListener(this), BluetoothProfile.HEADSET);
		}
	}

	// Every start hands the queued call events, or the call to place, to the engine thread and brings the
	// notification up to date. A call to place (App.startVoipCall, a missed call's call-back in VoipActivity) comes
	// under VoipActivity's names: the contact's jid and the CallSource code of where it was asked for.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent may be null; then only the queue is drained and the notification updated.
		String jid = intent == null ? null : intent.getStringExtra(VoipActivity.strings[29]);
		if (jid != null) {
			// A new session id is made for the outgoing call and kept in callId before the engine
			// is asked to start, so the stats at call end can use it.
			String id = Packet.newSessionKey(jid, true).id;
			callId = id;
			// A missing source extra reads as 0.
			callSource = (double) intent.getIntExtra(VoipActivity.strings[28], 0);
			// Placing the call runs on the engine thread, after anything already queued there.
			callHandler.post(() -> Voip.startCall(jid, id));
		}
		Message message;
		while ((message = queuedMessages.poll()) != null) {
			// Each queued message becomes the obj of a message 1 to the engine thread, in the
			// order the messages arrived.
			callHandler.obtainMessage(1, message).sendToTarget();
		}
		Notification notification = buildNotification(this);
		if (notification != null) {
			// The same notification id is used on every start, so later starts update the one
			// notification.
			startForeground(R.id.notification_voice_service, notification);
		} else {
			scheduleStopCheck(this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new VoipBinder(this);
	}

	@Override
	public void onDestroy() {
		// Set first, so that isStopping is already true for anything that runs during the
		// teardown.
		stopping = true;
		Voip.setEventCallback(null);
		onCallEnded();
		// onCallEnded has just scheduled a stop check, and removing message 0 right after cancels
		// it, since the service is already going away.
		callHandler.sendEmptyMessage(0);
		stopHandler.removeMessages(0);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(screenOffReceiver);
		unregisterReceiver(headsetReceiver);
		unregisterReceiver(bluetoothReceiver);
		unregisterReceiver(scoReceiver);
		if (bluetoothHeadset != null) {
			// Closed only if the proxy ever arrived.
			BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
		}
		super.onDestroy();
	}

	private void onCallStateChanged(Voip.CallState previous, Voip.CallInfo info) {
		Voip.CallState state = info.getCallState();
		// Every state change cancels timeouts 0 to 2 before the new state sets its own; timeout 3,
		// the busy tone after a rejection, is left in place.
		timeoutHandler.removeMessages(0);
		timeoutHandler.removeMessages(1);
		timeoutHandler.removeMessages(2);
		switch (state) {
			case NONE:
				handler.sendEmptyMessage(2);
				break;
			case CALLING:
				// Outgoing calls get timeout 2 after 20 s, incoming calls timeout 0 after 45 s,
				// and either accept state timeout 1 after 20 s.
				timeoutHandler.sendEmptyMessageDelayed(2, 20000L);
				break;
			case RECEIVED_CALL:
				timeoutHandler.sendEmptyMessageDelayed(0, 45000L);
				// Rings only if nothing is ringing yet, a default ringtone exists and the ringer
				// mode is normal, so silent or vibrate mode gives no ringtone.
				if (ringtone == null && ringtoneUri != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
					if (ringtone != null) {
						ringtone.play();
					}
				}
				break;
			case ACCEPT_SENT:
			case ACCEPT_RECEIVED:
				timeoutHandler.sendEmptyMessageDelayed(1, 20000L);
				break;
			case ACTIVE:
				// The recording runnable is posted only at log level 3 or higher.
				if (App.logLevel >= 3) {
					callHandler.post(new CallRecordingRunnable(this));
				}
				break;
		}
		if (state != Voip.CallState.NONE) {
			// Leaving NONE marks the start of a call, so audio focus, communication mode, the
			// proximity listener and main messages 0 and 3 happen once per call.
			if (previous == Voip.CallState.NONE) {
				audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				proximitySensor.setListener(new VoiceServiceStateListener(this));
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(3);
			}
			// Every state other than RECEIVED_CALL stops the ringing.
			if (state != Voip.CallState.RECEIVED_CALL) {
				stopRingtone();
			}
			// launchPending lets message 1 go out once per call; onCallEnded clears it, and
			// setLaunchPending can change it from outside.
			if (!launchPending) {
				launchPending = true;
				handler.sendEmptyMessage(1);
			}
		}
		if (callCallbacks != null) {
			callCallbacks.onCallStateChanged(previous, info);
			// onCallStarted fires only on the change into ACTIVE, while onCallAccepted fires on
			// every report of ACCEPT_RECEIVED.
			if (state == Voip.CallState.ACTIVE && previous != Voip.CallState.ACTIVE) {
				callCallbacks.onCallStarted();
			} else if (state == Voip.CallState.ACCEPT_RECEIVED) {
				callCallbacks.onCallAccepted();
			}
		}
	}

	private void onCallEnded() {
		// Also runs from onDestroy, with or without a call, so every step first checks or resets
		// state on its own.
		stopRingtone();
		handler.removeMessages(0);
		handler.removeMessages(3);
		statusHandler.removeMessages(0);
		// Clears timeouts 0 to 3, the busy tone included.
		for (int what = 0; what < 4; what++) {
			timeoutHandler.removeMessages(what);
		}
		proximitySensor.setListener(null);
		handleDisconnected(this);
		// The call's stats go to the rating screen, which records them with the user's rating.
		if (callId != null) {
			Events.Call stats = CallStats.fillCallEvent(this, callEvent, callId, null, callSource, audioManager.getMode(), null, null, null);
			startActivity(new Intent(this, CallRatingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(CallRatingActivity.bundleExtraKey, CallStats.toBundle(stats)));
			// A fresh stats object and cleared ids are ready for the next call.
			callEvent = new Events.Call();
			savedCallResult = null;
			callId = null;
			callSource = null;
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMicrophoneMute(false);
		audioManager.abandonAudioFocus(audioFocusListener);
		launchPending = false;
		avatarRequested = false;
		// Peer and reconnect flags go back to false, so the call screen's getters report nothing
		// from the old call.
		muted = peerMuted = peerInAnotherCall = reconnecting = false;
		stateChangeFlag = null;
		if (callCallbacks != null) {
			callCallbacks.onCallEnded();
		}
		// Leaves the foreground and removes the notification; the stop check then follows after 5
		// s.
		stopForeground(true);
		scheduleStopCheck(this);
	}

	// The route changed: the engine and the call screen's buttons follow.
	private void onAudioRouteChanged() {
		// The engine thread gets message 5, and the call screen is told through onCallStarted, the
		// same callback that is used when the call becomes active.
		callHandler.sendEmptyMessage(5);
		if (callCallbacks != null) {
			callCallbacks.onCallStarted();
		}
	}

	public void setCallCallbacks(CallCallbacks callbacks) {
		callCallbacks = callbacks;
	}

	public boolean isActive() {
		return Voip.isCallActive();
	}

	public void acceptCall() {
		stopRingtone();
		// Accept goes to the engine thread as message 3, reject as 4, and endCall as 2 with the
		// reason as obj; ringing stops at once for the first two.
		callHandler.sendEmptyMessage(3);
	}

	public void rejectCall() {
		stopRingtone();
		callHandler.sendEmptyMessage(4);
	}

	public void endCall(CallEndReason reason) {
		callHandler.obtainMessage(2, reason).sendToTarget();
	}

	// The call ends with a message for the user, shown by the call screen when it closes.
	public void endCallWithMessage(CallEndReason reason, String message) {
		// The call screen gets the message before the end is queued on the engine thread.
		if (callCallbacks != null) {
			callCallbacks.onCallError(message);
		}
		endCall(reason);
	}

	// Nobody answered the incoming call in time: it is rejected and stays a missed call.
	public void timeoutIncomingCall() {
		rejectCall();
	}

	public void stopRingtone() {
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
	}

	public void silenceRinger() {
		stopRingtone();
	}

	// The screen was turned off by the power button while ringing.
	public void onBroadcastAction() {
		silenceRinger();
	}

	public void deliverMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public String getPeerDisplayName(boolean shortName) {
		Contact contact = App.contactStore.getContact(Voip.getPeerJid());
		// The short form uses the contact's best name; the long form uses the display name.
		return shortName ? contact.getBestName() : contact.getDisplayName(this);
	}

	public boolean isSpeakerOn() {
		return audioManager.isSpeakerphoneOn();
	}

	public void toggleSpeaker() {
		// Turning the speaker on first takes the audio off Bluetooth, then drops the proximity
		// lock and the touch block.
		boolean on = !audioManager.isSpeakerphoneOn();
		if (on && audioManager.isBluetoothScoOn()) {
			setBluetoothAudioOn(this, false);
		}
		audioManager.setSpeakerphoneOn(on);
		if (on) {
			handleDisconnected(this);
		}
		onAudioRouteChanged();
	}

	public boolean isMuted() {
		return muted;
	}

	// The mute button.
	public void handleControlClick() {
		// Mute changes both the system microphone and the engine's own flag, and the call screen
		// is updated through the route-change path.
		muted = !muted;
		audioManager.setMicrophoneMute(muted);
		Voip.setMuted(muted);
		onAudioRouteChanged();
	}

	public boolean isBluetoothAvailable() {
		// Needs the headset proxy and at least one connected headset.
		return bluetoothHeadset != null && !bluetoothHeadset.getConnectedDevices().isEmpty();
	}

	public boolean isBluetoothOn() {
		return audioManager.isBluetoothScoOn();
	}

	public void toggleBluetooth() {
		setBluetoothAudioOn(this, !audioManager.isBluetoothScoOn());
	}

	public boolean canRouteToBluetooth() {
		// A plugged-in wired headset rules out routing to Bluetooth.
		return isBluetoothAvailable() && !audioManager.isWiredHeadsetOn();
	}

	public boolean isTouchBlocked() {
		return touchBlocked;
	}

	public boolean isPeerMuted() {
		return peerMuted;
	}

	public boolean isPeerInAnotherCall() {
		return peerInAnotherCall;
	}

	public boolean isReconnecting(Voip.CallInfo info) {
		// Counts only while the call is ACTIVE; onReconnect sets the flag and onMediaReady clears
		// it.
		return reconnecting && info.getCallState() == Voip.CallState.ACTIVE;
	}

	// ---- call signalling from the connection, run on the engine thread (VoiceCallHandler) ----

	@Override
	public void onCallOffer(StanzaAttributes session, String from, long timestamp, String callId, int candidateCount, byte[][] candidates, int[] relayNames, byte[] relayToken, byte[] accessToken, byte[] sessionKey, int authTokenLength, String encOrder, String bitrate) {
		// Offer and accept take the call id from the signal, replacing any id that onStartCommand
		// set.
		this.callId = callId;
		Voip.handleOffer(from, callId, session, timestamp, candidateCount, candidates, relayNames, relayToken, accessToken, sessionKey, authTokenLength, encOrder, bitrate);
	}

	@Override
	public void onCallAccepted(StanzaAttributes session, String from, long timestamp, String callId, int videoLevel, byte[] relayKey) {
		this.callId = callId;
		Voip.handleSignal(from, callId, session, timestamp, videoLevel, relayKey);
	}

	@Override
	public void onCallCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames) {
		Voip.handleSignal(from, null, session, timestamp, candidates, relayNames);
	}

	@Override
	public void onRelayCandidates(StanzaAttributes session, String from, long timestamp, byte[][] candidates, int[] relayNames) {
		Voip.handleSignal(from, null, session, timestamp, candidates, relayNames);
	}

	@Override
	public void onCallError(String error, String errorCause, String messageRef) {
		if (callCallbacks != null) {
			callCallbacks.onCallError(error);
		}
		// The call screen hears of the error before the engine does.
		Voip.handleSignal(null, messageRef, error, errorCause);
	}

	@Override
	public void onCallStateChanged(StanzaAttributes session, String from, long timestamp, boolean globalcall) {
		Voip.handleSignal(from, null, session, timestamp, globalcall);
	}

	@Override
	public void onCallKey(StanzaAttributes session, String from, long timestamp, byte[] relayKey, int videoLevel) {
		Voip.handleSignal(from, null, session, timestamp, relayKey, videoLevel);
	}

	@Override
	public void onCallMissed(String number, String callid) {
		Voip.handleSignal(number, callid);
	}

	// The peer turned the call down (a notice tells it is busy in another call); the busy tone ends the call.
	@Override
	public void onCallRejected(String number, String callid, String notice) {
		// A non-null notice marks the peer as busy in another call; timeout 3 fires 3 s later, and
		// later state changes don't cancel it.
		peerInAnotherCall = notice != null;
		Voip.handleSignal(number, callid, notice);
		timeoutHandler.sendEmptyMessageDelayed(3, 3000L);
	}

	@Override
	public void onCallRinging(StanzaAttributes session, String from, long timestamp, String callId) {
		Voip.handleSignal(from, callId, session, timestamp);
	}

	@Override
	public void onCallMuted(StanzaAttributes session, String from, long timestamp, boolean isSilent) {
		// peerMuted follows the flag the peer sent, whichever way it goes.
		peerMuted = isSilent;
		Voip.handleSignal(from, null, session, timestamp, isSilent);
	}

	@Override
	public void onCallTimeout(StanzaAttributes session, String from, long timestamp, String callId, long ringTimeoutMs) {
		Voip.handleSignal(from, callId, session, timestamp, ringTimeoutMs);
	}

	@Override
	public void onCallStart(StanzaAttributes session, String from, long timestamp, int candidateCount, String[] codecNames, int[] relayNames, byte[][] candidates, int[] relayIds, byte[][] relayTokens, byte[][] authTokens, byte[] sessionKey, byte[] relayMacKey, VoipOptions voipOptions, boolean isVideo, boolean globalcall, String callId, String participants) {
		Voip.handleSignal(from, callId, session, timestamp, candidateCount, codecNames, relayNames, candidates, relayIds, relayTokens, authTokens, sessionKey, relayMacKey, voipOptions, isVideo, globalcall, participants);
	}

	@Override
	public void onGroupCallStart(String callId, String from, String callCreator, int p3, byte[][] participants, byte[][] callIds, int[] mediaTypes, VoipOptions options, boolean isVideo, boolean selfInCall) {
		Voip.handleSignal(from, callId, callCreator, p3, participants, callIds, mediaTypes, options, isVideo, selfInCall);
	}

	@Override
	public void onGroupCallUpdate(String from, String state) {
		Voip.handleSignal(from, null, state);
	}

	@Override
	public void onEndCall(String from, String callID) {
		Voip.handleSignal(from, callID);
	}

	@Override
	public void onMediaReady(String from, String callID) {
		reconnecting = false;
		Voip.handleSignal(from, callID);
	}

	@Override
	public void onMuteChanged(String from, String callID) {
		Voip.handleSignal(from, callID);
	}

	@Override
	public void onPeerJoined(String participantJID, String callId) {
		Voip.handleSignal(participantJID, callId);
	}

	@Override
	public void onPeerLeft(String groupJID, String callId, String participantJID) {
		Voip.handleSignal(groupJID, callId, participantJID);
	}

	@Override
	public void onPresenceUpdate(String from, String presence) {
		Voip.handleSignal(from, null, presence);
	}

	// The connection to the peer is being set up again: the status line says so until media flows again.
	@Override
	public void onReconnect(String from, String callID) {
		reconnecting = true;
		Voip.handleSignal(from, callID);
	}

	@Override
	public void onVideoState(String from, String callID) {
		Voip.handleSignal(from, callID);
	}
}
