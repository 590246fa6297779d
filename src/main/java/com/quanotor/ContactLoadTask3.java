/*
 * Background task that gathers data for a contact info screen: the avatar, a media count, matching
 * broadcast contacts and the contact's phone numbers. doInBackground runs the four loaders in a
 * fixed order and checks isCancelled before each one. Each loader posts its result to the
 * activity's UI thread through its own Runnable, and only while the task is not cancelled.
 */
package com.quanotor;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jo.yousef.whatsapp.yo;

class ContactLoadTask3 extends AsyncTask<Void, Void, Void> {

    /**
     * Activity being filled in; it supplies the content resolver, the resources, the shown contact
     * and the UI thread.
     */
    final ContactInfo info;

    private static final String[] strings = new String[]{
            yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""),
            yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""),
            yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""),
            yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""),
            yo.ApplyYou("")
    };

    ContactLoadTask3(ContactInfo contactInfo) {
        this.info = contactInfo;
    }

    /**
     * Reads one column from the first Data row for the contact's numeric id and uses it as the
     * selection value for a second Data query, which yields the phone numbers. The list starts
     * with the contact's own entry at index 0, and numbers are inserted from index 1 in cursor
     * order.
     */
    private void loadContacts() {
        // Read once so every check below sees the same value. When it is non-zero, each loop below
        // stops after its first pass.
        int stock = App.debugFlag;
        Cursor phoneCursor = info.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{strings[13], strings[0]}, strings[1], new String[]{String.valueOf(ContactInfo.accessContact(info).getNumericId())}, null);
        String selectionValue = null;
        if (phoneCursor != null) {
            // Only the first row is used. With no row the selection value stays null, so the
            // second query is skipped and only the contact's own entry remains.
            if (phoneCursor.moveToNext()) {
                selectionValue = phoneCursor.getString(phoneCursor.getColumnIndex(strings[11]));
            }
            phoneCursor.close();
            phoneCursor = null;
        }
        ArrayList<ContactEntry2> contactList = new ArrayList<>();
        contactList.add(new ContactEntry2(info, ContactInfo.accessContact(info)));
        if (selectionValue != null) {
            phoneCursor = info.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{
                    strings[5], strings[7], strings[6], strings[12], strings[3]}, strings[2], new String[]{selectionValue}, null);
        }
        if (phoneCursor != null) {
            int insertPos = 1;
            while (phoneCursor.moveToNext()) {
                String number = phoneCursor.getString(phoneCursor.getColumnIndex(strings[14]));
                // Rows without a number are skipped. A cancel stops the scan, and the check after
                // the loops then keeps the partial list from being posted.
                if (number != null || stock != 0) {
                    if (!isCancelled() || stock != 0) {
                        long entryId = phoneCursor.getLong(phoneCursor.getColumnIndex(strings[8]));
                        int type = phoneCursor.getInt(phoneCursor.getColumnIndex(strings[9]));

                        String typeLabel = phoneCursor.getString(phoneCursor.getColumnIndex(strings[10]));
                        // Type 0 (custom) with its own label keeps that label. Any other type gets
                        // the platform's localized label for that phone type.
                        if (type == 0 && typeLabel != null) {
                        } else {
                            typeLabel = info.getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type));
                        }
                        ContactEntry2 entry = new ContactEntry2(info, number, typeLabel);
                        // The raw contact id plus the number stripped of separators forms the
                        // lookup key. Only a registered match gives the entry an alias and a
                        // contact.
                        Contact contact = App.contactStore.findByRawContact(new ContactAddress(entryId, PhoneNumberUtils.stripSeparators(number)));
                        if (contact != null && contact.registered) {
                            ContactEntry2.setAlias(entry, contact.contactKey);
                            ContactEntry2.setContact(entry, contact);
                        }
                        number = number.replaceAll(strings[15], "");
                        boolean addNumber = true;
                        // A number counts as a duplicate when it and a listed entry's cleaned
                        // display name end with one another. For example, 15551234 ends with
                        // 5551234.
                        for (ContactEntry2 contactEntry2 : contactList) {
                            String existingNumber = ContactEntry2.getDisplayName(contactEntry2).toString().replaceAll(strings[4], "");
                            if ((number.endsWith(existingNumber)) || (existingNumber.endsWith(number))) {
                                addNumber = false;
                            }
                            if (stock != 0) {
                                break;
                            }
                        }
                        // An entry is kept only if it is not a duplicate and has an alias.
                        // insertPos advances so that later numbers follow earlier ones after the
                        // contact's own entry.
                        if (addNumber && ContactEntry2.getAlias(entry) != null) {
                            int insertPos2 = insertPos + 1;
                            contactList.add(insertPos, entry);
                            insertPos = insertPos2;
                        }
                        if (stock != 0) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Starting at 1 leaves the contact's own entry unchanged. An alias becomes the display
            // name via Contact.normalizeNumber. When App.debugFlag was zero, such an entry skips
            // the step that reformats a leading '+'.
            int i = 1;
            while (i < contactList.size()) {
                ContactEntry2 entry2 = contactList.get(i);
                format:
                {
                    if (ContactEntry2.getAlias(entry2) != null) {
                        ContactEntry2.setDisplayName(entry2, Contact.normalizeNumber(ContactEntry2.getAlias(entry2)));
                        if (stock == 0) {
                            break format;
                        }
                    }
                    if (!TextUtils.isEmpty(ContactEntry2.getDisplayName(entry2)) && ContactEntry2.getDisplayName(entry2).charAt(0) == '+') {
                        ContactEntry2.setDisplayName(entry2, Contact.formatPhone(ContactEntry2.getDisplayName(entry2).substring(1)));
                    }
                }
                i++;
                if (stock != 0) {
                    break;
                }
            }
            phoneCursor.close();
        }
        // The cursor is already closed at this point, and the list goes to the UI thread as a
        // ContactRunnable.
        if (!isCancelled()) {
            info.runOnUiThread(new ContactRunnable(this, contactList));
        }
    }

    /**
     * Static entry point that lets other classes post a contact list through this task's
     * cancellation-checked path.
     */
    static void notifyContacts(ContactLoadTask3 task3, ArrayList<ContactEntry2> arrayList) {
        task3.pushContacts(arrayList);
    }

    private void pushContacts(ArrayList<ContactEntry2> arrayList) {
        if (!isCancelled()) {
            info.runOnUiThread(new ContactRunnable(this, arrayList));
        }
    }

    private void loadChatInfo() {
        // An ArrayListCallbackAdapter wrapping this task is passed as the callback. A count of
        // zero posts nothing.
        int someNumber = ChatInfoActivity.countExistingMedia(info, ContactInfo.accessContact(info).contactKey, new ArrayListCallbackAdapter(this));
        if (someNumber != 0 && !isCancelled()) {
            info.runOnUiThread(new MediaCountUpdater(this, someNumber));
        }
    }

    private void loadAvatar() {
        // Requests the avatar with size 640 and the other arguments 0.0f and false; the result is
        // posted without a check.
        Bitmap avatar = ContactInfo.accessContact(info).getAvatar(640, 0.0f, false);
        if (!isCancelled()) {
            info.runOnUiThread(new BitmapPoster(this, avatar));
        }
    }

    /**
     * Keeps contacts that are broadcast entries, are not the status server and have a nickname,
     * and whose chat key set contains both the shown contact's key and the current user's key. A
     * null key set excludes the contact.
     */
    private void loadMutualContacts() {
        int stock = App.debugFlag;
        ArrayList<Contact> contacts = App.contactStore.getAllContacts();
        List<Contact> mutualContacts = new ArrayList<>();
        for (Contact contact : contacts) {
            if (isCancelled() && stock == 0) break;
            if (contact.isBroadcast() && !contact.isStatusServer() && contact.nickname != null) {
                Set participants = JidUtils.getChat(contact.contactKey).getKeys();
                if (participants == null || !participants.contains(ContactInfo.accessContact(info).contactKey) || !participants.contains(App.contactStore.getCurrentUser().contactKey)) {
                    if (stock == 0) continue;
                } else {
                    mutualContacts.add(contact);
                }
            }

            if (stock != 0) {
                break;
            }
        }

        if (!isCancelled()) {
            info.runOnUiThread(new ContactInfoUpdateTask(this, mutualContacts));
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        if (!this.isCancelled()) {
            this.loadAvatar();
        }

        if (!this.isCancelled()) {
            this.loadChatInfo();
        }

        if (!this.isCancelled()) {
            this.loadMutualContacts();
        }

        if (!this.isCancelled()) {
            this.loadContacts();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground, so the progress indicator is hidden once
        // every loader has returned.
        info.setSupportProgressBarIndeterminateVisibility(false);
        Log.i(strings[16]);
    }
}
