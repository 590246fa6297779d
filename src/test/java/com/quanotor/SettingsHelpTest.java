/*
 * Robolectric tests of the help screens: the contact-us click, the problem form's submit with an
 * empty and with a filled description, the system status screen and the FAQ search screen. Two
 * tests wait on work that runs off the main thread. They poll with short sleeps and idle the main
 * looper each round, so that results posted back to the main thread get to run. Where only a click
 * listener is driven, the activity is built without setup.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

	@Test
	public void contactUsWithoutServerStatusOpensTheProblemForm() throws InterruptedException {
		// Only constructed, not set up, so onCreate never runs; the listener gets the activity
		// directly.
		SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).get();
		new SettingsHelpClickListener2(help).onPreferenceClick(null);
		Intent next = null;
		// The wait is bounded at 500 rounds of 10 ms, about five seconds. Idling the main looper
		// each round lets the result posted from the background thread run and start the next
		// activity. If nothing starts in time, next stays null and the line below throws
		// NullPointerException rather than a plain assertion failure.
		for (int i = 0; i < 500 && next == null; i++) { // the status check fails (no registration.url is set) on a background thread
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			next = shadowOf(help).getNextStartedActivity();
		}
		assertEquals(DescribeProblemActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void emptyProblemDescriptionIsRefused() {
		DescribeProblemActivity form = Robolectric.buildActivity(DescribeProblemActivity.class).setup().get();
		// Submit is pressed with the description field left as it was, so the form is expected to
		// refuse with the missing-description toast.
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals(form.getString(R.string.describe_problem_description_missing), ShadowToast.getTextOfLatestToast());
	}

	// Job 48: the FAQ search (its address is hidden) finds nothing, so the report is built with the logs; it stops
	// where the log files are listed by their names, which are hidden (no extension to match).
	@Test
	public void problemReportStopsAtTheHiddenLogFileNames() throws InterruptedException {
		DescribeProblemActivity form = Robolectric.buildActivity(DescribeProblemActivity.class).setup().get();
		((TextView) form.findViewById(R.id.describe_problem_description_et)).setText("messages do not arrive");
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The report task's exception is raised on its worker thread, not on the test thread.
		// Catching it through the default handler is how the test gets hold of it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (e.getCause() != null) { // the task's failure, as AsyncTask wraps it
				failure.set(e.getCause());
			}
		});
		form.findViewById(R.id.submit_btn).performClick();
		// Same bounded wait as above: up to 500 rounds of 10 ms, until the handler has recorded a
		// failure.
		for (int i = 0; i < 500 && failure.get() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(failure.get() instanceof StringIndexOutOfBoundsException);
		String stack = Arrays.toString(failure.get().getStackTrace());
		// The stack check pins where the failure happened: inside FileRotator.appendExtension
		// while DeviceInfo.buildLogArchive was running, not at some earlier step of the report.
		assertTrue(stack.contains("FileRotator.appendExtension") && stack.contains("DeviceInfo.buildLogArchive"));
	}

	@Test
	public void systemStatusShowsTheDownServicesAndGoesOnToContactUs() {
		SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).get();
		// start only queues an intent on the help activity. The status screen is then built from
		// that queued intent, so it reads the same extras, with "chat" as the one service listed
		// as down.
		SystemStatusActivity.start(help, "help", null, false, true, new ArrayList<>(Arrays.asList("chat")), false);
		SystemStatusActivity status = Robolectric.buildActivity(SystemStatusActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		assertEquals(status.getString(R.string.system_status_down, "chat"), ((TextView) status.findViewById(R.id.system_status_text)).getText().toString());
		status.findViewById(R.id.contact_us_btn).performClick();
		assertEquals(DescribeProblemActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
		// Contact us both opens the problem form and finishes the status screen.
		assertTrue(status.isFinishing());
	}

	@Test
	public void faqSearchResultsStopAtTheHiddenInflaterServiceName() {
		// setup drives the whole lifecycle; the test pins only that it ends in
		// NullPointerException.
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SearchFAQ.class).setup());
	}
}
