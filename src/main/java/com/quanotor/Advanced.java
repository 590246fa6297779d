/*
 * Runs a debug screen whose buttons, each bound in onCreate to its own listener object, start
 * maintenance and test actions. The screen also lets the user pick a source chat and a target
 * chat. The picks come back through onActivityResult as JIDs kept in fromJid and toJid, and each
 * is shown with the contact's display name and key. onSaveInstanceState and the Bundle branch of
 * onCreate carry the JIDs across recreation. onCreateDialog builds two payment dialogs by id.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import jo.yousef.whatsapp.yo;

public class Advanced extends DialogToastActivity
{
  private static final String[] strings;
  /**
   * JID of the chosen source chat; null until it is picked or restored.
   */
  private String fromJid;
  private String toJid;

  // Dumps the rows of the given content URI into a file in the dump directory
  static void dumpToFile(Uri paramUri, String paramString)
  {
    // A null file name logs a warning and writes nothing.
    if (paramString != null)
    {
      File localFile1 = App.dumpDir;
      // Creates the dump directory on demand. If it is missing and cannot be made, the method logs
      // and gives up before touching any file.
      if ((!localFile1.exists()) && (!localFile1.mkdirs()))
      {
        Log.w(strings[10]);
        return;
      }
      File localFile2 = new File(localFile1, paramString);
      Cursor localCursor = null;
      try
      {
        // Opening the PrintStream creates the file or truncates an existing one, so a dump
        // replaces any earlier dump of the same name.
        PrintStream localPrintStream = new PrintStream(localFile2);
        localCursor = App.contentResolver.query(paramUri, null, null, null, null);
        // A null cursor from the query leaves the file empty rather than failing.
        if (localCursor != null)
          DatabaseUtils.dumpCursor(localCursor, localPrintStream);
      }
      catch (IOException localIOException)
      {
        // A file that cannot be opened for writing is only logged, and the caller gets no error.
        Log.e(strings[9] + localIOException.toString());
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
      return;
    }
    Log.w(strings[8]);
  }

  static void runIoTestFor(Advanced paramAdvanced, File paramFile, int paramInt)
  {
    paramAdvanced.runIoTest(paramFile, paramInt);
  }

  /**
   * Benchmarks a directory in three passes over the same paramInt files: it creates them all, then
   * writes each one, then deletes them all.
   */
  private void runIoTest(File paramFile, int paramInt)
  {
    // While App.flag is nonzero, every loop below stops after its first iteration, so at most one
    // file is prepared, created, written and deleted.
    int i = App.flag;
    // paramInt sets the file count. Zero makes every pass do nothing, and a negative value throws
    // NegativeArraySizeException here.
    File[] arrayOfFile = new File[paramInt];
    for (int j = 0; j < arrayOfFile.length; j++)
    {
      // Each file name is a fixed prefix plus the index, so with paramInt 3 the names end in 0, 1
      // and 2.
      arrayOfFile[j] = new File(paramFile, strings[2].concat(Integer.toString(j)));
      if (i != 0)
        break;
    }
    // each step is timed, but slow operations are not reported
    SystemClock.elapsedRealtime();
    for (int k = 0; k < arrayOfFile.length; k++)
    {
      File localFile1 = arrayOfFile[k];
      long l1 = SystemClock.elapsedRealtime();
      try
      {
        // A failure to create is ignored. The write pass below still opens each file, and
        // FileOutputStream creates the file if it can.
        localFile1.createNewFile();
      }
      catch (IOException localIOException1)
      {
      }
      if (SystemClock.elapsedRealtime() - l1 > 1000L)
      {
      }
      if (i != 0)
        break;
    }
    SystemClock.elapsedRealtime();
    for (int m = 0; m < arrayOfFile.length; m++)
    {
      File localFile2 = arrayOfFile[m];
      long l2 = SystemClock.elapsedRealtime();
      ObjectOutputStream localObjectOutputStream = null;
      try
      {
        localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(localFile2));
        // The ObjectOutputStream constructor writes a stream header, and writing null adds a null
        // marker, so each file gets a small but real write.
        localObjectOutputStream.writeObject(null);
      }
      catch (IOException localIOException2)
      {
        Log.logWarnException(localIOException2);
      }
      finally
      {
        if (localObjectOutputStream != null)
        {
          try
          {
            localObjectOutputStream.close();
          }
          catch (IOException localIOException3)
          {
            Log.logWarnException(localIOException3);
          }
        }
      }
      if (SystemClock.elapsedRealtime() - l2 > 1000L)
      {
      }
      if (i != 0)
        break;
    }
    SystemClock.elapsedRealtime();
    for (int n = 0; n < arrayOfFile.length; n++)
    {
      File localFile3 = arrayOfFile[n];
      long l3 = SystemClock.elapsedRealtime();
      // The delete result is ignored, so files that cannot be removed stay in the directory.
      localFile3.delete();
      if (SystemClock.elapsedRealtime() - l3 > 1000L)
      {
      }
      if (i != 0)
        break;
    }
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Request code 1 returns the source chat and code 2 the target chat; any other code is
    // ignored.
    switch (paramInt1)
    {
    case 1:
      // -1 is Activity.RESULT_OK, so a cancelled picker leaves fromJid unchanged.
      if ((paramInt2 == -1) && (paramInt2 == -1))
      {
        this.fromJid = paramIntent.getStringExtra(strings[13]);
        Contact localContact2 = App.contactStore.getContact(this.fromJid);
        ((TextView)findViewById(R.id.chat_from)).setText(localContact2.getDisplayName(this) + strings[12] + localContact2.contactKey);
        // With App.flag nonzero, the break leaves the switch and also runs the target-chat block
        // below. That block again requires RESULT_OK and reads the target extra from the same
        // intent.
        if (App.flag != 0)
          break;
      }
      return;
    case 2:
      break;
    default:
      return;
    }
    // Reached for request code 2, or from case 1 as described there. A result other than RESULT_OK
    // leaves toJid unchanged.
    if ((paramInt2 == -1) && (paramInt2 == -1))
    {
      this.toJid = paramIntent.getStringExtra(strings[14]);
      Contact localContact1 = App.contactStore.getContact(this.toJid);
      ((TextView)findViewById(R.id.chat_to)).setText(localContact1.getDisplayName(this) + strings[11] + localContact1.contactKey);
    }
  }

  public void onCreate(Bundle paramBundle)
  {
    Log.i(strings[4]);
    super.onCreate(paramBundle);
    setAutoDismissEnabled(false);
    setContentView(R.layout.advanced);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((TextView)findViewById(R.id.advanced_reconnects)).setText(Integer.toString(App.reconnectCount));
    findViewById(R.id.advanced_register).setOnClickListener(new EulaOpenListener(this));
    findViewById(R.id.advanced_register_name).setOnClickListener(new RegisterNameClickListener3(this));
    findViewById(R.id.advanced_reconnect).setOnClickListener(new AdvancedClickListener5(this));
    findViewById(R.id.advanced_logout).setOnClickListener(new AdvancedClickListener2(this));
    findViewById(R.id.advanced_backup_db).setOnClickListener(new AdvancedExportListener(this));
    findViewById(R.id.advanced_delete_me).setOnClickListener(new AdvancedClearClickListener(this));
    findViewById(R.id.advanced_delete_me_plus).setOnClickListener(new CacheClearListener(this));
    findViewById(R.id.advanced_db_restore).setOnClickListener(new ResetAndRestartListener(this));
    findViewById(R.id.advanced_contact_restore).setOnClickListener(new ClearDataClickListener(this));
    findViewById(R.id.advanced_log_to_sd).setOnClickListener(new BackupClickListener(this));
    findViewById(R.id.advanced_kill_process).setOnClickListener(new SyncStartClickListener(this));
    findViewById(R.id.advanced_throw_exception).setOnClickListener(new AdvancedCrashListener(this));
    findViewById(R.id.advanced_eat_memory).setOnClickListener(new AdvancedStartClickListener(this));
    findViewById(R.id.advanced_eat_cpu).setOnClickListener(new AdvancedClickListener4(this));
    findViewById(R.id.advanced_eat_gc).setOnClickListener(new AdvancedClickListener6(this));
    // Both I/O test buttons, internal and external, receive the same count field.
    EditText localEditText = (EditText)findViewById(R.id.advanced_io_test_count);
    findViewById(R.id.advanced_io_test_internal).setOnClickListener(new AdvancedSaveClickListener(this, localEditText));
    findViewById(R.id.advanced_io_test_external).setOnClickListener(new NumberSaveClickListener(this, localEditText));
    findViewById(R.id.advanced_dump_phone_btn).setOnClickListener(new PhoneContactsClickListener(this));
    findViewById(R.id.advanced_dump_contacts_btn).setOnClickListener(new AdvancedContactsClickListener(this));
    findViewById(R.id.advanced_dump_data_btn).setOnClickListener(new AdvancedContactsClickListener3(this));
    findViewById(R.id.advanced_dump_raw_btn).setOnClickListener(new AdvancedContactsClickListener2(this));
    findViewById(R.id.advanced_dump_wacontacts_btn).setOnClickListener(new AdvancedDumpClickListener(this));
    findViewById(R.id.reset_registration_state_btn).setOnClickListener(new AdvancedResetClickListener(this));
    findViewById(R.id.login_failed_btn).setOnClickListener(new AdvancedClickListener3(this));
    findViewById(R.id.reset_last_warning).setOnClickListener(new AdvancedOptionClickListener(this));
    findViewById(R.id.alert_dialog_horizontal).setOnClickListener(new AdvancedDialogClickListener(this));
    findViewById(R.id.alert_dialog_vertical).setOnClickListener(new ShowDialogListener(this));
    findViewById(R.id.clear_ssid_notification_map).setOnClickListener(new CaptivePortalClickListener(this));
    ((TextView)findViewById(R.id.hostname)).setText(com.quanotor.messaging.HostInfo.getHostname(this));
    findViewById(R.id.btn_view_corrupt_error_activity).setOnClickListener(new CorruptInstallClickListener(this));
    // A non-null Bundle means the activity is being recreated, so the saved JIDs are read back and
    // their labels refilled. A missing key gives null and leaves that label as laid out.
    if (paramBundle != null)
    {
      this.fromJid = paramBundle.getString(strings[5]);
      if (this.fromJid != null)
      {
        Contact localContact2 = App.contactStore.getContact(this.fromJid);
        ((TextView)findViewById(R.id.chat_from)).setText(localContact2.getDisplayName(this) + strings[3] + localContact2.contactKey);
      }
      this.toJid = paramBundle.getString(strings[6]);
      if (this.toJid != null)
      {
        Contact localContact1 = App.contactStore.getContact(this.toJid);
        ((TextView)findViewById(R.id.chat_to)).setText(localContact1.getDisplayName(this) + strings[7] + localContact1.contactKey);
      }
    }
  }

  protected Dialog onCreateDialog(int paramInt)
  {
    // The text is the plural service_expire_days string formatted with a fixed count of 3.
    String str = String.format(App.resourceManager.getQuantityText(R.plurals.service_expire_days, 3), new Object[] { Integer.valueOf(3) });
    PayInfoClickListener localPayInfoClickListener = new PayInfoClickListener(this);
    CrashListener localCrashListener = new CrashListener(this);
    PayNowClickListener localPayNowClickListener = new PayNowClickListener(this);
    AlertDialog localAlertDialog;
    switch (paramInt)
    {
    case 1:
      // Dialog 1 cannot be dismissed with back and offers pay info, pay now and pay later buttons.
      localAlertDialog = new AlertDialog.Builder(this).setMessage(str).setCancelable(false).setPositiveButton(R.string.pay_info, localPayInfoClickListener).setNeutralButton(R.string.pay_now, localPayNowClickListener).setNegativeButton(R.string.pay_later, localCrashListener).create();
      break;
    case 2:
      // Dialog 2 uses the same text as its title and lists the items of R.array.pay.
      localAlertDialog = new AlertDialog.Builder(this).setTitle(str).setItems(R.array.pay, new AccountInfoDialogListener(this)).create();
      break;
    default:
      // An unknown id returns null, which tells the framework that no dialog exists for that id.
      localAlertDialog = null;
    }
    return localAlertDialog;
  }

  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString(strings[0], this.fromJid);
    paramBundle.putString(strings[1], this.toJid);
  }

  // XOR-decodes an obfuscated string literal
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 42;
        break;
      case 1:
        j = 56;
        break;
      case 2:
        j = 72;
        break;
      case 3:
        j = 84;
        break;
      default:
        j = 71;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return new String(arrayOfChar);
  }

  static
  {
    // Fifteen entries, each read at exactly one place in the class by its index.
    String[] arrayOfString = new String[15];
    arrayOfString[0] = yo.ApplyYou(decode("").intern());
    arrayOfString[1] = yo.ApplyYou(decode("").intern());
    arrayOfString[2] = yo.ApplyYou(decode("").intern());
    arrayOfString[3] = yo.ApplyYou(decode("").intern());
    arrayOfString[4] = yo.ApplyYou(decode("").intern());
    arrayOfString[5] = yo.ApplyYou(decode("").intern());
    arrayOfString[6] = yo.ApplyYou(decode("").intern());
    arrayOfString[7] = yo.ApplyYou(decode("").intern());
    arrayOfString[8] = yo.ApplyYou(decode("").intern());
    arrayOfString[9] = yo.ApplyYou(decode("").intern());
    arrayOfString[10] = yo.ApplyYou(decode("").intern());
    arrayOfString[11] = yo.ApplyYou(decode("").intern());
    arrayOfString[12] = yo.ApplyYou(decode("").intern());
    arrayOfString[13] = yo.ApplyYou(decode("").intern());
    arrayOfString[14] = yo.ApplyYou(decode("").intern());
    strings = arrayOfString;
  }
}
