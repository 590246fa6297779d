package com.quanotor;

// Why VoiceService ends a call (VoiceCallHandler logs it and asks for confirmation of a short call).
enum CallEndReason {
	USER_END_CALL, USER_END_CALL_AFTER_CONFIRMATION, BEFORE_ACCEPT_TIMEOUT, AFTER_ACCEPT_TIMEOUT, SEND_CALL_OFFER_TIMEOUT, BUSY_TONE_TIMEOUT
}
