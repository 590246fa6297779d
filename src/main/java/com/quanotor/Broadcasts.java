/*
 * Lists broadcast messages through a BroadcastCursorAdapter, but only when the app has a current
 * user, a ready message sender and a saved version of 3. Otherwise it logs, reports to the UI,
 * starts Main and finishes. Message and status listeners are added at the start of onCreate,
 * before that check, and removed in onDestroy. The single context-menu action reads a Packet from
 * the pressed row view's tag and hands it to App.sendSingle.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

public class Broadcasts extends DialogToastListActivity
{
  private static final String[] strings;
  private BroadcastCursorAdapter adapter;
  private final AvatarLoader tracker = new AvatarLoader();
  private final ChatEventAdapter connectionListener = new BroadcastsMessageListener(this);
  private final StatusListener statusListener = new BroadcastsListener(this);

  // Decodes the string table used for logging
  static
  {
    String[] decoded = new String[4];
    String encoded = "";
    int state = -1;
    int index = 0;
    // Each pass XORs the current text with a key chosen by position modulo 5 and runs it through
    // ApplyYou. State -1 fills slot 0, and states 0 and 1 fill slots 1 and 2. State 2 fills slot
    // 3, publishes the array and exits.
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char ch = chars[pos];
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 124;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 126;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 119;
          break;
        }
        chars[pos] = (char) (key ^ ch);
      }
      String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0:
        decoded[index] = value;
        encoded = "";
        index = 2;
        state = 1;
        continue;
      case 1:
        decoded[index] = value;
        index = 3;
        encoded = "";
        state = 2;
        continue;
      case 2:
        decoded[index] = value;
        strings = decoded;
        break;
      default:
        decoded[index] = value;
        encoded = "";
        index = 1;
        state = 0;
        continue;
      }
      break;
    }
  }

  static BroadcastCursorAdapter getAdapter(Broadcasts broadcasts)
  {
    return broadcasts.adapter;
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    boolean bool;
    switch (item.getItemId())
    {
    // Id 1 is the only item that onCreateContextMenu adds. The target view of the menu info
    // supplies the Packet, which is passed with false. Other ids go to the base class.
    case 1:
      App.sendSingle((Packet)((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).targetView.getTag(), false);
      bool = true;
      break;
    default:
      bool = super.onContextItemSelected(item);
      break;
    }
    return bool;
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    Log.i(strings[1]);
    super.onCreate(bundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // These are added before the checks, so the removals in onDestroy have matching adds even when
    // the activity redirects and finishes.
    App.messageSender.addObserver(this.connectionListener);
    App.addListener(this.statusListener);
    // The list is built only when all three conditions hold. Any failing condition sends the user
    // to Main instead.
    if ((App.currentUser != null) && (App.messageSender.isReady()) && (App.getSavedVersion(this) == 3))
    {
      setContentView(R.layout.broadcasts);
      this.adapter = new BroadcastCursorAdapter(this);
      ListView listView = getListView();
      // Below API 11, fast scrolling is on and the orange gradient selector is applied. From API
      // 11 on, fast scroll is off and the default selector stays.
      listView.setFastScrollEnabled(Build.VERSION.SDK_INT < 11);
      if (Build.VERSION.SDK_INT < 11)
        listView.setSelector(R.drawable.selector_orange_gradient);
      listView.setScrollbarFadingEnabled(true);
      listView.setAdapter(this.adapter);
      listView.setOnItemClickListener(new BroadcastItemClickListener(this));
      // A long press on a row opens the menu built in onCreateContextMenu.
      registerForContextMenu(listView);
    }
    else
    {
      Log.i(strings[0]);
      App.logToUi(strings[2]);
      startActivity(new Intent(this, Main.class));
      finish();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.add(0, 1, 0, getString(R.string.delete));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    Log.i(strings[3]);
    super.onDestroy();
    this.tracker.cancel();
    App.messageSender.removeObserver(this.connectionListener);
    App.removeListener(this.statusListener);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean bool;
    switch (item.getItemId())
    {
    // The home button closes the activity, and other items are reported as unhandled.
    case android.R.id.home:
      finish();
      bool = true;
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }
}
