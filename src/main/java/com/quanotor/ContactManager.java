/*
 * Keeps contacts in a ContactRepository and in a synchronized in-memory map, keyed by contactKey
 * and shared by every ContactManager instance. Single-key lookups check the map first and fall
 * back to the repository. Bulk writes go to the repository first and then evict the affected keys
 * from the map, so later reads load fresh data. The class also imports contacts from the Android
 * contacts provider, hands updated contacts to background tasks, builds launcher shortcut intents
 * and keeps a lazily rebuilt record for the signed-in user. Column names, selections, log texts
 * and intent keys all come from a static string table that is filled when the class loads.
 */
package com.quanotor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.lanvedor.util.TextFormatter;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactLookup;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ContactManager
{

    /**
     * The repository that every persistence call goes through. It is created once per manager from
     * the constructor's context and is exposed to package code through getContactCache.
     */
    private final ContactRepository store;

    /**
     * Fixed-position string table used by the whole class. The static block fills it before any
     * instance can exist, so every index read sees a filled entry.
     */
    private static final String lookupStrings[];

    static
    {
        // The size of 38 has to cover the highest index read anywhere in the class, which is 37 in
        // importFromDevice.
        String decoded[] = new String[38];
        for(int index = 0; index < decoded.length; index++)
            decoded[index] = decode("");
        lookupStrings = decoded;
    }

    /**
     * Shared by all instances. The wrapper synchronizes single get, put and remove calls, but
     * iterating over values() still needs the map's own lock, which is why findByUri and
     * findByRawContact synchronize on it.
     */
    private static final Map contactCache = Collections.synchronizedMap(new HashMap());
    /**
     * Cached record for the signed-in user. getCurrentUser replaces it whenever its jid no longer
     * matches the current Jabber id plus a table suffix. Access is not synchronized, so two
     * threads may each build a new record.
     */
    private static SelfContactInfo currentUser = null;

    // XOR-decodes an obfuscated string and passes it through the mod's string hook
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5.
        // Applying the same pass twice gives back the input. The result is interned and then
        // passed to ApplyYou.
        char chars[] = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The keys repeat with period five: positions 0, 5 and 10 share the first key,
            // positions 1, 6 and 11 the second, and so on.
            switch(i % 5)
            {
            case 0:
                key = 88;
                break;
            case 1:
                key = 34;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 28;
                break;
            default:
                key = 35;
                break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    /**
     * Static accessor that gives package code the repository held by one particular manager.
     */
    static ContactRepository getContactCache(ContactManager contactmanager)
    {
        return contactmanager.store;
    }

    public ContactManager(Context context)
    {
        store = new ContactRepository(context);
    }

    // Returns true when the contact ends up without a usable display name
    private boolean importContactFromUri(Context context, Uri uri, Contact contactinfo)
    {
        // Reads the rows at uri. For each row whose third column is 1, it queries the phone data
        // table for that row's id, copies each phone row into contactinfo, saves it and posts a
        // background update. It returns true when contactinfo is null, when the query gives no
        // cursor, or when the last accepted row had no name and the number stood in for it.
        boolean flag = Contact.flag;
        String projection[] = {
            lookupStrings[15], lookupStrings[4], lookupStrings[3]
        };
        String phoneProjection[];
        // The phone projection depends on the platform level: five columns from API 11, four below
        // that. The loop reads the fifth column only when getColumnCount exceeds four. When
        // Contact.flag is set, the four-column form is used on every level.
        if(Build.VERSION.SDK_INT >= 11)
        {
            phoneProjection = new String[] {
                lookupStrings[16], lookupStrings[8], lookupStrings[11], lookupStrings[6], lookupStrings[5]
            };
            if(flag)
                phoneProjection = new String[] {
                    lookupStrings[12], lookupStrings[9], lookupStrings[10], lookupStrings[17]
                };
        } else
        {
            phoneProjection = new String[] {
                lookupStrings[12], lookupStrings[9], lookupStrings[10], lookupStrings[17]
            };
        }
        String columnName = lookupStrings[7];
        // A null contact takes a separate path. It starts an idle-only delta sync, interactive
        // after a normal launch and background otherwise, and returns true without reading uri.
        if(contactinfo == null)
        {
            Log.i(lookupStrings[13]);
            SyncMode type;
            if(App.isLaunchStateNormal())
                type = SyncMode.INTERACTIVE_DELTA;
            else
                type = SyncMode.BACKGROUND_DELTA;
            ContactLoadResult contactloadresult = ContactSyncManager.syncIfIdle(context, type);
            // Only FAILED and UP_TO_DATE trigger a component callback. Any other load result falls
            // through to return true.
            if(contactloadresult == ContactLoadResult.FAILED)
            {
                App.components.onSyncFailure(false);
                if(!flag)
                    return true;
            }
            if(contactloadresult == ContactLoadResult.UP_TO_DATE)
                App.components.onSyncSuccess(false);
            return true;
        }
        Cursor cursor = null;
        try
        {
            cursor = App.contentResolver.query(uri, projection, null, null, null);
            if(cursor == null)
                return true;
            boolean useNumber = false;
            while(cursor.moveToNext())
            {
                // Only rows whose third projected column equals 1 are imported. Other rows are
                // skipped without stopping the loop.
                if(cursor.getInt(2) == 1)
                {
                    long rawId = cursor.getLong(0);
                    String name = cursor.getString(1);
                    // A missing or empty name sets useNumber so that the phone number becomes the
                    // nickname below. A non-empty name clears it, so the returned value reflects
                    // only the last accepted row.
                    boolean noName = name == null || name.length() == 0;
                    if(noName)
                        useNumber = true;
                    if(!noName || flag)
                    {
                        useNumber = false;
                        contactinfo.nickname = name;
                    }
                    String selectionArgs[] = {
                        Long.toString(rawId)
                    };
                    Cursor phoneCursor = null;
                    try
                    {
                        // The table's selection is bound to this row's id as its only argument, so
                        // only the phone rows belonging to that id are read.
                        phoneCursor = App.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, lookupStrings[14], selectionArgs, null);
                        if(phoneCursor != null)
                        {
                            while(phoneCursor.moveToNext())
                            {
                                // Every phone row overwrites jid, type, label and status on the
                                // same Contact object. With three numbers the contact is saved
                                // three times and ends up holding the third number's values.
                                contactinfo.jid = new ContactAddress(phoneCursor.getLong(0), PhoneNumberUtils.stripSeparators(phoneCursor.getString(1)));
                                contactinfo.phoneType = phoneCursor.getInt(2);
                                contactinfo.customLabel = phoneCursor.getString(3);
                                contactinfo.statusMessage = phoneCursor.getColumnCount() > 4 ? phoneCursor.getString(4) : null;
                                if(useNumber)
                                    contactinfo.nickname = contactinfo.jid.key;
                                // A number that is null or empty after separators are stripped is
                                // skipped before any save, so it never reaches the store or the
                                // background task.
                                if(contactinfo.jid.key == null || contactinfo.jid.key.length() <= 0)
                                    continue;
                                // beginSync only decides whether a warning is logged. The store
                                // update and the background post run either way.
                                if(!ContactSyncManager.beginSync())
                                    Log.logWarnFormatted(lookupStrings[18], null, new Object[] {
                                        contactinfo
                                    });
                                store.updateContact(contactinfo);
                                postContactUpdate(contactinfo);
                                if(flag)
                                    break;
                            }
                        }
                    }
                    catch(Exception exception)
                    {
                        // Failures in the phone query are logged and swallowed, so one bad row
                        // does not end the outer loop. The finally block still closes the phone
                        // cursor.
                        Log.logErrorException(exception);
                    }
                    finally
                    {
                        if(phoneCursor != null)
                            phoneCursor.close();
                    }
                }
                if(flag)
                    break;
            }
            return useNumber;
        }
        finally
        {
            // Closes the outer cursor on every exit, including the early return when the cursor is
            // null-checked and the normal return.
            if(cursor != null)
                cursor.close();
        }
    }

    private void postContactUpdate(Contact contactinfo)
    {
        // Queues a runnable that holds this manager and the contact, and returns at once without
        // waiting for it.
        TaskExecutor.execute(new ContactSyncFallbackRunnable(this, contactinfo));
    }

    static void removeFromCache(String jid)
    {
        contactCache.remove(jid);
    }

    static boolean putInCache(Contact contactinfo)
    {
        // Returns true only when no entry existed under the key. An entry with the same contactKey
        // is replaced and false is returned.
        return contactCache.put(contactinfo.contactKey, contactinfo) == null;
    }

    static void evictContact(Contact contactinfo)
    {
        // Eviction is by contactKey, so it removes whichever object is currently stored under that
        // key, even if it is not this one.
        removeFromCache(contactinfo.contactKey);
    }

    public Intent createShortcutIntent(Contact contactinfo, boolean flag)
    {
        // Builds two intents. The inner one opens Conversation for the contact's key with the
        // formatted name. The outer carrier holds the inner intent, a false flag, the name and,
        // when flag is true, an icon. Callers set the action on the outer intent.
        String name = TextFormatter.format((CharSequence)contactinfo.getDisplayName(App.instance));
        Intent intent = new Intent(App.instance.getApplicationContext(), Conversation.class);
        intent.setAction(lookupStrings[30]);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context.
        // FLAG_ACTIVITY_CLEAR_TOP drops activities stacked above an existing Conversation.
        intent.addFlags(0x10000000);
        intent.addFlags(0x4000000);
        intent.putExtra(lookupStrings[29], contactinfo.contactKey);
        intent.putExtra(lookupStrings[26], name);
        Intent intent1 = new Intent();
        intent1.putExtra(lookupStrings[27], intent);
        intent1.putExtra(lookupStrings[25], false);
        intent1.putExtra(lookupStrings[24], name);
        if(flag)
        {
            // The avatar is requested at the shortcut size with the small corner radius. If there
            // is none, the default avatar is used and rescaled only when a side differs: a 96x96
            // default at a size of 144 becomes 144x144. A null default is stored as is.
            int size = App.instance.getResources().getDimensionPixelSize(R.dimen.shortcut_image_size);
            Bitmap bitmap = contactinfo.getAvatar(size, App.instance.getResources().getDimension(R.dimen.small_avatar_radius), false);
            if(bitmap == null)
            {
                bitmap = contactinfo.getDefaultAvatar();
                if(bitmap != null && (bitmap.getWidth() != size || bitmap.getHeight() != size))
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            }
            intent1.putExtra(lookupStrings[28], bitmap);
        }
        return intent1;
    }

    public Contact findByUri(Uri uri)
    {
        boolean flag = Contact.flag;
        // Linear scan of the cached values under the map's lock. The first contact whose
        // getContactUri equals uri is returned, and a miss falls back to the repository. When
        // Contact.flag is set, only the first cached value is checked.
        synchronized(contactCache)
        {
            Iterator iterator = contactCache.values().iterator();
            while(iterator.hasNext())
            {
                Contact contactinfo = (Contact)iterator.next();
                if(uri.equals(contactinfo.getContactUri()))
                    return contactinfo;
                if(flag)
                    break;
            }
        }
        return store.getContactByUri(uri);
    }

    public Contact updateIdentity(Contact contactinfo, String jid, String value, long timestamp)
    {
        // Persists the identity change first, then returns the contact for the jid argument,
        // creating and saving it if absent. That contact may be a different object from
        // contactinfo.
        store.updateIdentity(contactinfo, jid, value, timestamp);
        return getOrCreateContact(jid);
    }

    public Contact findByRawContact(ContactAddress contactaddress)
    {
        boolean flag = Contact.flag;
        synchronized(contactCache)
        {
            // Same scan as findByUri, but compares the contact's ContactAddress using equals, with
            // the same repository fallback on a miss.
            Iterator iterator = contactCache.values().iterator();
            while(iterator.hasNext())
            {
                Contact contactinfo = (Contact)iterator.next();
                if(contactaddress.equals(contactinfo.jid))
                    return contactinfo;
                if(flag)
                    break;
            }
        }
        return store.getContactByKey(contactaddress);
    }

    public Contact findByJid(String jid)
    {
        // A plain map hit by key, falling back to the phone lookup. Unlike getContact, it does not
        // special-case the user's own jid.
        Contact contactinfo = (Contact)contactCache.get(jid);
        return contactinfo == null ? store.getContactByPhone(jid) : contactinfo;
    }

    public ArrayList getLinkedContacts(Contact contactinfo)
    {
        return store.getSessionIds(contactinfo);
    }

    public Collection resolveRecipients(String jid, String hash)
    {
        Collection recipients;
        // Three cases: a group jid resolves to participant keys, a status jid to nobody, and any
        // other jid to a singleton of itself.
        if(JidUtils.isGroupJid(jid))
        {
            SyncSet syncset = JidUtils.getChat(jid);
            // When the caller's hash differs from the stored group hash, participants are fetched
            // for that hash; otherwise the stored keys are used. A null result in either branch
            // becomes an empty list.
            if(!TextUtils.equals(hash, syncset.getHash()))
            {
                recipients = App.messageSender.getParticipants(jid, hash);
                if(Contact.flag)
                    recipients = syncset.getKeys();
            } else
            {
                recipients = syncset.getKeys();
            }
            if(recipients == null)
                recipients = Collections.EMPTY_LIST;
        } else if(Contact.isStatusJid(jid))
        {
            recipients = Collections.EMPTY_LIST;
        } else
        {
            recipients = Collections.singleton(jid);
        }
        return recipients;
    }

    public void reload()
    {
        // Deletes every contact in the repository. The shared map and currentUser are left
        // untouched.
        store.deleteAllContacts();
    }

    public void markContacted(ContentResolver contentresolver, String jid)
    {
        // Status and group jids are ignored. For others, the contact must have an address with a
        // positive version, which is bound as the selection argument against raw contacts.
        if(!Contact.isStatusJid(jid) && !JidUtils.isGroupJid(jid))
        {
            Contact contactinfo = getContact(jid);
            if(contactinfo != null && contactinfo.jid != null && contactinfo.jid.version > 0L)
            {
                Cursor cursor = contentresolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
                    lookupStrings[34]
                }, lookupStrings[35], new String[] {
                    Long.toString(contactinfo.jid.version)
                }, null);
                if(cursor != null)
                {
                    try
                    {
                        // Only the first matching row counts; its first column is the id passed to
                        // markAsContacted.
                        if(cursor.moveToNext())
                            ContactsContract.Contacts.markAsContacted(contentresolver, cursor.getLong(0));
                    }
                    finally
                    {
                        cursor.close();
                    }
                }
            }
        }
    }

    public void addAnonymousContact(Uri uri, Contact contactinfo)
    {
        Context context = App.instance.getApplicationContext();
        // A true result, meaning the contact has no usable name, shows a toast with duration 0,
        // which is the short length.
        if(importContactFromUri(context, uri, contactinfo))
            App.showToast(context, R.string.add_anonymous_contact_with_no_displayname, 0);
    }

    public void saveContact(String jid, long timestamp, String value)
    {
        store.updateTimestamp(jid, timestamp, value);
    }

    public void setDisplayName(String jid, String source, String displayName)
    {
        Contact contactinfo = getOrCreateContact(jid);
        contactinfo.nickname = displayName;
        // The unread count goes up by one only when source is non-null and does not start with the
        // user's own Jabber id, so self-originated name changes are not counted.
        if(source != null && !source.startsWith(App.getJabberId()))
            contactinfo.addUnread(1);
        store.updateDetails(contactinfo);
    }

    public void upsertContact(String jid, String detail, String displayName, long label)
    {
        // Looks only in the repository, bypassing the map. A new contact is saved before its
        // fields are set, and updateDetails then writes them. The label is stored as decimal text,
        // so 42 becomes "42".
        Contact contactinfo = store.getContactByPhone(jid);
        if(contactinfo == null)
        {
            contactinfo = new Contact(jid);
            store.saveOwnContact(contactinfo);
        }
        contactinfo.nickname = displayName;
        contactinfo.customLabel = Long.toString(label);
        contactinfo.legacyName = detail;
        store.updateDetails(contactinfo);
    }

    public void saveAll(ArrayList arraylist)
    {
        store.syncBroadcasts(arraylist);
    }

    public void saveAllWithTags(ArrayList arraylist, Set set)
    {
        store.loadUnsavedContacts(arraylist, set);
    }

    public void removeContacts(Collection collection)
    {
        // Each call gets its own copy of the collection. The map is not evicted here.
        store.deleteContacts(new ArrayList(collection));
        App.refreshList(new ArrayList(collection));
    }

    public boolean matchesFilter(String jid, String hash, TextSource textsource)
    {
        // Expands the jid into recipients exactly as resolveRecipients does, then asks the
        // repository whether all of them satisfy textsource.
        return filterContacts(resolveRecipients(jid, hash), textsource);
    }

    public boolean filterContacts(Collection collection, TextSource textsource)
    {
        return store.hasAllFields(collection, textsource);
    }

    public int getContactCount()
    {
        int count = store.countContacts();
        // The count is logged with a table prefix before it is returned.
        Log.i(lookupStrings[36] + count);
        return count;
    }

    public Contact getContact(String jid)
    {
        Contact contactinfo;
        // The user's own jid plus a suffix maps to the current-user record, bypassing the map and
        // the store. jid must be non-null whenever a Jabber id is set, because equals is called on
        // it.
        if(App.getJabberId() != null && jid.equals(App.getJabberId() + lookupStrings[31]))
        {
            contactinfo = getCurrentUser();
        } else
        {
            contactinfo = (Contact)contactCache.get(jid);
            if(contactinfo == null)
                contactinfo = store.getContactByPhone(jid);
        }
        return contactinfo;
    }

    public void updateAll(ArrayList arraylist)
    {
        store.loadAllContacts(arraylist);
    }

    public void removeAllByPair(Collection collection)
    {
        boolean flag = Contact.flag;
        // The repository is updated first. Each pair's first element is then evicted as a key, so
        // the next lookup reloads it.
        store.updateTexts(collection);
        for(Pair pair : (Collection<Pair>)collection)
        {
            removeFromCache((String)pair.first);
            if(flag)
                break;
        }
    }

    public Contact getOrCreateContact(String jid)
    {
        // A newly created contact is saved to the repository but not put in the map, so later
        // lookups reach it through the repository.
        Contact contactinfo = getContact(jid);
        if(contactinfo == null)
        {
            contactinfo = new Contact(jid);
            store.saveOwnContact(contactinfo);
        }
        return contactinfo;
    }

    public ArrayList getAllContacts()
    {
        return store.getAllContacts();
    }

    public void refreshFromDevice(Contact contactinfo)
    {
        // Looks up a device contact by this contact's display name. Fields are overwritten only
        // when the match has a non-empty number, and the nickname only when the match's label is
        // non-empty.
        com.quanotor.contact.Contact contact = ContactLookup.findContact(contactinfo.getDisplayName(App.instance));
        if(contact != null && !TextUtils.isEmpty(contact.getNumber()))
        {
            contactinfo.jid = new ContactAddress(contact.getContactId(), contact.getNumber());
            contactinfo.phoneType = contact.getType();
            contactinfo.customLabel = contact.getAccountName();
            contactinfo.statusMessage = contact.getDisplayName();
            if(!TextUtils.isEmpty(contact.getLabel()))
                contactinfo.nickname = contact.getLabel();
            if(!ContactSyncManager.beginSync())
                Log.w(lookupStrings[32]);
            store.updateContact(contactinfo);
            postContactUpdate(contactinfo);
        }
    }

    public void storeAll(ArrayList arraylist)
    {
        store.syncCalls(arraylist);
    }

    public void syncContacts(Collection collection)
    {
        boolean flag = Contact.flag;
        // Logs the input, then splits it. Null entries, the key equal to table entry 21 and groups
        // (unless Contact.flag is set) are skipped. A registered contact with a single repository
        // entry that is known to ContactManager2 or has a chat is kept, and its store record is
        // cleared if it has a jid. Every other accepted contact goes to removed.
        Contact.logCollection(collection, lookupStrings[20], lookupStrings[22]);
        ArrayList removed = new ArrayList();
        ArrayList accepted = new ArrayList();
        for(Contact contactinfo : (Collection<Contact>)collection)
        {
            if(contactinfo != null)
            {
                if(contactinfo.contactKey != null && contactinfo.contactKey.equals(lookupStrings[21]) || contactinfo.isGroup() && !flag)
                    continue;
                accepted.add(contactinfo);
                if(contactinfo.registered && !store.hasMultipleEntries(contactinfo))
                {
                    if(ContactManager2.containsEntry(contactinfo.contactKey) || App.messageSender.hasChat(contactinfo.contactKey))
                    {
                        if(contactinfo.jid != null)
                        {
                            store.clearContact(contactinfo);
                            if(flag)
                            {
                                removed.add(contactinfo);
                                removed.add(contactinfo);
                            }
                        }
                    } else
                    {
                        removed.add(contactinfo);
                        if(flag)
                            removed.add(contactinfo);
                    }
                } else
                {
                    removed.add(contactinfo);
                }
            }
            if(flag)
                break;
        }
        // Removed contacts are deleted from the store, lose their avatars and are evicted from the
        // map through updateAllContacts.
        if(removed.size() > 0)
            updateAllContacts(removed);
        // Pending jids are cleared using the removed list, but only when at least one contact was
        // accepted.
        if(accepted.size() > 0)
            App.clearPendingJids(removed);
    }

    public void clearCache()
    {
        // Empties the map shared by every manager. currentUser is not reset.
        contactCache.clear();
    }

    public void refreshContact(Contact contactinfo)
    {
        refreshFromDevice(contactinfo);
    }

    public void importFromDevice(String name)
    {
        com.quanotor.contact.Contact contact = ContactLookup.findContact(name);
        if(contact != null && !TextUtils.isEmpty(contact.getNumber()))
        {
            // Builds a new Contact from the device record and saves it on a background task.
            // Nothing is cached here, and the warning does not block the save.
            Contact contactinfo = new Contact(contact);
            if(!ContactSyncManager.beginSync())
                Log.w(lookupStrings[37]);
            TaskExecutor.execute(new ContactSyncRunnable3(this, contactinfo));
        }
    }

    public void updateAllContacts(ArrayList arraylist)
    {
        boolean flag = Contact.flag;
        // Store rows are deleted first. Then each contact's avatar files and avatar cache entries
        // are removed and its map entry evicted.
        store.deleteContacts(arraylist);
        for(Contact contactinfo : (ArrayList<Contact>)arraylist)
        {
            contactinfo.deleteAvatarFiles();
            contactinfo.evictAvatarCache();
            evictContact(contactinfo);
            if(flag)
                break;
        }
    }

    public void removeAllByPairs(Collection collection)
    {
        boolean flag = Contact.flag;
        // Same write-then-evict order as removeAllByPair, but written through insertAll.
        store.insertAll(collection);
        for(Pair pair : (Collection<Pair>)collection)
        {
            removeFromCache((String)pair.first);
            if(flag)
                break;
        }
    }

    public ArrayList getFavorites()
    {
        return store.getRecentContacts();
    }

    public ArrayList getMembers(String jid)
    {
        return store.getContactsFor(jid);
    }

    public void storeContact(Contact contactinfo)
    {
        store.insertContact(contactinfo);
    }

    public void markDirty(ArrayList arraylist)
    {
        store.syncNormal(arraylist);
    }

    public void cacheAll(Collection collection)
    {
        // An empty collection skips the repository call. Otherwise the repository fills a
        // temporary map that is merged in one putAll, replacing existing entries that have the
        // same keys.
        if(collection.size() > 0)
        {
            HashMap hashmap = new HashMap();
            store.fillContactMap(collection, hashmap);
            contactCache.putAll(hashmap);
        }
    }

    public ArrayList getPending()
    {
        return store.getPendingContacts();
    }

    public void insertContact(Contact contactinfo)
    {
        store.saveOwnContact(contactinfo);
    }

    public void removeAll(Collection collection)
    {
        store.insertWithDetails(collection);
        App.refreshList(new ArrayList(collection));
    }

    public ArrayList getAllGroups()
    {
        return store.getContacts();
    }

    public ArrayList getSubscribers(String query)
    {
        return store.getContactsByQuery(query);
    }

    public void updatePairs(Collection collection)
    {
        boolean flag = Contact.flag;
        store.insertAllTimed(collection);
        for(Pair pair : (Collection<Pair>)collection)
        {
            removeFromCache((String)pair.first);
            if(flag)
                break;
        }
    }

    public int countRawContacts()
    {
        boolean flag = Contact.flag;
        System.currentTimeMillis();
        String projection[] = {
            lookupStrings[2]
        };
        Cursor cursor = null;
        try
        {
            Log.i(lookupStrings[0]);
            cursor = App.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, projection, null, null, null);
            Log.i(lookupStrings[1]);
            if(cursor == null)
                return 0;
            int count = 0;
            // Sums the first column over all raw-contact rows instead of counting rows, so rows
            // holding 1, 0 and 1 give 2. A null cursor or any exception yields 0.
            while(cursor.moveToNext())
            {
                count += cursor.getInt(0);
                if(flag)
                    break;
            }
            return count;
        }
        catch(Exception exception)
        {
            Log.logErrorException(exception);
            return 0;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
    }

    public void updateInStore(Contact contactinfo)
    {
        store.updateDescription(contactinfo);
    }

    public boolean isSelf(String jid)
    {
        // A null jid is never self. Otherwise the result is a match against the current user's
        // contactKey, and it is false when no Jabber id is set.
        boolean self = false;
        if(jid != null)
        {
            Contact contactinfo = getCurrentUser();
            if(contactinfo != null && jid.equals(contactinfo.contactKey))
                self = true;
        }
        return self;
    }

    public Map getCacheMap()
    {
        return store.getContactsByKey();
    }

    public void deleteByJid(String jid)
    {
        // Calls updateTimestamp with 0 and null instead of removing a row.
        store.updateTimestamp(jid, 0L, null);
    }

    public void insertIntoStore(Contact contactinfo)
    {
        store.insertContact(contactinfo);
    }

    public boolean isSynced()
    {
        return store.hasAnyContact();
    }

    public void saveAndNotify(Contact contactinfo)
    {
        store.updateDetails(contactinfo);
        // Writes the contact, then posts message 0 to the UI handler.
        App.uiHandler2.sendEmptyMessage(0);
    }

    public SelfContactInfo getCurrentUser()
    {
        if(App.getJabberId() == null)
            return null;
        // Returns null when no Jabber id is set. Otherwise the record is rebuilt when none exists
        // or when its jid no longer equals the current id plus the table suffix, for example after
        // the Jabber id changes.
        if(currentUser == null || !currentUser.jid.equals(App.getJabberId() + lookupStrings[19]))
            currentUser = new SelfContactInfo();
        return currentUser;
    }

    public void broadcastShortcut(Contact contactinfo)
    {
        // Sends the shortcut without an icon as a broadcast under a table action.
        App.instance.getApplicationContext().sendBroadcast(createShortcutIntent(contactinfo, false).setAction(lookupStrings[23]));
    }

    public void clearStore()
    {
        store.clearAll();
    }

    public void broadcastShortcutWithIcon(Contact contactinfo)
    {
        // Same broadcast, built with the icon bitmap and under a different table action.
        App.instance.getApplicationContext().sendBroadcast(createShortcutIntent(contactinfo, true).setAction(lookupStrings[33]));
    }

    public void deleteContact(Contact contactinfo)
    {
        store.updateType(contactinfo);
    }

    public void removeContact(Contact contactinfo)
    {
        // Wraps the single contact in a list, so it is deleted from the store and the list is
        // refreshed.
        removeContacts(Collections.singletonList(contactinfo));
    }

    public void resetContact(Contact contactinfo)
    {
        // Delegates to the repository's loadFields with this contact. Nothing in the map changes.
        store.loadFields(contactinfo);
    }

}
