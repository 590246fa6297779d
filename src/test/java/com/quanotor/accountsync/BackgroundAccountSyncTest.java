/*
 * Tests of the Android account integration: the authenticator service's bind, adding an account
 * before registration, the contacts sync adapter, and a full sync run through QuotaException.
 * Services are created through Robolectric and driven by calling onBind, the authenticator or the
 * adapter directly, not through the system's account and sync managers.
 */
package com.quanotor.accountsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.quanotor.App;
import com.quanotor.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

// Job 57: the Android account and the contacts sync adapter.
@RunWith(RobolectricTestRunner.class)
public class BackgroundAccountSyncTest {

	@Test
	public void authenticatorAnswersOnlyItsHiddenAction() {
		// Created through Robolectric so that onBind runs on a real service instance.
		AccountAuthenticatorService service = Robolectric.buildService(AccountAuthenticatorService.class).create().get();
		// The action it checks is hidden (empty), so the system's bind gets no authenticator.
		assertNull(service.onBind(new Intent("android.accounts.AccountAuthenticator")));
	}

	@Test
	public void addingAccountBeforeRegistrationSendsUserToMain() {
		// Only the account type is passed; the other arguments are null. The returned bundle
		// carries an intent for LoginActivity, not a new account.
		Bundle added = new AccountAuthenticator(RuntimeEnvironment.getApplication()).addAccount(null, "com.quanotor", null, null, null);
		Intent login = added.getParcelable(AccountManager.KEY_INTENT);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// With no registered user, the login screen forwards to Main and finishes itself.
		assertEquals(Main.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void syncAdapterBindsAndAnnouncesSync() {
		ContactsSyncAdapterService service = Robolectric.buildService(ContactsSyncAdapterService.class).create().get();
		// The standard sync adapter action gets a binder back.
		assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));
		ShadowApplication shadow = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
		// Broadcasts are counted before the sync, so the check is on the change rather than on a
		// total that earlier work may have raised.
		int sent = shadow.getBroadcastIntents().size();
		// The service serves as the context and as the second argument. The account is built by
		// the test with the app's own type.
		new ContactsSyncAdapter(service, service, true).onPerformSync(new Account("me", "com.quanotor"), new Bundle(),
				"com.android.contacts", null, new SyncResult());
		// The sync sends exactly one broadcast.
		assertEquals(sent + 1, shadow.getBroadcastIntents().size());
	}

	@Test
	public void fullSyncStopsOnHiddenAccountType() {
		// A current user is set so that run gets as far as building the account.
		App.Me me = new App.Me();
		me.jabber_id = "15550001";
		App.currentUser = me;
		try {
			new QuotaException(RuntimeEnvironment.getApplication()).run();
			fail();
		} catch (IllegalArgumentException expected) {
			// The account type is hidden (empty), which Account refuses.
			assertTrue(expected.getMessage().contains("type"));
		}
	}
}
