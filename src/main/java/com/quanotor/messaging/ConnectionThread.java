/*
 * Keeps one long-lived chat-server connection on its own looper thread and reports its state to
 * two listeners. connect() walks the candidate addresses from SocketConnector, opens a socket,
 * builds a SyncTask and a ProtocolClient over it, logs in, and then starts a MessageLoopThread to
 * read incoming traffic. Handler classes in this package reach the private methods through the
 * static "...For" entry points at the end. handleMessage and handleCommand route incoming messages
 * and adjust the MessageTimerHandler timers. Shared state is held in the three TraceFlags plus
 * expired, suspended and alarmScheduled, and the login token is kept in SharedPreferences between
 * runs. pinger and worker exist only after onLooperPrepared, and callback only after setCallback,
 * so calls that use them must come later.
 */
package com.quanotor.messaging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.util.Base64;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.lanvedor.util.LogWriter;
import com.lanvedor.util.VersionedName;
import com.quanotor.App;
import com.quanotor.BlockListManager;
import com.quanotor.CallStats;
import com.quanotor.ChangeNumber;
import com.quanotor.CountingOutputStream;
import com.quanotor.ExifData;
import com.quanotor.ConfigStore;
import com.quanotor.IntegrityGuard;
import com.quanotor.JidUtils;
import com.quanotor.LocationShareManager;
import com.quanotor.LocationSharingCache;
import com.quanotor.protocol.BinaryNodeDecoder;
import com.quanotor.protocol.BinaryTokenEncoder;
import com.quanotor.protocol.DigestHolder;
import com.quanotor.protocol.Encoder;
import com.quanotor.protocol.LoggedConnection;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.NodeWriter;
import com.quanotor.protocol.PacketDecoder;
import com.quanotor.protocol.PacketSession;
import com.quanotor.protocol.ProtocolClient;
import com.quanotor.protocol.ProtocolException;
import com.quanotor.protocol.ProtocolException2;
import com.quanotor.protocol.ProtocolSource;
import com.quanotor.protocol.SeparatedNodeWriter;
import com.quanotor.protocol.StringCodec;
import com.quanotor.protocol.SyncTask;

import java.io.IOException;
import java.io.Writer;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import jo.yousef.whatsapp.yo;

// Looper thread that owns the server socket and the protocol session; it is
// driven by the messages its handlers post to it.
final class ConnectionThread extends HandlerThread {

    /**
     * Lookup table of 66 text constants used by index for log lines, preference names, intent
     * actions and system service names; it is filled once when the class loads, before the
     * constructor first reads it.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[66];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
    }

    /**
     * Wraps the message digest chosen in the constructor; the same holder is handed to every
     * SyncTask that createClient builds.
     */
    private final DigestHolder digestHelper;
    /**
     * Created by a field initializer, so under Android's Handler(Callback) constructor it binds to
     * the looper of the thread that constructs this object, not to this thread. connect() posts
     * message 0 on it as a 30-second login guard, and TimeoutCallback receives that message.
     */
    private final Handler handler = new Handler(new TimeoutCallback(this));

    /**
     * Timer handler for ping, check, retry and per-message timeouts; it is null until
     * onLooperPrepared runs.
     */
    private MessageTimerHandler pinger;
    /**
     * Second thread, also started in onLooperPrepared; setStoppedState and reconnect quit it
     * together with this thread.
     */
    private MessageThread worker;

    private final Context context;
    /**
     * Receives connection-state notifications such as onStateChanged, onClose and onMessageEvent.
     */
    private final MessageCallback listener;
    /**
     * Receives outgoing raw messages and session events; it stays null until setCallback is
     * called.
     */
    private MessageListener callback;
    private final String host;

    /**
     * The current protocol session; startSession replaces it on every connection attempt, and
     * onSessionStateChanged compares against it to ignore stale clients.
     */
    private ProtocolClient session;
    private Socket socket;
    private final Random random = new Random();

    /**
     * True between scheduleAlarm and the next cancelAlarm or onLoggedOut; while true,
     * setStoppedState reports a stopping state and onLoggedOut forces a reconnect.
     */
    private boolean alarmScheduled;
    /**
     * Set when a server-reported time, converted from seconds to milliseconds, lies in the past,
     * or when login leaves session.status at 1 without an account; connect() checks it before
     * dialing.
     */
    private boolean expired = false;
    /**
     * Set by commands 0x21 and 0x22. It lets one connect() proceed despite expired, and connect()
     * clears it once it has been used.
     */
    private boolean suspended = false;
    /**
     * Enabled once a session is fully running. connect() returns early while it is set,
     * finishAttempt leaves the socket open, and the dial loop stops.
     */
    private final TraceFlag runFlag = new TraceFlag(3, strings[50]);
    /**
     * Marks that reconnect has already sent a ping and scheduled a retry, so repeated calls do
     * nothing until setStoppedState clears it.
     */
    private final TraceFlag wakeFlag = new TraceFlag(3, strings[51]);
    /**
     * Requests that this thread and worker quit when the connection is next torn down, instead of
     * only reporting the stop.
     */
    private final TraceFlag shutdownFlag = new TraceFlag(3, strings[47]);
    /**
     * Receive handler of the last successful attempt; reconnect pauses it before it closes the
     * socket.
     */
    private ReceiveMessageHandler currentTask;

    public ConnectionThread(Context context, MessageCallback listener) {
        super(strings[48]);
        this.listener = listener;
        this.context = context;
        host = strings[52];
        try {
            // A missing digest algorithm cannot be recovered from at runtime, so the checked
            // exception becomes an AssertionError.
            digestHelper = new DigestHolder(MessageDigest.getInstance(strings[49]));
        } catch (NoSuchAlgorithmException ex) {
            throw new AssertionError(ex);
        }
    }

    // XOR with a five-value key, then passed through yo.ApplyYou.
    private static String decode(String encoded) {
        // XOR with the same key restores the original character, so this one routine reverses the
        // encoding used for the table entries.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles with position: for example, position 7 gives 7 % 5 = 2 and so key 5,
            // and position 10 starts the cycle again with key 12.
            switch (pos % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    /**
     * Wraps the socket streams in counting reader and writer objects, adds logging decorators when
     * App.logLevel is 1 or more, and seeds the SyncTask with the saved login token and device
     * details.
     */
    private SyncTask createClient(Context context, SocketConnector connector) throws IOException {
        CountingOutputStream output = new CountingOutputStream(connector.openOutputStream(socket), 1);
        ExifData input = new ExifData(connector.openInputStream(socket), 1);
        BinaryNodeDecoder decoder = new BinaryNodeDecoder(input, StringCodec.singleByteTokens, StringCodec.doubleByteTokens);
        // With logging on, reads go through LoggedConnection to a LogWriter; otherwise the decoder
        // is used directly.
        PacketSession reader = App.logLevel >= 1
                ? new LoggedConnection((PacketSession) decoder, (Writer) new LogWriter(), strings[59])
                : decoder;
        NodeWriter encoder = new BinaryTokenEncoder(
                output, StringCodec.singleByteTokens, StringCodec.doubleByteTokens,
                LocationShareManager.hasEntries() ? 1048571 : 0,
                null
        );
        NodeWriter writer = App.logLevel >= 1
                ? new SeparatedNodeWriter(encoder, new LogWriter(), strings[57])
                : encoder;
        // loadToken may return null when nothing has been saved yet, and then the client is built
        // without a stored token.
        SyncTask connection = new SyncTask(reader, writer, digestHelper, loadToken());
        connection.setRecipient(Build.DEVICE);
        connection.setMessageId(Build.MANUFACTURER);
        connection.setType(Build.DISPLAY);
        connection.setGroup(Build.VERSION.RELEASE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[58]);
        // The local TelephonyManager lookup only decides whether to proceed; the operator string
        // itself is read from App.telephonyManager and then split by VersionedName into name and
        // version.
        if (telephonyManager != null) {
            VersionedName name = VersionedName.parse(App.telephonyManager.getNetworkOperator());
            connection.setPushName(name.getName());
            connection.setAuthorName(name.getVersion());
        }
        return connection;
    }

    /**
     * Marks the thread for quitting before it asks reconnect to act, so a later teardown in
     * reconnect(true) or setStoppedState sees the flag and quits both threads.
     */
    private void shutdown() {
        shutdownFlag.setEnabled(true);
        reconnect(false);
    }

    /**
     * Message kinds come from Config.classify. Timestamp kinds update expired, 0x05 goes only to
     * callback, and timer-related kinds cancel pinger timers. Except for an early return, every
     * message ends up forwarded to listener.
     */
    private void handleMessage(Message message) {
        int debugMode = Config.flag;
        switch (Config.classify(message)) {
            case 0x17: {
                MessageEnvelope envelope = (MessageEnvelope) message.obj;
                if (envelope == null || envelope.payment == null) {
                    break;
                }
                // Server times are in seconds, so they are multiplied by 1000 first. A time of
                // 1,700,000,000 becomes 1,700,000,000,000 ms, and expired is true if the current
                // time is later than that.
                expired = 1000L * envelope.payment.time < System.currentTimeMillis();
                if (debugMode == 0) {
                    break;
                }
            }
            // fall through
            case 0x16: {
                ResultHolder resultHolder = (ResultHolder) message.obj;
                if (resultHolder == null || resultHolder.result == null) {
                    break;
                }
                expired = 1000L * resultHolder.result.time < System.currentTimeMillis();
                if (debugMode == 0) {
                    break;
                }
            }
            // fall through
            case 0x08:
                // Here obj carries the time in seconds as a Long, and it is compared with the
                // current time the same way.
                expired = 1000L * ((Long) message.obj).longValue() < System.currentTimeMillis();
                if (debugMode == 0) {
                    break;
                }
                // fall through
            case 0x05: {
                String body = (String) message.obj;
                // Only when the marker text appears after position 0 is the prefix parsed as
                // seconds. That prefix runs up to the second marker and is recorded with the
                // current time.
                if (body.indexOf(strings[44]) > 0) {
                    App.recordTimestamps(
                            1000L * Long.parseLong(
                                    body.substring(
                                            0, body.indexOf(strings[43])
                                    )
                            ),
                            System.currentTimeMillis()
                    );
                }
                // Raw text goes only to callback, and the return skips the forward to listener
                // below.
                callback.onRawMessage(Config.parseRaw(body));
                return;
            }
            // These three kinds mean the awaited check has been answered, so the pending check
            // timer is dropped.
            case 0x39:
            case 0x3e:
            case 0x41:
                pinger.cancelCheck();
                break;
            // The reply to a ping cancels the ping timeout started by schedulePingTimeout.
            case 0x65:
                pinger.cancelPingTimeout();
                if (debugMode != 0) {
                    pinger.cancelCheck();
                }
                break;
            default:
                break;
        }
        // The Looper recycles the original Message after dispatch, so a copy from Message.obtain
        // is handed to listener.
        listener.onMessageEvent(Message.obtain(message));
    }

    /**
     * Installs the raw-message sink and then hands listener a ServiceMessageHandler bound to this
     * thread, so callback must be set before any raw messages are sent.
     */
    private void setCallback(MessageListener newCallback) {
        callback = newCallback;
        listener.onNodeEvent(new ServiceMessageHandler(this));
    }

    /**
     * Only the current session may trigger a full teardown; callbacks from an older, replaced
     * client are ignored.
     */
    private void onSessionStateChanged(ProtocolClient incomingClient) {
        if (incomingClient == session) {
            reconnect(true);
        }
    }

    /**
     * Starts a per-message timeout on pinger for the given key.
     */
    private void handleProtocolEvent(MessageKey key) {
        pinger.scheduleMessageTimeout(key);
    }

    /**
     * Builds the ProtocolClient for one attempt. It gets its own decoder and encoder over
     * ProtocolSource.defaultInstance, logged when logLevel is 1 or more, and the same
     * SessionCallbacks object fills several failure slots.
     */
    private void startSession(String identity, byte[] auth, SyncTask client, SessionCallbacks failure) {
        MessageHandler sessionListener = new MessageHandler(this);
        BinaryNodeDecoder decoder = new BinaryNodeDecoder(ProtocolSource.defaultInstance, new String[0]);
        PacketDecoder dec = App.logLevel >= 1
                ? new LoggedConnection((PacketDecoder) decoder, (Writer) new LogWriter(), strings[7])
                : decoder;
        BinaryTokenEncoder encoder = new BinaryTokenEncoder(ProtocolSource.defaultInstance, new String[0]);
        Encoder enc = App.logLevel >= 1
                ? new SeparatedNodeWriter((Encoder) encoder, (Writer) new LogWriter(), strings[6])
                : encoder;
        session = new ProtocolClient(client, strings[8], host, identity,
                App.getSavedFilter(context), auth,
                failure, App.contactRegistry, failure, failure, LocationSharingCache.instance, failure,
                sessionListener, new ConnectionKeyDeriver(this), dec, enc);
        // Links the SyncTask back to the new session, so the two refer to each other before the
        // session flags are set.
        client.setConnection(session);
        session.setUserId(LocationShareManager.userId);
        session.setRetry(true);
        session.setSecure(true);
        session.setAutoConnect(true);
        session.setActive(true);
    }

    /**
     * Runs the whole connect sequence on this thread: guards, then one dial attempt per candidate
     * address until a session starts, the candidates run out, or the server rejects the login.
     */
    private void connect(String number, byte[] token, String pushId, boolean disableConnectAnim, boolean retireMode, List migrations, boolean clearExpired) {
        int debugMode = Config.flag;
        // Clearing expired before the other guards lets a caller force a dial past an earlier
        // expiry.
        if (clearExpired) {
            Log.i(strings[29]);
            expired = false;
        }
        // Already connected, so nothing is done and no listener is notified.
        if (runFlag.isEnabled()) {
            return;
        }
        // The guards run in this order and each returns early. Clock skew reports through
        // onConnected, migration returns silently, and app expiry reports through onRetry.
        if (App.instance.isClockSkewed()) {
            Log.w(strings[23]);
            listener.onConnected();
            return;
        }
        if (App.isMigrated()) {
            Log.w(strings[13]);
            return;
        }
        if (App.isExpired()) {
            Log.w(strings[19]);
            listener.onRetry();
            return;
        }
        if (expired) {
            // Rechecks the expiry against the live session state. Only status 1 keeps it expired,
            // and then the dial continues only if suspended is set or purchases are pending.
            expired = session.status == 1;
            if (expired) {
                if (!suspended && !App.backgroundTask.hasPendingPurchases()) {
                    Log.w(strings[31]);
                    listener.onStateChanged(false);
                    return;
                }
                suspended = false;
                if (debugMode != 0) {
                    Log.w(strings[24]);
                }
            } else {
                Log.w(strings[24]);
            }
        }
        Log.i(strings[38]);
        listener.onDisconnected();
        // A socket left over from an earlier attempt is closed before new ones are opened.
        if (socket != null && !socket.isClosed()) {
            closeSocket();
        }
        // Counts attempts from 1 and increments before each dial, so after the decrement below it
        // equals the number of attempts made. Two dials take it from 1 to 3, and logging reports
        // 2.
        int attempt = 1;
        long startTime = System.currentTimeMillis();
        boolean rejected = false;
        try {
            try {
                SocketConnector connector = new SocketConnector(
                        HostInfo.getChatAddress(context), pushId, migrations, random
                );
                // advance() moves to the next candidate address; the loop also stops once a
                // session has set runFlag.
                while (connector.advance() && !runFlag.isEnabled()) {
                    Log.logInfoFormatted(strings[34], null, new Object[]{Integer.valueOf(attempt)});
                    attempt++;
                    ReceiveMessageHandler receiveHandler = null;
                    String closedLog;
                    try {
                        try {
                            socket = connector.connect(30000);
                            // Connecting may take up to 30 s, and a read may block up to 1,020,000
                            // ms, which is 17 minutes, before it times out.
                            socket.setSoTimeout(1020000);
                            Log.i(strings[27]);
                            receiveHandler = new ReceiveMessageHandler(this);
                            SessionCallbacks sessionCallbacks = new SessionCallbacks(receiveHandler);
                            SyncTask client = createClient(App.instance, connector);
                            startSession(number, token, client, sessionCallbacks);
                            Log.i(strings[36]);
                            Log.i(strings[35]);
                            // Guards the login steps below. It must be removed on both success and
                            // failure so that it does not fire during a later, healthy session.
                            handler.sendEmptyMessageDelayed(0, 30000L);
                            List contacts = App.messageSender.getContacts();
                            try {
                                // In retire mode with no contacts, only setEnabled is called;
                                // otherwise presence is sent.
                                if (retireMode && contacts.size() == 0) {
                                    session.setEnabled(disableConnectAnim);
                                    if (debugMode != 0) {
                                        Log.i(strings[14]);
                                        session.setPresence(disableConnectAnim);
                                    }
                                } else {
                                    if (retireMode) {
                                        Log.i(strings[14]);
                                    }
                                    session.setPresence(disableConnectAnim);
                                }
                                // Persists whatever token the login produced, so the next
                                // createClient can reuse it.
                                saveToken(client.payload);
                            } catch (Throwable ex) {
                                Log.i(strings[16]);
                                handler.removeMessages(0);
                                throw ex;
                            }
                            Log.i(strings[20]);
                            handler.removeMessages(0);
                            if (BlockListManager.isSyncDue()) {
                                Log.i(strings[26]);
                                session.refresh();
                            }
                            Log.i(strings[37]);
                            session.prepare();
                            // A server status code that differs from ConfigStore.version triggers
                            // a session reset before reading begins.
                            if (session.getStatusCode() != null
                                    && session.getStatusCode().intValue() != ConfigStore.version) {
                                session.reset();
                            }
                            // The reader loop starts before runFlag is set; from then on the
                            // socket belongs to the running session.
                            MessageLoopThread loop = new MessageLoopThread(receiveHandler, session);
                            loop.start();
                            runFlag.setEnabled(true);
                            connector.reportHttpSuccess();
                            currentTask = receiveHandler;
                            if (retireMode && contacts.size() > 0) {
                                callback.onRawMessage(Config.contactsMessage(contacts));
                                callback.onRawMessage(Config.featureMessage(true));
                                pinger.schedulePingTimeout();
                            }
                            if (JidUtils.isEnabled()
                                    && App.crashReportingEnabled) {
                                callback.onRawMessage(Config.logoutMessage());
                            }
                            boolean login = ChangeNumber.hasAccount();
                            if (login && disableConnectAnim) {
                                sendJid();
                            }
                            // Without an account, status 1 marks the session expired, and the next
                            // connect() applies the expiry guard.
                            expired = !login && session.status == 1;
                            // Server time and expiration arrive in seconds and are converted to
                            // milliseconds for both the listener and App.
                            listener.onMessageEvent(Config.statusMessage(session.serverTime * 1000L, session.expiration * 1000L));
                            App.recordTimestamps(session.serverTime * 1000L, session.expiration * 1000L);
                            cancelAlarm();
                            closedLog = strings[21];
                        } catch (ProtocolException2 protocolException) {
                            Log.i(strings[32] + protocolException.toString());
                            closedLog = strings[22];
                        } catch (IOException exception) {
                            String message = exception.getMessage();
                            // These two error messages invalidate the saved token, so it is erased
                            // and the next login runs without it.
                            if (strings[25].equals(message)
                                    || strings[18].equals(message)) {
                                saveToken(null);
                            }
                            Log.i(strings[15] + exception.toString());
                            closedLog = strings[30];
                        }
                    } catch (Throwable ex) {
                        // Any unexpected error still gets per-attempt cleanup before it propagates
                        // to the outer handler.
                        finishAttempt(connector, receiveHandler, strings[17], debugMode);
                        throw ex;
                    }
                    // Cleans up after an expected failure; after a success, finishAttempt returns
                    // at once because runFlag is set.
                    finishAttempt(connector, receiveHandler, closedLog, debugMode);
                    if (debugMode != 0) {
                        break;
                    }
                }
            } catch (ProtocolException protocolException) {
                Log.w(strings[33] + protocolException.errorCode + strings[28] + protocolException.code);
                listener.onPresenceEvent(protocolException);
                rejected = true;
            }
        } catch (Throwable throwable) {
            // The outer handler logs the same statistics and notifications as the normal exit
            // below, then rethrows.
            attempt--;
            CallStats.logResult(App.instance, runFlag.isEnabled(), attempt, System.currentTimeMillis() - startTime);
            if (runFlag.isEnabled()) {
                listener.onClose();
                callback.onEvent(session);
                if (App.crashReportingEnabled
                        && IntegrityGuard.isInstallFileMissing()) {
                    byte[] randomIv = IntegrityGuard.randomIv();
                    byte[] sealedBytes = IntegrityGuard.signBytes(randomIv);
                    if (sealedBytes != null) {
                        callback.onRawMessage(Config.sealedMessage(sealedBytes, randomIv));
                    }
                    if (debugMode != 0) {
                        listener.onStateChanged(true);
                    }
                }
            } else {
                listener.onStateChanged(true);
            }
            throw throwable;
        }
        attempt--;
        CallStats.logResult(App.instance, runFlag.isEnabled(), attempt, System.currentTimeMillis() - startTime);
        // When no session started, a server rejection has already been reported through
        // onPresenceEvent, so onStateChanged(true) is sent only for other failures.
        if (!runFlag.isEnabled()) {
            if (!rejected) {
                listener.onStateChanged(true);
            }
            return;
        }
        // On success, listener learns the connection is up and callback receives the live session.
        listener.onClose();
        callback.onEvent(session);
        if (App.crashReportingEnabled
                && IntegrityGuard.isInstallFileMissing()) {
            byte[] randomIv = IntegrityGuard.randomIv();
            byte[] sealedBytes = IntegrityGuard.signBytes(randomIv);
            if (sealedBytes != null) {
                callback.onRawMessage(Config.sealedMessage(sealedBytes, randomIv));
            }
        }
    }

    /**
     * Cleanup after a connection attempt that did not leave the thread running.
     */
    private void finishAttempt(SocketConnector connector, ReceiveMessageHandler receiveHandler, String closedLog, int debugMode) {
        // A successful attempt leaves the socket open for the running session, so there is nothing
        // to undo.
        if (runFlag.isEnabled()) {
            return;
        }
        connector.reportHttpFailure();
        // Records whether this cleanup had to close the socket, which decides the log line below.
        boolean open = socket != null && !socket.isClosed();
        if (open) {
            closeSocket();
        }
        // The closed log is written only when the socket already existed but was closed by the
        // time cleanup ran, or when Config.flag is set.
        if ((!open || debugMode != 0) && socket != null) {
            Log.i(closedLog);
        }
        if (receiveHandler != null) {
            receiveHandler.pause();
        }
    }

    /**
     * Clears the connected and ping-pending state. Without a shutdown request it only reports the
     * stop, and a scheduled alarm forces isStopping to true. With a shutdown request it quits
     * worker and this thread.
     */
    private void setStoppedState(boolean isStopping) {
        runFlag.setEnabled(false);
        wakeFlag.setEnabled(false);
        if (!shutdownFlag.isEnabled()) {
            pinger.cancelRetry();
            callback.onReady();
            if (alarmScheduled) {
                isStopping = true;
            }
            listener.onStateChanged(isStopping);
            if (Config.flag != 0) {
                Log.i(strings[56]);
                worker.quit();
                quit();
            }
        } else {
            Log.i(strings[56]);
            worker.quit();
            quit();
        }
        // Runs in both branches, so no alarm or pinger timer outlives a stopped connection.
        cancelAlarm();
        pinger.cancelAll();
    }

    /**
     * Stores the token Base64-encoded with flag 2, NO_WRAP, so there are no line breaks; putting
     * null removes the stored value.
     */
    private void saveToken(byte[] authToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(strings[61], Context.MODE_PRIVATE).edit();
        String tokenData = null;
        if (authToken != null) {
            tokenData = Base64.encodeToString(authToken, 2);
        }
        editor.putString(strings[60], tokenData);
        // commit() writes synchronously and returns false when the write fails, which is logged as
        // an error.
        if (!editor.commit()) {
            Log.e(strings[62]);
        }
    }

    /**
     * Sends a keep-alive first and then, only if an account exists, the account message from
     * sendJid.
     */
    private void sendInitialState() {
        callback.onRawMessage(Config.keepAliveMessage());
        if (ChangeNumber.hasAccount()) {
            sendJid();
        }
    }

    /**
     * Every command is first copied to callback; arg1 then picks the timer action, and unknown
     * codes stop there.
     */
    private void handleCommand(Message message) {
        int debugMode = Config.flag;
        callback.onRawMessage(Message.obtain(message));
        Bundle bundle;
        switch (message.arg1) {
            default:
                return;
            case 0x22:
            case 0x21:
                suspended = true;
                if (debugMode == 0) {
                    return;
                }
                // fall through
            case 0x26:
                // Commands 0x21 and 0x22 mark the connection suspended; 0x26 starts a ping
                // timeout.
                pinger.schedulePingTimeout();
                if (debugMode == 0) {
                    return;
                }
                // fall through
            case 0x3d:
                bundle = (Bundle) message.obj;
                // Command 0x3d starts a check only when the bundle's flag is true, and it then
                // clears the second key, so a repeat of the same bundle does nothing.
                if (bundle == null || !bundle.getBoolean(strings[45], false)) {
                    return;
                }
                bundle.putBoolean(strings[46], false);
                pinger.scheduleCheck();
                if (debugMode == 0) {
                    return;
                }
                // fall through
            case 0x40:
                // Command 0x40 cancels any pending check.
                pinger.cancelCheck();
                return;
        }
    }

    private void requestConnect(String number, byte[] token, String pushId, boolean disableConnectAnim, boolean retireMode, List migrations, boolean clearExpired) {
        connect(number, token, pushId, disableConnectAnim, retireMode, migrations, clearExpired);
    }

    private void restartConnection(boolean debugMode) {
        reconnect(debugMode);
    }

    /**
     * During an active VoIP call the connection is kept: a retry and wake-up alarm are scheduled
     * and the base account message is sent. Otherwise the socket is closed.
     */
    private void checkVoipState() {
        if (Voip.isActive()) {
            Log.i(strings[42]);
            pinger.scheduleRetry();
            scheduleAndSend();
            if (Config.flag == 0) {
                return;
            }
        }
        Log.i(strings[41]);
        closeSocket();
    }

    /**
     * Acts only while running and with no ping pending. With true it tears the session down and
     * may quit the threads. With false it sends a ping, schedules a retry and sets wakeFlag so it
     * does not repeat.
     */
    private void reconnect(boolean useSsl) {
        pinger.cancelAll();
        if (runFlag.isEnabled() && !wakeFlag.isEnabled()) {
            if (useSsl) {
                Log.i(strings[40]);
                if (currentTask != null) {
                    currentTask.pause();
                }
                closeSocket();
                callback.onReady();
                listener.onStateChanged(true);
                runFlag.setEnabled(false);
                cancelAlarm();
                if (!shutdownFlag.isEnabled()) {
                    return;
                }
                Log.i(strings[39]);
                worker.quit();
                quit();
                if (Config.flag == 0) {
                    return;
                }
            }
            pinger.scheduleRetry();
            callback.onRawMessage(Config.pingMessage());
            wakeFlag.setEnabled(true);
        }
    }

    /**
     * Closes and then reports a non-stopping state, unless an alarm is scheduled, which forces
     * stopping.
     */
    private void closeAndRetire() {
        closeSocket();
        setStoppedState(false);
    }

    /**
     * Closing the socket ends the reader loop's blocking read.
     */
    private void handleError() {
        Log.e(strings[1]);
        closeSocket();
    }

    private void handleLogout() {
        onLoggedOut();
    }

    /**
     * FLAG_NO_CREATE only looks up an existing broadcast. If one exists, no second alarm is set;
     * otherwise a one-shot broadcast is armed 32 s ahead on the elapsed-realtime clock, waking the
     * device.
     */
    private void scheduleAlarm() {
        boolean result;
        int debugMode = Config.flag;
        Intent intent = new Intent(strings[4]).setPackage(strings[2]);
        PendingIntent op = PendingIntent.getBroadcast(App.instance, 0, intent, PendingIntent.FLAG_NO_CREATE);
        result = (op != null);
        if (result) {
            Log.i(strings[5]);
        } else {
            op = PendingIntent.getBroadcast(App.instance, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) App.instance.getSystemService(strings[3]);
            long when = SystemClock.elapsedRealtime() + 32000L;
            // From API 19, set() may be delivered late, so setExact is used to keep the 32-second
            // deadline.
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, op);
                if (debugMode != 0) {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, op);
                }
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, op);
            }
            if (debugMode != 0) {
                Log.i(strings[5]);
            }
        }
        // Set even when the alarm already existed, so onLoggedOut and setStoppedState see an alarm
        // as pending.
        alarmScheduled = true;
    }

    /**
     * Builds the account message from the saved user's id, the key IntegrityGuard returns for the
     * normalized number, and ChangeNumber's handlers, then sends it through callback.
     */
    private void sendJid() {
        Log.i(strings[0]);
        App.Me loggedUser = App.loadSavedMe();
        String number = App.normalizeNumber(loggedUser.jabber_id);
        Message message =
                Config.accountMessage(
                        loggedUser.jabber_id,
                        IntegrityGuard.readKeyFor(number),
                        ChangeNumber.mainRunnable,
                        ChangeNumber.protocolCallback);
        callback.onRawMessage(message);
    }

    private void sendSync() {
        Message message = Config.syncMessage();
        callback.onRawMessage(message);
    }

    /**
     * Cancels both the alarm and the PendingIntent, so a later FLAG_NO_CREATE lookup no longer
     * finds it.
     */
    private void cancelAlarm() {
        Intent intent = new Intent(strings[64]).setPackage(strings[65]);
        PendingIntent op = PendingIntent.getBroadcast(App.instance, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (op != null) {
            AlarmManager alarmManager = (AlarmManager) App.instance.getSystemService(strings[63]);
            alarmManager.cancel(op);
            op.cancel();
        }
        alarmScheduled = false;
    }

    /**
     * Arms the wake-up alarm before it sends the account message.
     */
    private void scheduleAndSend() {
        scheduleAlarm();
        Message message = Config.accountMessageBase();
        callback.onRawMessage(message);
    }

    /**
     * Answers whether pinger still has a retry waiting.
     */
    private boolean isPresenceActive() {
        return pinger.isRetryPending();
    }

    /**
     * A logout that arrives while an alarm is pending forces a full teardown through
     * reconnect(true); in either case the alarm flag is cleared.
     */
    private void onLoggedOut() {
        Log.i(strings[54]);
        if (alarmScheduled) {
            App.logToUi(strings[53]);
            restartConnection(true);
            if (Config.flag != 0) {
                Log.i(strings[55]);
            }
        } else {
            Log.i(strings[55]);
        }
        alarmScheduled = false;
    }

    /**
     * Counterpart of saveToken. It returns null when no token is stored, and the default Base64
     * flag also accepts the unwrapped form saveToken writes.
     */
    private byte[] loadToken() {
        String tokenString = context.getSharedPreferences(strings[11], Context.MODE_PRIVATE)
                .getString(strings[12], null);
        byte[] result = null;
        if (tokenString != null) {
            result = Base64.decode(tokenString, 0);
        }
        return result;
    }

    /**
     * Runs on this thread once its looper exists, so pinger and worker are usable only after this
     * point.
     */
    @Override
    protected void onLooperPrepared() {
        pinger = new MessageTimerHandler(this, null);
        worker = new MessageThread(new MessageHandler(this));
        worker.start();
    }

    /**
     * Closes and reports a stopping state to listener.
     */
    private void closeAndStop() {
        closeSocket();
        setStoppedState(true);
    }

    /**
     * Close the current socket, ignoring any errors on shutdown.
     */
    private void closeSocket() {
        Log.i(strings[10]);
        // Output is shut down first, then input, then the socket is closed. Each step has its own
        // try, so a failure in one does not skip the rest, and only a failure to close is logged.
        try {
            if (!socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (Exception ex) {
        }
        try {
            if (!socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (Exception ex) {
        }
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (Exception ex) {
            Log.i(strings[9] + ex.toString());
        }
    }

    // Entry points used by the handler classes of this package.

    static void cancelAlarmFor(ConnectionThread thread) {
        thread.cancelAlarm();
    }

    static void handleMessageFor(ConnectionThread thread, Message message) {
        thread.handleMessage(message);
    }

    static void setCallbackFor(ConnectionThread thread, MessageListener newCallback) {
        thread.setCallback(newCallback);
    }

    static void sessionChangedFor(ConnectionThread thread, ProtocolClient incomingClient) {
        thread.onSessionStateChanged(incomingClient);
    }

    static void forwardMessageFor(ConnectionThread thread, MessageKey key) {
        thread.handleProtocolEvent(key);
    }

    static void connectFor(ConnectionThread thread, String number, byte[] token, String pushId, boolean disableConnectAnim, boolean retireMode, List migrations, boolean clearExpired) {
        thread.requestConnect(number, token, pushId, disableConnectAnim, retireMode, migrations, clearExpired);
    }

    static void reconnectFor(ConnectionThread thread, boolean debugMode) {
        thread.restartConnection(debugMode);
    }

    /**
     * Gives package handlers the listener without exposing the field itself.
     */
    static MessageCallback getListener(ConnectionThread thread) {
        return thread.listener;
    }

    static void handleCommandFor(ConnectionThread thread, Message message) {
        thread.handleCommand(message);
    }

    static void handleErrorFor(ConnectionThread thread) {
        thread.handleError();
    }

    static void shutdownFor(ConnectionThread thread) {
        thread.shutdown();
    }

    static void closeAndStopFor(ConnectionThread thread) {
        thread.closeAndStop();
    }

    static void sendInitialStateFor(ConnectionThread thread) {
        thread.sendInitialState();
    }

    static void sendSyncFor(ConnectionThread thread) {
        thread.sendSync();
    }

    static void handleLogoutFor(ConnectionThread thread) {
        thread.handleLogout();
    }

    static void abortFor(ConnectionThread thread) {
        thread.closeAndRetire();
    }

    static boolean isPresenceActiveFor(ConnectionThread thread) {
        return thread.isPresenceActive();
    }

    static void checkVoipFor(ConnectionThread thread) {
        thread.checkVoipState();
    }

    static void scheduleAndSendFor(ConnectionThread thread) {
        thread.scheduleAndSend();
    }
}
