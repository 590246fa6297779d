// Stand-in for com.lanvedor.Voip, the app's native VoIP engine (a JNI library that is not available here).
// It keeps the state of one call from what the app asks of it (start: calling; an incoming offer: ringing; accept:
// active; reject or end: none, then the logged call) and reports each change through the callback the app set.
// It carries no audio and opens no connection: the rest of the call signalling the app hands on is ignored.
package com.lanvedor;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.io.OutputStream;

public class Voip {
	public enum CallState { NONE, CALLING, RECEIVED_CALL, ACCEPT_SENT, ACCEPT_RECEIVED, ACTIVE }

	public enum DebugTapType { }

	public static class CallInfo {
		private CallState callState = CallState.NONE;
		private String peerId;
		private boolean caller;
		private long callDuration;
		private long activeSince;
		private int echoLevel;
		private int echoLevelBeforeEC;

		public CallState getCallState() {
			return callState;
		}

		public String getPeerId() {
			return peerId;
		}

		public boolean isCaller() {
			return caller;
		}

		public long getCallDuration() {
			return callState == CallState.ACTIVE ? System.currentTimeMillis() - activeSince : callDuration;
		}

		public int getECMode() {
			return 0;
		}

		public int getEchoLevel() {
			return echoLevel;
		}

		public void setEchoLevel(int echoLevel) {
			this.echoLevel = echoLevel;
		}

		public int getEchoLevelBeforeEC() {
			return echoLevelBeforeEC;
		}

		public void setEchoLevelBeforeEC(int echoLevelBeforeEC) {
			this.echoLevelBeforeEC = echoLevelBeforeEC;
		}

		public boolean isPeerInterrupted() {
			return false;
		}

		public boolean isSelfInterrupted() {
			return false;
		}
	}

	public static class RecordingInfo {
		private File file;
		private OutputStream outputStream;

		public File getFile() {
			return file;
		}

		public OutputStream getOutputStream() {
			return outputStream;
		}
	}

	// What the engine reports back to the app.
	public interface EventCallback {
		void onCallStateChanged(CallState previous, CallInfo info);

		void onCallLogged(Packet packet);

		void onCallNotAllowed(String jid, int reason);

		void onRecordingsClosed(RecordingInfo[] recordings, DebugTapType tap);

		void onLog(String text);
	}

	private static EventCallback eventCallback;
	private static CallInfo call;
	private static MessageKey callKey;
	private static long callStart;

	public static void setEventCallback(EventCallback callback) {
		eventCallback = callback;
	}

	// The app calls the peer: the call rings there.
	public static void startCall(String peerJid, String callId) {
		newCall(peerJid, callId, true, CallState.CALLING);
	}

	// The connection handed on a call offer: the call rings here.
	public static void handleOffer(String from, String callId, Object... details) {
		newCall(from, callId, false, CallState.RECEIVED_CALL);
	}

	private static synchronized void newCall(String peerJid, String callId, boolean caller, CallState state) {
		if (getCurrentCallState() != CallState.NONE) {
			return;
		}
		call = new CallInfo();
		call.peerId = peerJid;
		call.caller = caller;
		callKey = new MessageKey(peerJid, caller, callId);
		callStart = System.currentTimeMillis();
		setState(state);
	}

	// Tells the app of the new state, with a copy of the call as it is now.
	private static void setState(CallState state) {
		CallState previous = call.callState;
		call.callState = state;
		CallInfo info = new CallInfo();
		info.callState = state;
		info.peerId = call.peerId;
		info.caller = call.caller;
		info.callDuration = call.getCallDuration();
		info.activeSince = call.activeSince;
		if (eventCallback != null) {
			eventCallback.onCallStateChanged(previous, info);
		}
	}

	// The call is over: its log entry (a call message of the peer's chat, from whoever called, with the seconds
	// it was connected, the one begun counting, so that an answered call has at least one) goes to the app.
	private static void finishCall() {
		call.callDuration = call.getCallDuration();
		setState(CallState.NONE);
		Packet logged = new Packet(callKey);
		logged.level = 8;
		logged.timestamp = callStart;
		logged.channel = call.activeSince == 0L ? 0 : (int) (call.callDuration / 1000L) + 1;
		callKey = null;
		Voip.class.notifyAll();
		if (eventCallback != null) {
			eventCallback.onCallLogged(logged);
		}
	}

	public static int getEchoLevel() {
		return 0;
	}

	public static int getEchoLevelBeforeEC() {
		return 0;
	}

	public static void setMuted(boolean muted) {
	}

	public static void setSelfInterrupted(boolean interrupted) {
	}

	public static void handleCallEvent(int event, Object data) {
	}

	// The call signalling that the app's connection hands to the engine (see VoiceService): ignored here.
	public static void handleSignal(String from, String callId, Object... details) {
	}

	public static boolean isAvailable() {
		return true;
	}

	public static synchronized CallInfo getCallInfo() {
		return call;
	}

	public static synchronized CallState getCurrentCallState() {
		return call == null ? CallState.NONE : call.callState;
	}

	public static synchronized String getPeerJid() {
		return call == null ? null : call.peerId;
	}

	public static synchronized MessageKey getLocalKey() {
		return callKey;
	}

	public static boolean isCallActive() {
		return getCurrentCallState() != CallState.NONE;
	}

	public static boolean hasActiveCall() {
		return isCallActive();
	}

	public static boolean isActive() {
		return isCallActive();
	}

	public static boolean isInCall() {
		return isCallActive();
	}

	public static boolean isCallInProgress() {
		return isCallActive();
	}

	public static synchronized void waitForCallEnd() {
		while (getCurrentCallState() != CallState.NONE) {
			try {
				Voip.class.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public static synchronized void acceptCall() {
		if (getCurrentCallState() == CallState.RECEIVED_CALL) {
			call.activeSince = System.currentTimeMillis();
			setState(CallState.ACTIVE);
		}
	}

	public static synchronized void rejectCall() {
		if (getCurrentCallState() == CallState.RECEIVED_CALL) {
			finishCall();
		}
	}

	public static synchronized void endCall() {
		if (getCurrentCallState() != CallState.NONE) {
			finishCall();
		}
	}

	public static void notifyAudioRouteChange(int route) {
	}

	public static boolean startCallRecording(Object callSession) {
		return false;
	}

	public static void checkStreamStatistics() {
	}

	public static String getStreamStatistics() {
		return "";
	}

	public static long getByteCount(Packet packet) {
		return 0;
	}

	public static boolean isIgnoredMessage(Packet packet) {
		return false;
	}

	public static boolean isSilent(Packet packet) {
		return false;
	}

	public static boolean isBuiltinAecAvailable() {
		return AcousticEchoCanceler.isAvailable();
	}

	public static boolean isBuiltinAgcAvailable() {
		return AutomaticGainControl.isAvailable();
	}

	public static boolean isBuiltinNsAvailable() {
		return NoiseSuppressor.isAvailable();
	}

	public static String getEcModeName(int mode) {
		return Integer.toString(mode);
	}

	public static String callSideToString(int side) {
		return Integer.toString(side);
	}

	public static String callResultToString(int result) {
		return Integer.toString(result);
	}

	public static String callSetupErrorTypeToString(int type) {
		return Integer.toString(type);
	}

	public static String callTermReasonToString(int reason) {
		return Integer.toString(reason);
	}
}
