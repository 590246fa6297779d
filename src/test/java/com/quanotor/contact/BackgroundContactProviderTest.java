package com.quanotor.contact;

import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 58: the contact provider through the ContentResolver.
@RunWith(RobolectricTestRunner.class)
public class BackgroundContactProviderTest {

	@Test
	public void insertStopsOnHiddenDatabaseName() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("jid", "15550001@s.whatsapp.net");
		try {
			resolver.insert(ContactProvider.contactUri, values);
			fail();
		} catch (StringIndexOutOfBoundsException expected) {
			// ContactDatabaseHelper's file name is hidden (empty): the database path can't be made.
		}
	}
}
