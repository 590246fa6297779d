// Stand-in for com.lanvedor.Voip, the app's native VoIP engine (a JNI library that is not available here).
// Without the engine no call can be placed or received: it reports no call and an unavailable engine.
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
			return callDuration;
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

	// What the engine reports back to the app; the stand-in engine has nothing to report.
	public interface EventCallback {
		void onCallStateChanged(CallState previous, CallInfo info);

		void onCallLogged(Packet packet);

		void onCallNotAllowed(String jid, int reason);

		void onRecordingsClosed(RecordingInfo[] recordings, DebugTapType tap);

		void onLog(String text);
	}

	public static void setEventCallback(EventCallback callback) {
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
		return false;
	}

	public static CallInfo getCallInfo() {
		return null;
	}

	public static CallState getCurrentCallState() {
		return CallState.NONE;
	}

	public static String getPeerJid() {
		return null;
	}

	public static MessageKey getLocalKey() {
		return null;
	}

	public static boolean isCallActive() {
		return false;
	}

	public static boolean hasActiveCall() {
		return false;
	}

	public static boolean isActive() {
		return false;
	}

	public static boolean isInCall() {
		return false;
	}

	public static boolean isCallInProgress() {
		return false;
	}

	public static void waitForCallEnd() {
	}

	public static void acceptCall() {
	}

	public static void rejectCall() {
	}

	public static void endCall() {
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
