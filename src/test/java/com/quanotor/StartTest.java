package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.lanvedor.util.WhatsAppLibLoader;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 1: the launcher under its host.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsAndMainStopsInLibLoader() throws Exception {
		// The loader keeps its first result in a static; a fresh start has none (other tests may have loaded before).
		Field result = WhatsAppLibLoader.class.getDeclaredField("loadResult");
		result.setAccessible(true);
		result.set(null, null);
		// App.onCreate ran under the manifest's application entry.
		assertSame(RuntimeEnvironment.getApplication(), App.instance);
		assertNotNull(App.contactStore);
		try {
			Robolectric.buildActivity(Main.class).setup();
			fail("Main got past the native library loader");
		} catch (NullPointerException e) {
			// The library names are hidden (empty): loading fails, and the fallback that copies them out of the APK
			// wraps the null context that Main passes.
			boolean inFallback = false;
			for (StackTraceElement element : e.getStackTrace()) {
				inFallback |= element.getClassName().equals(WhatsAppLibLoader.class.getName())
						&& element.getMethodName().equals("extractAndLoad");
			}
			assertTrue(inFallback);
		}
	}

	@Test
	public void registeredUserStartedAgainGoesOnToHome() {
		App app = (App) RuntimeEnvironment.getApplication();
		// A registered user: saved step 3, number and the key the server handed over.
		App.storeInt(app, 3);
		App.saveAuthPair(app, "1", "6505551234");
		App.saveKey("16505551234", new byte[] {1, 2, 3});
		// Started again: the new process has none of App's statics.
		App.sessionKey = null;
		App.currentUser = null;
		app.onCreate();
		// Main stops in the library loader (above); once the message store is loaded it routes from onStoreLoaded.
		Main main = Robolectric.buildActivity(Main.class).get();
		main.onStoreLoaded();
		assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
