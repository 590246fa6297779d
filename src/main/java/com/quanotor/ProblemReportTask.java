/*
 * Builds and sends a support report. onPreExecute shows dialog 1 and logs privacy and chat
 * settings read from shared preferences. buildReport runs on the worker thread: it records storage
 * figures, assembles a device report, saves it as debug text, rotates and archives logs and packs
 * them into an archive, falling back to raw log text when no archive results. deliverReport runs
 * on the UI thread: it dismisses the dialog, gathers the activity's attachments, records the
 * email-send exit state, and starts the support email. It then detaches the task from the activity
 * and finishes the activity. The storage fields set in the background are reused at delivery.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import com.lanvedor.fieldstats.ContactUsExitState;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;

public class ProblemReportTask extends AsyncTask {
   private static final String[] prefKeys;
   private boolean attachmentReady;
   final DescribeProblemActivity activity;
   private long freeSpace;
   private long sessionId;
   private String storageState;


   protected ProblemReportTask(DescribeProblemActivity activity) {
      this.activity = activity;
   }

   protected Pair buildReport(Void[] params) {
      String logContent = null;
      this.sessionId = App.getAvailableStorage();
      this.storageState = Environment.getExternalStorageState();
      storage: {
         // Free space is measured only when the storage state equals one of two stored values.
         // Otherwise freeSpace is set to -2 and the state is logged, so -2 marks an unmeasured
         // volume.
         if(prefKeys[2].equals(this.storageState) || prefKeys[0].equals(this.storageState)) {
            this.freeSpace = App.getExternalStorageAvailable();
            if(App.debugFlag == 0) {
               break storage;
            }
         }

         this.freeSpace = -2L;
         Log.i(prefKeys[1] + this.storageState);
      }

      String report = DeviceInfo.buildReport(this.activity, DescribeProblemActivity.getTitle(this.activity),
            DescribeProblemActivity.getContactInfo(this.activity), null, true, this.freeSpace, this.sessionId,
            this.storageState, DeviceInfo.createEmptyMap());
      Log.i(report);
      File debugText = DeviceInfo.saveDebugText(report);
      Log.rotateFile();
      Log.archiveOldLogs();
      // buildLogArchive receives the debug text file, which may be null if saving failed.
      File logArchive = DeviceInfo.buildLogArchive(debugText);
      // Without an archive, the log text is read directly so the report still carries log content.
      if(logArchive == null) {
         logContent = DeviceInfo.readLogContent();
      }

      // The flag is true only when both the debug text and the archive were written. It is passed
      // on to sendSupportEmail.
      this.attachmentReady = debugText != null && logArchive != null;
      // first holds the log text, which is null whenever an archive exists. second holds the
      // archive, which is null when it could not be built.
      return new Pair(logContent, logArchive);
   }

   protected void deliverReport(Pair result) {
      int flag = App.debugFlag;
      String logContent = (String)result.first;
      File logArchive = (File)result.second;
      // Closes the progress dialog that onPreExecute opened.
      this.activity.removeDialog(1);
      ArrayList attachments = new ArrayList();
      Uri[] uris = DescribeProblemActivity.getAttachments(this.activity);
      int length = uris.length;
      int index = 0;

      while(index < length) {
         Uri uri = uris[index];
         // Null slots in the activity's attachment array are skipped, so only real URIs reach the
         // email.
         if(uri != null) {
            attachments.add(uri);
         }

         ++index;
         if(flag != 0) {
            break;
         }
      }

      // The exit-state enum code is stored as a double in the stats record before it is saved.
      DescribeProblemActivity.getStats(this.activity).exitState = (double)ContactUsExitState.EMAIL_SEND.getCode();
      FieldStatsCache.recordRecord(this.activity, DescribeProblemActivity.getStats(this.activity));
      DeviceInfo.sendSupportEmail(this.activity, DescribeProblemActivity.getTitle(this.activity),
            DescribeProblemActivity.getDescriptionField(this.activity).getText().toString().trim(), attachments,
            DescribeProblemActivity.getContactInfo(this.activity), logContent, logArchive, this.freeSpace,
            this.sessionId, this.storageState, this.attachmentReady);
      // The task reference is cleared before the activity finishes.
      DescribeProblemActivity.setTask(this.activity, (ProblemReportTask)null);
      this.activity.finish();
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.buildReport((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverReport((Pair)result);
   }

   @Override
   protected void onPreExecute() {
      this.activity.showDialog(1);
      // Mode 0 is Context.MODE_PRIVATE. Unset keys read as 0 for the ints and true for the
      // boolean.
      SharedPreferences preferences = this.activity.getSharedPreferences(prefKeys[3], 0);
      Log.i(prefKeys[7] + SettingsPrivacy.formatPrivacyValue(preferences.getInt(prefKeys[8], 0)));
      Log.i(prefKeys[4] + SettingsPrivacy.formatPrivacyValue(preferences.getInt(prefKeys[9], 0)));
      Log.i(prefKeys[5] + SettingsPrivacy.formatPrivacyValue(preferences.getInt(prefKeys[12], 0)));
      Log.i(prefKeys[6] + preferences.getBoolean(prefKeys[10], true));
      ChatSettingsCache.getInstance(this.activity.getBaseContext()).dumpSettings(prefKeys[11]);
   }

   // Decodes the obfuscated preference keys and log messages.
   static {
      String[] decoded = new String[13];
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};

      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 75;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 14;
            }

            chars[i] = (char)(key ^ c);
         }

         decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      }

      prefKeys = decoded;
   }
}
