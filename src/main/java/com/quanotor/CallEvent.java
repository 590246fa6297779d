package com.quanotor;

// Events of the device that VoiceService passes on to the engine during a call.
enum CallEvent {
	SCO_LINK_DOWN
}
