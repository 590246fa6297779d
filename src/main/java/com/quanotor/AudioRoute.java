package com.quanotor;

// Where the sound of a call goes (VoiceService.getAudioRoute); the engine is told its code.
enum AudioRoute {
	EARPIECE, SPEAKER, HEADSET, BLUETOOTH;

	static int getRouteCode(AudioRoute route) {
		return route.ordinal();
	}
}
