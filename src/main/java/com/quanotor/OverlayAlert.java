/*
 * Dialog-style activity showing a message whose string resource id arrives as an int extra, with a
 * close button and a re-register button. The static resetAndRegister wipes local account state,
 * including preferences, the block list, the user's avatar, a stored file, the saved name, sender
 * state and expiry data, then starts RegisterPhone in a cleared task and finishes the caller.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public class OverlayAlert
  extends Activity
{
  private static final String[] strings;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
    requestWindowFeature(1);
    // On API 11 and above, a touch outside the window no longer closes it.
    if (Build.VERSION.SDK_INT >= 11) {
      setFinishOnTouchOutside(false);
    }
    setContentView(ViewInflater.inflate(getLayoutInflater(), R.layout.overlay_alert, null, false));
    Button localButton1 = (Button)findViewById(R.id.cancel_btn);
    localButton1.setText(R.string.close);
    localButton1.setOnClickListener(new OverlayCloseListener(this));
    Button localButton2 = (Button)findViewById(R.id.ok_btn);
    localButton2.setText(R.string.overlay_reregister);
    localButton2.setOnClickListener(new OverlayAlertClickListener(this));
    // -1 marks a missing extra. The activity then finishes, and with the flag at zero it returns
    // before getString receives an invalid id.
    int i = getIntent().getIntExtra(strings[3], -1);
    if (i == -1)
    {
      finish();
      if (App.controlFlag == 0) {
        return;
      }
    }
    ((TextView)findViewById(R.id.overlay_tv)).setText(getString(i));
  }
  
  public static void resetAndRegister(Activity paramActivity)
  {
    // Account state is cleared here before the registration screen is started further down.
    DeleteAccountConfirmation.clearPreferences();
    App.forceSync = false;
    BlockListManager.clearBlocked();
    App.stopMessaging();
    Object localObject = App.contactStore.getCurrentUser();
    // Only a known current user has avatar files to delete and versions to reset to 0.
    if (localObject != null)
    {
      ((Contact)localObject).deleteAvatarFiles();
      ((Contact)localObject).setVersions(0, 0);
    }
    localObject = new File(App.instance.getFilesDir(), strings[0]);
    if (((File)localObject).exists()) {
      ((File)localObject).delete();
    }
    App.currentUser = null;
    App.storeName(App.instance, null);
    App.messageSender.reset();
    IntegrityGuard.deleteSecondaryFile();
    ServiceExpiry.clearExpiration();
    ServiceExpiry.clearStoredExpiration();
    localObject = new Intent(paramActivity, RegisterPhone.class);
    ((Intent)localObject).putExtra(strings[1], true);
    ((Intent)localObject).putExtra(strings[2], true);
    ((Intent)localObject).addFlags(32768);
    App.storeInt(paramActivity, 1);
    App.crashReportingEnabled = false;
    App.markConnected();
    IntegrityGuard.deleteInstallFile();
    BlockListManager.resetSyncTime();
    // After starting registration and finishing the caller, the method still resets the background
    // state, the registration busy flag and the conversation state.
    paramActivity.startActivity((Intent)localObject);
    paramActivity.finish();
    App.setBackgroundState(false);
    RegistrationWorker.clearBusy();
    Conversation.resetState();
  }
  
  static
  {
    // Decodes the obfuscated string table.
    String[] encoded = { "", "", "", "" };
    // Each character is XORed with the key picked by its position modulo 5, then interned, passed
    // through ApplyYou and stored by index.
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 60;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 124;
          break;
        }
        chars[pos] = ((char)(key ^ chars[pos]));
      }
      decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }
}
