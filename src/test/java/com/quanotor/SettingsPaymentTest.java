/*
 * Tests of the account info screen's payment paths. One checks that e-mail payment is the fallback
 * when billing is not ready; the other checks that a payment dated in the past leaves the service
 * expired. Before each test a registered user is set, and after each the stored expiry is cleared,
 * so no state carries into the next test. drain lets a test wait on the billing worker's own
 * looper thread.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsPaymentTest {

	@Before
	public void registered() {
		App.Me me = new App.Me();
		me.jabber_id = "15551234567";
		App.currentUser = me;
	}

	@After
	public void forgetExpiry() {
		ServiceExpiry.clearExpiration();
	}

	// waits until the billing worker's thread has run everything queued so far
	private static void drain(BillingWorker worker) throws InterruptedException {
		// A looper runs messages in order, so the posted countdown fires only after everything
		// queued before it. The five-second limit turns a stuck worker into a failed assertion
		// instead of a hang.
		CountDownLatch done = new CountDownLatch(1);
		new Handler(worker.getLooper()).post(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void unpaidBillingFallsBackToEmailPayment() throws Exception {
		BillingWorker worker = (BillingWorker) App.backgroundTask;
		// The worker is drained first, then the main looper runs what the worker posted back, then
		// the worker is drained again for anything the main thread queued in turn.
		drain(worker);
		ShadowLooper.idleMainLooper();
		drain(worker);
		// A connection object exists but isReady is false; that is the state in which the payment
		// button takes the fallback path.
		assertNotNull(BillingWorker.getConnection(worker));
		assertFalse(worker.isReady());
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		info.findViewById(R.id.google_payment_button).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals("", next.getAction()); // the e-mail payment intent; its action is a hidden (empty) string
	}

	@Test
	public void paymentDatedInThePastLeavesTheServiceExpired() {
		Robolectric.buildActivity(AccountInfoActivity.class).setup();
		// 86400000 ms is one day, so the payment is dated a day before now.
		ServiceExpiry.applyEvent(EventType.PAYMENT_COMPLETED, System.currentTimeMillis() - 86400000L);
		// Runs what the expiry change posted to the main thread, which includes showing the
		// expired dialog read below.
		ShadowLooper.idleMainLooper();
		assertTrue(ServiceExpiry.isExpired());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(AppDialogs.expiredMessage(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
