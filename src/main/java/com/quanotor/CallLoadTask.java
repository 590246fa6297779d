/*
 * Loads call history on a worker thread and groups consecutive packets into CallGroup entries for
 * CallsFragment. doInBackground fetches the first 100 records. When that page is full, it
 * publishes the partial grouping and then fetches up to 1000 more from offset 100, continuing the
 * same open group. Both the progress and final steps set the fragment's calls and reapply its
 * current filter text. The final step also clears the fragment's task reference and refreshes its
 * empty view and schedule. A cancelled task returns null, which skips the list update.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Iterator;

class CallLoadTask extends AsyncTask {
   private static final String logTag;
   final CallsFragment fragment;


   private CallLoadTask(CallsFragment fragment) {
      this.fragment = fragment;
   }

   CallLoadTask(CallsFragment fragment, CallsFilterListener listener) {
      this(fragment);
   }

   protected ArrayList doInBackground(Void[] params) {
      ArrayList result = null;
      int flag = App.debugFlag;
      CancelCheckAdapter cancellationCheck = new CancelCheckAdapter(this);
      ArrayList firstPage = App.messageSender.fetchRange(0, 100, cancellationCheck);
      if(!this.isCancelled()) {
         Log.i(logTag);
         ArrayList entries = new ArrayList();
         CallGroup entry = new CallGroup(this.fragment);
         MessageKey localKey;

         // If the native call fails, localKey stays null. Under the usual equals contract, no
         // packet then matches it, so none is skipped.
         try {
            localKey = Voip.getLocalKey();
         } catch (UnsatisfiedLinkError e) {
            Log.logErrorException(e);
            localKey = null;
         }

         for(Packet packet : (ArrayList<Packet>) firstPage) {
            // Packets carrying the Voip key are skipped; the rest join the current entry or start a new one.
            if(!packet.connection.equals(localKey) && !entry.addCall(packet)) {
               entries.add(entry);
               entry = new CallGroup(this.fragment, packet);
            }

            if(flag != 0) {
               break;
            }
         }

         // Only a full page of 100 suggests more records exist. With 99 records, the second fetch
         // is skipped.
         if(firstPage.size() >= 100) {
            // Show the first page while the rest is loaded.
            publishProgress(new ArrayList[]{new ArrayList(entries)});
            ArrayList secondPage = App.messageSender.fetchRange(100, 1000, cancellationCheck);
            if(this.isCancelled()) {
               return result;
            }

            Iterator iterator = secondPage.iterator();

            while(iterator.hasNext()) {
               Packet packet = (Packet) iterator.next();
               if(!entry.addCall(packet)) {
                  entries.add(entry);
                  entry = new CallGroup(this.fragment, packet);
               }

               if(flag != 0) {
                  break;
               }
            }
         }

         // The group still open after both loops is added only if it holds calls, so an empty
         // history yields an empty list.
         if(!entry.isEmpty()) {
            entries.add(entry);
         }

         return entries;
      }

      return result;
   }

   protected void finishLoad(ArrayList calls) {
      // The task reference is cleared before the result is applied, even when calls is null.
      CallsFragment.setLoadTask(this.fragment, (CallLoadTask)null);
      if(calls != null) {
         CallsFragment.setCalls(this.fragment, calls);
         CallsFragment.getAdapter(this.fragment).getFilter().filter(CallsFragment.getFilterText(this.fragment));
      }

      CallsFragment.refreshEmptyView(this.fragment);
      CallsFragment.triggerScheduleRefresh(this.fragment);
   }

   protected void publishList(ArrayList[] lists) {
      ArrayList calls = lists[0];
      if(calls != null) {
         CallsFragment.setCalls(this.fragment, calls);
         CallsFragment.getAdapter(this.fragment).getFilter().filter(CallsFragment.getFilterText(this.fragment));
      }

   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.doInBackground((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.finishLoad((ArrayList)result);
   }

   @Override
   protected void onProgressUpdate(Object[] values) {
      this.publishList((ArrayList[])values);
   }

   // Decodes the obfuscated log message.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 13;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 16;
            break;
         case 3:
            key = 75;
            break;
         default:
            key = 47;
         }

         chars[i] = (char)(key ^ c);
      }

      logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }
}
