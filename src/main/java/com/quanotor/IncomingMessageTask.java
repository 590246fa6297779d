/*
 * Handles one received encrypted packet on a background Runnable and records the outcome in an
 * E2eMessageRecvEvent. run logs the packet, sets the retry count and destination, and resolves the
 * sender's address. tryDecrypt then picks a decryption callback from the packet's priority and a
 * MessagingCallbacks routine from its type. Failures are written into the event's successful and
 * failureReason fields. A duplicate message is handed to App.dispatchIncoming and skips recording;
 * otherwise the event is recorded and a MessageSendRunnable is posted to the app handler.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.LegacyMessageException;

final class IncomingMessageTask implements Runnable {

	/**
	 * Supplies the app object, its handler and the send routines that this task calls back into.
	 */
	final MessagingCallbacks host;
	private final Packet envelope;
	private final FlagValue sessionCipher;
	private final Contact chatHelper;

	public IncomingMessageTask(MessagingCallbacks host, Packet envelope,
			FlagValue sessionCipher, Contact chatHelper) {
		this.host = host;
		this.envelope = envelope;
		this.sessionCipher = sessionCipher;
		this.chatHelper = chatHelper;
	}

	/**
	 * Static accessor that lets other classes in the package read a task's packet.
	 */
	static Packet getEnvelope(IncomingMessageTask task) {
		return task.envelope;
	}


	/**
	 * For a group chat the sender comes from envelope.recipient, otherwise from the connection's
	 * remote JID.
	 */
	private org.whispersystems.libsignal.SignalProtocolAddress parseRemoteKey() {
		boolean isGroupMsg = JidUtils.isGroupJid(envelope.connection.remoteJid);
		String senderJid = isGroupMsg ? envelope.recipient : envelope.connection.remoteJid;
		org.whispersystems.libsignal.SignalProtocolAddress remoteKey = null;
		try {
			remoteKey = AddressFactory.fromJid(senderJid);
		} catch (IllegalArgumentException e) {
			MessagingCallbacks.getApp(host)
					.getHandler()
					.post(new MessageSendRunnable(this, MessagingCallbacks.getApp(host).helper));
		}
		return remoteKey;
	}

	/**
	 * Priority 1 and 2 each set cipherVersion and choose a handler; any other priority marks the
	 * event failed with UNKNOWN_CIPHERTEXT_VERSION and returns null, so nothing is decrypted.
	 */
	private DecryptionCallback createDecryptor(
			com.lanvedor.fieldstats.E2eMessageRecvEvent event,
			org.whispersystems.libsignal.SignalProtocolAddress remoteKey, com.quanotor.protocol.Packet envelope,
			FlagValue sessionCipher, Contact chatHelper) {
		if (envelope.getPriority() == 1) {
			event.cipherVersion = Double.valueOf(1.0D);
			return new IncomingMessageHandler(this, envelope, sessionCipher,
					chatHelper);
		}
		if (envelope.getPriority() == 2) {
			event.cipherVersion = Double.valueOf(2.0D);
			return new PaddedMessageHandler(this, envelope, sessionCipher,
					chatHelper, remoteKey, event);
		}
		Log.w(logStrings[11]
				+ envelope.connection
				+ logStrings[10] + envelope.getPriority());
		event.successful = Double.valueOf(0.0D);
		event.failureReason = Double
				.valueOf(com.lanvedor.fieldstats.E2eFailureReason.UNKNOWN_CIPHERTEXT_VERSION
						.getCode());

		return null;
	}

	// A matched type returns at once unless App.debugFlag is set.
	private void processEnvelope(
			com.lanvedor.fieldstats.E2eMessageRecvEvent event,
			org.whispersystems.libsignal.SignalProtocolAddress remoteKey, DecryptionCallback decryptor,
			com.quanotor.protocol.Packet envelope)
			throws InvalidMessageException, org.whispersystems.libsignal.DuplicateMessageException, LegacyMessageException,
			org.whispersystems.libsignal.InvalidVersionException {

		// cipherType is set before each routine runs, so the event names the type even if the
		// routine throws one of the declared exceptions.
		if (envelope.getType() == 0) {
			event.cipherType = Double
					.valueOf(com.lanvedor.fieldstats.CipherType.MESSAGE.getCode());
			MessagingCallbacks.runSessionSend(host, event, remoteKey, decryptor, envelope);
			if (App.debugFlag == 0) {
				return;
			}
		}
		if (envelope.getType() == 1) {
			event.cipherType = Double
					.valueOf(com.lanvedor.fieldstats.CipherType.PREKEY_MESSAGE
							.getCode());
			MessagingCallbacks.runPreKeySend(host, event, remoteKey, decryptor, envelope);
			if (App.debugFlag == 0) {
				return;
			}
		}
		if (envelope.getType() == 2) {
			event.cipherType = Double.valueOf(com.lanvedor.fieldstats.CipherType.SENDER_KEY_MESSAGE.getCode());
			MessagingCallbacks.runGroupSend(host, event, remoteKey, decryptor, envelope);
			if (App.debugFlag == 0) {
				return;
			}
		}
		// For a type other than 0, 1 or 2, this logs the type and marks the event failed with
		// UNKNOWN_CIPHERTEXT_TYPE.
		Log.w(logStrings[0]
						+ envelope.connection
						+ logStrings[1] + envelope.getType());
		event.successful = Double.valueOf(0.0D);
		event.failureReason = Double
				.valueOf(com.lanvedor.fieldstats.E2eFailureReason.UNKNOWN_CIPHERTEXT_TYPE
						.getCode());

	}

	/**
	 * Returns false only for DuplicateMessageException; any other outcome, caught failures
	 * included, returns true so run still records the event.
	 */
	private boolean tryDecrypt(org.whispersystems.libsignal.SignalProtocolAddress remoteKey,
			com.lanvedor.fieldstats.E2eMessageRecvEvent event) {

		try {
			// successful starts at 1 and is lowered to 0 by whichever step fails, so an event no
			// step touched counts as a success.
			event.successful = Double.valueOf(1.0D);
			DecryptionCallback decryptor = createDecryptor(event,
					remoteKey, envelope, sessionCipher, chatHelper);
			if (decryptor != null)
				processEnvelope(event, remoteKey, decryptor,
						envelope);
		} catch (InvalidMessageException e) {
			Log.logWarnWithCause(logStrings[6],
					e);
			// An invalid message also flags the packet itself, besides marking the event.
			envelope.setFlagged(true);
			event.successful = Double.valueOf(0.0D);
			event.failureReason = Double
					.valueOf(com.lanvedor.fieldstats.E2eFailureReason.INVALID_MESSAGE
							.getCode());
		} catch (org.whispersystems.libsignal.DuplicateMessageException e) {
			Log.logWarnWithCause(logStrings[9],
					e);
			App.dispatchIncoming(envelope);
			return false;
		} catch (LegacyMessageException e) {
			Log.logWarnWithCause(logStrings[7],
					e);
			event.successful = Double.valueOf(0.0D);
			event.failureReason = Double
					.valueOf(com.lanvedor.fieldstats.E2eFailureReason.LEGACY_MESSAGE
							.getCode());
		} catch (org.whispersystems.libsignal.InvalidVersionException e) {
			Log.logWarnWithCause(logStrings[8],
					e);
			event.successful = Double.valueOf(0.0D);
			event.failureReason = Double
					.valueOf(com.lanvedor.fieldstats.E2eFailureReason.INVALID_VERSION
							.getCode());
		}

		return true;

	}

	@Override
	public void run() {
		// The debug flag is read once so that every branch below sees the same value.
		int flag = App.debugFlag;
		com.lanvedor.fieldstats.E2eMessageRecvEvent e2eMessageRecvEvent = new com.lanvedor.fieldstats.E2eMessageRecvEvent();
		Log.i(logStrings[5]
				+ envelope.connection
				+ logStrings[4] + envelope.kind
				+ logStrings[3]
				+ envelope.recipient);
		// kind is stored as the retry count and is later compared with 4.
		e2eMessageRecvEvent.retryCount = Double
				.valueOf(envelope.kind);

		// Group JIDs get GROUP, while other JIDs get LIST if isGroupOrBroadcastJid holds and
		// INDIVIDUAL if not; with the debug flag set the second block also runs and always ends at
		// INDIVIDUAL.
		boolean isGroupMsg = JidUtils.isGroupJid(envelope.connection.remoteJid);
		if (isGroupMsg) {
			e2eMessageRecvEvent.destination = Double
					.valueOf(com.lanvedor.fieldstats.Destination.GROUP.getCode());
		}
		if (!isGroupMsg || flag != 0) {
			if (Contact.isGroupOrBroadcastJid(envelope.connection.remoteJid)) {
				e2eMessageRecvEvent.destination = Double
						.valueOf(com.lanvedor.fieldstats.Destination.LIST.getCode());
				if (flag != 0) {
					e2eMessageRecvEvent.destination = Double
							.valueOf(com.lanvedor.fieldstats.Destination.INDIVIDUAL.getCode());
				}
			} else {
				e2eMessageRecvEvent.destination = Double
						.valueOf(com.lanvedor.fieldstats.Destination.INDIVIDUAL.getCode());
			}
		}

		org.whispersystems.libsignal.SignalProtocolAddress remoteKey = parseRemoteKey();
		if (remoteKey != null && tryDecrypt(remoteKey, e2eMessageRecvEvent)) {
			com.lanvedor.fieldstats.FieldStatsCache.recordRecord(MessagingCallbacks.getApp(host),
					e2eMessageRecvEvent);
			// A failed or unset result on a packet whose kind is 4, while App.releaseChannel is 1,
			// also calls App.dispatchWithFlags with ErrorCode2.CRASH.
			if ((e2eMessageRecvEvent.successful == null || e2eMessageRecvEvent.successful
					.intValue() == 0)
					&& envelope.kind == 4 && App.releaseChannel == 1) {
				App.dispatchWithFlags(logStrings[2], false, ErrorCode2.CRASH, null);
			}
			// Posted only after a pass that was not a duplicate; the null-address path in
			// parseRemoteKey posts its own.
			MessagingCallbacks.getApp(host)
					.getHandler()
					.post(new MessageSendRunnable(this, MessagingCallbacks.getApp(host).helper));
		}
	}

	/**
	 * Twelve log texts used by this class, built once in the static block below.
	 */
	private static final String[] logStrings;
	// Decodes the string table.
	static {
		// x is the next slot to fill and i the state; i starts at -1, so the first pass takes the
		// default case and fills slot 0, and case 10 fills slot 11 and publishes the array.
		String array[] = new String[12];
		int i = -1;
		char ac[];
		int k;
		int x = 0;
		String s5 = "";
		while (true) {
			ac = s5.toCharArray();
			k = ac.length;
			for (int l = 0; k > l; l++) {
				char c = ac[l];
				char c1;

				// Each character is XORed with one of five key values chosen by its index modulo
				// 5, and the text is then passed through ApplyYou.
				switch (l % 5) {
				case 0:
					c1 = 100;
					break;

				case 1:
					c1 = 69;
					break;

				case 2:
					c1 = 74;
					break;

				case 3:
					c1 = 92;
					break;

				default:
					c1 = 82;
					break;
				}
				ac[l] = (char) (c ^ c1);
			}

			s5 = (new String(ac)).intern();
			s5 = jo.yousef.whatsapp.yo.ApplyYou(s5);
			switch (i) {
			case 0:
				array[x] = s5;
				s5 = "";
				x = 2;
				i = 1;
				continue;
			case 1:
				array[x] = s5;
				s5 = "";
				x = 3;
				i = 2;
				continue;
			case 2:
				array[x] = s5;
				s5 = "";
				x = 4;
				i = 3;
				continue;
			case 3:
				array[x] = s5;
				x = 5;
				s5 = "";
				i = 4;
				continue;
			case 4:
				array[x] = s5;
				x = 6;
				s5 = "";
				i = 5;
				continue;
			case 5:
				array[x] = s5;
				x = 7;
				s5 = "";
				i = 6;
				continue;
			case 6:
				array[x] = s5;
				x = 8;
				s5 = "";
				i = 7;
				continue;
			case 7:
				array[x] = s5;
				x = 9;
				s5 = "";
				i = 8;
				continue;
			case 8:
				array[x] = s5;
				x = 10;
				s5 = "";
				i = 9;
				continue;
			case 9:
				array[x] = s5;
				x = 11;
				s5 = "";
				i = 10;
				continue;
			case 10:
				array[x] = s5;
				logStrings = array;
				break;
			default:
				array[x] = s5;
				x = 1;
				s5 = "";
				i = 0;
				continue;

			}
			break;
		}

	}
}
