/*
 * Tests of the chat connection: starting MessageService, binding to it, building ConnectionThread,
 * and a login against a local chat server stub. Each test expects one failure and checks its type,
 * its cause or its message, so that it shows where the code stopped. The last test wires a
 * decoder, an encoder, a SyncTask and a ProtocolClient by hand over a socket to the stub;
 * chat.host points at the stub and is cleared after each test.
 */
package com.quanotor.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.quanotor.App;
import com.quanotor.CountingOutputStream;
import com.quanotor.ExifData;
import com.quanotor.protocol.BinaryNodeDecoder;
import com.quanotor.protocol.BinaryTokenEncoder;
import com.quanotor.protocol.ProtocolClient;
import com.quanotor.protocol.StringCodec;
import com.quanotor.protocol.SyncTask;
import com.quanotor.stub.ChatServerStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

// Job 52: the chat connection.
@RunWith(RobolectricTestRunner.class)
public class BackgroundMessagingTest {

	@After
	public void tearDown() {
		// Removes the stub's address so that it does not outlast the test that set it.
		System.clearProperty("chat.host");
	}

	@Test
	public void appStartsServiceWhoseHiddenStartActionReadsAsStop() {
		App.Me me = new App.Me();
		me.jabber_id = "15550001";
		App.currentUser = me;
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedService() != null) {
			// what App's start queued
		}
		App.startMessageService();
		Intent started = app.getNextStartedService();
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
		// Runs onStartCommand with the intent that App queued, using flags 0 and start id 1.
		MessageService service = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1).get();
		// The start and stop actions are both hidden (empty), so the start is taken for the stop.
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void boundServiceHandsItselfOutAndInitializeStopsOnHiddenServiceName() {
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		// The binder hands back the service instance itself.
		assertSame(service, ((MessageServiceBinder) service.onBind(null)).getService());
		// The connectivity service's name is hidden (empty): getSystemService answers null.
		try {
			MessageService.initializeOf(service, null);
			fail();
		} catch (NullPointerException expected) {
			// The message names the call made on the null service.
			assertTrue(expected.getMessage().contains("getActiveNetworkInfo"));
		}
	}

	@Test
	public void connectionThreadStopsOnHiddenDigestName() {
		Context context = RuntimeEnvironment.getApplication();
		try {
			// The failure comes from the constructor, before any connection is tried; the
			// NoSuchAlgorithmException arrives wrapped as the cause of an AssertionError.
			new ConnectionThread(context, new ServiceHandler(null, context.getMainLooper()));
			fail();
		} catch (AssertionError expected) {
			assertTrue(expected.getCause() instanceof NoSuchAlgorithmException);
		}
	}

	@Test
	public void loginReachesServerStandInAndStopsOnHiddenCipherName() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (ChatServerStub server = new ChatServerStub()) {
			System.setProperty("chat.host", "127.0.0.1:" + server.getPort());
			// Built as ConnectionThread.connect/createClient build it (the thread itself stops on its hidden digest name).
			SocketConnector connector = new SocketConnector(HostInfo.getChatAddress(context), null, null, new Random());
			// advance has to succeed before connect is called on the connector.
			assertTrue(connector.advance());
			// The socket is closed by try-with-resources. The five-second limits on connect and on
			// reads keep a silent server from hanging the test.
			try (Socket socket = connector.connect(5000)) {
				socket.setSoTimeout(5000);
				// The decoder and the encoder are given the same token tables, so both directions
				// of the stream use the same token codes.
				SyncTask client = new SyncTask(
						new BinaryNodeDecoder(new ExifData(connector.openInputStream(socket), 1), StringCodec.singleByteTokens, StringCodec.doubleByteTokens),
						new BinaryTokenEncoder(new CountingOutputStream(connector.openOutputStream(socket), 1), StringCodec.singleByteTokens, StringCodec.doubleByteTokens, 0, null),
						null, null);
				ProtocolClient session = new ProtocolClient(client, "", "", "15550001", null, new byte[20], null, null, null, null,
						null, null, null, new ConnectionKeyDeriver(null), null, null);
				// The client and the session refer to each other; this closes the loop before any
				// call is made on the session.
				client.setConnection(session);
				try {
					// Sending presence makes the session log in first, which is what draws the
					// server's challenge.
					session.setPresence(false);
					fail();
				} catch (AssertionError expected) {
					// The server's challenge came back; the session cipher's name is hidden (empty).
					assertTrue(expected.getCause() instanceof NoSuchAlgorithmException);
				}
			}
			// At least one message reached the stub, so the login got onto the wire before the
			// cipher failed.
			assertTrue(server.received().size() >= 1);
		}
	}
}
