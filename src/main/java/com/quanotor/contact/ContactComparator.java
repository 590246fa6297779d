/*
 * Orders Contact objects by display name, falling back to label, using a primary-strength
 * Collator. Contacts without a key sort last, and the phone number breaks ties.
 */
package com.quanotor.contact;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

public class ContactComparator implements Comparator {

  public ContactComparator()
  {
  }

  /**
   * An empty display name falls back to the label. Calling getDisplayName may run a contacts query
   * on first use.
   */
  private String getSortKey(Contact contact)
  {
    String key;
    if(contact == null)
      key = null;
    else
    if(TextUtils.isEmpty(contact.getDisplayName()))
      key = contact.getLabel();
    else
      key = contact.getDisplayName();
    return key;
  }

  public int compareContacts(Contact contact, Contact contact1)
  {
    int result = 0;
    String label = getSortKey(contact);
    String label1 = getSortKey(contact1);
    // Two null keys compare as 0, and a single null key sorts after the other.
    if(label != null || label1 != null)
      if(label == null)
        result = 1;
      else
      if(label1 == null)
        result = -1;
      else
      {
        Collator collator;
        int i;
        collator = Collator.getInstance();
        // Strength 0 is PRIMARY and decomposition 1 is CANONICAL_DECOMPOSITION, so "anne" and
        // "Anné" compare equal and fall through to the number.
        collator.setStrength(0);
        collator.setDecomposition(1);
        i = collator.compare(label, label1);
        if(i != 0)
          result = i;
        else
        if(contact.getNumber() != null || contact1.getNumber() != null)
          if(contact.getNumber() == null)
            result = 1;
          else
          if(contact1.getNumber() == null)
            result = -1;
          else
            result = contact.getNumber().compareTo(contact1.getNumber());
           
      }
     
    return result;
  }

  @Override
  public int compare(Object arg0, Object arg1)
  {
    // Arguments that are not Contact instances throw ClassCastException.
    return compareContacts((Contact)arg0, (Contact)arg1);
  }
}
