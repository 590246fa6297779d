/*
 * Shows the info screen for a list chat: its title, creation time, member count and a sorted list
 * of recipients, with actions on each recipient. onCreate builds the list with header, footer and
 * padding rows, loads recipients from JidUtils.getChat(contact.contactKey).getKeys() into
 * participants, and starts the info load. Adding a recipient (ContactPicker result), removing one
 * (dialog 6) or editing one (results of request codes 10 and 11) changes JidUtils or the contact
 * store first and then calls refreshParticipants, which re-sorts the list, updates the count,
 * redraws the adapter and resets the title. selectedContact is shared by the context menu, the
 * dialogs and the activity results, and it survives recreation through the saved instance state.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import jo.yousef.whatsapp.yo;

/**
 * Registered with App.addListener in onCreate and removed in onDestroy, so the overriding
 * callbacks below can be reached only between those two calls.
 */
public class ListChatInfo extends ChatInfoActivity
	implements StatusListener
{

	/**
	 * contactListener is final, so it must be created here. participants is the list instance
	 * handed to the adapter in onCreate, so later code changes its contents but never replaces it.
	 */
	public ListChatInfo()
	{
		contactListener = new ListChatInfoReceiver(this);
		participants = new ArrayList();
		lifecycleHelper = new AvatarLoader();
	}

	/**
	 * resolveActivity picks the handler for the intent. With no handler the component is null and
	 * the method logs and shows the unimplemented notice. Request code 10 sends the result to
	 * onActivityResult. When App.debugFlag is nonzero, the notice also appears after the activity
	 * has started.
	 */
	private void addToContacts(Contact contact)
	{
		String recipientJid = contact.getNormalizedJid();
		Intent intentAddToContacts = new Intent(strings[17], ContactsContract.Contacts.CONTENT_URI);
		intentAddToContacts.putExtra(strings[15], recipientJid);
		intentAddToContacts.setComponent(intentAddToContacts.resolveActivity(getPackageManager()));
		ComponentName component = intentAddToContacts.getComponent();
		if(component != null){
			startActivityForResult(intentAddToContacts, 10);
			if(App.debugFlag == 0)
				return;
		}
		Log.i(strings[16]);
		App.showUnimplemented();
	}

	/**
	 * These static accessors expose private fields and actions to code outside the class that
	 * holds only a ListChatInfo reference.
	 */
	static Contact getContact(ListChatInfo info)
	{
		return info.contact;
	}

	static ArrayList getRecipients(ListChatInfo info)
	{
		return info.participants;
	}

	static AvatarLoader getPhotoLoader(ListChatInfo info)
	{
		return info.lifecycleHelper;
	}

	static Contact getDialogTarget(ListChatInfo info)
	{
		return info.selectedContact;
	}

	static void setSelectedContact(ListChatInfo info, Contact contact)
	{
		info.selectedContact = contact;
	}

	/**
	 * Removes the contact passed in, which need not be selectedContact.
	 */
	static void confirmDialogAction(ListChatInfo info, Contact contact)
	{
		info.removeParticipant(contact);
	}

	static void handleClick(ListChatInfo info)
	{
		info.addRecipients();
	}

	static void updateHeaderPosition(ListChatInfo info)
	{
		info.updateHeaderPosition();
	}

	static void refresh(ListChatInfo info)
	{
		info.startInfoLoad();
	}

	public static void start(Contact contact, Activity activity)
	{
		start(contact, activity, null);
	}

	/**
	 * A null options object becomes a null bundle, so the activity starts without a scene
	 * animation.
	 */
	public static void start(Contact contact, Activity activity, ActivityOptionsCompat activityoptionscompat)
	{
		Intent intent = new Intent(activity, ListChatInfo.class);
		intent.putExtra(strings[7], contact.contactKey);
		intent.putExtra(strings[8], true);
		ActivityCompat.startActivity(activity, intent, activityoptionscompat != null ? activityoptionscompat.toBundle() : null);
	}

	private void updateParticipantsCard(ArrayList list)
	{
		// With no contact loaded, the media card gets a null key.
		String recipientJid = contact == null ? null : contact.contactKey;
		showMediaCard(list, recipientJid);
	}

	/**
	 * The ids match the items added in onCreateContextMenu: 0 view, 1 message, 2 add contact, 3
	 * add to existing, 4 call, 5 remove. Case 3 and the dialog for case 5 read selectedContact,
	 * not the parameter. onContextItemSelected sets both to the same contact. The method returns
	 * true for every id.
	 */
	private boolean handleContextAction(Contact contact, int i)
	{
		switch (i) {
		case 0:
			// Viewing opens only for contacts that have a jid.
			if(contact.jid != null)
				ContactInfo.startContactInfo(contact, this);
			break;

		case 1:
			startActivity(Conversation.createIntent(contact));
			break;

		case 2:
			if(contact == null){
				App.showToast(this, R.string.group_add_contact_failed, 0);
				if(App.debugFlag == 0)
					break;
			}
			addToContacts(contact);
			break;

		case 3:
			sendInvite();
			break;

		case 4:
			App.startVoipCall(contact, this, com.lanvedor.fieldstats.CallSource.ANDROID_LIST_CHAT_INFO);
			break;

		case 5:
			showDialog(6);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * customLabel is parsed as a millisecond timestamp. If it is not a number, Long.parseLong
	 * throws NumberFormatException and the status line is hidden (visibility 8) instead of shown
	 * (0).
	 */
	private void startInfoLoad()
	{
		try
		{
			String s2 = com.lanvedor.util.DateFormatter.getDateTimeText(this, Long.parseLong(contact.customLabel));
			statusText.setText(getResources().getString(R.string.group_creation_time, new Object[] {
					s2
				}));
			statusText.setVisibility(0);
		}
		catch(NumberFormatException e)
		{
			Log.e(strings[14] + e);
			statusText.setVisibility(8);
		}
		// Cancels any earlier load so that only the newest task can deliver results. The spinner
		// uses the progress window feature requested in onCreate.
		if(loadTask != null)
			loadTask.cancel(true);
		setSupportProgressBarIndeterminateVisibility(true);
		loadTask = (new ChatInfoLoadTask(this));
		TaskRunner.execute(loadTask, new Void[0]);
	}

	/**
	 * The stored chat membership changes first. The local list then drops the contact by equality,
	 * and refreshParticipants redraws it.
	 */
	private void removeParticipant(Contact c)
	{
		JidUtils.removeParticipant(contact.contactKey, c.contactKey);
		participants.remove(c);
		refreshParticipants();
	}

	/**
	 * Below the ConfigStore.cacheSize limit, the contact picker opens with request code 1, whose
	 * result is handled at the end of onActivityResult. At or over the limit, for example 256
	 * recipients with a limit of 256, an alert shows the limit. With App.debugFlag nonzero, both
	 * the picker and the alert are shown.
	 */
	private void addRecipients()
	{
		if(participants.size() < ConfigStore.cacheSize)
		{
			Intent intent1 = new Intent(this, ContactPicker.class);
			intent1.putExtra(strings[20], contact.contactKey);
			startActivityForResult(intent1, 1);
			if(App.debugFlag == 0)
				return;
		}
		AlertDialog alertdialog = (new AlertDialog.Builder(this)).setTitle(getString(R.string.alert)).setMessage(getString(R.string.broadcast_reach_limit, new Object[] {
			Integer.valueOf(ConfigStore.cacheSize)
		})).setPositiveButton(getString(R.string.ok), new ListChatDismissListener(this)).create();
		alertdialog.show();
	}

	/**
	 * s is the jid returned by the picker. It is stored in the chat first, then resolved through
	 * the contact store before it is added to the list.
	 */
	private void addRecipientJid(String s)
	{
		JidUtils.addParticipant(contact.contactKey, s);
		participants.add(App.contactStore.getContact(s));
		refreshParticipants();
	}

	/**
	 * With no nickname, the title is a plural count. For 3 recipients, the quantity text for 3 is
	 * formatted with the number 3. Otherwise the contact's display name is used.
	 */
	private void updateTitle()
	{
		if(TextUtils.isEmpty(contact.nickname)){
			ChatInfoLayout titletext2 = chatInfoLayout;
			Object aobj1[] = new Object[1];
			aobj1[0] = Integer.valueOf(participants.size());
			titletext2.setTitleText(String.format(App.resourceManager.getQuantityText(R.plurals.broadcast_n_recipients, participants.size()), aobj1));
			if(App.debugFlag == 0)
				return;
		}

		ChatInfoLayout titletext1 = chatInfoLayout;
		String s1 = contact.getDisplayName(this);
		titletext1.setTitleText(s1);
	}

	/**
	 * A zero limit shows only the locale-formatted count (1234 becomes "1,234" in a US locale).
	 * Any other limit shows "count of limit" through participants_count. Sorting comes before
	 * notifyDataSetChanged so the adapter draws the new order. updateTitle runs last because it
	 * reads the count.
	 */
	private void refreshParticipants()
	{
		if(ConfigStore.cacheSize == 0)
		{
			participantsInfo.setText(NumberFormat.getInstance().format(participants.size()));
			if(App.debugFlag != 0){
				TextView textview = participantsInfo;
				String s1 = getString(R.string.participants_count, new Object[] {
						Integer.valueOf(participants.size()), Integer.valueOf(ConfigStore.cacheSize)
					});
				textview.setText(s1);}
		} else {
			TextView textview1 = participantsInfo;
			String s2 = getString(R.string.participants_count, new Object[] {
					Integer.valueOf(participants.size()), Integer.valueOf(ConfigStore.cacheSize)
				});
			textview1.setText(s2);
		}
		Collections.sort(participants, new ContactNameComparator(getApplicationContext()));
		participantAdapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * Called from a static accessor. It does nothing until the list has a child.
	 */
	private void updateHeaderPosition()
	{
		int flag = App.debugFlag;
		View child = listView.getChildAt(0);
		if(child != null){
			// Only in landscape does the header track the list. While row 0 is visible, its top
			// follows the first child. After that the header is parked at one pixel less than its
			// height above the top. For example, with a 200px header and a current top of 0, the
			// offset is -199 and the header moves by -199.
			if(listView.getWidth() > listView.getHeight()){
				int offset = -header.getHeight() + 1;
				if(listView.getFirstVisiblePosition() == 0)
					offset = child.getTop();

				if(flag != 0)
					offset = -header.getHeight() + 1;

				int i = offset - header.getTop();
				header.offsetTopAndBottom(i);
				if(flag == 0)
					return;
			}
			// In portrait, any offset left from landscape is undone so the header sits at top 0.
			if(header.getTop() != 0)
				header.offsetTopAndBottom(-header.getTop());
		}
	}

	/**
	 * The intent carries selectedContact's display name, so that field must be set before this
	 * runs. Request code 11 sends the result to onActivityResult. If no activity can handle the
	 * intent, dialog 4 reports it.
	 */
	private void sendInvite()
	{
		try
		{
			Intent invite = new Intent(strings[3]);
			invite.setType(strings[5]);
			invite.putExtra(strings[6], selectedContact.getDisplayName(this));
			invite.putExtra(strings[4], 2);
			invite.setFlags(0x80000);
			startActivityForResult(invite, 11);
		}
		catch(ActivityNotFoundException ex)
		{
			showDialog(4);
		}
	}

	/**
	 * Rebuilds participants from the stored chat keys and skips contacts that are already present.
	 * When App.debugFlag is nonzero, it stops after the first key.
	 */
	@Override
	public void onReset()
	{
		int flag = App.debugFlag;
		participants.clear();
		for(String contactJid : (Set<String>)JidUtils.getChat(this.contact.contactKey).getKeys()){
			Contact contact = App.contactStore.getContact(contactJid);

			if(!this.participants.contains(contact))
				this.participants.add(contact);
			if(flag != 0)
				break;
		}
		refreshParticipants();
	}

	@Override
	public void onNameChanged(String s)
	{
	}

	@Override
	public void onItemsChanged(Collection collection)
	{
	}

	/**
	 * Only strings that JidUtils.isValidJid rejects are looked up. For a known contact, a
	 * ContactCopier is run over participants through anyContactMatches and the list is redrawn.
	 */
	@Override
	public void onSelected(String s)
	{
		if(!JidUtils.isValidJid(s)){
			Contact contact = App.contactStore.getContact(s);
			if(contact != null){
				ContactCopier copier = new ContactCopier(contact);
				Contact.anyContactMatches(participants, copier);
				participantAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The id built from App.getJabberId() plus strings[9] is skipped. For any other known contact,
	 * a TextSync is run over participants and the list is redrawn.
	 */
	@Override
	public void onDeleted(String s)
	{
		StringBuilder stringbuilder = (new StringBuilder()).append(App.getJabberId());
		String s1 = strings[9];
		StringBuilder stringbuilder1 = stringbuilder.append(s1);
		String s2 = stringbuilder1.toString();
		if(!s.equals(s2)){
			Contact contact = App.contactStore.getContact(s);
			if(contact != null){
				TextSync textsync = new TextSync(contact);
				Contact.anyContactMatches(participants, textsync);
				participantAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onUpdated(String s)
	{
	}

	/**
	 * On API 21 and later, the header loses its shared-element name and slides up while the list
	 * slides down. These must be set before super.finishAfterTransition starts the exit.
	 */
	@Override
	public void finishAfterTransition() {
        if (Build.VERSION.SDK_INT >= 21) {
            header.setTransitionName(null);
            TransitionSet exitTransitionSet = new TransitionSet();
            Slide slideTop = new Slide(Gravity.TOP);
            slideTop.addTarget(header);
            exitTransitionSet.addTransition(slideTop);
            Slide slideBottom = new Slide(Gravity.BOTTOM);
            slideBottom.addTarget(listView);
            exitTransitionSet.addTransition(slideBottom);
            getWindow().setReturnTransition(exitTransitionSet);
        }

        super.finishAfterTransition();
    }

	/**
	 * A result code of -1 is RESULT_OK. Code 1 (picker) breaks to the recipient-add step at the
	 * end. Codes 10 and 11 refresh the edited selectedContact and tell Conversation it changed.
	 * When App.debugFlag is nonzero, code 10 continues into 11's handling and then reaches the
	 * final step.
	 */
	@Override
	protected void onActivityResult(int i, int j, Intent intent)
	{
		int flag = App.debugFlag;

		switch(i){
		case 1:
			break;

		case 10:
			if (j == -1) {
				// A returned data URI links that contact entry to selectedContact. Without one,
				// the contact is only reloaded from the store.
				if (intent != null && intent.getData() != null) {
					App.contactStore.addAnonymousContact(intent.getData(), selectedContact);
					if(flag != 0)
						App.contactStore.refreshContact(selectedContact);
				} else {
					App.contactStore.refreshContact(selectedContact);
				}
				refreshParticipants();
				Conversation.onContactChanged(selectedContact.contactKey);
				if(flag == 0)
					return;
			}
			Log.i(strings[0]);
			if(flag == 0)
				return;
			// otherwise continue with the handling of request 11

		case 11:
			if(j == -1){
				App.contactStore.refreshContact(selectedContact);
				refreshParticipants();
				Conversation.onContactChanged(selectedContact.contactKey);
				if(flag == 0)
					return;
			}
			Log.i(strings[1]);
			if(flag == 0)
				return;
			break;

		default:
			return;
		}

		// Reached by request 1, or by the path taken when App.debugFlag is nonzero. The jid in
		// extra strings[2] becomes a new recipient.
		if(j == -1){
			String s = intent.getStringExtra(strings[2]);
			addRecipientJid(s);
		}
	}

	/**
	 * selectedContact is stored before dispatch so that dialog 6, sendInvite, the activity results
	 * and onSaveInstanceState see the row that was long-pressed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuitem)
	{
		AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)menuitem.getMenuInfo();
		selectedContact = (Contact)adaptercontextmenuinfo.targetView.getTag();
		handleContextAction(selectedContact, menuitem.getItemId());
		return true;
	}

	/**
	 * The steps run in a fixed order. The window feature is requested before super.onCreate and
	 * setContentView. The header is added before setAdapter. contact is loaded before anything
	 * reads contact.contactKey. The listeners are registered before the bundle restores
	 * selectedContact.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		int flag = App.debugFlag;
		Log.i(strings[10]);
		// Requests the progress window feature that startInfoLoad later shows.
		supportRequestWindowFeature(5);
		super.onCreate(bundle);
		supportPostponeEnterTransition();
		android.view.LayoutInflater layoutinflater = getLayoutInflater();
		chatInfoLayout = (ChatInfoLayout)ViewInflater.inflate(layoutinflater, R.layout.groupchat_info, null, false);
		setContentView(chatInfoLayout);
		Toolbar aToolbar = (Toolbar)findViewById(R.id.toolbar);
		aToolbar.setTitle("");
		aToolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(aToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_back_shadow);
		MirroredInsetDrawable aMirroredInsetDrawable = new MirroredInsetDrawable(drawable);
		aToolbar.setNavigationIcon(aMirroredInsetDrawable);
		listView = getListView();
		android.view.LayoutInflater inflater = getLayoutInflater();
		headerView = ViewInflater.inflate(inflater, R.layout.groupchat_info_header, listView, false);
		// The header is added before the adapter is set at the setAdapter call.
		listView.addHeaderView(headerView, null, false);
		header = findViewById(R.id.header);
		chatInfoLayout.prepare();
		chatInfoLayout.setColor(getResources().getColor(R.color.primary));
		int l = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
		int i1 = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
		chatInfoLayout.setCollapsedPadding(l, i1);
		android.view.LayoutInflater inflater1 = getLayoutInflater();
		footerView = ViewInflater.inflate(inflater1, R.layout.groupchat_info_footer, listView, false);
		listView.addFooterView(footerView, null, false);
		paddingView = new LinearLayout(this);
		// The bottom padding equals the display height, so the list can scroll up to a screen past
		// its last row even when it has few recipients.
		int k1 = getWindowManager().getDefaultDisplay().getHeight();
		paddingView.setPadding(0, 0, 0, k1);
		listView.addFooterView(paddingView, null, false);
		String s = getIntent().getStringExtra(strings[12]);
		// The chat contact comes from the key in extra strings[12]. A missing contact makes the
		// later contact.contactKey reads fail.
		contact = App.contactStore.getContact(s);
		listView = getListView();
		participantAdapter = new GroupChatInfoAdapter2(this, this, R.layout.participant_list_row, participants);
		header = findViewById(R.id.header);
		listView.setOnScrollListener(new ChatInfoScrollListener2(this));
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatInfoLayoutListener(this));
		listView.setOnItemClickListener(new ListChatInfoItemClickListener(this));
		View.OnClickListener onclicklistener = new ChatInfoClickListener(this);
		View view6 = findViewById(R.id.add_participant_layout);
		TextView textview = (TextView)view6.findViewById(R.id.add_participant_text);
		textview.setText(R.string.add_broadcast_recipient);
		view6.setVisibility(0);
		view6.setOnClickListener(onclicklistener);
		findViewById(R.id.media_card).setVisibility(8);
		findViewById(R.id.locations_card).setVisibility(8);
		statusText = (TextView)findViewById(R.id.conversation_contact_status);
		TextView textview2 = (TextView)findViewById(R.id.participants_title);
		textview2.setText(R.string.recipients_title);
		View.OnClickListener onclicklistener1 = new ChatInfoGalleryClickListener(this);
		findViewById(R.id.media_title).setOnClickListener(onclicklistener1);
		findViewById(R.id.media_info).setOnClickListener(onclicklistener1);
		listView.setAdapter(participantAdapter);
		registerForContextMenu(listView);
		nameText = (TextView)findViewById(R.id.conversation_contact_name);
		changeSubjectButton = (ImageButton)findViewById(R.id.change_subject_btn);
		changeSubjectButton.setOnClickListener(new ShowDialogClickListener3(this));
		participantsInfo = (TextView)findViewById(R.id.participants_info);
		String s1 = getString(R.string.participants_count, new Object[] {
				Integer.valueOf(participants.size()), Integer.valueOf(ConfigStore.cacheSize)
			});
		participantsInfo.setText(s1);
		showPicture(null, R.drawable.avatar_broadcast_large, R.color.avatar_broadcast_large);
		Button button = (Button)findViewById(R.id.exit_group_btn);
		button.setText(R.string.delete_list);
		button.setOnClickListener(new ShowDialogClickListener(this));

		// Fills participants with the same duplicate-skipping loop as onReset. When App.debugFlag
		// is nonzero, it stops after the first key.
		for(String recipientJid : (Set<String>)JidUtils.getChat(contact.contactKey).getKeys()){
			Contact nextContactValue = App.contactStore.getContact(recipientJid);
			if(!participants.contains(nextContactValue))
				participants.add(nextContactValue);
			if(flag != 0)
				break;
		}
		updateTitle();
		startInfoLoad();
		refreshParticipants();
		App.messageSender.addObserver(contactListener);
		App.addListener((StatusListener) this);
		// Restores the long-pressed contact saved by onSaveInstanceState, so a dialog or activity
		// result after recreation still has a target.
		if(bundle != null) {
			String s2 = bundle.getString(strings[13]);
			if(s2 != null)
				selectedContact = App.contactStore.getContact(s2);
		}
		// On API 21 and later, the boolean extra decides whether the header or the picture carries
		// the shared photo transition name. When App.debugFlag is nonzero, both carry it.
		if (Build.VERSION.SDK_INT >= 21) {
			boolean flag2 = getIntent().getBooleanExtra(strings[11], false);
			if (flag2) {
				String aString = getString(R.string.transition_photo);
				header.setTransitionName(aString);
				if (flag != 0){
					aString = getString(R.string.transition_photo);
					findViewById(R.id.picture).setTransitionName(aString);
				}
			} else {
				String aString = getString(R.string.transition_photo);
				findViewById(R.id.picture).setTransitionName(aString);
			}
		}

		chatInfoLayout.bindLayout(headerView, footerView, paddingView, participantAdapter);
		// When DialogToastActivity.flagEnabled is set, App.debugFlag becomes one more than its
		// value at the start of this method.
		if (DialogToastActivity.flagEnabled)
			App.debugFlag = flag + 1;
	}

	/**
	 * Ids 2 and 3 appear only for contacts without a jid. For those, the view item (0) appears
	 * only when App.debugFlag is nonzero. Remove (5) is offered only when more than one recipient
	 * exists, so with one recipient this menu cannot empty the list.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
		Contact contact1 = (Contact)((AdapterView.AdapterContextMenuInfo)contextmenuinfo).targetView.getTag();
		if(contact1 != null){
			contextmenu.add(0, 1, 0, getString(R.string.message_contact_name, new Object[] {
					contact1.getBestName()
				}));
			contextmenu.add(0, 4, 0, getString(R.string.call_contact_name, new Object[] {
					contact1.getBestName()
				}));
			if(contact1.jid == null){
				contextmenu.add(0, 2, 0, getString(R.string.add_contact));
				contextmenu.add(0, 3, 0, getString(R.string.add_exist));
				if(App.debugFlag != 0)
				{
					String s = getString(R.string.view_contact_name, new Object[] {
							contact1.getBestName()
						});
					contextmenu.add(0, 0, 0, s);}
			} else {
				String s1 = getString(R.string.view_contact_name, new Object[] {
						contact1.getBestName()
					});
				contextmenu.add(0, 0, 0, s1);
			}
			if(participants.size() > 1){
				String s2 = getString(R.string.remove_contact_name_from_list, new Object[] {
						contact1.getBestName()
					});
				contextmenu.add(0, 5, 0, s2);}
		}
	}

	/**
	 * Dialog 2 confirms deleting the list. Dialog 4 reports a missing activity. Dialog 6 confirms
	 * removing selectedContact and falls back to super when it is null. Dialog 50 edits the list
	 * name, prefilled with the stored nickname and passing ConfigStore.batchSize. Any other id
	 * goes to super.
	 */
	@Override
	protected Dialog onCreateDialog(int i)
	{
		Dialog dialog;
		switch(i){
		case 2:
		{
			String s2;
			// An empty display name gets the unnamed title. When App.debugFlag is nonzero, it is
			// replaced by the named title.
			if(TextUtils.isEmpty(contact.getDisplayName(this))){
				s2 = getString(R.string.delete_list_unnamed_dialog_title);
				if(App.debugFlag != 0)
					s2 = getString(R.string.delete_list_dialog_title, new Object[] {
							contact.getDisplayName(this)
						});
			} else {
				s2 = getString(R.string.delete_list_dialog_title, new Object[] {
						contact.getDisplayName(this)
					});
			}
			dialog = new AlertDialog.Builder(this)
					.setMessage(com.lanvedor.util.TextFormatter.format(s2, getBaseContext()))
					.setCancelable(true)
					.setNegativeButton(R.string.cancel, new ListDialogClickListener(this))
					.setPositiveButton(R.string.ok, new ResetAppClickListener(this))
					.create();
			break;
		}

		case 4:
			Log.w(strings[19]);
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.activity_not_found)
					.setPositiveButton(R.string.ok, new ListChatDismissListener2(this))
					.create();
			break;

		case 6:
			if(selectedContact != null)
			{
				String s10 = getString(R.string.remove_recipient_dialog_title, new Object[] {
						selectedContact.getDisplayName(this)
					});
				dialog = new AlertDialog.Builder(this)
						.setMessage(com.lanvedor.util.TextFormatter.format(s10, getBaseContext()))
						.setCancelable(true)
						.setNegativeButton(R.string.cancel, new ListChatInfoDialogListener(this))
						.setPositiveButton(R.string.ok, new ListChatInfoDialogListener2(this))
						.create();
				break;
			}
			dialog = super.onCreateDialog(i);
			break;

		case 50:
			ChatNameListener temp = new ChatNameListener(this);
			ProfileNameDialog emojiedittextdialog = new ProfileNameDialog(this, R.string.edit_list_name_dialog_title, App.contactStore.findByJid(contact.contactKey).nickname, temp, ConfigStore.batchSize, 0, 0);
			dialog = emojiedittextdialog;
			break;

		default:
			dialog = super.onCreateDialog(i);
			break;
		}
		return dialog;
	}

	/**
	 * Item id 1 matches case 1 in onOptionsItemSelected. Show-as-action value 2 keeps it in the
	 * toolbar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem menuitem = menu.add(0, 1, 0, R.string.add_broadcast_recipient);
		int i = R.drawable.ic_action_add_person_shadow;
		MenuItem menuitem1 = menuitem.setIcon(i);
		MenuItemCompat.setShowAsAction(menuitem1, 2);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Undoes what onCreate registered and started: the load task, the avatar loader, the message
	 * observer and the status listener. This stops callbacks from reaching a destroyed activity.
	 */
	@Override
	public void onDestroy()
	{
		Log.i(strings[18]);
		super.onDestroy();
		if(loadTask != null)
			loadTask.cancel(true);
		lifecycleHelper.cancel();
		ChatEventAdapter changelist = contactListener;
		App.messageSender.removeObserver(changelist);
		App.removeListener((StatusListener) this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		switch(menuitem.getItemId()){
		case 1:
			addRecipients();
			return true;

		case android.R.id.home:
			ActivityCompat.finishAfterTransition(this);
			return true;
		}

		return super.onOptionsItemSelected(menuitem);
	}

	/**
	 * Only the key is saved, and onCreate looks it up again in the contact store.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		if(selectedContact != null){
			String ajid = selectedContact.contactKey;
			bundle.putString(strings[21], ajid);
		}
	}

	private View headerView;
	private View footerView;
	/**
	 * The view with id header, moved by updateHeaderPosition and given transition names in
	 * onCreate.
	 */
	private View header;
	private ImageButton changeSubjectButton;
	private TextView participantsInfo;
	private TextView statusText;
	private LinearLayout paddingView;
	private ChatInfoLayout chatInfoLayout;
	/**
	 * Wraps the participants list itself, so changes to that list need notifyDataSetChanged to
	 * show.
	 */
	private GroupChatInfoAdapter2 participantAdapter;
	/**
	 * The most recent info load. Each new load and onDestroy cancel it.
	 */
	private ChatInfoLoadTask loadTask;
	private ListView listView;
	/**
	 * Added to App.messageSender in onCreate and removed in onDestroy.
	 */
	private final ChatEventAdapter contactListener;
	private AvatarLoader lifecycleHelper;
	/**
	 * Recipients shown in the list. refreshParticipants sorts them by name after every change.
	 */
	private ArrayList participants;
	/**
	 * The list chat itself, found by the key passed in the start intent.
	 */
	private Contact contact;
	/**
	 * Target of the last context-menu action, shared with the dialogs and activity results.
	 */
	private Contact selectedContact;
	private TextView nameText;
	/**
	 * Filled once by the static initializer below. Code throughout reads entries by index.
	 */
	private static final String strings[];

	// Decodes the string table: each character is XORed with a key picked by its position, then passed to ApplyYou.
	static
	{
		String encoded[] = new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		// One slot for each of the 22 encoded entries.
		String as[] = new String[22];
		for(int j = 0; j < encoded.length; j++)
		{
			char ac[] = encoded[j].toCharArray();
			int i1 = ac.length;
			for(int j1 = 0; i1 > j1; j1++)
			{
				char c = ac[j1];
				int l1;
				// The key cycles every five characters, so the character at index 7 uses the key
				// for 7 % 5 = 2, which is 0x44.
				switch(j1 % 5)
				{
				case 0:
					l1 = 0x3c;
					break;

				case 1:
					l1 = 0x02;
					break;

				case 2:
					l1 = 0x44;
					break;

				case 3:
					l1 = 0x02;
					break;

				default:
					l1 = 0x25;
					break;
				}
				ac[j1] = (char)(l1 ^ c);
			}
			as[j] = yo.ApplyYou(new String(ac).intern());
		}
		// The table is published only after every entry is processed.
		strings = as;
	}

}
