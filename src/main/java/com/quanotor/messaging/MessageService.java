/*
 * Android service that owns a background messaging connection: start intents launch a
 * ConnectionThread, and the static ...Of bridges let helper classes drive initialize, network
 * changes and pause or resume. Whether refreshConnection really calls connect depends on three
 * TraceFlags (pause, connect, reconnect) guarded by stateLock, plus the started, loggedOut and
 * connectRequested fields. AlarmManager drives timing: a check broadcast 60 s after connectivity,
 * a ten-minute timeout while push registration is needed, a four-minute repeat, and a jittered
 * wake with Fibonacci-like backoff. Requests sent with an id or StanzaAttributes get a future that
 * completes on the matching response or fails when the session pauses.
 */
package com.quanotor.messaging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.CallStats;
import com.quanotor.DialogToastActivity;
import com.quanotor.LocationShareManager;
import com.quanotor.protocol.ProtocolException;
import com.quanotor.protocol.StanzaAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jo.yousef.whatsapp.yo;

public class MessageService extends Service {
   private final MessageServiceBinder binder;
   private final DnsCacheStore dnsCache;
   /**
    * Listener for session events, assigned only by start. notifyConnected, resumeSession,
    * onNetworkAvailable and onProtocolError call it without a null check, so start must have run
    * before those are reached.
    */
   private MessageEvents events;
   /**
    * Credentials passed unchanged to callback.connect; setCredentials and start replace them.
    */
   private String sessionId;
   private byte[] keyBytes;
   private boolean started;
   private MessageCallback2 callback;
   private final ServiceHandler serviceHandler;
   private ConnectionThread thread;
   private HandlerThread handlerThread;
   private Handler handler;
   /**
    * Source of request ids for nextRequestId. It is reset to zero whenever the session pauses, so
    * ids restart at "0".
    */
   private AtomicInteger requestCounter;
   /**
    * Set by setConnectRequested. Together with a known networkType, it lets refreshConnection
    * connect without spending the one-shot reconnect flag.
    */
   private boolean connectRequested;
   /**
    * Active network type, or -1 while unknown. initialize reads it from the active network and
    * setNetworkType updates it.
    */
   private int networkType;
   private final Object timeLock = new Object();
   /**
    * Backoff state for nextDelay, guarded by timeLock. lastDelay and retryDelay are consecutive
    * terms of a Fibonacci-like sequence seeded with 0 and 10000 ms.
    */
   private long lastDelay;
   private long retryDelay;
   private final Random random;
   /**
    * True while a wake from scheduleWake is outstanding. The connect action in onStartCommand
    * clears it so the next wake can be armed.
    */
   private boolean alarmScheduled;
   /**
    * Guards the three TraceFlags and every pause or resume transition, so refreshConnection sees
    * them consistently.
    */
   private final Object stateLock;
   private final TraceFlag connectFlag;
   private final TraceFlag reconnectFlag;
   private final TraceFlag pauseFlag;
   /**
    * Futures awaiting a response, keyed by id string or by StanzaAttributes. Each map doubles as
    * its own lock.
    */
   private final Map pendingStrings;
   private final Map pendingAttributes;
   private boolean loggedOut;
   private static final String[] strings;
   private final BroadcastReceiver checkReceiver;
   private final Handler uiHandler;
   private final BroadcastReceiver timerReceiver;
   private final BroadcastReceiver alarmReceiver;
   private static final String checkAction;
   private static final String timerAction;
   private static final String alarmAction;
   /**
    * Static result of the latest network check. awaitReady blocks on readyLatch until
    * handleNetworkState counts it down, and stopThread swaps in a new latch.
    */
   private static final AtomicBoolean readyResult;
   private static CountDownLatch readyLatch;

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      String[] decoded = new String[78];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      strings = decoded;
      // Each action is built once from this class's canonical name and shared by the alarm intents
      // and the receivers' filters, so the intents always match the filters.
      checkAction = new StringBuilder().append(MessageService.class.getCanonicalName()).append(decode("")).toString();
      timerAction = new StringBuilder().append(MessageService.class.getCanonicalName()).append(decode("")).toString();
      alarmAction = new StringBuilder().append(MessageService.class.getCanonicalName()).append(decode("")).toString();
      readyResult = new AtomicBoolean();
      // A count of one means the first countDown in handleNetworkState releases every waiter at
      // once.
      readyLatch = new CountDownLatch(1);
   }

   // Strings are stored XOR-obfuscated and decoded once at class load.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; chars.length > index; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 24;
               break;
            case 2:
               key = 127;
               break;
            case 3:
               key = 91;
               break;
            default:
               key = 75;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }

   /**
    * networkType starts at -1 (unknown) and retryDelay at the 10000 ms backoff seed. The pause
    * flag starts enabled, meaning no live session, which is the only state in which
    * refreshConnection tries to connect. The connect flag starts enabled and the reconnect flag
    * disabled.
    */
   public MessageService() {
      int counter = Config.flag;
      this.binder = new MessageServiceBinder(this);
      this.dnsCache = new DnsCacheStore(this);
      this.serviceHandler = new ServiceHandler(this, Looper.getMainLooper());
      this.requestCounter = new AtomicInteger();
      this.connectRequested = false;
      this.networkType = -1;
      this.lastDelay = 0L;
      this.retryDelay = 10000L;
      this.random = new Random();
      this.stateLock = new Object();
      this.connectFlag = new TraceFlag(3, strings[9], true);
      this.reconnectFlag = new TraceFlag(3, strings[8], false);
      this.pauseFlag = new TraceFlag(3, strings[7], true);
      this.pendingStrings = new HashMap();
      this.pendingAttributes = new HashMap();
      this.loggedOut = false;
      this.checkReceiver = new MessageService$1(this);
      this.uiHandler = new Handler(new MessageCallback3(this));
      this.timerReceiver = new MessageService$3(this);
      this.alarmReceiver = new MessageService$4(this);
      if (DialogToastActivity.counterFlag) {
         counter++;
         Config.flag = counter;
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.binder;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      Log.i(strings[45]);
      // The alarm and timer receivers are registered with a permission string and a null handler,
      // so only holders of that permission can trigger them and onReceive runs on the main thread.
      this.registerReceiver(this.alarmReceiver, new IntentFilter(alarmAction), strings[47], (Handler) null);
      this.registerReceiver(this.timerReceiver, new IntentFilter(timerAction), strings[46], (Handler) null);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      Log.i(strings[33]);
      // Teardown happens only if startThread has run.
      if (this.started) {
         this.stopThread();
      }

   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      int counter = Config.flag;
      // Every path returns START_STICKY (1), so after being killed the service is restarted with a
      // null intent. On a known vendor, nothing is started at all.
      if (App.isKnownVendor()) {
         Log.w(strings[12]);
         return 1;
      } else {
         String action;
         if (intent != null) {
            action = intent.getAction();
         } else {
            action = null;
         }

         // A null intent, as a sticky restart delivers, only starts the connection thread.
         if (action == null) {
            this.startThread();
            if (counter == 0) {
               return 1;
            }
         }

         // Logout action: stops the thread and sets loggedOut, which keeps refreshConnection from
         // connecting until the action in strings[21] clears it.
         if (action.equals(strings[10])) {
            this.stopThread();
            this.loggedOut = true;
            this.stopSelf();
            if (counter == 0) {
               return 1;
            }
         }

         if (action.equals(strings[21])) {
            this.loggedOut = false;
            this.startThread();
            if (counter == 0) {
               return 1;
            }
         }

         // Connect action. Clearing alarmScheduled lets scheduleWake arm a new wake later. The
         // extras map onto refreshConnection's parameters, and resetBackoff runs first when asked,
         // so the next wake delay starts from the seed.
         if (action.equals(strings[13])) {
            this.alarmScheduled = false;
            this.startThread();
            boolean resetBackoff = intent.getBooleanExtra(strings[17], false);
            boolean forceConnect = intent.getBooleanExtra(strings[19], false);
            boolean releaseIfConnected = intent.getBooleanExtra(strings[18], false);
            String reason = intent.getStringExtra(strings[14]);
            String[] hosts = intent.getStringArrayExtra(strings[16]);
            boolean connectOption = intent.getBooleanExtra(strings[20], false);
            if (resetBackoff) {
               this.resetBackoff();
            }

            this.refreshConnection(forceConnect, releaseIfConnected, reason, hosts, connectOption);
            if (counter == 0) {
               return 1;
            }
         }

         if (action.equals(strings[15])) {
            this.startThread();
            // The boolean extra only triggers a recomputation of the connect flag from the push
            // registration state.
            if (intent.getBooleanExtra(strings[11], false)) {
               this.refreshConnectFlag();
               return 1;
            }
         }

         return 1;
      }
   }

   /**
    * Stores the callback handed over through initializeOf and records the current network type. It
    * then starts a private HandlerThread whose looper runs checkReceiver, and finally forces a
    * connection attempt. The order matters: checkReceiver needs handler to exist before
    * registering, and refreshConnection needs callback set.
    */
   private void initialize(MessageCallback2 newCallback) {
      this.callback = newCallback;
      NetworkInfo info = ((ConnectivityManager) this.getSystemService(strings[75])).getActiveNetworkInfo();
      if (info != null) {
         this.networkType = info.getType();
      }

      this.handlerThread = new HandlerThread(strings[76]);
      this.handlerThread.start();
      this.handler = new Handler(this.handlerThread.getLooper());
      this.registerReceiver(this.checkReceiver, new IntentFilter(checkAction), (String) null, this.handler);
      IntentFilter filter = new IntentFilter(strings[77]);
      // registerReceiver returns the matching sticky broadcast, or null when none exists. With
      // none, a DisconnectTask is posted to the handler thread.
      if (this.registerReceiver(this.checkReceiver, filter, (String) null, this.handler) == null) {
         this.handler.post(new DisconnectTask(this));
      }

      this.refreshConnection(true, false, (String) null, (String[]) null, false);
      if (this.events != null) {
         this.events.onConnecting();
      }

      CallStats.logNetworkInfo(this);
   }

   /**
    * Sends uiHandler a message with what 0, arg1 set to the network type (-1 when there is none),
    * and arg2 set to 1 when the network is connected but not reachable. It then resolves
    * readyLatch. A first check (recheck false) that finds the network connected and reachable
    * instead arms a check broadcast 60 s later and returns without counting down, so awaitReady
    * waits for that recheck. A down or unreachable network first cancels any pending check.
    */
   private void handleNetworkState(boolean recheck) {
      int counter = Config.flag;
      NetworkInfo info = ((ConnectivityManager) this.getSystemService(strings[65])).getActiveNetworkInfo();
      Log.i(strings[63] + info + strings[66] + recheck);
      App.logNetworkInfo();
      if (info == null) {
         this.uiHandler.sendMessage(Message.obtain(this.uiHandler, 0, -1, 0));
         if (counter == 0) {
            readyResult.set(false);
            readyLatch.countDown();
            return;
         }
      }

      boolean connected = info.getState() == NetworkInfo.State.CONNECTED;
      boolean reachable;
      if (connected) {
         reachable = CaptivePortalActivity.isInternetReachable(info);
      } else {
         reachable = false;
      }

      this.uiHandler.sendMessage(Message.obtain(this.uiHandler, 0, info.getType(), connected && !reachable ? 1 : 0));
      if (connected && reachable) {
         if (!recheck) {
            Intent checkIntent = new Intent(checkAction);
            // Alarm type 2 is ELAPSED_REALTIME_WAKEUP, so the 60000 ms counts from boot including
            // sleep and wakes the device. setExact is used from API 19 on, where set became
            // inexact.
            PendingIntent pendingCheck = PendingIntent.getBroadcast(this.getApplicationContext(), 0, checkIntent, 0);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[64]);
            if (Build.VERSION.SDK_INT >= 19) {
               alarmManager.setExact(2, SystemClock.elapsedRealtime() + 60000L, pendingCheck);
               if (counter != 0) {
                  alarmManager.set(2, SystemClock.elapsedRealtime() + 60000L, pendingCheck);
               }
            } else {
               alarmManager.set(2, SystemClock.elapsedRealtime() + 60000L, pendingCheck);
            }

            Log.i(strings[62]);
            return;
         }
      } else {
         Intent checkIntent = new Intent(checkAction);
         // 536870912 is FLAG_NO_CREATE. It returns the existing check intent or null, so cancel
         // runs only when a check was scheduled.
         PendingIntent pendingCheck = PendingIntent.getBroadcast(this.getApplicationContext(), 0, checkIntent, 536870912);
         if (pendingCheck != null) {
            Log.i(strings[67]);
            ((AlarmManager) this.getSystemService(strings[68])).cancel(pendingCheck);
         }
      }

      // Examples: connected and reachable with recheck true stores true, and a disconnected
      // network stores false. Either way every awaitReady caller is released.
      readyResult.set(reachable);
      readyLatch.countDown();
   }

   /**
    * Arms the ten-minute (600000 ms) timeout handled by MessageService$3, cancelling any earlier
    * one first. 1073741824 is FLAG_ONE_SHOT. All timer methods lock on timerReceiver, so a lookup
    * in hasPendingTimer never interleaves with scheduling or cancelling.
    */
   private void scheduleTimeout() {
      synchronized (this.timerReceiver) {
         Log.i(strings[70]);
         AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[69]);
         PendingIntent pendingTimer = PendingIntent.getBroadcast(this, 0, this.buildTimerIntent(), 1073741824);
         alarmManager.cancel(pendingTimer);
         if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(2, SystemClock.elapsedRealtime() + 600000L, pendingTimer);
            if (Config.flag == 0) {
               return;
            }
         }

         alarmManager.set(2, SystemClock.elapsedRealtime() + 600000L, pendingTimer);
      }
   }

   private void cancelTimer() {
      synchronized (this.timerReceiver) {
         Log.i(strings[27]);
         // Cancelling the PendingIntent itself, not just the alarm, makes later FLAG_NO_CREATE
         // lookups return null, which is how hasPendingTimer learns the timer is gone.
         PendingIntent pendingTimer = PendingIntent.getBroadcast(this, 0, this.buildTimerIntent(), 536870912);
         if (pendingTimer != null) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[26]);
            alarmManager.cancel(pendingTimer);
            pendingTimer.cancel();
         }

      }
   }

   /**
    * Pushes an outstanding timeout a full ten minutes out again; it does nothing when no timer is
    * pending.
    */
   private void rescheduleIfPending() {
      synchronized (this.timerReceiver) {
         Log.i(strings[71]);
         if (this.hasPendingTimer()) {
            this.scheduleTimeout();
         }

      }
   }

   private Intent buildTimerIntent() {
      // Every timer lookup builds an identical intent, so each PendingIntent call refers to the
      // same timer. setPackage limits delivery to the package named in strings[22].
      return (new Intent(timerAction)).setPackage(strings[22]);
   }

   /**
    * Uses FLAG_NO_CREATE so that checking never creates the timer intent as a side effect.
    */
   private boolean hasPendingTimer() {
      boolean pending = false;
      synchronized (this.timerReceiver) {
         if (PendingIntent.getBroadcast(this, 0, this.buildTimerIntent(), 536870912) != null) {
            pending = true;
         }

         Log.i(strings[61] + pending);
         return pending;
      }
   }

   private void dispatchMessage(Message message) {
      this.events.onMessageReceived(message);
   }

   private void notifyConnected() {
      this.events.onConnected();
   }

   private void notifyDisconnected() {
      this.events.onDisconnected();
   }

   private void notifyStopped() {
      this.events.onStopped();
   }

   /**
    * Marks the session live by clearing the pause flag, after which refreshConnection stops trying
    * to connect. It also arms the timeout while push registration is needed, resets backoff so a
    * later failure waits from the seed again, and starts the four-minute repeating alarm.
    */
   private void resumeSession() {
      synchronized (this.stateLock) {
         this.pauseFlag.setEnabled(false);
         this.events.onStarted();
         if (App.needsPushRegistration(this)) {
            this.scheduleTimeout();
         }

         this.resetBackoff();
         this.updateConnectFlag();
         this.scheduleRepeat();
      }
   }

   private void refreshConnectFlag() {
      this.updateConnectFlag();
   }

   private void updateConnectFlag() {
      synchronized (this.stateLock) {
         // The connect flag is the inverse of App.needsPushRegistration, so refreshConnection
         // connects on its own only when no registration is pending.
         this.connectFlag.setEnabled(!App.needsPushRegistration(this));
      }
   }

   /**
    * Returns the session to paused. It fails every pending future, restarts request ids at zero,
    * notifies the listener, and cancels both the repeating and the timeout alarms. With reconnect
    * set, a connected network gets a backoff wake through scheduleWake, while no network just
    * enables the connect flag. Pending purchases also force that flag on.
    */
   private void onNetworkAvailable(boolean reconnect) {
      synchronized (this.stateLock) {
         this.pauseFlag.setEnabled(true);
         this.clearPendingStrings();
         this.clearPendingAttributes();
         this.requestCounter.set(0);
         this.events.onPaused();
         this.cancelAlarm();
         this.cancelTimer();
         if (reconnect) {
            NetworkInfo info = ((ConnectivityManager) this.getSystemService(strings[48])).getActiveNetworkInfo();
            scheduled: {
               if (info != null && info.isConnected()) {
                  this.scheduleWake();
                  if (Config.flag == 0) {
                     break scheduled;
                  }
               }

               this.connectFlag.setEnabled(true);
            }
         }

         if (App.backgroundTask.hasPendingPurchases()) {
            this.connectFlag.setEnabled(true);
         }

      }
   }

   /**
    * Decides, under stateLock, whether to call callback.connect. With the pause flag off, the
    * session is live, so it only releases the callback if asked and re-arms a missing timeout.
    * Otherwise it needs the connect flag (forceConnect sets it and the reconnect flag), then
    * either a requested connection on a known network type or the one-shot reconnect flag, which
    * is spent here. Finally the service must be started and not logged out, with events and
    * callback set.
    */
   private void refreshConnection(boolean forceConnect, boolean releaseIfConnected, String reason, String[] hosts, boolean connectOption) {
      boolean shared = false;
      int counter = Config.flag;
      synchronized (this.stateLock) {
         // The DNS cache entries are looked up before any gate, so the lookup runs even when no
         // connect follows.
         ArrayList cacheEntries = this.dnsCache.getCacheEntries(hosts);
         if (!this.pauseFlag.isEnabled()) {
            if (releaseIfConnected) {
               Log.i(strings[31]);
               this.callback.release();
            }

            if (App.needsPushRegistration(this) && !this.hasPendingTimer()) {
               this.scheduleTimeout();
            }

            return;
         }

         checkConnect: {
            if (forceConnect) {
               this.connectFlag.setEnabled(true);
               this.reconnectFlag.setEnabled(true);
               if (counter == 0) {
                  break checkConnect;
               }
            }

            if (!this.connectFlag.isEnabled()) {
               return;
            }
         }

         checkNetwork: {
            if (this.connectRequested && this.networkType != -1) {
               break checkNetwork;
            }

            // Example: setConnectRequested(true) calls in here while connectRequested is still
            // false, so it passes through this branch. forceConnect has just set both flags, and
            // the reconnect flag is spent.
            if (this.connectFlag.isEnabled() && this.reconnectFlag.isEnabled()) {
               this.reconnectFlag.setEnabled(false);
               Log.i(strings[30] + this.connectRequested + "" + this.networkType + "");
               App.logNetworkInfo();
               if (counter == 0) {
                  break checkNetwork;
               }
            }

            Log.i(strings[32]);
            return;
         }

         if (this.started && this.events != null && this.callback != null && !this.loggedOut) {
            // shared is true when the app is in its normal launch state or location sharing is on.
            // It is stored in App and also passed to connect.
            if (App.isLaunchStateNormal() || LocationShareManager.isSharing()) {
               shared = true;
            }

            App.setSharedFlag(shared);
            this.callback.connect(this.sessionId, this.keyBytes, reason, shared, App.debugEnabled2, cacheEntries, connectOption);
         }
      }
   }

   /**
    * Replaces the repeating alarm with one that first fires after 15000 ms and then about every
    * 240000 ms (four minutes). Inexact repeating lets the system batch it with other alarms.
    */
   private void scheduleRepeat() {
      Log.i(strings[49]);
      AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[50]);
      PendingIntent pendingAlarm = PendingIntent.getBroadcast(this, 0, new Intent(alarmAction), 0);
      alarmManager.cancel(pendingAlarm);
      alarmManager.setInexactRepeating(2, SystemClock.elapsedRealtime() + 15000L, 240000L, pendingAlarm);
   }

   /**
    * At most one wake is outstanding: alarmScheduled stays true until the connect action in
    * onStartCommand clears it. A zero delay, which the first call after resetBackoff yields, sends
    * the wake intent straight to startService.
    */
   private void scheduleWake() {
      if (this.alarmScheduled) {
         Log.i(strings[37]);
      } else {
         AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[36]);
         long now = SystemClock.elapsedRealtime();
         Intent wakeIntent = (new Intent(this, MessageService.class)).setAction(strings[34]).putExtra(strings[38], true);
         long delay = this.nextDelay();
         if (delay != 0L) {
            // The offset is half the delay plus the remainder of a random long by the delay, which
            // spreads wakes out. For a delay of 20000, half is 10000 and the remainder has a
            // magnitude below 20000.
            long half = delay / 2L;
            long jittered = this.random.nextLong() % delay + half;
            Log.i(strings[35] + jittered);
            PendingIntent pendingWake = PendingIntent.getService(this, 0, wakeIntent, 0);
            if (Build.VERSION.SDK_INT >= 19) {
               alarmManager.setExact(2, now + jittered, pendingWake);
               if (Config.flag != 0) {
                  alarmManager.set(2, now + jittered, pendingWake);
               }
            } else {
               alarmManager.set(2, now + jittered, pendingWake);
            }

            this.alarmScheduled = true;
         } else {
            Log.i(strings[39]);
            this.startService(wakeIntent);
         }
      }
   }

   /**
    * Steps a Fibonacci-like sequence: retryDelay becomes the sum of both values, lastDelay takes
    * the old retryDelay, and the old lastDelay is returned. From the seed 0 and 10000, the delays
    * run 0, 10000, 10000, 20000, 30000, 50000 ms and so on. Once lastDelay exceeds 172800000 ms
    * (48 hours), the state stops changing and 48 hours is returned every time.
    */
   private long nextDelay() {
      long delay = 172800000L;
      synchronized (this.timeLock) {
         if (this.lastDelay <= 172800000L) {
            this.retryDelay += this.lastDelay;
            this.lastDelay = this.retryDelay - this.lastDelay;
            delay = this.retryDelay - this.lastDelay;
         }

         return delay;
      }
   }

   /**
    * Restores the seed, so the next nextDelay returns 0 and scheduleWake restarts the service
    * immediately.
    */
   private void resetBackoff() {
      synchronized (this.timeLock) {
         Log.i(strings[29]);
         this.lastDelay = 0L;
         this.retryDelay = 10000L;
      }
   }

   /**
    * Example: a change from -1 to type 1 suspends any callback, stores 1 and logs network info.
    * Reporting the same type again does nothing.
    */
   private void setNetworkType(int type) {
      if (type != this.networkType) {
         Log.i(strings[52] + this.networkType + strings[53] + type);
         if (this.callback != null) {
            this.callback.setSuspended(true);
         }

         this.networkType = type;
         CallStats.logNetworkInfo(this);
      }
   }

   private void setStarted(boolean started) {
      this.started = started;
   }

   /**
    * A change to true forces refreshConnection before the flag is stored, and a change to false
    * suspends the callback. An unchanged true calls refreshConnection with releaseIfConnected,
    * which releases the callback on a live session.
    */
   private void setConnectRequested(boolean requested) {
      int counter = Config.flag;
      if (this.connectRequested != requested) {
         logged: {
            if (requested) {
               Log.i(strings[72]);
               this.refreshConnection(true, false, (String) null, (String[]) null, false);
               if (counter == 0) {
                  break logged;
               }
            }

            Log.i(strings[73]);
            if (this.callback != null) {
               this.callback.setSuspended(true);
            }
         }

         this.connectRequested = requested;
         if (counter == 0) {
            return;
         }
      }

      if (requested) {
         this.refreshConnection(false, true, (String) null, (String[]) null, false);
      }
   }

   private void startThread() {
      if (!this.started) {
         Log.i(strings[60]);
         this.setStarted(true);
         // The started guard keeps at most one ConnectionThread. It is given serviceHandler, which
         // runs on the main looper.
         this.thread = new ConnectionThread(this, this.serviceHandler);
         this.thread.start();
      }
   }

   /**
    * Pauses the session, notifying the listener only if it was live. It then tears down what
    * initialize built: checkReceiver, the handler thread, the ready latch and the callback.
    */
   private void stopThread() {
      Log.i(strings[42]);
      if (this.started) {
         this.setStarted(false);
         synchronized (this.stateLock) {
            if (!this.pauseFlag.isEnabled()) {
               this.events.onPaused();
            }

            this.pauseFlag.setEnabled(true);
         }

         releaseCallback: {
            if (this.callback == null) {
               break releaseCallback;
            }

            // A single unregisterReceiver call removes both filters that initialize registered for
            // checkReceiver.
            this.unregisterReceiver(this.checkReceiver);
            this.handlerThread.quit();
            try {
               // Joining waits for queued check work to finish before handler is cleared. An
               // interrupt is logged and the thread's interrupt status is restored.
               this.handlerThread.join();
            } catch (InterruptedException e) {
               Log.w(strings[41]);
               Thread.currentThread().interrupt();
            }

            this.handlerThread = null;
            this.handler = null;
            // The new latch makes the next awaitReady block until handleNetworkState runs again.
            readyLatch = new CountDownLatch(1);
            readyResult.set(false);
            this.callback.close();
            this.callback = null;
            if (Config.flag == 0) {
               return;
            }
         }

         this.thread.quit();
      }
   }

   private void clearPendingStrings() {
      int counter = Config.flag;
      synchronized (this.pendingStrings) {
         for (Object entry : this.pendingStrings.entrySet()) {
            ((AsyncResult) ((Map.Entry) entry).getValue()).fail();
            if (counter != 0) {
               break;
            }
         }

         this.pendingStrings.clear();
      }
   }

   private void clearPendingAttributes() {
      int counter = Config.flag;
      synchronized (this.pendingAttributes) {
         for (Object entry : this.pendingAttributes.entrySet()) {
            ((AsyncResult) ((Map.Entry) entry).getValue()).fail();
            if (counter != 0) {
               break;
            }
         }

         this.pendingAttributes.clear();
      }
   }

   /**
    * The future is registered before the message is sent, so a response that arrives at once still
    * finds it. A second put with the same id replaces the earlier entry.
    */
   private void putPending(String id, AsyncResult result) {
      synchronized (this.pendingStrings) {
         this.pendingStrings.put(id, result);
      }
   }

   /**
    * Removes the entry under the lock but completes it outside the lock. An unknown or already
    * completed id is ignored.
    */
   private void completePending(String id) {
      AsyncResult result;
      synchronized (this.pendingStrings) {
         result = (AsyncResult) this.pendingStrings.remove(id);
      }

      if (result != null) {
         result.complete();
      }

   }

   private void putPending(StanzaAttributes attributes, AsyncResult result) {
      synchronized (this.pendingAttributes) {
         this.pendingAttributes.put(attributes, result);
      }
   }

   private void completePending(StanzaAttributes attributes) {
      Log.i(strings[55] + attributes);
      AsyncResult result;
      synchronized (this.pendingAttributes) {
         result = (AsyncResult) this.pendingAttributes.remove(attributes);
      }

      if (result != null) {
         result.complete();
      }

   }

   /**
    * Hands the error to the listener, then pauses like onNetworkAvailable: it fails every pending
    * future and restarts request ids, but leaves the alarms alone.
    */
   private void onProtocolError(ProtocolException error) {
      synchronized (this.stateLock) {
         this.events.onAckReceived(error);
         this.pauseFlag.setEnabled(true);
         this.clearPendingStrings();
         this.clearPendingAttributes();
         this.requestCounter.set(0);
      }
   }

   /**
    * These static accessors give the receivers, handlers and threads of this package reach into
    * private state and methods. They add no checks of their own.
    */
   static MessageCallback2 getCallback(MessageService service) {
      return service.callback;
   }

   static void resumeSessionOf(MessageService service) {
      service.resumeSession();
   }

   static void cancelTimerOf(MessageService service) {
      service.cancelTimer();
   }

   static void rescheduleIfPendingOf(MessageService service) {
      service.rescheduleIfPending();
   }

   static void notifyConnectedOf(MessageService service) {
      service.notifyConnected();
   }

   static void notifyDisconnectedOf(MessageService service) {
      service.notifyDisconnected();
   }

   static void notifyStoppedOf(MessageService service) {
      service.notifyStopped();
   }

   static String getCheckAction() {
      return checkAction;
   }

   static String getTimerAction() {
      return timerAction;
   }

   static Handler getHandler(MessageService service) {
      return service.handler;
   }

   static String getAlarmAction() {
      return alarmAction;
   }

   static void refreshConnectFlagOf(MessageService service) {
      service.refreshConnectFlag();
   }

   static void setNetworkTypeOf(MessageService service, int type) {
      service.setNetworkType(type);
   }

   static void dispatchMessageOf(MessageService service, Message message) {
      service.dispatchMessage(message);
   }

   static void initializeOf(MessageService service, MessageCallback2 newCallback) {
      service.initialize(newCallback);
   }

   static void completePendingOf(MessageService service, StanzaAttributes attributes) {
      service.completePending(attributes);
   }

   static void onProtocolErrorOf(MessageService service, ProtocolException error) {
      service.onProtocolError(error);
   }

   static void completePendingOf(MessageService service, String id) {
      service.completePending(id);
   }

   static void handleNetworkStateOf(MessageService service, boolean recheck) {
      service.handleNetworkState(recheck);
   }

   static void onNetworkAvailableOf(MessageService service, boolean reconnect) {
      service.onNetworkAvailable(reconnect);
   }

   static void setConnectRequestedOf(MessageService service, boolean requested) {
      service.setConnectRequested(requested);
   }

   private void cancelAlarm() {
      Log.i(strings[58]);
      AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[59]);
      // FLAG_NO_CREATE means cancel runs only when the repeating alarm was armed.
      PendingIntent pendingAlarm = PendingIntent.getBroadcast(this, 0, new Intent(alarmAction), 536870912);
      if (pendingAlarm != null) {
         alarmManager.cancel(pendingAlarm);
      }

   }

   /**
    * Each starter only sends an intent with an action and extras. onStartCommand acts on it later,
    * on the main thread.
    */
   public static void startMessaging(Context context) {
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[56]);
      context.startService(intent);
   }

   public static void startMessagingWithFlag(Context context, boolean enabled) {
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[24]).putExtra(strings[23], enabled);
      context.startService(intent);
   }

   public static void startMessagingWithFlags(Context context, boolean reset, boolean force) {
      startMessagingWithOptions(context, reset, force, false, (String) null, (String[]) null, false);
   }

   public static void startMessagingWithOptions(Context context, boolean reset, boolean force, boolean release, String reason, String[] hosts, boolean connectOption) {
      // The extras carry reset, force, release, reason, hosts and the connect option, each under
      // its own key.
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[0]).putExtra(strings[3], reset).putExtra(strings[2], force).putExtra(strings[1], release).putExtra(strings[4], reason).putExtra(strings[6], hosts).putExtra(strings[5], connectOption);
      context.startService(intent);
   }

   public static void stopMessaging(Context context) {
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[57]);
      context.startService(intent);
   }

   public static void restartMessaging(Context context, boolean reset) {
      startMessagingWithOptions(context, reset, false, false, (String) null, (String[]) null, false);
   }

   /**
    * Blocks the caller with no timeout until handleNetworkState resolves the current latch, then
    * returns whether the network was reachable. An interrupt is rethrown unchecked.
    */
   static boolean awaitReady() {
      try {
         Log.i(strings[44]);
         readyLatch.await();
         boolean ready = readyResult.get();
         Log.i(strings[43] + ready);
         return ready;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Flushes the callback when one exists; without one it only logs.
    */
   public void forceReconnect() {
      if (this.callback != null) {
         this.callback.flush();
         if (Config.flag == 0) {
            return;
         }
      }

      Log.i(strings[51]);
   }

   public void setCredentials(String sessionId, byte[] keyBytes) {
      this.sessionId = sessionId;
      this.keyBytes = keyBytes;
   }

   /**
    * Stores the credentials and listener, then forces a connection attempt. That attempt connects
    * only if the thread is started and a callback exists; otherwise initialize later repeats the
    * forced refresh and calls onConnecting itself.
    */
   public void start(String sessionId, byte[] keyBytes, MessageEvents listener) {
      this.sessionId = sessionId;
      this.keyBytes = keyBytes;
      this.events = listener;
      this.refreshConnection(true, false, (String) null, (String[]) null, false);
      if (this.callback != null) {
         listener.onConnecting();
      }

   }

   /**
    * Message.obtain(message) hands the callback a copy. Direct messages go out before any reset
    * handling and others after it, so a non-direct reset message is sent only once the timer,
    * backoff and connection have been refreshed. callback must be set.
    */
   public void sendMessage(Message message) {
      Log.i(strings[25] + Config.describe(message));
      boolean direct = Config.isDirect(message);
      if (direct) {
         this.callback.sendRaw(Message.obtain(message));
      }

      if (Config.isReset(message)) {
         this.rescheduleIfPending();
         this.resetBackoff();
         this.refreshConnection(true, false, (String) null, (String[]) null, false);
      }

      if (!direct) {
         this.callback.sendRaw(Message.obtain(message));
      }

   }

   /**
    * Requires a callback. It prepares the callback, re-arms a pending timeout and resets backoff
    * before a forced refresh, then releases it. On a live session, the refresh only re-arms a
    * missing timeout.
    */
   public void shutdown() {
      App.logToUi(strings[40]);
      this.callback.prepare();
      this.rescheduleIfPending();
      this.resetBackoff();
      this.refreshConnection(true, false, (String) null, (String[]) null, false);
      this.callback.release();
   }

   /**
    * Ids are lowercase hex of a per-session counter; for example, the 256th request after a pause
    * gets "ff".
    */
   public String nextRequestId() {
      return "" + Integer.toHexString(this.requestCounter.getAndIncrement());
   }

   public void sendPresence() {
      App.logToUi(strings[54]);
      this.callback.ping();
   }

   /**
    * A null id is rejected before anything is registered. The returned future completes through
    * completePending, or fails when the session pauses.
    */
   public Future sendWithId(String id, Message message) {
      if (id == null) {
         throw new NullPointerException(strings[28]);
      } else {
         SyncResultFuture result = new SyncResultFuture();
         this.putPending(id, result);
         this.sendMessage(message);
         return result;
      }
   }

   public Future sendWithAttributes(StanzaAttributes attributes, Message message) {
      if (attributes == null) {
         throw new NullPointerException(strings[74]);
      } else {
         SyncResultFuture result = new SyncResultFuture();
         this.putPending(attributes, result);
         this.sendMessage(message);
         return result;
      }
   }

}
