/*
 * Builds the filtered list for the conversations screen's search. performFiltering assembles a
 * mixed list of section headers and result entries. publishResults installs that list in the
 * fragment and updates the empty-state views, the divider and the archived counter. Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread, so the lazily loaded
 * contact list is guarded by a lock. clearContacts drops that list to force a reload on the next
 * query. An empty query skips matching and shows all conversations.
 */
package com.quanotor;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

class ConversationsSearchFilter
  extends Filter
{
  /**
   * Cached contact list filled by App.contactStore; null means it has not been loaded yet or was
   * cleared. Within this class it is read and written only under lock.
   */
  ArrayList contacts;
  final ConversationsAdapter fragment;
  /**
   * Private monitor that serialises getContacts and clearContacts across the filter's worker
   * thread and other callers.
   */
  private final Object lock = new Object();
  
  ConversationsSearchFilter(ConversationsAdapter paramConversationsAdapter)
  {
    fragment = paramConversationsAdapter;
  }
  
  /**
   * Returns the cached list, loading it from the store on first use or after clearContacts. The
   * caller receives the field's own list, not a new one.
   */
  public ArrayList getContacts()
  {
    synchronized (lock)
    {
      if (contacts == null)
      {
        contacts = new ArrayList();
        App.contactStore.updateAll(contacts);
      }
      ArrayList localArrayList = contacts;
      return localArrayList;
    }
  }
  
  /**
   * Nulls the cache so the next getContacts call loads contacts from the store again.
   */
  public void clearContacts()
  {
    synchronized (lock)
    {
      contacts = null;
    }
  }
  
  @Override
  protected Filter.FilterResults performFiltering(CharSequence paramCharSequence)
  {
    int i = App.debugFlag;
    Filter.FilterResults localFilterResults = new Filter.FilterResults();
    ArrayList localArrayList;
    // With a non-empty query, sections are built in this order: chats, then contacts, then
    // messages. Each section is preceded by a header item only when it has at least one entry.
    if (paramCharSequence.length() > 0)
    {
      localArrayList = new ArrayList();
      ArrayList queryTerms = ChatDatabase.tokenize(paramCharSequence.toString());
      ArrayList chatJids = ContactManager2.getAllKeys();
      // Keys of chats already listed, so the contacts section leaves out anyone who already
      // appeared as a chat.
      HashSet localHashSet = new HashSet();
      // Matching chats first, under their own header
      for (String str : (ArrayList<String>) chatJids)
      {
        Contact localContactInfo = ContactManager2.resolveContact(str);
        // Status-server entries never appear in the chat results.
        if (!localContactInfo.isStatusServer() && localContactInfo.matchesQuery(queryTerms))
        {
          // The list is empty only before the first chat match, so the chats header is added once,
          // ahead of that match.
          if (localArrayList.isEmpty()) {
            localArrayList.add(new NullStringSupplier(fragment.conversationsFragment.getString(R.string.search_section_chats)));
          }
          localArrayList.add(new TextHolder(str));
          localHashSet.add(str);
        }
        if (i != 0) {
          break;
        }
      }
      // Then contacts that have no chat listed above
      boolean contactsHeaderAdded = false;
      for (Contact localContactInfo : (ArrayList<Contact>) getContacts())
      {
        // Contacts with a null jid are skipped, as are contacts whose key is already in the chats
        // section.
        if (localContactInfo.jid != null && localContactInfo.matchesQuery(queryTerms) && !localHashSet.contains(localContactInfo.contactKey))
        {
          if (!contactsHeaderAdded) {
            localArrayList.add(new NullStringSupplier(fragment.conversationsFragment.getString(R.string.search_section_contacts)));
          }
          contactsHeaderAdded = true;
          localArrayList.add(new NamedValue(localContactInfo.contactKey));
        }
        if (i != 0) {
          break;
        }
      }
      // Then matching messages
      ArrayList messages = App.messageSender.searchMessages(paramCharSequence.toString(), Integer.MAX_VALUE, 100);
      if (messages.size() > 0) {
        localArrayList.add(new NullStringSupplier(fragment.conversationsFragment.getString(R.string.search_section_messages)));
      }
      for (TimedMessage localTimedMessage : (ArrayList<TimedMessage>) messages)
      {
        localArrayList.add(new ChatEntry(localTimedMessage.message, localTimedMessage.timestamp));
        if (i != 0) {
          break;
        }
      }
      if (i != 0) {
        localArrayList = fragment.conversationsFragment.getAllConversations();
      }
    }
    else
    {
      localArrayList = fragment.conversationsFragment.getAllConversations();
    }
    // count equals the list size including header items, so any query with at least one match
    // never reports zero.
    localFilterResults.values = localArrayList;
    localFilterResults.count = localArrayList.size();
    return localFilterResults;
  }
  
  @Override
  protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
  {
    int i = App.debugFlag;
    View localView = fragment.conversationsFragment.getView();
    // Nothing is updated while the fragment has no view.
    if (localView != null)
    {
      emptyViews:
      {
        // Zero results with a query shows the search-specific empty view and hides the other two
        // empty views. With App.debugFlag at zero, zero results for an empty query hides the
        // search view and falls back to the fragment's default empty view.
        if (paramFilterResults.count == 0)
        {
          if (paramCharSequence.length() > 0)
          {
            View searchEmptyView = localView.findViewById(R.id.conversations_search_empty);
            searchEmptyView.setVisibility(0);
            ConversationsFragment.getListView2(fragment.conversationsFragment).setEmptyView(searchEmptyView);
            localView.findViewById(R.id.conversations_empty_no_contacts).setVisibility(8);
            localView.findViewById(R.id.conversations_empty).setVisibility(8);
            if (i == 0) {
              break emptyViews;
            }
          }
          localView.findViewById(R.id.conversations_search_empty).setVisibility(8);
          ConversationsFragment.showDefaultEmptyView(fragment.conversationsFragment);
          if (i != 0) {
            localView.findViewById(R.id.conversations_search_empty).setVisibility(8);
          }
        }
        else
        {
          localView.findViewById(R.id.conversations_search_empty).setVisibility(8);
        }
      }
      // A null result list is replaced with all conversations, so the fragment is not left holding
      // null.
      ConversationsFragment.setConversationList(fragment.conversationsFragment, (ArrayList)paramFilterResults.values);
      if (ConversationsFragment.getConversationList(fragment.conversationsFragment) == null) {
        ConversationsFragment.setConversationList(fragment.conversationsFragment, fragment.conversationsFragment.getAllConversations());
      }
      // The query and its tokens are stored on the adapter before notifyDataSetChanged, so the
      // redraw reads the new values.
      ConversationsAdapter.setQuery(fragment, paramCharSequence.toString());
      ConversationsAdapter.setQueryTerms(fragment, ChatDatabase.tokenize(ConversationsAdapter.getQuery(fragment)));
      divider:
      {
        // With no query, the list uses the inset divider, and the archived counter is shown only
        // when getArchivedCount is positive. During a search both are removed, and an empty result
        // sets the no-matches text with the query filled in.
        if (TextUtils.isEmpty(ConversationsAdapter.getQuery(fragment)))
        {
          ConversationsFragment.getListView2(fragment.conversationsFragment).setDivider(new com.lanvedor.util.MirroredInsetDrawable(fragment.conversationsFragment.getResources().getDrawable(R.drawable.conversations_list_divider)));
          if (ConversationsFragment.getArchivedCount(fragment.conversationsFragment) > 0)
          {
            fragment.conversationsFragment.archivedCountView.setVisibility(0);
            if (i == 0) {
              break divider;
            }
          }
          fragment.conversationsFragment.archivedCountView.setVisibility(8);
          if (i == 0) {
            break divider;
          }
        }
        ConversationsFragment.getListView2(fragment.conversationsFragment).setDivider(null);
        fragment.conversationsFragment.archivedCountView.setVisibility(8);
        if (ConversationsFragment.getConversationList(fragment.conversationsFragment).isEmpty() && localView != null) {
          ((TextView)localView.findViewById(R.id.search_no_matches)).setText(localView.getContext().getString(R.string.search_no_results, ConversationsAdapter.getQuery(fragment)));
        }
      }
      // Redraw happens last, after the list, the query and the views are all in place.
      fragment.notifyDataSetChanged();
    }
  }
}
