/*
 * Lets the user pick contacts for a new recipient list by filling in the hooks of
 * MultipleContactsSelector: the button label, hint, title, header text, limits and a footer note.
 * When configureSelector runs, it creates a fresh id, registers the chosen contacts as its
 * participants, and sends a packet carrying their keys to the user's own id plus a suffix from the
 * string table. It then opens a conversation for the new id and closes. The static block builds
 * the strings logged by onCreate and onDestroy and that suffix.
 */
package com.quanotor;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class ListMembersSelector extends MultipleContactsSelector
{
  private static final String[] strings;
  
  // Decodes the string table
  static
  {
    String[] values = new String[3];
    String str = "";
    int i = -1;
    String[] current = values;
    int j = 0;
    decode:
    for (;;)
    {
      char[] chars = str.toCharArray();
      int k = chars.length;
      int m = 0;
      // Each character is XORed with a key taken from its position mod 5; the switch on i fills
      // slots 0 to 2 in order and assigns the array on the third pass.
      while (k > m)
      {
        char c = chars[m];
        int n;
        switch (m % 5)
        {
        default: 
          n = 13;
          break;
        case 0: 
          n = 121;
          break;
        case 1: 
          n = 48;
          break;
        case 2: 
          n = 97;
          break;
        case 3: 
          n = 58;
        }
        chars[m] = ((char)(n ^ c));
        m += 1;
      }
      String decoded = new String(chars).intern();
      decoded = jo.yousef.whatsapp.yo.ApplyYou(decoded);
      switch (i)
      {
      default: 
        current[j] = decoded;
        str = "";
        j = 1;
        current = values;
        i = 0;
        break;
      case 0: 
        current[j] = decoded;
        j = 2;
        current = values;
        str = "";
        i = 1;
        break;
      case 1: 
        current[j] = decoded;
        strings = values;
        break decode;
      }
    }
  }
  
  @Override
  protected void configureList(ListView listView)
  {
    TextView noteView = new TextView(this);
    Resources resources = getResources();
    // The note is sized like conversation dividers and padded top and bottom by the row padding,
    // with zero padding left and right.
    float f = ConversationRow.getDividerTextSize(resources);
    noteView.setTextSize(f);
    int i = getResources().getDimensionPixelSize(R.dimen.conversation_row_padding);
    int j = getResources().getDimensionPixelSize(R.dimen.conversation_row_padding);
    noteView.setPadding(0, i, 0, j);
    String cc = App.currentUser.cc;
    // Removes the country-code prefix from the user's id: cc "44" and jabber_id "4412345" leave
    // "12345", which formatInternational then joins back with cc.
    String number = App.currentUser.jabber_id.substring(App.currentUser.cc.length());
    String note = getString(R.string.broadcast_to_recipients_note,
        "" + VerifyNumber.formatInternational(cc, number) + "");
    noteView.setText(note);
    ViewInflater.setupTextView(noteView);
    // As a footer, the note scrolls with the list and appears after the last contact.
    listView.addFooterView(noteView);
  }
  
  @Override
  protected void updateCounter()
  {
    super.updateCounter();
  }
  
  @Override
  protected void configureSelector()
  {
    int i = App.debugFlag;
    // This one id serves as the packet target, the participant key, and the contact for the opened
    // conversation.
    final String jid = ContactManager2.generateUniqueId();
    Vector members = new Vector<>(selectedContacts.size());
    // Collects the contactKey of each selected contact in selection order; when App.debugFlag is
    // nonzero, the loop stops after the first contact.
    for (Contact contact : (ArrayList<Contact>) selectedContacts)
    {
      members.add(contact.contactKey);
      if (i != 0) {
        break;
      }
    }
    // The same keys are registered under the new id before the packet is sent.
    JidUtils.addParticipants(jid, members);
    Packet packet = new Packet(jid, "", null);
    packet.timestamp = App.getServerTime();
    // Every list-creation packet gets size 6 and sequenceNo 9, and its payload is the member
    // Vector itself.
    packet.size = 6;
    packet.sequenceNo = 9L;
    packet.payload = members;
    // The packet is addressed to the user's own id followed by the slot 2 suffix, not to the
    // members.
    packet.recipient = App.getJabberId() + strings[2];
    App.messageSender.send(packet);
    HashSet memberKeys = new HashSet<>();
    for (Contact contact : (ArrayList<Contact>) selectedContacts)
    {
      memberKeys.add(contact.contactKey);
      if (i != 0) {
        break;
      }
    }
    App.dispatchJid(jid);
    // Opens the conversation for a contact built from the new id with an empty name and the
    // current time; finish() then removes the selector from the back stack.
    startActivity(Conversation.createIntent(ContactManager2.createContact(jid, "", System.currentTimeMillis())));
    finish();
  }
  
  @Override
  protected int getButtonLabelRes()
  {
    return R.string.create;
  }
  
  @Override
  protected int getHintRes()
  {
    return R.string.broadcast_reach_limit;
  }
  
  @Override
  protected String getActionBarTitle()
  {
    String str = getString(R.string.new_list);
    return str;
  }
  
  @Override
  protected int getExtraCount()
  {
    int i = ConfigStore.cacheSize;
    // A cacheSize of 0 is reported as -1; any other value is returned unchanged, so 256 stays 256.
    return i == 0 ? -1 : ConfigStore.cacheSize;
  }
  
  @Override
  protected int getLimit()
  {
    return 2;
  }
  
  @Override
  protected String getHeaderText() {
    // toUpperCase() uses the default locale.
    String str = getString(R.string.list_recipients).toUpperCase();
    return str;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    Log.i(strings[1]);
    super.onCreate(savedInstanceState);
    // The usage event is logged on every creation, including recreation after a configuration
    // change.
    CallStats.logEvent(UiUsageType.NEW_BROADCAST_LIST);
    ActionBar actionBar = getSupportActionBar();
    // Shows the Up arrow and sets the title from the same resource that getActionBarTitle returns.
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(R.string.new_list);
  }
  
  @Override
  public void onDestroy()
  {
    Log.i(strings[0]);
    super.onDestroy();
  }
}
