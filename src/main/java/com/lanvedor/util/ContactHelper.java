/*
 * Turns parsed contact data into address-book entries and links the app's own contacts to them.
 * addContactIntent turns each phone, email, postal address, name field, extra field and photo into
 * a ContentValues row and hands the rows to a system screen. Below API level 11 it calls
 * addContactBatch instead, which inserts a raw contact and its data rows in one provider batch and
 * then links matching app contacts to the new raw contact ID. linkContactsToAddressBook does the
 * same linking for parallel lists of numbers and IDs. Linked contacts are marked dirty in
 * App.contactStore and message 1 is sent to App.uiHandler2. Numbers with no local contact lead to
 * a sync request. Every column key, type value and log text is read by index from the strings
 * table, which is filled once when the class loads.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.Conversation;
import com.quanotor.DialogToastActivity;
import com.quanotor.R;
import com.quanotor.ContactAddress;
import com.quanotor.accountsync.PerformSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jo.yousef.whatsapp.yo;

import unnamed.ContactData;
import unnamed.EmailField;
import unnamed.FieldValue;
import unnamed.NameField;
import unnamed.PhoneField;

public class ContactHelper
{
    /**
     * Filled only by the static initializer. openChat and linkContactsToAddressBook read indexes
     * 72 to 81, addContactBatch reads 0 to 71, and addContactIntent reads 82 to 129. The indexes
     * are fixed, so reordering the table changes the meaning of every use.
     */
    private static final String[] strings;

    /**
     * Opens the conversation with the given contact, if it is known.
     */
    public static void openChat(String jid, Context context)
    {
        // Returns null when the store has no contact for this ID, and that case is handled below.
        Contact contact = App.contactStore.getContact(jid);
        if (contact != null)
        {
            context.startActivity(Conversation.createIntent(contact));
        } else
        {
            // An unknown ID is only logged. No screen opens and no exception leaves the method.
            Log.e(strings[72]
                         + jid
                        );
        }
    }

    /**
     * Links known contacts to raw contacts of the address book and starts
     * a contact sync when some number is not known yet.
     */
    public static void linkContactsToAddressBook(ArrayList numbers, ArrayList jids, String name,
            String newRawContactId, Activity activity)
    {
        // The lists are parallel: entry i of numbers pairs with entry i of jids. If the sizes
        // differ, no pairing can be trusted, so nothing is linked and no sync is requested.
        if (numbers.size() != jids.size())
        {
            Log.w(strings[73]
                        + numbers.size() + strings[74]
                        + jids.size());
            return;
        }
        // Set by any pair that can't be resolved locally. It is read only after the loop, so one
        // call requests at most one sync however many numbers are missing.
        boolean needsSync = false;
        for (int i = 0; i < numbers.size(); i++)
        {
            String phone = (String) numbers.get(i);
            String jid = (String) jids.get(i);
            // A null ID means the number has no known account yet, so only a sync can resolve it.
            if (jid == null)
            {
                needsSync = true;
                continue;
            }
            // An empty member list means the store has nothing for this ID, which is treated the
            // same as a null ID.
            ArrayList existingContacts = App.contactStore.getMembers(jid);
            if (existingContacts.size() <= 0)
            {
                needsSync = true;
                continue;
            }
            Iterator iterator = existingContacts.iterator();
            // Tracks whether any member of this ID was changed, so the store is marked dirty and
            // the UI notified only when something changed.
            boolean savedContact = false;
            // The loop ends only through the break once the iterator is exhausted. Each continue
            // skips one contact and moves on to the next.
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                Contact contact = (Contact) iterator.next();
                // Only contacts that have a key but no address-book link yet are candidates. A
                // contact that is already linked keeps its link.
                if (contact.contactKey == null || contact.jid != null)
                {
                    continue;
                }
                if (contact.contactKey.equals(jid))
                {
                    int index = jid.indexOf("");
                    if (!PhoneNumberUtils.compare
                            (phone, jid.substring(0, index)))
                    {
                        Log.w(strings[75]
                                    + contact.contactKey);
                        continue;
                    }
                } else
                {
                    Log.w(strings[75]
                                + contact.contactKey);
                    continue;
                }
                // Defaults to the raw contact ID passed in. The query below replaces it when the
                // provider already has a phone row for this number.
                String newContactId = newRawContactId;
                Log.i(strings[80]
                        + contact);
                String selection = strings[77];
                // Two selection arguments are bound in order: the phone number, then a fixed table
                // entry.
                String args[] = {
                    phone, strings[79]
                };
                String projection[] =
                {
                    strings[81]
                };
                ContentResolver contentResolver = activity.getContentResolver();
                // Queries phone data rows. Only the first matching row is read, whatever the
                // number of matches.
                Cursor cursor = contentResolver.query(
                                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    projection,
                                    selection,
                                    args,
                                    null);
                // moveToFirst returns false when nothing matched, and then the ID from the
                // argument is kept.
                if (cursor.moveToFirst())
                {
                    // Prefer the raw contact that already holds this number
                    newContactId = cursor.getString(cursor.getColumnIndex(strings[78]));
                }
                // Long.parseLong throws NumberFormatException for an ID that isn't numeric.
                // Nothing here catches it, so the exception goes to the caller and later members
                // stay unlinked.
                contact.jid = new ContactAddress(Long.parseLong(newContactId), phone);
                // Every contact linked in this call gets the same name argument as its nickname.
                contact.nickname = name;
                contact.registered = true;
                savedContact = true;

            } while (true);
            if (savedContact)
            {
                // The whole member list is passed to markDirty, and the UI message goes out once
                // per ID rather than once per contact.
                App.contactStore.markDirty(existingContacts);
                App.uiHandler2.sendEmptyMessage(1);
            }
        }

        if (needsSync)
        {
            Log.i(strings[76]
                       );
            // Runs once per call, after all pairs have been tried.
            PerformSyncManager.requestSync(activity);
        }
    }

    /**
     * Inserts the contact directly through a batch of provider operations.
     * Used below API level 11.
     */
    private static void addContactBatch(ContactData contactData, Bitmap contactPhoto,
                                        Activity context)
    {
        // Operation 0 must stay the raw contact insert. Every later operation back-references
        // result 0, so its raw contact column is filled with the new row's ID when the batch is
        // applied.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        Uri uri;
        ContentProviderOperation.Builder builder;
        // Creates the raw contact row with two columns set to null.
        uri = ContactsContract.RawContacts.CONTENT_URI;
        builder = ContentProviderOperation.newInsert(uri);
        builder.withValue(strings[42]
                         ,null);
        builder.withValue(strings[62]
                         ,null);
        ops.add(builder.build());
        // Builds the structured name row. contactData.name must not be null, or a
        // NullPointerException is thrown here, outside the try, before anything is written.
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(strings[58]
                                      ,0);
        builder.withValue(strings[8]
                         , strings[49]
                         );
        builder.withValue(strings[54]
                         ,contactData.name.displayName);
        builder.withValue(strings[2]
                         ,contactData.name.givenName);
        builder.withValue(strings[47]
                         ,contactData.name.familyName);
        builder.withValue(strings[40]
                         ,contactData.name.prefix);
        builder.withValue(strings[41]
                         ,contactData.name.middleName);
        builder.withValue(strings[51]
                         ,contactData.name.suffix);
        builder.withValue(strings[18]
                         ,contactData.name.phoneticGivenName);
        builder.withValue(strings[22]
                         ,contactData.name.phoneticFamilyName);
        ops.add(builder.build());
        // One data row per phone. A null phone list simply adds no rows.
        if (contactData.phones != null)
        {
            for (Iterator iterator = contactData.phones.iterator(); iterator.hasNext();)
            {
                PhoneField phoneField = (PhoneField) iterator.next();

                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                builder.withValueBackReference(strings[50]
                                              ,0);
                builder.withValue(strings[27]
                                 , strings[14]
                                 );
                builder.withValue(strings[3]
                                 ,phoneField.number);
                builder.withValue(strings[17]
                                 ,phoneField.type);
                // Type 0 is the custom type in ContactsContract, the only case in which a
                // free-text label is stored.
                if (phoneField.type == 0)
                    builder.withValue(strings[36]
                                     ,phoneField.label);
                ops.add(builder.build());
            }
        }
        // Entries are dispatched on their kind class. Email and postal entries become rows, while
        // IM and any other kind are only logged and not stored.
        if (contactData.contactMethods != null)
        {
            for (Iterator iterator = contactData.contactMethods.iterator(); iterator.hasNext();)
            {
                EmailField emails = (EmailField) iterator.next();
                if (emails.kind == android.provider.ContactsContract.CommonDataKinds.Email.class)
                {
                    builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                    builder.withValueBackReference(strings[1]
                                                  ,0);
                    builder.withValue(strings[5]
                                     , strings[15]
                                     );
                    builder.withValue(strings[48]
                                     ,emails.value);
                    builder.withValue(strings[16]
                                     ,emails.type);
                    if (emails.type == 0)
                        builder.withValue(strings[69]
                                         ,emails.label);
                    ops.add(builder.build());
                    continue;
                }
                if (emails.kind == android.provider.ContactsContract.CommonDataKinds.StructuredPostal.class)
                {
                    builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                    builder.withValueBackReference(strings[37]
                                                  ,0);
                    builder.withValue(strings[71]
                                     , strings[6]
                                     );
                    // Both the formatted address and its separate parts are stored, so the
                    // provider gets the full text along with street, city, region and country.
                    builder.withValue(strings[70]
                                     ,emails.postalAddress.getFormattedAddress());
                    builder.withValue(strings[46]
                                     ,emails.postalAddress.street);
                    builder.withValue(strings[44]
                                     ,emails.postalAddress.city);
                    builder.withValue(strings[67]
                                     ,emails.postalAddress.region);
                    builder.withValue(strings[4]
                                     ,emails.postalAddress.country);
                    builder.withValue(strings[19]
                                     ,emails.type);
                    if (emails.type == 0)
                        builder.withValue(strings[63]
                                         ,emails.label);
                    ops.add(builder.build());
                    continue;
                }

                if (emails.kind == android.provider.ContactsContract.CommonDataKinds.Im.class)
                    Log.e(strings[21]
                                 + emails.toString());
                else
                    Log.e(strings[45]
                                 + emails.toString());
            }

        }
        // Only the first entry of nameFields is used. Any others are ignored.
        if (contactData.nameFields != null && contactData.nameFields.size() > 0)
        {
            NameField nameField = (NameField) contactData.nameFields.get(0);
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(strings[59]
                                          ,0);
            builder.withValue(strings[23]
                             ,strings[12]
                             );
            // Everything before the last space is the first part, the rest the last part
            int position = nameField.getFullName().lastIndexOf(" ");
            // For "Ada King Lovelace", lastIndexOf gives 8, so the first part is "Ada King" and
            // the last part is "Lovelace". With no space the position is -1 and the whole name
            // becomes the first part with no last part. A leading space at position 0 also leaves
            // the name unsplit.
            String first = position > 0
                           ? nameField.getFullName().substring(0, position)
                           : nameField.getFullName();
            builder.withValue(strings[39]
                             ,first);
            if (position > 0)
                builder.withValue(strings[66]
                                 ,nameField.getFullName().substring(position + 1));
            builder.withValue(strings[7]
                             ,nameField.displayName);
            ops.add(builder.build());
        }
        // extraFields maps each key to a list of FieldValue, and only element 0 of each list is
        // stored. An empty list makes get(0) throw IndexOutOfBoundsException outside the try. The
        // three checks are not exclusive, so one key can add more than one row.
        if (contactData.extraFields != null)
        {
            Iterator iterator = contactData.extraFields.keySet().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                String key = (String) iterator.next();
                // A key equal to this entry adds one row with a fixed type column and the first
                // value.
                if (key.equals(strings[25]))
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                           .withValueBackReference(strings[29]
                                                  ,0).withValue
                                                   (strings[10]
                                                   ,strings[20]
                                                   ).withValue
                                                    (strings[57]
                                                    ,((FieldValue)((List)contactData.extraFields.get
                                                     (key)).get(0)).value
                                                    ).build());
                // Like the branch above, but it also writes the fixed integer 3 to a further
                // column.
                if (key.equals(strings[65]))
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                           .withValueBackReference(strings[11]
                                                  ,0).withValue
                                                   (strings[9]
                                                   ,strings[28]
                                                   ).withValue
                                                    (strings[13]
                                                    ,Integer.valueOf(3)).withValue
                                                     (strings[55]
                                                     ,((FieldValue)((List)contactData.extraFields.
                                                      get(key)).get(0)).value
                                                     ).build());
                // Keys absent from knownTypes add nothing more. Present keys get a row whose type
                // column is the mapped value from knownTypes.
                if (!ContactData.knownTypes.containsKey(key))
                    continue;
                FieldValue fv = (FieldValue)((List)contactData.extraFields.get(key)).get(0);
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                             .withValueBackReference(strings[33]
                                                    ,0).
                                                     withValue(strings[53]
                                                              ,strings[64]
                                                              ).
                                                               withValue(strings[26]
                                                                        ,ContactData.knownTypes.get(key)).
                                                                         withValue(strings[32]
                                                                                  ,((FieldValue)((List)contactData.extraFields.get
                                                                                   (key)).get(0)).value);
                // Only the first label, in the collection's iteration order, is stored. Any other
                // labels are dropped.
                if (fv.labels != null && fv.labels.size() > 0)
                    builder.withValue(strings[61]
                                     ,fv.labels.toArray()[0]);
                ops.add(builder.build());
            } while (true);
        }
        // The photo is stored as PNG bytes in a single blob row. PNG is lossless, so the quality
        // argument 100 has no effect on the output.
        if (contactPhoto != null)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            contactPhoto.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
            byte b[] = os.toByteArray();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                   .withValueBackReference(strings[0]
                                          ,0).withValue
                                           (strings[31]
                                           ,strings[38]
                                           ).withValue
                                            (strings[43]
                                            ,b).build());
            // Closing a ByteArrayOutputStream does nothing, so the empty catch can't hide a lost
            // write.
            try
            {
                os.close();
            }
            catch (IOException iex)
            {
            }
        }
        // Any exception from here on is only logged. That includes a failed batch and a
        // ClassCastException from the activity cast below. In that case the success message is not
        // shown.
        try
        {
            String cTypes = strings[52];
            ContentProviderResult results[];
            // applyBatch runs the operations in list order against the authority held in
            // strings[52]. It returns one result per operation, in the same order.
            results = App.contentResolver.applyBatch(cTypes, ops);
            // Result 0 belongs to the raw contact insert, so its URI's last segment is the new raw
            // contact's row ID, which is used as the link ID.
            uri = results[0].uri;
            String rawContactId = uri.getLastPathSegment();
            Log.i(strings[60]
                        + contactData.name+ strings[56]
                        + rawContactId);
            boolean needsSync = false;
            if (contactData.phones != null)
            {
                for (Iterator iPhone = contactData.phones.iterator(); iPhone.hasNext();)
                {
                    PhoneField phone = (PhoneField) iPhone.next();
                    // Members are looked up by the plain phone number here, where
                    // linkContactsToAddressBook looks them up by ID.
                    ArrayList existingContacts = App.contactStore.getMembers(phone.number);
                    if (existingContacts.size() > 0)
                    {
                        Iterator contactIterator = existingContacts.iterator();
                        boolean addedContact = false;
                        do
                        {
                            if (!contactIterator.hasNext())
                            {
                                break;
                            }

                            Contact contact = (Contact) contactIterator.next();
                            if (contact.contactKey == null)
                            {
                                continue;
                            }

                            if (contact.jid != null)
                            {
                                continue;
                            }

                            // 64 is the character '@'. For a key "15550100@host", index is 8 and
                            // the part compared is "15550100". A key without '@' can't be compared
                            // and is skipped with a warning.
                            int index = contact.contactKey.indexOf(64);
                            if (index == -1)
                            {
                                Log.w(strings[35]
                                            + contact.contactKey);
                                continue;
                            }
                            String jidNumber = contact.contactKey.substring(0, index);
                            // PhoneNumberUtils.compare ignores formatting separators, so
                            // "555-0100" and "555 0100" match.
                            if (!PhoneNumberUtils.compare
                                    (phone.number, jidNumber))
                            {
                                Log.w(strings[24]
                                            + contact.contactKey);
                                continue;
                            }
                            String newContactId = rawContactId;
                            Log.i(strings[68]
                                        + contact);
                            // The same parse of the row ID as in linkContactsToAddressBook, but
                            // here a NumberFormatException is caught below and only logged.
                            contact.jid = new ContactAddress(Long.parseLong(newContactId), phone.number);
                            // Uses contactData.getDisplayName(), the same name shown in the
                            // success message.
                            contact.nickname = contactData.getDisplayName();
                            contact.registered = true;
                            addedContact = true;
                        } while (true);
                        if (addedContact)
                        {
                            App.contactStore.markDirty(existingContacts);
                            App.uiHandler2.sendEmptyMessage(1);
                        }
                        // A number with members never sets needsSync, even when none of its
                        // members matched. Only numbers with no members at all lead to a sync.
                        continue;
                    }
                    // Number not known yet, contacts need a sync
                    needsSync = true;
                }
            }

            if (needsSync)
            {
                Log.i(strings[34]
                           );
                // Runs once after all phones are checked, with the activity given to
                // AppContextRunnable.
                TaskExecutor.execute(new AppContextRunnable(context));
            }
            ((DialogToastActivity) context).showFormattedMessage(0,
                    R.string.contact_added,
                    new String[]

                    {
                        contactData.getDisplayName()
                    }
                                                               );
        }
        catch (Exception ex)
        {
            Log.e(strings[30]
                         + ex.toString());
        }
    }

    /**
     * Opens the system contact editor filled with the contact's data.
     * Below API level 11 the contact is inserted directly instead.
     */
    public static void addContactIntent(ContactData contactData, Bitmap contactPhoto,
                                        Activity context, int jobId)
    {
        // Below API level 11 the contact is written directly, so jobId is unused and no activity
        // result follows.
        if(Build.VERSION.SDK_INT < 11)
        {
            addContactBatch(contactData, contactPhoto, context);
            return;
        }
        // Each ContentValues is one data row. They go in the same order as in addContactBatch:
        // phones, emails and addresses, name, extra fields, photo. ContentValues is Parcelable,
        // which lets the list go into an intent extra.
        ArrayList intentValues = new ArrayList();
        if (contactData.phones != null)
        {
            for (Iterator iterator = contactData.phones.iterator(); iterator.hasNext();)
            {
                PhoneField contactPhone = (PhoneField) iterator.next();
                ContentValues iValues = new ContentValues();
                iValues.put(strings[90]
                           , strings[85]
                           );
                iValues.put(strings[86]
                           ,contactPhone.number);
                iValues.put(strings[92]
                           ,contactPhone.type);
                // As in addContactBatch, a label is added only for type 0, the custom type.
                if (contactPhone.type == 0)
                    iValues.put(strings[83]
                               ,contactPhone.label);
                intentValues.add(iValues);
            }

        }
        if (contactData.contactMethods != null)
        {
            for (Iterator iterator = contactData.contactMethods.iterator(); iterator.hasNext();)
            {
                EmailField emails = (EmailField) iterator.next();
                if (emails.kind == android.provider.ContactsContract.CommonDataKinds.Email.class)
                {
                    ContentValues iValues = new ContentValues();
                    iValues.put(strings[111]
                               , strings[87]
                               );
                    iValues.put(strings[127]
                               ,emails.value);
                    iValues.put(strings[106]
                               ,emails.type);
                    if (emails.type == 0)
                        iValues.put(strings[88]
                                   ,emails.label);
                    intentValues.add(iValues);
                    continue;
                }
                if (emails.kind == android.provider.ContactsContract.CommonDataKinds.StructuredPostal.class)
                {
                    ContentValues iValues = new ContentValues();
                    iValues.put(strings[124]
                               , strings[119]
                               );
                    iValues.put(strings[115]
                               ,emails.postalAddress.getFormattedAddress());
                    iValues.put(strings[93]
                               ,emails.postalAddress.street);
                    iValues.put(strings[126]
                               ,emails.postalAddress.city);
                    iValues.put(strings[125]
                               ,emails.postalAddress.region);
                    iValues.put(strings[123]
                               ,emails.postalAddress.country);
                    iValues.put(strings[108]
                               ,emails.type);
                    if (emails.type == 0)
                        iValues.put(strings[107]
                                   ,emails.label);
                    intentValues.add(iValues);
                    continue;
                }

                // IM and unknown kinds are logged and left out of the intent, as in
                // addContactBatch.
                if (emails.kind == android.provider.ContactsContract.CommonDataKinds.Im.class)
                    Log.e(strings[99]
                                 + emails.toString());
                else
                    Log.e(strings[91]
                                 + emails.toString());
            }

        }
        // The same last-space split as in addContactBatch. "Ada King Lovelace" gives "Ada King"
        // and "Lovelace".
        if (contactData.nameFields != null && contactData.nameFields.size() > 0)
        {
            NameField nameField = (NameField) contactData.nameFields.get(0);
            // Everything before the last space is the first part, the rest the last part
            int position = nameField.getFullName().lastIndexOf(" ");
            String first = position > 0
                           ? nameField.getFullName().substring(0, position)
                           : nameField.getFullName();
            ContentValues iValues = new ContentValues();
            iValues.put(strings[84]
                       ,strings[118]
                       );
            iValues.put(strings[95]
                       ,first);
            if (position > 0)
                iValues.put(strings[121]
                           ,nameField.getFullName().substring(position + 1));
            iValues.put(strings[104]
                       ,nameField.displayName);
            intentValues.add(iValues);
        }
        // The same non-exclusive checks as in addContactBatch, again using only element 0 of each
        // value list. Here an empty list throws IndexOutOfBoundsException straight to the caller,
        // since nothing is caught in this method.
        if (contactData.extraFields != null)
        {
            Iterator iterator = contactData.extraFields.keySet().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                String key = (String) iterator.next();
                if (key.equals(strings[105]))
                {
                    ContentValues iValues = new ContentValues();
                    iValues.put(strings[98]
                               ,strings[103]
                               );
                    iValues.put(strings[129]
                               ,((FieldValue)((List)contactData.extraFields.get
                               (key)).get(0)).value);
                    intentValues.add(iValues);
                }
                if (key.equals(strings[117]))
                {
                    ContentValues iValues = new ContentValues();
                    iValues.put(strings[82]
                               ,strings[120]
                               );
                    iValues.put(strings[109]
                               ,Integer.valueOf(3));
                    iValues.put(strings[110]
                               ,((FieldValue)((List)contactData.extraFields.get
                                (key)).get(0)).value);
                    intentValues.add(iValues);
                }
                if (ContactData.knownTypes.containsKey(key))
                {
                    FieldValue fv = (FieldValue)((List)contactData.extraFields.get(key)).get(0);
                    ContentValues iValues = new ContentValues();
                    iValues.put(strings[96]
                               ,strings[116]
                               );
                    iValues.put(strings[113]
                               ,(Integer)ContactData.knownTypes.get(key));
                    iValues.put(strings[89]
                               ,((FieldValue)((List)contactData.extraFields.get
                                (key)).get(0)).value);
                    // Only the first label, in iteration order, is used.
                    if (fv.labels != null && fv.labels.size() > 0)
                        iValues.put(strings[114]
                                   ,(String)fv.labels.toArray()[0]);
                    intentValues.add(iValues);
                }
            } while (true);

        }
        // The photo row carries the PNG bytes, so the receiving screen gets the image data itself.
        if (contactPhoto != null)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            contactPhoto.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
            byte b[] = os.toByteArray();
            ContentValues values = new ContentValues();
            values.put(strings[128]
                      ,strings[94]
                      );
            values.put(strings[100]
                      ,b);
            intentValues.add(values);
            try
            {
                os.close();
            }
            catch (IOException iex)
            {
            }
        }
        // The intent targets Contacts.CONTENT_URI and carries a type, a boolean flag set to true,
        // the display name and the list of data rows.
        Intent intent = new Intent(strings[112]
                                  ,ContactsContract.Contacts.CONTENT_URI);
        intent.setType(strings[101]
                      );
        intent.putExtra(strings[122]
                        ,true);
        intent.putExtra(strings[102]
                        ,contactData.name.displayName);
        intent.putParcelableArrayListExtra(strings[97]
                                          ,intentValues);
        // jobId is the request code, so the caller's onActivityResult can match the result to this
        // request.
        context.startActivityForResult(intent, jobId);
    }

    /**
     * Runs once at class load and before any method can read strings. An exception thrown here
     * would make every method of the class unusable.
     */
    static
    {
        // 130 slots cover the highest index read, 129.
        String as[] = new String[130];
        // Each entry is decoded from its source with a rotating XOR key, then passed to ApplyYou
        for (int index = 0; index < as.length; index++)
        {
            char chars[] = "".toCharArray();
            int len = chars.length;
            for (int i = 0; len > i; i++)
            {
                int key;
                // The key depends only on the position modulo 5, so the same five values repeat
                // along each entry. XOR with the same key undoes itself.
                switch (i % 5)
                {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 91;
                    break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            as[index] = yo.ApplyYou(new String(chars).intern());
        }
        // The field is assigned only after every entry is built, so readers never see a partly
        // filled table.
        strings = as;
    }
}
