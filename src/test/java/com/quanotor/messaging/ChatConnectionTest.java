package com.quanotor.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Message;

import com.quanotor.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

// Job 52: the chat connection.
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

	@Test
	public void boundServiceIsHandedToAppAndStartedWithAppAsItsListenerUntilStopped() {
		Application app = RuntimeEnvironment.getApplication();
		App.currentUser = new App.Me();
		App.currentUser.jabber_id = "15550001";
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class), service.onBind(null));
		App.bindMessageService(app); // as the registration screens do
		ShadowLooper.idleMainLooper();
		assertSame(service, App.getMessageService());
		assertTrue(App.isMessageServiceReady()); // the connection ends the pending bind and leaves messaging on
		// start handed the service App as its listener: a login reaches App
		MessageService.notifyConnectedOf(service);
		assertTrue(App.loggedIn);
		App.instance.stopMessageService(); // as Home's and the chat list's startup dialogs do
		assertFalse(App.isMessageServiceReady());
	}

	@Test
	public void aNetworkThatCanNotConnectStartsTheCaptivePortalCheck() {
		ArrayList<Runnable> started = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(started::add);
		MessageCallback3 callback = new MessageCallback3(Robolectric.buildService(MessageService.class).create().get());
		callback.handleMessage(Message.obtain(null, 0, ConnectivityManager.TYPE_WIFI, 1));
		assertEquals(0, started.size());
		// Wi-Fi is up but the check found a portal: CaptivePortalCheckTask waits for the check's verdict, which here
		// never comes, as the check (handleNetworkState) stops at the connectivity service's hidden name.
		callback.handleMessage(Message.obtain(null, 0, ConnectivityManager.TYPE_WIFI, 0));
		assertEquals(1, started.size());
		// no network: no portal to find
		callback.handleMessage(Message.obtain(null, 0, -1, 0));
		assertEquals(1, started.size());
	}
}
