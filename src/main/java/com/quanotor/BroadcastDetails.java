/*
 * Shows one broadcast message and its recipients. onCreate looks up the message Packet named by an
 * intent extra, splits its recipient field into the recipients array, lists them through a
 * BroadcastDetailsAdapter, and renders a ConversationRow preview with long clicks disabled over
 * the chat wallpaper. Package-level static accessors expose the private fields to helper classes
 * that are constructed with this activity, such as the adapter and the listeners. A stored contact
 * drives dialog 3, whose action codes come from the same set that handleContactAction dispatches.
 * Observers and listeners added in onCreate are removed again in onDestroy.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.wallpaper.WallpaperCache;

import java.util.ArrayList;

public class BroadcastDetails extends DialogToastActivity
{
  /**
   * Filled once by the static initializer below. Its entries serve as log messages, the intent
   * extra name, a MessageKey argument and BitmapLoader keys.
   */
  private static final String[] strings;
  private Packet broadcastChat;
  private Contact contact;
  private BroadcastDetailsAdapter adapter;
  private String[] recipients;
  private final AvatarLoader tracker = new AvatarLoader();
  private final ChatEventAdapter connectionListener = new BroadcastListener(this);
  private final StatusListener statusListener = new BroadcastDetailsListener(this);

  // Decodes the string table used for logging and lookups
  static
  {
    String[] decoded = new String[6];
    String encoded = "";
    int state = -1;
    int index = 0;
    // Each pass XORs the current text with a key chosen by character position modulo 5, runs the
    // result through ApplyYou and stores it. State starts at -1, so the default branch fills slot
    // 0. States 0 to 3 fill slots 1 to 4 and advance, and state 4 fills slot 5, publishes the
    // array and leaves the loop.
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
          key = 103;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 67;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 16;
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
        encoded = "";
        index = 3;
        state = 2;
        continue;
      case 2:
        decoded[index] = value;
        encoded = "";
        index = 4;
        state = 3;
        continue;
      case 3:
        decoded[index] = value;
        index = 5;
        encoded = "";
        state = 4;
        continue;
      case 4:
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

  /**
   * Returns the Contact it stores, so a caller can assign it and use it in one expression.
   * onCreateDialog reads this field when it builds dialog 3.
   */
  static Contact setContact(BroadcastDetails details, Contact selected)
  {
    details.contact = selected;
    return selected;
  }

  static boolean performContactAction(BroadcastDetails details, Contact target, int action)
  {
    return details.handleContactAction(target, action);
  }

  /**
   * Codes match those that onCreateDialog pairs with its items. 0 opens contact info, but only
   * when the contact has a jid. 1 opens a conversation, and 4 starts a voice call tagged with the
   * broadcast-details source. Any other code does nothing, and the result is always true.
   */
  private boolean handleContactAction(Contact target, int action)
  {
    switch (action)
    {
    case 0:
      if (target.jid != null)
        ContactInfo.startContactInfo(target, this);
      break;
    case 1:
      startActivity(Conversation.createIntent(target));
      break;
    case 4:
      App.startVoipCall(target, this, CallSource.ANDROID_BROADCAST_DETAILS);
      break;
    default:
      break;
    }
    return true;
  }

  static String[] getRecipients(BroadcastDetails details)
  {
    return details.recipients;
  }

  static Packet getBroadcastChat(BroadcastDetails details)
  {
    return details.broadcastChat;
  }

  static BroadcastDetailsAdapter getAdapter(BroadcastDetails details)
  {
    return details.adapter;
  }

  static AvatarLoader getTracker(BroadcastDetails details)
  {
    return details.tracker;
  }

  static Contact getContact(BroadcastDetails details)
  {
    return details.contact;
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.broadcast_details);
    Log.i(strings[5]);
    // These are registered before the intent checks below, so even an early finish leaves them
    // registered until onDestroy removes them.
    App.messageSender.addObserver(this.connectionListener);
    App.addListener(this.statusListener);
    Intent intent = getIntent();
    if (intent == null)
    {
      finish();
      return;
    }
    // The extra supplies the last MessageKey argument. If the sender holds no such message, or the
    // message has no recipient field, the activity ends.
    String str = intent.getStringExtra(strings[4]);
    this.broadcastChat = App.messageSender.getMessage(new MessageKey(strings[2], true, str));
    if ((this.broadcastChat == null) || (this.broadcastChat.recipient == null))
    {
      finish();
      return;
    }
    this.recipients = this.broadcastChat.recipient.split("");
    ListView listView = (ListView)findViewById(android.R.id.list);
    this.adapter = new BroadcastDetailsAdapter(this, this);
    listView.setAdapter(this.adapter);
    listView.setOnItemClickListener(new BroadcastItemClickListener2(this));
    // Both the plural form and the inserted number come from recipients.length. For example, 3
    // recipients select the plural form for 3 and insert 3.
    getSupportActionBar().setTitle(String.format(App.resourceManager.getQuantityText(R.plurals.broadcast_to_n_contacts, this.recipients.length), Integer.valueOf(this.recipients.length)));
    ((TextView)findViewById(R.id.broadcast_details_divider)).setText(getString(R.string.broadcast_recipients_list, Integer.valueOf(this.recipients.length)));
    ConversationRow conversationRow = Conversation.createRow(this, this.broadcastChat);
    conversationRow.disableLongClick();
    ViewGroup rowCenter = (ViewGroup)findViewById(R.id.conversation_row_center);
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the row wraps its content in both directions.
    int i = -2;
    int j = -2;
    // After the row is added, child 1 loses both side margins, and rule 11
    // (RelativeLayout.ALIGN_PARENT_RIGHT) is cleared by passing 0, so that child is no longer
    // pinned to the right.
    rowCenter.addView(conversationRow, i, j);
    ((RelativeLayout.LayoutParams)conversationRow.getChildAt(1).getLayoutParams()).rightMargin = 0;
    ((RelativeLayout.LayoutParams)conversationRow.getChildAt(1).getLayoutParams()).leftMargin = 0;
    ((RelativeLayout.LayoutParams)conversationRow.getChildAt(1).getLayoutParams()).addRule(11, 0);
    // The wallpaper is set behind the holder, scaled through ScaledDrawable, only when a drawable
    // loads. Otherwise the layout's own background stays.
    Drawable wallpaper = WallpaperCache.loadWallpaper(this);
    if (wallpaper != null)
    {
      View backgroundHolder = findViewById(R.id.conversation_row_holder);
      backgroundHolder.setBackgroundDrawable(new ScaledDrawable(this, wallpaper, backgroundHolder));
    }
    View rowHolder = findViewById(R.id.conversation_row_holder);
    // Measuring with mode 0 (MeasureSpec.UNSPECIFIED) gives the row's natural height. Example: a
    // display 1920 pixels high gives k = 960. A row measuring 1200 gets its holder fixed at 960
    // high and MATCH_PARENT (-1) wide, while a row measuring 700 keeps its layout.
    rowCenter.measure(View.MeasureSpec.makeMeasureSpec(-1, 0), View.MeasureSpec.makeMeasureSpec(-2, 0));
    int k = getWindowManager().getDefaultDisplay().getHeight() / 2;
    // Limit the message preview to half of the screen height
    if (rowCenter.getMeasuredHeight() > k)
      rowHolder.setLayoutParams(new LinearLayout.LayoutParams(-1, k));
    BitmapLoader.incrementRef(strings[3]);
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog;
    switch (id)
    {
    // Dialog 3 builds two parallel lists, where the label at position i goes with action code i.
    // Example: a contact with a jid gives the labels message, call and view with the codes 1, 4
    // and 0. Without a jid the view entry is left out. With no stored contact, the base class
    // builds the dialog.
    case 3:
      if (this.contact != null)
      {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> actions = new ArrayList<Integer>();
        items.add(getString(R.string.message_contact_name, this.contact.getBestName()));
        actions.add(Integer.valueOf(1));
        items.add(getString(R.string.call_contact_name, this.contact.getBestName()));
        actions.add(Integer.valueOf(4));
        if (this.contact.jid != null)
        {
          items.add(getString(R.string.view_contact_name, this.contact.getBestName()));
          actions.add(Integer.valueOf(0));
        }
        String[] itemArray = new String[items.size()];
        items.toArray(itemArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(itemArray, new BroadcastChoiceClickListener(this, actions));
        AlertDialog alertDialog = builder.create();
        dialog = alertDialog;
        alertDialog.setOnCancelListener(new BroadcastDetailsCancelListener(this));
        // Feature 1 is Window.FEATURE_NO_TITLE, so the item list shows without a title bar.
        alertDialog.requestWindowFeature(1);
        break;
      }
      dialog = super.onCreateDialog(id);
      break;
    default:
      dialog = super.onCreateDialog(id);
      break;
    }
    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    Log.i(strings[1]);
    super.onDestroy();
    // Cancels the avatar tracker and drops the listeners that onCreate added.
    this.tracker.cancel();
    App.messageSender.removeObserver(this.connectionListener);
    App.removeListener(this.statusListener);
    BitmapLoader.decrementRef(strings[0]);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean bool;
    switch (item.getItemId())
    {
    // The home button, enabled in onCreate, closes the activity. Every other item is reported as
    // unhandled.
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
