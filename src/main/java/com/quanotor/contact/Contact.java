/*
 * Wraps one phone row from the Android contacts provider. Static helpers query the Phone content
 * URI with a column set chosen by API level. fromCursor or createSimContact then turn a row or SIM
 * entry into a Contact, but only when its number, stripped of separators, is a global phone
 * number. Identity fields are final, while the display name is looked up lazily through a Data
 * query and then cached. equals compares all identity fields, and hashCode uses a subset of them.
 */
package com.quanotor.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.DialogToastActivity;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

public class Contact {

  /**
   * Decoded constants, indexed by use: 0–3 build the display-name query, 4–5 the number query, 6
   * the null-number message, and 7–9 are log lines.
   */
  private static final String[] stringTable;
  private static final boolean api11OrNewer = android.os.Build.VERSION.SDK_INT >= 11;
  /**
   * Six columns, where index 5 is read by fromCursor only on API 11+. fallbackTable has five, so
   * the cursor never lacks a column that gets read.
   */
  private static final String[] contactColumns;
  private static final String[] phoneColumns;
  private static final String[] fallbackTable;

  static {
    String[] table = new String[10];
    table[0] = decode("");
    table[1] = decode("");
    table[2] = decode("");
    table[3] = decode("");
    table[4] = decode("");
    table[5] = decode("");
    table[6] = decode("");
    table[7] = decode("");
    table[8] = decode("");
    table[9] = decode("");
    stringTable = table;

    table = new String[5];
    table[0] = decode("");
    table[1] = decode("");
    table[2] = decode("");
    table[3] = decode("");
    table[4] = decode("");
    fallbackTable = table;

    table = new String[6];
    table[0] = decode("");
    table[1] = decode("");
    table[2] = decode("");
    table[3] = decode("");
    table[4] = decode("");
    table[5] = decode("");
    contactColumns = table;

    // Older platforms lack the extra column, so they use the shorter projection
    phoneColumns = Build.VERSION.SDK_INT >= 11 ? contactColumns : fallbackTable;
  }

  // Reverses the XOR obfuscation of a string constant
  private static String decode(String value) {
    // Each char is XORed with a key that cycles by position mod 5, so index 7 gives 7 % 5 = 2 and
    // key 33. XOR is its own inverse, so applying it twice restores the input.
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 33;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 33;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    // intern makes equal decoded constants share one String instance.
    return yo.ApplyYou(new String(chars).intern());
  }

  /**
   * Set to -2 for contacts built by createSimContact.
   */
  private final long contactId;

  private final String label;
  private final String number;
  private final int type;
  private final String accountName;

  private final String lookupKey;
  private String displayName;
  /**
   * When true, getDisplayName returns displayName without querying. It is true from construction
   * on API 11+, otherwise after the first query that returns a non-null cursor.
   */
  private boolean cached;

  /**
   * Runs the filter's where clause and args against the Phone URI. The caller owns the returned
   * cursor and must close it, and the row count is logged only for a non-null cursor.
   */
  static Cursor queryContactPhones(ContactFilter filter, String phoneString) {
    Cursor cursor;
    Log.i(stringTable[7]);
    cursor = App.contentResolver.query(
      android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, filter.getWhereClause(), filter.getWhereArgs(), null);
    Log.i(stringTable[9]);
    if (cursor != null) {
      Log.logInfoFormatted(stringTable[8], null, new Object[] { phoneString, filter.name(), Integer.valueOf(cursor.getCount()) });
    }

    return cursor;
  }

  /**
   * Uses selection stringTable[4] with the number as its only argument. query is used only in the
   * log line.
   */
  static Cursor queryByNumber(String number, String query) {
    Cursor cursor = App.contentResolver.query(
        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, stringTable[4], new String[] { number }, null);
    if (cursor != null) {
      Log.logInfoFormatted(stringTable[5], null, new Object[] { query, number, Integer.valueOf(cursor.getCount()) });
     }
   
    return cursor;
  }

  /**
   * Returns null when the stripped number is not global; for example, "+1 555-0100" strips to
   * "+15550100" and is kept. Type is 0, the account name comes from a string resource and there is
   * no lookup key.
   */
  static Contact createSimContact(Context context, String label, String phoneNumber) {
    Contact contact = null;
    String strippedNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
    if (PhoneNumberUtils.isGlobalPhoneNumber(strippedNumber)) {
      contact = new Contact(-2L, label, strippedNumber, 0, context.getString(R.string.contact_sim), null);
    }
   
    return contact;
  }
  
  static Contact fromCursor(Cursor cursor) {
    Contact contact = null;
    String lookupKey = null;
    // Columns are read by position, so phoneColumns must list id, label, number, type, account and
    // lookup key in that order.
    String number = PhoneNumberUtils.stripSeparators(cursor.getString(2));
    if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
      long contactId = cursor.getLong(0);
      String label = cursor.getString(1);
      int type = cursor.getInt(3);
      String accountName = cursor.getString(4);
      if (api11OrNewer) {
        lookupKey = cursor.getString(5);
      }
     
      contact = new Contact(contactId, label, number, type, accountName, lookupKey);
    }
   
    return contact;
  }

  private Contact(long contactId, String label, String number, int type, String accountName, String lookupKey) {
    // Both factories only pass numbers that passed isGlobalPhoneNumber, so this throw guards
    // direct misuse.
    if (number == null)
      throw new NullPointerException(stringTable[6]);
   else {
      this.contactId = contactId;
      this.label = label;
      this.number = number;
      this.type = type;
      this.accountName = accountName;
      this.lookupKey = lookupKey;
      // On API 11+ no name query ever runs, so getDisplayName returns the value assigned here.
      cached = api11OrNewer;
      if (api11OrNewer) {
        displayName = lookupKey;
      }
    }
  }

  /**
   * Accepts 5 to 20 characters inclusive, so "Alice" passes and a 21-character name fails. A null
   * name throws.
   */
  public static boolean isValidName(String name) {
    return name.length() >= 5 && name.length() <= 20;
  }

  public String getNumber() {
    return number;
  }

  /**
   * Reads only the first matching Data row for this contact id. A non-null cursor marks the result
   * cached even with no rows, so a missing name stays null and is not re-queried. A null cursor
   * leaves it uncached, and the next call retries.
   */
  public String getDisplayName() {
    boolean debug = ContactSyncManager.debugMode;
    if (cached) {
      return displayName;
    }
   
    String[] projection = { stringTable[0], stringTable[3] };
    String where = stringTable[1];
    String[] whereArgs = new String[] { Long.toString(getContactId()),
                                        stringTable[2]
    };

    Cursor cursor = null;
    try {
      cursor = App.contentResolver.query(
          android.provider.ContactsContract.Data.CONTENT_URI, projection, where, whereArgs, null);
      if (cursor != null) {
        cached = true;
        if (cursor.moveToNext()) {
          String firstName = cursor.getString(0);
          String lastName = cursor.getString(1);
         // Both present gives "lastName firstName", so "Smith" and "Ann" become "Smith Ann".
         // Otherwise whichever one is non-empty is used, with firstName assigned last.
         if (!debug && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(firstName))
            displayName = lastName + " " + firstName;
          else {
            if (!TextUtils.isEmpty(lastName))
              displayName = lastName;
            if (!TextUtils.isEmpty(firstName))
              displayName = firstName;
          }
        }
      }
    } finally {
      // Closing in finally releases the cursor even if reading a column throws.
      if (cursor != null)
        cursor.close();
    }

    return displayName;
  }

  public String getLabel() {
    return label;
  }

  public int getType() {
    return type;
  }

  public String getAccountName() {
    return accountName;
  }

  @Override
  public boolean equals(Object other) {
    boolean flag = false;
    if (other != null) {
      if (other == this) {
        flag = true;
      } else if (getClass() == other.getClass()) {
        Contact contact = (Contact)other;
        // Compares the six final fields and ignores displayName and cached. TextUtils.equals
        // treats two nulls as equal.
        if (getContactId() == contact.getContactId() && TextUtils.equals(getLabel(), contact.getLabel()) && TextUtils.equals(getNumber(), contact.getNumber()) && getType() == contact.getType() && TextUtils.equals(getAccountName(), contact.getAccountName()) && TextUtils.equals(getLookupKey(), contact.getLookupKey())) {
          flag = true;
        } else {
          flag = false;
        }
      }
    }
    return flag;
  }

  public long getContactId() {
    return contactId;
  }

  public String getLookupKey() {
    return lookupKey;
  }

  @Override
  public int hashCode() {
    int i = 0;
    // Mixes both halves of contactId with type, then adds the number's hash. For contactId 1 and
    // type 2, ((0*31+1)*31+2)*31 = 1023. Every field used here is also compared in equals, so
    // equal contacts hash equally.
    int baseHashCode = ((((int)(contactId >>> 32) + 0) * 31 + (int)contactId)
                                                           * 31 + type) * 31;
    String number = getNumber();
    if (number != null)
      i = getNumber().hashCode();
    int j = i + baseHashCode;
    if (DialogToastActivity.flagEnabled)
      ContactSyncManager.debugMode = !ContactSyncManager.debugMode;
    return j;
  }

}
