/*
 * Lets the user pick, add, edit and delete status texts and send the chosen one. Saved statuses
 * live in the static statuses list, which StatusAdapter also shows; onCreate loads it from a
 * private file or falls back to a resource array, and saveStatusesToFile writes it back.
 * updateStatus stores pendingStatus, shows dialog 2 and arms a 32-second message on
 * timeoutHandler. commitPendingStatus later cancels that message and moves the pending text into
 * App.pendingName. A static string table, filled once when the class loads, supplies the file
 * names, the result extra key and the log texts these methods use.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class SetStatus extends DialogToastActivity implements StatusListener {

   /**
    * Wraps a StatusHandler as the callback, and fetchStatus hands it to App inside a Messenger, so
    * replies to the status request are delivered here.
    */
   private final Handler messageHandler =
         new Handler(new StatusHandler(this));
   /**
    * What 0 and 1 mean here: message 0 is the timeout that updateStatus schedules and
    * commitPendingStatus cancels, and message 1 is sent once a pending status has been committed.
    */
   private final Handler timeoutHandler = new StatusHandler2(this);
   TextView statusText;

   /**
    * Holds the text sent by updateStatus until commitPendingStatus consumes it; null means nothing
    * is in flight.
    */
   private String pendingStatus = null;
   static int addRequestCode;
   static int editRequestCode;
   /**
    * Position of the list entry being edited, or -1 for none; onActivityResult replaces the entry
    * here only when it is zero or more.
    */
   static int selectedIndex;
   private static final String[] strings;
   /**
    * Static, so the loaded list is shared by every instance of the screen and by the adapter built
    * in onCreate.
    */
   static ArrayList statuses;
   StatusAdapter adapter;
   private static SetStatus instance;
   private View statusLayout;

   /**
    * These static bridges take an instance and call its private members, which lets other classes
    * in the package reach them.
    */
   static View getStatusLayout(SetStatus status) {
      return status.statusLayout;
   }

   static void saveStatuses(SetStatus status) {
      status.saveStatusesToFile();
   }

   static void restartTimeout(SetStatus status) {
      status.resetTimeoutHandler();
   }

   static void commitPendingStatusOf(SetStatus status) {
      status.commitPendingStatus();
   }

   /**
    * Cancels the pending timeout first, so a message 0 that is already queued cannot fire after
    * the status has been accepted. The error text is logged when there was no pending status to
    * commit.
    */
   private void commitPendingStatus() {
      FieldStatsCache.recordEvent(App.instance, FieldStatEvent.STATUS_UPDATE_C, Integer.valueOf(1));
      this.timeoutHandler.removeMessages(0);
      if(this.pendingStatus != null) {
         App.pendingName = this.pendingStatus;
         this.pendingStatus = null;
         this.timeoutHandler.sendEmptyMessage(1);
         if(App.debugFlag == 0) {
            return;
         }
      }

      Log.e(strings[1]);
   }

   /**
    * Returns false when the file named by strings[5] does not exist, or when reading fails. The
    * caller then uses the default statuses instead. The stored form is one serialized String
    * holding the statuses separated by newlines, the format that saveStatusesToFile writes.
    */
   private boolean loadStatuses() {
      int flag = App.debugFlag;
      ObjectInputStream stream = null;
      try {
         if(!(new File(this.getFilesDir(), strings[5])).exists()) {
            return false;
         }

         stream = new ObjectInputStream(this.openFileInput(strings[4]));
         String saved = (String)stream.readObject();
         // Replaces the static list only after the stream has opened, so a failed open leaves the
         // previous list untouched.
         statuses = new ArrayList();
         String[] lines = saved.split("\n");
         int length = lines.length;
         int index = 0;

         do {
            if(index >= length) {
               break;
            }

            String line = lines[index];
            // Empty lines are skipped, so text such as "Busy\n\nAway" still yields two entries.
            if(line.length() > 0) {
               statuses.add(line);
            }

            ++index;
         } while(flag == 0);

         // A file that exists but holds no lines still counts as success and leaves the list
         // empty.
         return true;
      } catch (ClassNotFoundException e) {
         Log.logWarnWithCause(strings[3], e);
         return false;
      } catch (IOException e) {
         Log.logErrorException(e);
         return false;
      } finally {
         // Runs on every path, including the early return and both catch blocks, so the stream is
         // always passed to closeQuietly.
         BitmapUtils.closeQuietly(stream);
      }
   }

   /**
    * Cancels any scheduled timeout and sends message 0 at once, so the timeout handling runs
    * immediately instead of after the delay.
    */
   private void resetTimeoutHandler() {
      this.timeoutHandler.removeMessages(0);
      this.timeoutHandler.sendEmptyMessage(0);
   }

   /**
    * Mode 0 is MODE_PRIVATE, which overwrites the whole file each time. Failures are only printed,
    * and the list in memory is left as it was.
    */
   private void saveStatusesToFile() {
      int flag = App.debugFlag;
      ObjectOutputStream stream = null;
      try {
         stream = new ObjectOutputStream(App.instance.openFileOutput(strings[2], 0));
         StringBuilder builder = new StringBuilder();
         for(String status : (ArrayList<String>)statuses) {
            // Each status is followed by a newline. For example, ["Busy", "Away"] becomes
            // "Busy\nAway\n" here, and the trim below turns it into "Busy\nAway".
            builder.append(status).append("\n");
            if(flag != 0) {
               break;
            }
         }

         // Drop the trailing line break
         if(builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
         }

         stream.writeObject(builder.toString());
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         BitmapUtils.closeQuietly(stream);
      }
   }

   /**
    * Visibility 0 is View.VISIBLE and 8 is View.GONE: the small progress bar replaces the more
    * button while the request is pending.
    */
   public void fetchStatus() {
      this.findViewById(R.id.progressbar_small).setVisibility(0);
      this.findViewById(R.id.round_more_btn).setVisibility(8);
      String jid = App.getJabberId() + strings[0];
      App.sendWithMessenger(jid, 0L, new Messenger(this.messageHandler));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // -1 is Activity.RESULT_OK, so cancelled edits change nothing.
      if(resultCode == -1) {
         String status = data.getStringExtra(strings[6]);
         // A new status goes to the top of the list and is sent at once.
         if(requestCode == addRequestCode) {
            statuses.add(0, status);
            this.updateStatus(status);
         } else {
            // An edit replaces the entry in place at selectedIndex. It is sent only when the
            // request was the edit request code.
            if(selectedIndex >= 0) {
               statuses.remove(selectedIndex);
               statuses.add(selectedIndex, status);
            }

            if(requestCode == editRequestCode) {
               this.updateStatus(status);
            }
         }
      }

   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      switch(item.getItemId()) {
      // Id 1 is the delete entry that onCreateContextMenu adds. The row is removed, the selection
      // is cleared and the list is saved immediately.
      case 1:
         statuses.remove(menuInfo.position);
         selectedIndex = -1;
         this.adapter.notifyDataSetChanged();
         this.saveStatusesToFile();
         break;
      default:
         break;
      }

      return true;
   }

   /**
    * Builds a fresh list from the R.array.default_statuses resource, in resource order.
    */
   public ArrayList getDefaultStatuses() {
      int flag = App.debugFlag;
      ArrayList list = new ArrayList();
      TypedArray array = this.getResources().obtainTypedArray(R.array.default_statuses);
      int index = 0;

      while(index < array.length()) {
         list.add(array.getString(index));
         ++index;
         if(flag != 0) {
            break;
         }
      }

      return list;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Log.i(strings[7]);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setContentView(R.layout.setstatus);
      CallStats.logEvent(UiUsageType.STATUS_VIEWS);
      this.statusLayout = this.findViewById(R.id.status_layout);
      // The current status is requested from the server only when App.forceSync is false.
      // Otherwise tapping the status area is wired up instead.
      if(!App.forceSync) {
         this.fetchStatus();
      } else {
         this.statusLayout.setOnClickListener(new SetStatusClickListener(this));
      }

      this.statusText = (TextView)this.findViewById(R.id.status_tv);
      // Shows the last known status from App.pendingName, formatted by TextFormatter.
      this.statusText.setText(TextFormatter.format(App.pendingName, this.getBaseContext()));
      // Load must come before the adapter is built, because the adapter is given the statuses list
      // as it stands at that point.
      if(!this.loadStatuses()) {
         statuses = this.getDefaultStatuses();
      }

      ListView list = (ListView)this.findViewById(R.id.list);
      View emptyView = this.findViewById(R.id.list_empty);
      list.setEmptyView(emptyView);
      this.adapter = new StatusAdapter(this, this, R.id.status_row, statuses);
      list.setAdapter(this.adapter);
      list.setOnItemClickListener(new StatusItemClickListener(this));
      this.registerForContextMenu(list);
      // Registers for App status callbacks; onDestroy removes the registration.
      App.addListener((StatusListener)this);
      instance = this;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, view, menuInfo);
      menu.add(0, 1, 0, this.getString(R.string.delete_status));
   }

   @Override
   public Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch(id) {
      case 0:
         dialog = ProgressDialog.show(this, this.getString(R.string.status_update_dialog_title),
               this.getString(R.string.status_update_dialog_message), true, false);
         break;
      case 1:
         dialog = ProgressDialog.show(this, this.getString(R.string.status_retrieve_dialog_title),
               this.getString(R.string.status_retrieve_dialog_message), true, false);
         break;
      case 2:
         ProgressDialog progressDialog = new ProgressDialog(this);
         progressDialog.setMessage(this.getString(R.string.status_update_dialog_title));
         progressDialog.setIndeterminate(true);
         progressDialog.setCancelable(false);
         dialog = progressDialog;
         break;
      case 3:
         dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_all_confirm)
               .setPositiveButton(R.string.delete_all, new SetStatusClearListener(this))
               .setNegativeButton(R.string.cancel, null)
               .create();
         break;
      case 50:
         StatusTextWatcher textWatcher = new StatusTextWatcher(this);
         dialog = new ProfileNameDialog(this, R.string.add_status, App.pendingName, textWatcher, 139, 0, R.string.no_empty_status);
         break;
      default:
         dialog = super.onCreateDialog(id);
         break;
      }

      return dialog;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuItem item = menu.add(0, 0, 0, R.string.delete_all);
      item.setIcon(R.drawable.ic_menu_delete);
      return true;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      App.removeListener((StatusListener)this);
      // Clears the static reference only when it still points to this instance, so a newer
      // instance created meanwhile keeps its entry.
      if(instance == this) {
         instance = null;
      }

   }

   @Override
   public void onDeleted(String status) {
      // Posts the work to the UI thread, whichever thread delivers the callback.
      this.runOnUiThread(new SetStatusUpdateTask(this, status));
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;
      switch(item.getItemId()) {
      case 0:
         // With an empty list, a message is shown and the confirm dialog is skipped.
         if(statuses.size() == 0) {
            this.showMessage(R.string.no_statuses_to_delete);
            if(App.debugFlag == 0) {
               break;
            }
         }

         this.showDialog(3);
         break;
      case android.R.id.home:
         this.finish();
         break;
      default:
         handled = super.onOptionsItemSelected(item);
         break;
      }

      return handled;
   }

   @Override
   public void onReset() {}

   @Override
   public void onItemsChanged(Collection items) {}

   @Override
   public void onNameChanged(String name) {}

   @Override
   public void onSelected(String value) {}

   @Override
   public void onUpdated(String value) {}

   /**
    * The progress dialog and pendingStatus are set before sending, so the callbacks always find
    * the pending text. If App reports the send was not started, the timeout path runs at once.
    */
   public void updateStatus(String status) {
      this.showDialog(2);
      this.pendingStatus = status;
      if(!App.sendStatusWithCallbacks(status, new SetStatusCallback2(this), new SetStatusCallback(this), new StatusErrorCallback(this))) {
         this.resetTimeoutHandler();
      }

      // Message 0 fires after 32000 ms, which is 32 seconds, unless commitPendingStatus removes it
      // first.
      this.timeoutHandler.sendEmptyMessageDelayed(0, 32000L);
   }

   // Decodes the string table and sets the static defaults
   static {
      // Fills the eight-slot string table in order from slot 0 to slot 7, one slot per pass of the
      // loop.
      String[] target = new String[8];
      int index = 0;
      String[] values = target;
      String encoded = "";
      int step = -1;
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         // Each character is XORed with one of five fixed keys, chosen by its position mod 5, so
         // the key sequence repeats every five characters.
         for(int position = 0; length > position; position++) {
            char c = chars[position];
            int key;
            switch(position % 5) {
            case 0:
               key = 53;
               break;
            case 1:
               key = 45;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 37;
               break;
            default:
               key = 66;
               break;
            }
            chars[position] = (char)(key ^ c);
         }
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         // step starts at -1, so the default branch fills slot 0 first. Each later case fills the
         // next slot and advances step, and case 6 fills slot 7 and ends the loop.
         switch(step) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = values;
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = values;
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            index = 4;
            target = values;
            encoded = "";
            step = 3;
            continue;
         case 3:
            target[index] = decoded;
            index = 5;
            encoded = "";
            step = 4;
            target = values;
            continue;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            step = 5;
            target = values;
            continue;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            target = values;
            continue;
         case 6:
            target[index] = decoded;
            // Once the table is full, the static defaults are set: no selection, no live instance,
            // and request codes 0 for add and 2 for edit.
            selectedIndex = -1;
            instance = null;
            addRequestCode = 0;
            editRequestCode = 2;
            break;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = values;
            step = 0;
            continue;
         }
         break;
      }
      strings = values;
   }
}
