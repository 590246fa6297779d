package jo.yousef.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsModTest {

	private static void clickRow(PreferenceActivity screen, int row) {
		ShadowLooper.idleMainLooper();
		screen.getListView().performItemClick(null, row, row);
	}

	@Test
	public void privacyTogglesAreReadBackByYo() {
		yo.init(RuntimeEnvironment.getApplication()); // nothing in the app calls yo.init; the mod's hooks would
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		clickRow(settings, 6); // Hide last seen
		assertTrue(yo.YoHideSeen());
		clickRow(settings, 5); // Privacy
		assertEquals(Privacy.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
		clickRow(privacy, 1); // Contacts: hide read receipts
		assertTrue(yo.YoHideRead(new Object()));
	}

	@Test
	public void restoreWithoutBackupFolderSaysSo() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		new RestorePref(settings).onPreferenceClick(null);
		assertEquals(settings.getString(com.quanotor.R.string.YoNoBackup), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		new RestoreBtn(settings).performClick();
		assertEquals(settings.getString(com.quanotor.R.string.YoNoBackup), ShadowToast.getTextOfLatestToast());
	}
}
