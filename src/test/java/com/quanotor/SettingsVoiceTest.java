package com.quanotor;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsVoiceTest {

	// records what the service made of the action the verification client handed on
	public static class Probe extends VoiceMessagingService {
		boolean handled = true;

		@Override
		public boolean performAction(Intent intent, boolean verified, android.os.Bundle options) {
			return handled = super.performAction(intent, verified, options);
		}

		void handle(Intent intent) {
			onHandleIntent(intent);
		}
	}

	@Test
	public void unverifiedVoiceActionSendsNothing() {
		Probe service = Robolectric.buildService(Probe.class).create().get();
		service.handle(new Intent().putExtra("", "hello")); // the extra names are hidden (empty) strings
		assertFalse(service.handled);
	}
}
