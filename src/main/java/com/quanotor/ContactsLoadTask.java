/*
 * AsyncTask that loads every contact off the UI thread and then shows them in ContactsFragment.
 * loadContacts fills a list through contactStore.updateAll, gathers the nicknames into a set,
 * saves the list together with that set, and sorts it with ChatOrderComparator. showContacts, on
 * the UI thread, replaces the fragment's full list. It then rebuilds the visible list, either
 * directly or by passing the current filter query to onText. Finally it notifies the adapter and
 * hides the progress and empty views.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

class ContactsLoadTask extends AsyncTask {
    final ContactsFragment contactsFragment;

    private ContactsLoadTask(ContactsFragment contactsfragment){
        super();
        contactsFragment = contactsfragment;
    }

    ContactsLoadTask(ContactsFragment contactsfragment, ContactsTellFriendClickListener contactstellfriendclicklistener){
        this(contactsfragment);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadContacts((Void[])aobj);
    }

    protected ArrayList loadContacts(Void params[]) {
        int debugFlag = App.debugFlag;
        ArrayList arraylist = new ArrayList();
        App.contactStore.updateAll(arraylist);
        // Initial capacity equal to the list size with load factor 1.0 lets the set hold one entry
        // per contact without rehashing.
        HashSet hashset = new HashSet(arraylist.size(), 1.0F);
        for (Contact contactinfo : (ArrayList<Contact>) arraylist) {
            hashset.add(contactinfo.nickname);
            if (debugFlag != 0) {
                break;
            }
        }

        App.contactStore.saveAllWithTags(arraylist, hashset);
        // Sorting here, in the background, leaves the UI thread only copying the finished list.
        Collections.sort(arraylist, new ChatOrderComparator(this, contactsFragment.getActivity().getApplicationContext()));
        return arraylist;
    }

    @Override
    protected void onPostExecute(Object obj) {
        showContacts((ArrayList) obj);
    }

    protected void showContacts(ArrayList arraylist) {
        ContactsFragment.getAllContacts(contactsFragment).clear();
        ContactsFragment.getAllContacts(contactsFragment).addAll(arraylist);
        ContactsFragment.getVisibleContacts(contactsFragment).clear();
        // An empty result leaves the visible list empty; only the adapter is notified.
        if (!arraylist.isEmpty()) {
            // An empty filter query shows the whole list followed by the first and second headers.
            // A non-empty query is passed to onText instead of copying the list.
            if (TextUtils.isEmpty(ContactsFragment.getFilterQuery(contactsFragment))) {
                ContactsFragment.getVisibleContacts(contactsFragment).addAll(arraylist);
                if (ContactsFragment.getVisibleContacts(contactsFragment).size() == 0) {
                    ContactsFragment.getVisibleContacts(contactsFragment).add(ContactsFragment.getThirdHeader());
                }
                ContactsFragment.getVisibleContacts(contactsFragment).add(ContactsFragment.getFirstHeader());
                ContactsFragment.getVisibleContacts(contactsFragment).add(ContactsFragment.getSecondHeader());
                if (App.debugFlag != 0) {
                    contactsFragment.onText(ContactsFragment.getFilterQuery(contactsFragment));
                }
            } else {
                contactsFragment.onText(ContactsFragment.getFilterQuery(contactsFragment));
            }
        }

        ContactsFragment.getAdapter(contactsFragment).notifyDataSetChanged();
        View view = contactsFragment.getView();
        // getView returns null when the fragment has no view, so only the adapter is updated.
        if (view != null) {
            view.findViewById(R.id.init_contacts_progress).setVisibility(8);
            View emptyView = view.findViewById(R.id.contacts_empty);
            emptyView.setVisibility(8);
            // After the empty view is registered, ListView shows it whenever the adapter is empty.
            contactsFragment.getListView().setEmptyView(emptyView);
        }
    }
}
