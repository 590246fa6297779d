package com.quanotor;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatDebugTest {
	@Test
	public void debug() throws Exception {
		Contact contact = new Contact("1@x");
		ContactManager.putInCache(contact);
		org.robolectric.android.controller.ActivityController<Conversation> c = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(contact));
		try { c.create(); } catch (NullPointerException e) { }
		Conversation conv = c.get();
		boolean r = shadowOf(conv).clickMenuItem(5);
		System.out.println("DBG clicked " + r + " frag " + conv.getSupportFragmentManager().getFragments());
		Thread.sleep(500);
		try { ShadowLooper.idleMainLooper(); } catch (Throwable t) { t.printStackTrace(System.out); }
		System.out.println("DBG done " + conv.getSupportFragmentManager().getFragments());
		Conversation.emailConversation(conv, conv, contact, false);
		Thread.sleep(500);
		try { ShadowLooper.idleMainLooper(); } catch (Throwable t) { t.printStackTrace(System.out); }
		System.out.println("DBG done2 " + conv.getSupportFragmentManager().getFragments());
	}
}
