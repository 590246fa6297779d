/*
 * Abstract activity for picking several contacts. An autocomplete field suggests entries from a
 * sorted copy of the contact store, chosen entries go into selectedContacts, and a list adapter
 * and counter view show them. Subclasses supply the title, header, button label, hint, limit and
 * extra count. onCreate wires the views in a fixed order, then preselects from an intent extra,
 * and picker results come back through request code 1. The activity is registered as a
 * StatusListener for contact changes until onDestroy, which also cancels pending avatar loads.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public abstract class MultipleContactsSelector
  extends DialogToastActivity
  implements StatusListener
{
  /**
   * Filled once by the static block below and read by index for intent extra keys and log
   * messages.
   */
  private static final String[] strings;
  /**
   * Sorted snapshot of the contact store; loadContacts replaces it whole in onCreate and onReset.
   */
  private ArrayList allContacts = new ArrayList();
  private AvatarLoader disposables = new AvatarLoader();
  /**
   * Only stored and returned here, through the static setter and getter.
   */
  private ArrayList filteredContacts;
  final TextWatcher textWatcher = new ContactNameTextWatcher(this);
  /**
   * Chosen contacts in selection order; protected, so subclasses read it directly.
   */
  protected ArrayList selectedContacts = new ArrayList();
  private AutocompleteAdapter suggestionAdapter;
  private ImageButton addContactButton;
  protected TextView counterView;
  protected AutoCompleteTextView contactInput;
  /**
   * Built during construction with a null second argument; onCreate attaches it to the list view.
   */
  private ParticipantListAdapter selectedAdapter = new ParticipantListAdapter(this, null);
  AdapterView.OnItemClickListener suggestionClickListener = new ContactSelectorItemClickListener(this);
  
  /**
   * Returns a fresh list on each call: the store fills it, then ContactNameComparator2 sorts it
   * using the application context, so assigning the result never changes a list already held
   * elsewhere.
   */
  private ArrayList loadContacts()
  {
    ArrayList localArrayList = new ArrayList();
    App.contactStore.updateAll(localArrayList);
    Collections.sort(localArrayList, new ContactNameComparator2(getApplicationContext()));
    return localArrayList;
  }
  
  /**
   * These static accessors give code outside the instance access to the private fields; the setter
   * also returns the list it stored.
   */
  static ArrayList setFilteredContacts(MultipleContactsSelector paramMultipleContactsSelector, ArrayList paramArrayList)
  {
    paramMultipleContactsSelector.filteredContacts = paramArrayList;
    return paramArrayList;
  }
  
  static boolean containsNumber(MultipleContactsSelector paramMultipleContactsSelector, String paramString)
  {
    return paramMultipleContactsSelector.isSelected(paramString);
  }
  
  static ArrayList getFilteredContacts(MultipleContactsSelector paramMultipleContactsSelector)
  {
    return paramMultipleContactsSelector.filteredContacts;
  }
  
  /**
   * Calls equals on the key, so the key must be non-null. While App.controlFlag is zero every
   * selected contact is checked; when it is nonzero only the first one is.
   */
  private boolean isSelected(String paramString)
  {
    int flag = App.controlFlag;
    Iterator localIterator = selectedContacts.iterator();
    while (localIterator.hasNext())
    {
      Contact localContact = (Contact) localIterator.next();
      if (paramString.equals(localContact.contactKey)) {
        return true;
      }
      if (flag != 0) {
        break;
      }
    }
    return false;
  }
  
  static AvatarLoader getDisposables(MultipleContactsSelector paramMultipleContactsSelector)
  {
    return paramMultipleContactsSelector.disposables;
  }
  
  static ArrayList getAllContacts(MultipleContactsSelector paramMultipleContactsSelector)
  {
    return paramMultipleContactsSelector.allContacts;
  }
  
  static ParticipantListAdapter getSelectedAdapter(MultipleContactsSelector paramMultipleContactsSelector)
  {
    return paramMultipleContactsSelector.selectedAdapter;
  }
  
  @Override
  public void onItemsChanged(Collection paramCollection) {}
  
  protected void configureList(ListView paramListView) {}
  
  /**
   * An empty selection clears the text. Otherwise the count is shown, combined with
   * getExtraCount() when that is positive; with the flag at zero each branch returns before a
   * later setText can overwrite it.
   */
  protected void updateCounter()
  {
    int flag = App.controlFlag;
    if (selectedContacts.size() == 0)
    {
      counterView.setText("");
      if (flag == 0) {
        return;
      }
    }
    if (getExtraCount() > 0)
    {
      counterView.setText(Integer.toString(selectedContacts.size()) + "" + getExtraCount());
      if (flag == 0) {
        return;
      }
    }
    counterView.setText(Integer.toString(selectedContacts.size()));
  }
  
  protected abstract void configureSelector();
  
  protected abstract int getButtonLabelRes();
  
  protected abstract int getExtraCount();
  
  protected abstract int getHintRes();
  
  @Override
  public void onReset()
  {
    // Reloads every contact, then rebuilds the selection by swapping each selected contact for the
    // freshly loaded one with the same contactKey. TextUtils.equals tolerates null keys. Entries
    // that are no longer in the store are dropped: with selection {A, B} and a reload that lacks
    // B, the result is {A'}.
    int flag = App.controlFlag;
    allContacts = loadContacts();
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator1 = selectedContacts.iterator();
    while (localIterator1.hasNext())
    {
      Contact localContact1 = (Contact) localIterator1.next();
      Iterator localIterator2 = allContacts.iterator();
      while (localIterator2.hasNext())
      {
        Contact localContact2 = (Contact) localIterator2.next();
        if (TextUtils.equals(localContact2.contactKey, localContact1.contactKey))
        {
          localArrayList.add(localContact2);
          if (flag == 0) {
            break;
          }
        }
        if (flag != 0) {
          break;
        }
      }
      if (flag != 0) {
        break;
      }
    }
    // The list is cleared and refilled rather than reassigned, so the field keeps the same list
    // instance.
    selectedContacts.clear();
    selectedContacts.addAll(localArrayList);
    suggestionAdapter.notifyDataSetChanged();
    selectedAdapter.notifyDataSetChanged();
  }
  
  @Override
  public void onSelected(String paramString)
  {
    // Only keys that fail the JID check are handled. Each adapter is refreshed only when its own
    // list holds a contact that matches the event.
    if (!JidUtils.isValidJid(paramString))
    {
      Contact localContact = App.contactStore.getContact(paramString);
      if (localContact != null)
      {
        ContactAddedEvent localContactAddedEvent = new ContactAddedEvent(localContact);
        if (Contact.anyContactMatches(allContacts, localContactAddedEvent)) {
          suggestionAdapter.notifyDataSetChanged();
        }
        if (Contact.anyContactMatches(selectedContacts, localContactAddedEvent)) {
          selectedAdapter.notifyDataSetChanged();
        }
      }
    }
  }
  
  protected abstract String getActionBarTitle();
  
  @Override
  public void onUpdated(String paramString) {}
  
  @Override
  public void onDeleted(String paramString)
  {
    // Uses the same matching as onSelected but without the JID filter. If the store no longer
    // returns the contact, nothing is refreshed.
    Contact localContact = App.contactStore.getContact(paramString);
    if (localContact != null)
    {
      ContactAddedEvent localContactUpdatedEvent = new ContactAddedEvent(localContact);
      if (Contact.anyContactMatches(allContacts, localContactUpdatedEvent)) {
        suggestionAdapter.notifyDataSetChanged();
      }
      if (Contact.anyContactMatches(selectedContacts, localContactUpdatedEvent)) {
        selectedAdapter.notifyDataSetChanged();
      }
    }
  }
  
  @Override
  public void onNameChanged(String paramString) {}
  
  protected void setSelectedNumbers(String paramString)
  {
    int flag = App.controlFlag;
    // Replaces the whole selection with a store lookup for each piece of the string, then clears
    // the typed text and refreshes the list and the counter. It needs contactInput and
    // counterView, so it only works after the view setup in onCreate.
    selectedContacts.clear();
    String[] arrayOfString = paramString.split("");
    int i = 0;
    int j = arrayOfString.length;
    while (i < j)
    {
      Contact localContact = App.contactStore.getContact(arrayOfString[i]);
      selectedContacts.add(localContact);
      i += 1;
      if (flag != 0) {
        break;
      }
    }
    contactInput.setText("");
    selectedAdapter.notifyDataSetChanged();
    updateCounter();
  }
  
  protected String getSelectedJoinedIds()
  {
    int flag = App.controlFlag;
    // Joins the contactKey values in selection order and adds the separator only between entries,
    // so an empty selection gives an empty string.
    StringBuilder localStringBuilder = new StringBuilder();
    Iterator localIterator = selectedContacts.iterator();
    while (localIterator.hasNext())
    {
      Contact localContact = (Contact) localIterator.next();
      if (localStringBuilder.length() != 0) {
        localStringBuilder.append("");
      }
      localStringBuilder.append(localContact.contactKey);
      if (flag != 0) {
        break;
      }
    }
    return localStringBuilder.toString();
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Request 1 is the contact picker. On RESULT_OK (-1), a non-empty extra replaces the
    // selection, and a handled request returns without reaching super. Any other request code
    // falls through to super.
    switch (paramInt1)
    {
    case 1:
      if (paramInt2 == -1)
      {
        String str = paramIntent.getStringExtra(strings[0]);
        if (!TextUtils.isEmpty(str)) {
          setSelectedNumbers(str);
        }
        if (App.controlFlag != 0) {
          break;
        }
      }
      return;
    default:
      break;
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  protected abstract int getLimit();
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    Log.i(strings[2]);
    super.onCreate(paramBundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setTitle(getActionBarTitle());
    // Every findViewById call below depends on this layout already being set.
    setContentView(R.layout.multiple_contact_selector);
    ((TextView)findViewById(R.id.contacts_title)).setText(getHeaderText());
    counterView = ((TextView)findViewById(R.id.contacts_counter));
    addContactButton = ((ImageButton)findViewById(R.id.add_contact_btn));
    addContactButton.setOnClickListener(new ContactPickerClickListener2(this));
    // Must run before the AutocompleteAdapter is built, so that suggestions have data from the
    // start.
    allContacts = loadContacts();
    suggestionAdapter = new AutocompleteAdapter(this);
    contactInput = ((AutoCompleteTextView)findViewById(R.id.autocomplete_contact_name));
    contactInput.setAdapter(suggestionAdapter);
    contactInput.setOnItemClickListener(suggestionClickListener);
    // A threshold of 1 makes suggestions appear after the first typed character.
    contactInput.setThreshold(1);
    ViewInflater.setupTextView((TextView) contactInput);
    // Keeps the current top and bottom padding, passes 0 on the left, and passes the action
    // button's minimum width as the remaining value.
    ViewInflater.setBounds(contactInput, 0, contactInput.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material), contactInput.getPaddingBottom());
    ListView localListView = (ListView)findViewById(android.R.id.list);
    configureList(localListView);
    localListView.setAdapter(selectedAdapter);
    ActionBarHelper.createActionButton(this, getSupportActionBar(), getString(getButtonLabelRes()).toUpperCase(), new ContactsSelectorDoneListener(this));
    // Runs before any preselection so the counter starts blank; the text watcher is added
    // afterwards, and setSelectedNumbers then clears the field.
    updateCounter();
    contactInput.addTextChangedListener(textWatcher);
    String str = getIntent().getStringExtra(strings[1]);
    if (!TextUtils.isEmpty(str)) {
      setSelectedNumbers(str);
    }
    // Registered last, so contact callbacks arrive only after both adapters exist; onDestroy
    // removes it.
    App.addListener((StatusListener) this);
  }
  
  protected abstract String getHeaderText();
  
  @Override
  public void onDestroy()
  {
    Log.i(strings[3]);
    super.onDestroy();
    // Cancels avatar loads still pending for this activity.
    disposables.cancel();
    App.removeListener((StatusListener) this);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // Only home acts, by finishing the activity. Returning true for every item marks all menu
    // selections as handled.
    switch (paramMenuItem.getItemId())
    {
    case android.R.id.home:
      finish();
      break;
    default:
      break;
    }
    return true;
  }
  
  static
  {
    // Decodes the obfuscated string table.
    String[] encoded = { "", "", "", "" };
    // Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
    // uses the case-2 key. The result is interned, passed through ApplyYou and stored at the same
    // index.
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
          key = 24;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 90;
          break;
        }
        chars[pos] = ((char)(key ^ chars[pos]));
      }
      decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }
}
