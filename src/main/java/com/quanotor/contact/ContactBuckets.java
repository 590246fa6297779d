/*
 * Sorts com.quanotor.Contact records into four lists filled through the add methods, then projects
 * them. Row arrays keep registered entries with a non-empty contactKey, and name lists collect
 * non-empty jid keys. The first, second and fourth groups are merged in getAllRows and
 * getAllNames, while the third yields its contactKeys separately. The list getters return the live
 * lists, so callers share and can change this state.
 */
package com.quanotor.contact;

import android.text.TextUtils;

import com.quanotor.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ContactBuckets
{

  private final List firstGroup ;
  private final List secondGroup ;
  private final List thirdGroup ;
  private final List fourthGroup;
  private ContactBuckets() {
    firstGroup = new ArrayList();
    secondGroup = new ArrayList();
    thirdGroup = new ArrayList();
    fourthGroup = new ArrayList();
  }

  /**
   * Appends the jid key of each contact whose jid is non-null and whose key is non-empty. Order is
   * preserved and duplicates are kept.
   */
  private void collectNames(Collection names, Collection contacts) {
    boolean debug = ContactSyncManager.debugMode;
    for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
      Contact contactInfo = (Contact) iterator.next();
      if (contactInfo.jid != null && !TextUtils.isEmpty(contactInfo.jid.getKey())) {
        names.add(contactInfo.jid.getKey());
      }
      
      if (debug) {
        break;
      }
    }
  }

  /**
   * Keeps only contacts flagged registered that also have a non-empty contactKey.
   */
  private void collectRows(Collection rows, Collection contacts) {
    boolean debug = ContactSyncManager.debugMode;
    for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
      Contact contactInfo = (Contact) iterator.next();
      if (contactInfo.registered && !TextUtils.isEmpty(contactInfo.contactKey)) {
        rows.add(contactInfo);
      }
      if (debug) {
        break;
      }
    }
  }

  /**
   * Ignores stub and just delegates to the private constructor.
   */
  ContactBuckets(ContactStub stub) {
    this();
  }

  public List getThirdGroup() {
    return thirdGroup;
  }

  public void addFourthGroup(Contact contactInfo) {
    fourthGroup.add(contactInfo);
  }

  public void addSecondGroup(Contact contactInfo) {
    secondGroup.add(contactInfo);
  }

  public Contact[] getFirstGroupArray() {
    ArrayList rows = new ArrayList();
    collectRows(rows, firstGroup);
    return (Contact[]) rows.toArray(new Contact[rows.size()]);
  }

  public void addFirstGroup(Contact contactInfo) {
    firstGroup.add(contactInfo);
  }

  /**
   * The fourth group is not checked, so a bucket holding only fourth-group entries reports empty.
   */
  public boolean isEmpty() {
    return firstGroup.isEmpty() && secondGroup.isEmpty() && thirdGroup
        .isEmpty();
  }

  public ArrayList getFirstGroupNames() {
    ArrayList names = new ArrayList();
    collectNames(names, firstGroup);
    return names;
  }

  public void addThirdGroup(Contact contactInfo) {
    thirdGroup.add(contactInfo);
  }

  public List getFourthGroup() {
    return fourthGroup;
  }

  public List getSecondGroup() {
    return secondGroup;
  }

  public List getFirstGroup() {
    return firstGroup;
  }

  public ArrayList getAllNames() {
    ArrayList names = new ArrayList();
    collectNames(names, firstGroup);
    collectNames(names, secondGroup);
    collectNames(names, fourthGroup);
    return names;
  }

  public ArrayList getThirdGroupNames() {
    boolean debug = ContactSyncManager.debugMode;

    ArrayList contacts = new ArrayList();
    for (Iterator iterator = thirdGroup.iterator(); iterator.hasNext();) {
      Contact info = (Contact) iterator.next();
      if (!TextUtils.isEmpty(info.contactKey)) {
        contacts.add(info.contactKey);
      }
      if (debug) {
        break;
      }
    }
    return contacts;
  }

  /**
   * Result order is first group, then second, then fourth.
   */
  public Contact[] getAllRows() {
    ArrayList result = new ArrayList();
    collectRows(result, firstGroup);
    collectRows(result, secondGroup);
    collectRows(result, fourthGroup);
    return (Contact[]) result.toArray(new Contact[result.size()]);
  }
}
