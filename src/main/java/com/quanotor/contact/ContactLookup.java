/*
 * Reads contacts from the device's content providers and returns them as single Contact objects,
 * counts, or a map from phone number to contacts. getGroupedContacts merges two sources: the
 * filtered contact-phone query in listContacts and a manufacturer-specific provider in
 * queryNativeContacts. It then groups the merged set by number. Each query closes its cursor in a
 * finally block, and every query argument and provider name comes from the strings table that the
 * static initializer fills when the class loads. While ContactSyncManager.debugMode is set, each
 * loop stops after its first row or element.
 */
package com.quanotor.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.lanvedor.util.Log;
import com.quanotor.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jo.yousef.whatsapp.yo;

public class ContactLookup {

    /**
     * Returns a Contact built from the first row of the number query, or null when to is null or
     * the query has no rows; the finally block closes the cursor on the return inside try as well
     * as on an exception.
     */
    public static Contact findContact(String to) {

        if (to != null) {
            Cursor contactCursor = null;

            try {
                contactCursor = Contact.queryByNumber(to, strings[0]);

                if (contactCursor.moveToNext()) {
                    return Contact.fromCursor(contactCursor);
                }
            } finally {
                if (contactCursor != null) {
                    contactCursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Counts the rows of the contact-phone query for filter without reading them. A null cursor
     * yields null rather than zero, so callers must check for null.
     */
    public static Integer countContacts(ContactFilter filter) {
        Cursor cursor = null;
        Integer count = null;

        try {
            cursor = Contact.queryContactPhones(filter, strings[1]);

            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Keys the map by getNumber(), so contacts that share a number land in one list: c1 and c2
     * with number A and c3 with B give {A=[c1, c2], B=[c3]}. Order within a list follows HashSet
     * iteration, which is not fixed, and debug mode adds only the first contact.
     */
    private static Map<String, List<Contact>> groupById(Set<Contact> contacts) {
        boolean idk = ContactSyncManager.debugMode;
        Map<String, List<Contact>> numberContacts = new HashMap<String, List<Contact>>();

        for (Contact contact : contacts) {
            if (!numberContacts.containsKey(contact.getNumber())) {
                numberContacts.put(contact.getNumber(), new ArrayList<Contact>());
            }

            List<Contact> contactList = numberContacts.get(contact.getNumber());
            contactList.add(contact);

            if (idk) {
                break;
            }
        }

        return numberContacts;
    }

    /**
     * Chooses BOTH when App.isSavedEnabled is true and VISIBLE_ONLY otherwise, then delegates to
     * listContacts.
     */
    private static Set<Contact> getVisibleContacts(Context context) {
        boolean isSavedEnabled = App.isSavedEnabled(context);
        ContactFilter filter = isSavedEnabled ? ContactFilter.BOTH
                : ContactFilter.VISIBLE_ONLY;

        return listContacts(filter);
    }

    private static Set<Contact> queryNativeContacts(Context context) {
        boolean isSavedEnabled = ContactSyncManager.debugMode;
        Set<Contact> contacts = new HashSet<Contact>();

        // Any other manufacturer gets an empty set without a query; the match ignores case.
        if(Build.MANUFACTURER.equalsIgnoreCase(strings[2])) {
            Log.i(strings[6]);

            Cursor cursor = null;

            try {
                // Null projection, selection and sort order fetch every column of every row, and
                // the name and phone columns are then found by name. Any exception while querying
                // or reading is logged, and the rows added so far are still returned.
                cursor = App.contentResolver.query(Uri.parse(strings[3]),
                        null, null, null, null);

                int nameColumn = cursor.getColumnIndex(strings[4]);
                int phoneColumn = cursor.getColumnIndex(strings[7]);

                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameColumn);
                    String phoneNumber = cursor.getString(phoneColumn);

                    // Rows without a phone number are skipped, as are rows for which
                    // createSimContact returns null.
                    if (phoneNumber != null) {
                        Contact contact = Contact.createSimContact(context, name, phoneNumber);

                        if (contact != null) {
                            contacts.add(contact);
                        }
                    }

                    // isSavedEnabled here holds ContactSyncManager.debugMode, so debug mode reads
                    // at most one row.
                    if (isSavedEnabled) {
                        break;
                    }
                }
            } catch (Exception ex) {
                Log.w(strings[5] + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return contacts;
        } else {
            return contacts;
        }
    }

    /**
     * Adds a Contact for each row that fromCursor does not turn into null. The HashSet drops
     * contacts that Contact's equals treats as the same, and a null cursor yields an empty set.
     */
    public static Set<Contact> listContacts(ContactFilter filter) {
        boolean isSavedEnabled = ContactSyncManager.debugMode;
        Set<Contact> contactSet = new HashSet<Contact>();
        Cursor cursor = null;

        try {cursor = Contact.queryContactPhones(filter, strings[8]);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Contact contact = Contact.fromCursor(cursor);

                    if (contact != null) {
                        contactSet.add(contact);
                    }

                    if (isSavedEnabled) {
                        break;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactSet;
    }

    /**
     * A contact returned by both sources collapses to one entry under Contact's equality before
     * grouping.
     */
    public static Map<String, List<Contact>> getGroupedContacts(Context context) {
        Set<Contact> contacts = new HashSet<Contact>();

        contacts.addAll(getVisibleContacts(context));
        contacts.addAll(queryNativeContacts(context));

        return groupById(contacts);
    }

    /**
     * Assigned once, at the end of the static initializer below, so it is filled before any static
     * method can run.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[9];
        String current = "";
        int step = -1;
        String[] result = decoded;
        int index = 0;
        while (true) {
            // Each pass XORs the characters of current with a key chosen by position modulo 5 (58,
            // 19, 26, 38, 13); position 7 uses 26 because 7 % 5 is 2. The text then goes through
            // yo.ApplyYou and is stored at index.
            char[] chars = current.toCharArray();
            for (int j = 0, len = chars.length; len > j; j++) {
                char c = chars[j];
                switch (j % 5) {
                    case 0:
                        c = (char) (c ^ 58);
                        break;
                    case 1:
                        c = (char) (c ^ 19);
                        break;
                    case 2:
                        c = (char) (c ^ 26);
                        break;
                    case 3:
                        c = (char) (c ^ 38);
                        break;
                    default:
                        c = (char) (c ^ 13);
                }
                chars[j] = c;
            }
            current = yo.ApplyYou((new String(chars)).intern());
            // step starts at -1, so the first pass takes the default branch and fills slot 0. Each
            // case stores the text and advances index and step by one. Case 7 fills slot 8, the
            // last of nine, and falls out to the break, so the loop runs exactly nine times.
            switch (step) {
                default:
                    decoded[index] = current;
                    current = "";
                    index = 1;
                    step =  0;
                    result =  decoded;
                    continue;
                case 0:
                    decoded[index] = current;
                    current = "";
                    index = 2;
                    step =  1;
                    result =  decoded;
                    continue;
                case 1:
                    decoded[index] = current;
                    current = "";
                    index = 3;
                    step =  2;
                    result =  decoded;
                    continue;
                case 2:
                    decoded[index] = current;
                    index = 4;
                    current = "";
                    step =  3;
                    result =  decoded;
                    continue;
                case 3:
                    decoded[index] = current;
                    index = 5;
                    current = "";
                    step =  4;
                    result =  decoded;
                    continue;
                case 4:
                    decoded[index] = current;
                    index = 6;
                    current = "";
                    step =  5;
                    result =  decoded;
                    continue;
                case 5:
                    decoded[index] = current;
                    index = 7;
                    current = "";
                    step =  6;
                    result =  decoded;
                    continue;
                case 6:
                    decoded[index] = current;
                    index = 8;
                    current = "";
                    step =  7;
                    result =  decoded;
                    continue;
                case 7:
                    decoded[index] = current;
            }
            break;
        }
        strings =  result;
    }
}
