/*
 * AsyncTask that searches a conversation's messages off the UI thread and then scrolls the list to
 * the hit. The constructor shows a progress dialog and records a field-stat event.
 * searchInBackground asks App.messageSender for rows around the match and passes a limit argument
 * of 100. onPostExecute then dismisses the dialog, swaps in the new cursor and scrolls, or shows a
 * not-found toast.
 */
package com.quanotor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.quanotor.protocol.Packet;

class ContentSearchTask
  extends AsyncTask<Void, Void, CursorInfo>
{
  final Conversation conversation;
  private String query;
  private ProgressDialog progressDialog;
  private Packet message;
  private boolean exactMatch;
  
  public ContentSearchTask(Conversation paramConversation, String paramString, boolean paramBoolean, Packet paramPacket)
  {
    this.conversation = paramConversation;
    this.query = paramString;
    this.exactMatch = paramBoolean;
    this.message = paramPacket;
    // show is called with indeterminate true and cancelable false; the following
    // setCancelable(true) then lets the back key dismiss the dialog.
    this.progressDialog = ProgressDialog.show(paramConversation, "", paramConversation.getString(R.string.searching), true, false);
    this.progressDialog.setCancelable(true);
    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.CONTENT_SEARCH_C, Integer.valueOf(1));
  }
  
  public CursorInfo searchInBackground(Void[] paramArrayOfVoid)
  {
    CursorInfo localCursorInfo = App.messageSender.searchMessages(this.conversation.jid, this.message, this.exactMatch, this.query, 100, Conversation.getSearchHelper(this.conversation));
    if ((localCursorInfo != null) && (localCursorInfo.cursor != null)) {
      // The start position is count minus position minus 50, floored at 0. For example, 300 rows
      // with position 20 gives 230, while position 280 gives -30, so 0.
      localCursorInfo.cursor.moveToPosition(Math.max(0, -50 + (-localCursorInfo.position + localCursorInfo.cursor.getCount())));
    }
    return localCursorInfo;
  }
  
  public void showSearchResult(CursorInfo paramCursorInfo)
  {
    // The dialog is dismissed first, even when the task was cancelled.
    this.progressDialog.dismiss();
    if (!isCancelled())
    {
      if (paramCursorInfo != null)
      {
        if (paramCursorInfo.cursor != null)
        {
          // The cursor is replaced only when the search returned one; otherwise the list scrolls
          // within its current cursor.
          Conversation.setCursor(this.conversation, paramCursorInfo.cursor);
          Conversation.getSearchHelper(this.conversation).clear();
          this.conversation.adapter.changeCursor(paramCursorInfo.cursor);
        }
        this.conversation.listView.setTranscriptMode(0);
        // Adding the header count turns the result position into a list row index. The action bar
        // height is used as the distance from the top of the list.
        this.conversation.listView.setSelectionFromTop(paramCursorInfo.position + this.conversation.listView.getHeaderViewsCount(), this.conversation.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        // The conversation's reference to this task is cleared only on this path.
        Conversation.setSearchTask(this.conversation, (ContentSearchTask)null);
        // With debugFlag nonzero, the not-found toast also appears after a hit.
        if (App.debugFlag == 0) {
          return;
        }
      }
      Toast.makeText(this.conversation.getApplicationContext(), this.conversation.getString(R.string.not_found), 0).show();
    }
  }
  
  @Override
  public CursorInfo doInBackground(Void[] paramArrayOfVoid)
  {
    return searchInBackground(paramArrayOfVoid);
  }
  
  @Override
  public void onPostExecute(CursorInfo paramCursorInfo)
  {
    showSearchResult(paramCursorInfo);
  }
}
