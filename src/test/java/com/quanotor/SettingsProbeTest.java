package com.quanotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsProbeTest {
	private void probe(Class<? extends Activity> c) {
		System.out.println("=== " + c.getName());
		try {
			Activity a = Robolectric.buildActivity(c).setup().get();
			ShadowLooper.idleMainLooper();
			System.out.println("OK next=" + shadowOf(a).getNextStartedActivity() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " finishing=" + a.isFinishing());
		} catch (Throwable e) {
			System.out.println("EXC " + e);
			StackTraceElement[] st = e.getStackTrace();
			for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("   " + st[i]);
			Throwable c2 = e.getCause();
			if (c2 != null) { System.out.println(" cause " + c2); for (int i = 0; i < Math.min(4, c2.getStackTrace().length); i++) System.out.println("   " + c2.getStackTrace()[i]); }
		}
	}

	@Test
	public void probeAll() {
		probe(SettingsPrivacy.class);
		probe(SetStatus.class);
		probe(AccountInfoActivity.class);
		probe(SettingsAccount.class);
		probe(SettingsChat.class);
		probe(SettingsContacts.class);
		probe(SettingsHelp.class);
		probe(About.class);
		probe(DescribeProblemActivity.class);
		probe(SearchFAQ.class);
		probe(FaqItemActivity.class);
		probe(SystemStatusActivity.class);
		probe(ChangeNumberOverview.class);
		probe(ChangeNumber.class);
		probe(DeleteAccount.class);
		probe(DeleteAccountConfirmation.class);
		probe(SettingsNetworkUsage.class);
		probe(jo.yousef.whatsapp.Settings.class);
		probe(jo.yousef.whatsapp.Privacy.class);
		probe(com.wamod.Settings.class);
	}
}
