/*
 * Lists the user's contacts in a fragment. onActivityCreated starts a background load, attaches a
 * section-indexing adapter over visibleContacts, and registers with App for contact events. Loaded
 * contacts live in allContacts, and filterContacts builds filtered copies of it under its lock.
 * App callbacks redraw the adapter when a changed contact matches a loaded one. Menus offer help,
 * adding a contact, refresh, sharing and unblocking, and a support action mode shows the selection
 * size as its title. onDestroy unregisters from App and cancels pending work.
 */
package com.quanotor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ContactsFragment extends ListFragment
    implements TextListener, StatusListener
{

    // the invitation link (entry 0) is also App.shareApp's
    static final String strings[];

    static
    {
        // Each entry is XOR-decoded with a five-byte key, then passed through ApplyYou
        String encoded[] = {"", "", "", "", ""};
        String decoded[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int key;
                // For each entry the key depends on the character index mod 5; for example, index
                // 3 uses 119.
                switch(i % 5)
                {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 93;
                    break;
                }
                chars[i] = (char)(key ^ chars[i]);
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }

    /**
     * Three placeholder contacts, static so that every fragment instance returns the same objects
     * from getFirstHeader, getSecondHeader and getThirdHeader.
     */
    private static final Contact firstHeader = new Contact("");
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    /**
     * Full loaded list. filterContacts reads it inside synchronized(allContacts), so any writer
     * should hold the same lock.
     */
    private ArrayList allContacts;
    private ContactPickerAdapter3 adapter;
    private Handler handler;
    private CharSequence filterQuery;
    private ContactsLoadTask loadTask;
    /**
     * Data list handed to the adapter in onActivityCreated.
     */
    private ArrayList visibleContacts;
    /**
     * Assigned only through setSelectedContacts. updateSelectionTitle reads its size whenever an
     * action mode exists.
     */
    private HashMap selectedContacts;
    private ArrayList searchResults;
    /**
     * Cancelled in onDestroy.
     */
    private AvatarLoader subscriptions;
    private static final Contact secondHeader = new Contact("");
    private static final Contact thirdHeader = new Contact("");

    /**
     * Lists, avatar loader and handler are created per instance. The no-argument Handler binds to
     * the looper of the thread that constructs the fragment.
     */
    public ContactsFragment()
    {
        allContacts = new ArrayList();
        visibleContacts = new ArrayList();
        subscriptions = new AvatarLoader();
        handler = new Handler();
    }

    /**
     * The static accessors and forwarders from here on give other classes in the package access to
     * private state. Each one reads, assigns or forwards with no checks, and the setters return
     * the value they stored.
     */
    static Handler getHandler(ContactsFragment fragment)
    {
        return fragment.handler;
    }

    static ActionMode setActionMode(ContactsFragment fragment, ActionMode mode)
    {
        fragment.actionMode = mode;
        return mode;
    }

    static CharSequence setFilterQuery(ContactsFragment fragment, CharSequence query)
    {
        fragment.filterQuery = query;
        return query;
    }

    static ArrayList setSearchResults(ContactsFragment fragment, ArrayList results)
    {
        fragment.searchResults = results;
        return results;
    }

    static HashMap setSelectedContacts(ContactsFragment fragment, HashMap selected)
    {
        fragment.selectedContacts = selected;
        return selected;
    }

    static void callNoOpInt(ContactsFragment fragment, int i)
    {
        fragment.noOpInt(i);
    }

    static void callInviteNonWaContact(ContactsFragment fragment, Contact contact)
    {
        fragment.inviteNonWaContact(contact);
    }

    static boolean checkBlockedContact(Contact contact)
    {
        return isBlockedContact(contact);
    }

    static ArrayList callFilterContacts(ContactsFragment fragment, CharSequence charsequence)
    {
        return fragment.filterContacts(charsequence);
    }

    static void callOpenHelp(ContactsFragment fragment)
    {
        fragment.openHelp();
    }

    static Contact getSecondHeader()
    {
        return secondHeader;
    }

    static void callNoOp(ContactsFragment fragment)
    {
        fragment.noOp();
    }

    static ArrayList getVisibleContacts(ContactsFragment fragment)
    {
        return fragment.visibleContacts;
    }

    static Contact getThirdHeader()
    {
        return thirdHeader;
    }

    static void callUpdateSelectionTitle(ContactsFragment fragment)
    {
        fragment.updateSelectionTitle();
    }

    static ArrayList getAllContacts(ContactsFragment fragment)
    {
        return fragment.allContacts;
    }

    static CharSequence getFilterQuery(ContactsFragment fragment)
    {
        return fragment.filterQuery;
    }

    static void callReloadContacts(ContactsFragment fragment)
    {
        fragment.reloadContacts();
    }

    static Contact getFirstHeader()
    {
        return firstHeader;
    }

    static HashMap getSelectedContacts(ContactsFragment fragment)
    {
        return fragment.selectedContacts;
    }

    static AvatarLoader getSubscriptions(ContactsFragment fragment)
    {
        return fragment.subscriptions;
    }

    static ArrayList getSearchResults(ContactsFragment fragment)
    {
        return fragment.searchResults;
    }

    static ContactPickerAdapter3 getAdapter(ContactsFragment fragment)
    {
        return fragment.adapter;
    }

    /**
     * Always returns a new list, never allContacts itself. A null query, or one that tokenizes to
     * an empty list, yields a copy of every contact. Otherwise the result holds only contacts with
     * a non-null jid whose matchesQuery accepts the tokens. When App.debugFlag is nonzero, the
     * loop stops after the first contact and all contacts are appended as well.
     */
    private ArrayList filterContacts(CharSequence charsequence)
    {
        int flag = App.debugFlag;
        Object obj = null;
        if(charsequence != null)
            obj = ChatDatabase.tokenize(charsequence.toString());
        // Holding the allContacts lock keeps the scan and the copy consistent with any writer that
        // locks the same list.
        synchronized(allContacts)
        {
            ArrayList arraylist = new ArrayList();
            if(obj != null)
            {
                boolean flag1;
                try
                {
                    flag1 = ((ArrayList) (obj)).isEmpty();
                }
                catch(ActivityNotFoundException activitynotfoundexception)
                {
                    throw activitynotfoundexception;
                }
                if(!flag1)
                {
                    for(Iterator iterator = allContacts.iterator(); iterator.hasNext();)
                    {
                        Contact contact = (Contact)iterator.next();
                        if(contact.jid != null && contact.matchesQuery(((ArrayList) (obj))))
                            arraylist.add(contact);
                        if(flag != 0)
                            break;
                    }

                    if(flag == 0)
                        return arraylist;
                }
            }
            arraylist.addAll(allContacts);
            return arraylist;
        }
    }

    private void refreshContacts(boolean flag)
    {
        // With no registered user, a toast is shown and nothing loads, unless App.debugFlag is
        // nonzero. Otherwise the indeterminate progress spinner is turned on and a ContactsLoader
        // carrying flag runs on TaskExecutor.
        if(App.currentUser == null)
        {
            App.showToast(getActivity(), R.string.finish_registration_first, 1);
            if(App.debugFlag == 0)
                return;
        }
        ((AppCompatActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(true);
        com.lanvedor.util.TaskExecutor.execute(new ContactsLoader(this, flag));
    }

    private static boolean isBlockedContact(Contact contact)
    {
        // Calling equals on the constant means a null contactKey gives false rather than an
        // exception.
        return strings[4].equals(contact.contactKey);
    }

    private void updateSelectionTitle()
    {
        // Does nothing outside action mode. An empty selection ends the action mode. Otherwise the
        // title is the selection size formatted for the default locale, so 1234 selected shows as
        // 1,234 in an English locale.
        if(actionMode != null)
        {
            try
            {
                if(selectedContacts.size() == 0)
                {
                    actionMode.finish();
                    if(App.debugFlag == 0)
                        return;
                }
                actionMode.setTitle(NumberFormat.getInstance().format(selectedContacts.size()));
                return;
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                throw activitynotfoundexception;
            }
        } else
        {
            return;
        }
    }

    @Deprecated
    private void noOp()
    {
    }

    @Deprecated
    private void noOpInt(int i)
    {
    }

    @Override
    public void onReset()
    {
        // A reset from App reloads the whole list from scratch.
        reloadContacts();
    }

    @Override
    public void onText(CharSequence charsequence)
    {
        // Typed text goes through the adapter's Filter, which filters off the calling thread and
        // publishes results later.
        adapter.getFilter().filter(charsequence);
    }

    @Override
    public void onNameChanged(String s)
    {
    }

    @Override
    public void onItemsChanged(Collection collection)
    {
        // A batch change only redraws the rows; the data lists are not reloaded.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected(String s)
    {
        // Looks the id up in App.contactStore and wraps the contact in a ContactCopier. The list
        // is redrawn only when Contact.anyContactMatches reports a match within allContacts.
        // Unknown ids and contacts that are not loaded leave the list untouched.
        Contact contact = App.contactStore.getContact(s);
        if(contact != null)
        {
            ContactCopier contactcopier = new ContactCopier(contact);
            try
            {
                if(Contact.anyContactMatches(allContacts, contactcopier))
                {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                throw activitynotfoundexception;
            }
        }
    }

    @Override
    public void onDeleted(String s)
    {
        // Same lookup-and-match pattern as onSelected, with TextSync as the matcher.
        Contact contact = App.contactStore.getContact(s);
        if(contact != null)
        {
            TextSync textsync = new TextSync(contact);
            try
            {
                if(Contact.anyContactMatches(allContacts, textsync))
                {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                throw activitynotfoundexception;
            }
        }
    }

    @Override
    public void onUpdated(String s)
    {
        // Same lookup-and-match pattern as onSelected, with LocaleSync as the matcher.
        Contact contact = App.contactStore.getContact(s);
        if(contact != null)
        {
            LocaleSync localesync = new LocaleSync(contact);
            try
            {
                if(Contact.anyContactMatches(allContacts, localesync))
                {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                throw activitynotfoundexception;
            }
        }
    }

    public boolean startActionMode()
    {
        // Returns false while an action mode is already running, so a second start does not stack
        // another. The callback is created once and reused, and the adapter is notified before the
        // mode starts.
        if(actionMode != null)
            return false;
        if(actionModeCallback == null)
            actionModeCallback = new ContactsActionModeCallback(this);
        adapter.notifyDataSetChanged();
        actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        return true;
    }

    private void reloadContacts()
    {
        // Any previous load task is cancelled, interrupting it if it is running, before a new
        // ContactsLoadTask starts. The field therefore refers only to the newest load.
        try
        {
            if(loadTask != null)
                loadTask.cancel(true);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            throw activitynotfoundexception;
        }
        loadTask = new ContactsLoadTask(this, null);
        TaskRunner.execute(loadTask, new Void[0]);
    }

    private void inviteNonWaContact(Contact contact)
    {
        // Logs a tell-a-friend stats event first. The SMS recipient URI is strings[1] followed by
        // the contact's jid key, and the body is tell_a_friend_sms with strings[0] filled in.
        CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.INVITE_NON_WA_CONTACT);
        App.openSmsComposer(getActivity(), Uri.parse((new StringBuilder()).append(strings[1]).append(contact.jid.getKey()).toString()), getString(R.string.tell_a_friend_sms, new Object[] {
            strings[0]
        }));
    }

    private void openHelp()
    {
        startActivity(new Intent(getActivity(), ContactPickerHelp.class));
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        int flag = App.debugFlag;
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
        // Loading starts before the adapter is set. The progress view serves as the list's empty
        // view, so it shows until rows arrive.
        reloadContacts();
        adapter = new ContactsSectionIndexer(this, getActivity(), visibleContacts);
        setListAdapter(adapter);
        ListView listview = getListView();
        listview.setDivider(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.conversations_list_divider)));
        listview.setFastScrollEnabled(true);
        listview.setScrollbarFadingEnabled(true);
        View view = getView().findViewById(R.id.init_contacts_progress);
        // 0 is View.VISIBLE and 8 is View.GONE: the progress indicator stands in as the empty view
        // while the no-contacts view stays hidden.
        view.setVisibility(0);
        getView().findViewById(R.id.contacts_empty).setVisibility(8);
        listview.setEmptyView(view);
        try
        {
            // On API 11 and above, App.initialized mirrors the scrollbar side and the side
            // paddings. false puts the scrollbar on the right (2) with padding_left on the left;
            // true puts it on the left (1) and swaps the paddings. A nonzero App.debugFlag then
            // restores the first arrangement.
            if(Build.VERSION.SDK_INT >= 11)
                if(!App.initialized)
                {
                    listview.setVerticalScrollbarPosition(2);
                    listview.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), listview.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), listview.getPaddingBottom());
                } else
                {
                    listview.setVerticalScrollbarPosition(1);
                    listview.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), listview.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), listview.getPaddingBottom());
                    if(flag != 0)
                    {
                        listview.setVerticalScrollbarPosition(2);
                        listview.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), listview.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), listview.getPaddingBottom());
                    }
                }
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            throw activitynotfoundexception;
        }
        getView().findViewById(R.id.button_tell_a_friend).setOnClickListener(new ContactsTellFriendClickListener(this));
        try
        {
            listview.setTextFilterEnabled(true);
            // The orange selector is always applied below API 11; on newer APIs it is applied only
            // when App.debugFlag is nonzero.
            if(Build.VERSION.SDK_INT >= 11)
            {
                listview.setFastScrollAlwaysVisible(true);
                // 0x2000000 is View.SCROLLBARS_OUTSIDE_OVERLAY, which draws the scrollbar over the
                // edge padding without shrinking the content.
                listview.setScrollBarStyle(0x2000000);
                if(flag != 0)
                    listview.setSelector(R.drawable.selector_orange_gradient);
            } else
            {
                listview.setSelector(R.drawable.selector_orange_gradient);
            }
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            throw activitynotfoundexception;
        }
        registerForContextMenu(listview);
        listview.setOnItemClickListener(new ContactsItemClickListener(this));
        listview.setOnItemLongClickListener(new ContactLongClickListener2(this));
        // This registration is paired with App.removeListener in onDestroy.
        App.addListener(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        boolean flag;
        switch(menuitem.getItemId())
        {
        case R.id.menuitem_unblock_contact:
        {
            // The menu info position identifies the long-pressed row. blockContact is called with
            // false for this unblock item.
            AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)menuitem.getMenuInfo();
            Contact contact = (Contact)getListView().getItemAtPosition(adaptercontextmenuinfo.position);
            BlockListManager.blockContact(getActivity(), false, contact.contactKey);
            flag = true;
            break;
        }
        default:
            flag = super.onContextItemSelected(menuitem);
            break;
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // flag starts true, so every item handled here reports itself consumed; unknown ids defer
        // to the superclass.
        boolean flag = true;
        switch(menuitem.getItemId())
        {
        case R.id.menuitem_contacts_help:
            openHelp();
            break;
        case R.id.menuitem_new_contact:
        {
            // The intent carries action strings[3] and MIME type strings[2]. If no activity can
            // handle it, App.showUnimplemented runs instead of the exception propagating.
            Intent intent = new Intent(strings[3]);
            intent.setType(strings[2]);
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                App.showUnimplemented();
            }
            break;
        }
        case R.id.menuitem_refresh:
            // true is passed through refreshContacts to the ContactsLoader it starts.
            refreshContacts(true);
            break;
        case R.id.menuitem_tell_friend:
            CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.CONTACTS_MENU);
            App.shareApp(getActivity());
            break;
        default:
            flag = super.onOptionsItemSelected(menuitem);
            break;
        }
        return flag;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
        Contact contact = (Contact)((ListView)view).getItemAtPosition(adaptercontextmenuinfo.position);
        boolean flag;
        try
        {
            flag = BlockListManager.isBlocked(contact.contactKey);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            throw activitynotfoundexception;
        }
        // Only blocked contacts get a menu: a single unblock item titled with the contact's
        // display name. For other contacts nothing is added and the superclass is not called.
        if(flag)
        {
            contextmenu.add(0, R.id.menuitem_unblock_contact, 0, String.format(getString(R.string.block_list_menu_unblock), new Object[] {
                contact.getDisplayName(adapter.getContext())
            }));
            super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The inflated list layout goes through HomeActivity.attachScrollHeader, and whatever that
        // returns becomes the fragment's view.
        return HomeActivity.attachScrollHeader(layoutinflater.inflate(R.layout.contact_picker_list, viewgroup, false), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public void onDestroy()
    {
        // The listener is removed and the pending load cancelled, so App stops calling this
        // fragment; avatar loading is cancelled last.
        try
        {
            super.onDestroy();
            App.removeListener(this);
            if(loadTask != null)
                loadTask.cancel(true);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            throw activitynotfoundexception;
        }
        subscriptions.cancel();
    }
}
