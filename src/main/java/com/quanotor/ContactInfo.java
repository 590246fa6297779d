/*
 * Shows the profile screen for one contact. It has a header with the name, photo and last-seen
 * line, a status card whose relative time is refreshed through a Handler, mute and notification
 * controls, a count of shared groups, and a footer of per-entry cards. onCreate builds the views,
 * resolves the contact from the launching intent through refreshContactView, and registers with
 * App listeners, callbacks and the message sender; onDestroy undoes each registration and cancels
 * background work. The change callbacks re-run refreshContactView when the jid matches this
 * screen's contact. Option items 3 and 4 start activities whose results come back to
 * onActivityResult as request codes 10 and 11.
 */
package com.quanotor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TextFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UnknownFormatConversionException;

public class ContactInfo extends ChatInfoActivity implements StatusListener, ResultCallback3
{
	/**
	 * Carries the photo transition name in onCreate when the boolean extra is set, and is the
	 * target of the top slide in finishAfterTransition.
	 */
	private View headerView;
	private ChatInfoLayout chatInfoLayout;
	/**
	 * Footer of the list that buildContactCards clears and refills with spacers and one row per
	 * entry.
	 */
	private LinearLayout cardsContainer;
	/**
	 * Second footer, whose bottom padding onCreate sets to the display height.
	 */
	private LinearLayout bottomPaddingView;
	private View listHeaderView;
	/**
	 * Reassigned on every refreshContactView from the intent extra; several methods dereference it
	 * without a null check, so they rely on onCreate having run refreshContactView first.
	 */
	private Contact contact;
	private ListView listView;
	private ContactInfoAdapter adapter;
	/**
	 * Cancelled as a whole in onDestroy.
	 */
	private AvatarLoader tasks = new AvatarLoader();
	/**
	 * Attached to the mute switch; updateMuteState detaches it while it sets the checked state.
	 */
	private CompoundButton.OnCheckedChangeListener muteSwitchListener = new MuteToggleListener2(this);
	/**
	 * Created with the activity on the main thread; runs statusRefresher after the delay from
	 * computeRefreshDelay, and onDestroy removes its pending posts.
	 */
	Handler handler = new Handler();
	Runnable statusRefresher = new ContactInfoRefresher(this);
	/**
	 * Background load started by refreshContactView; the previous one is cancelled before a new
	 * one starts, and onDestroy cancels the last one.
	 */
	private ContactLoadTask3 statusTask;
	/**
	 * Last relative-time text written to status_info, compared in updateLastSeen so the view is
	 * only reset when the text changes.
	 */
	private CharSequence lastSeenText;
	private ImageView pictureView;
	private View photoProgress;
	/**
	 * Observer registered with App.messageSender in onCreate and removed in onDestroy.
	 */
	private final ChatEventAdapter contactListener = new ContactInfoObserver(this);

	// a group the user is no longer a participant of
	static boolean isInactiveGroup(String jid) {
		return JidUtils.getChat(jid).getEntry(App.contactStore.getCurrentUser().contactKey) == null;
	}

	/**
	 * Static bridges from here on let other classes reach this activity's private methods and
	 * fields; each one forwards directly to its counterpart.
	 */
	static void accessUpdateLastSeen(ContactInfo info) {
		info.updateLastSeen();
	}

	static void accessLoadGroups(ContactInfo info, ArrayList list) {
		info.loadGroups(list);
	}

	static void accessShowGroupsCard(ContactInfo info, List list) {
		info.showGroupsCard(list);
	}

	static ContactInfoAdapter accessAdapter(ContactInfo info) {
		return info.adapter;
	}

	static void accessBuildContactCards(ContactInfo info, ArrayList list) {
		info.buildContactCards(list);
	}

	static AvatarLoader accessTasks(ContactInfo info) {
		return info.tasks;
	}

	static void accessRefreshContactView(ContactInfo info) {
		info.refreshContactView();
	}

	static long accessComputeRefreshDelay(ContactInfo info) {
		return info.computeRefreshDelay();
	}

	static ImageView accessPictureView(ContactInfo info) {
		return info.pictureView;
	}

	static void accessUpdateMuteState(ContactInfo info) {
		info.updateMuteState();
	}

	static Contact accessContact(ContactInfo info) {
		return info.contact;
	}

	/**
	 * Opens the screen with no transition options.
	 */
	public static void startContactInfo(Contact contact, Activity activity) {
		startContactInfoWithOptions(contact, activity, null);
	}

	/**
	 * Puts the contact key and a boolean flag into the intent. onCreate reads a boolean extra to
	 * decide which view gets the shared-element name. Null options start the activity without an
	 * options bundle.
	 */
	public static void startContactInfoWithOptions(Contact contact, Activity activity, ActivityOptionsCompat options) {
		Intent i = new Intent(activity, ContactInfo.class);
		try {
			i.putExtra((I[3]), contact.contactKey);
			i.putExtra((I[2]), true);
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		ActivityCompat.startActivity(activity, i, options == null ? null : options.toBundle());
	}

	/**
	 * Passes the list to showMediaCard together with the current contact's key, or null while no
	 * contact is resolved yet.
	 */
	private void loadGroups(ArrayList contacts) {
		try {
			showMediaCard(contacts, contact == null ? null : contact.contactKey);
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	/**
	 * Hands the items to the adapter. If the adapter then reports no rows, groups_card is hidden;
	 * otherwise it is shown with the count formatted by the default locale's NumberFormat, so 1234
	 * groups shows as 1,234 in a US locale.
	 */
	private void showGroupsCard(List items) {
		try {
			adapter.setItems(items);
			if (adapter.getCount() == 0) {
				findViewById(R.id.groups_card).setVisibility(View.GONE);
				if (App.debugFlag == 0)return;
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}

		findViewById(R.id.groups_card).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.groups_info)).setText(NumberFormat.getInstance().format(adapter.getCount()));
	}

	/**
	 * Rebuilds the card footer from scratch: a top spacer of card_v_padding height, one inflated
	 * row per entry, and a bottom spacer. It then hands the pieces to chatInfoLayout.bindLayout.
	 * Removing all views first stops repeated calls from stacking rows.
	 */
	private void buildContactCards(ArrayList<ContactEntry2> dataList) {
		int debug = App.debugFlag;
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService((I[1]));

		cardsContainer.removeAllViews();
		View firstSpacer = new View(this);
		cardsContainer.addView(firstSpacer, -1, getResources().getDimensionPixelSize(
				R.dimen.card_v_padding));
		int rowIndex = 0;

		for (ContactEntry2 entry : dataList) {
			View rowView = ViewInflater.inflate(inflater, R.layout.contact_info_footer, null, false);
			View contentContainer = rowView.findViewById(R.id.contact_info_data);
			// With App.debugFlag at zero, the first matching case wins. A lone entry or row 0 gets
			// panel, row 1 gets panel_top and the other-phones title, the last row gets panel_bot,
			// and any other row gets panel_mid. Four entries give panel, panel_top, panel_mid,
			// panel_bot. With two entries, row 1 is also the last row but still gets panel_top,
			// because its case comes first.
			background:
			{
				if (dataList.size() == 1) {
					rowView.setBackgroundResource(R.drawable.panel);
					if (debug == 0)
						break background;
				}
				if (rowIndex == 0) {
					rowView.setBackgroundResource(R.drawable.panel);
					if (debug == 0)
						break background;
				}
				if (rowIndex == 1) {
					// Row 1 starts a second card, so a spacer goes in before it; the row itself is
					// added after this block.
					View secondSpacer = new View(this);
					cardsContainer.addView(secondSpacer, -1, getResources().getDimensionPixelSize(
							R.dimen.card_v_padding));
					rowView.setBackgroundResource(R.drawable.panel_top);
					((TextView) rowView.findViewById(R.id.phones_title)).setText(
							R.string.contact_other_phones);
					if (debug == 0)
						break background;
				}
				if (rowIndex == dataList.size() - 1) {
					rowView.setBackgroundResource(R.drawable.panel_bot);
					if (debug == 0)
						break background;
				}
				rowView.setBackgroundResource(R.drawable.panel_mid);
			}

			cardsContainer.addView(rowView, -1, -2);

			View actionButton;
			contentContainer.findViewById(R.id.content).setVisibility(View.VISIBLE);

			View sectionHeader = rowView.findViewById(R.id.phones_header);
			actionButton = contentContainer.findViewById(R.id.primary_action_btn);

			// Only rows 0 and 1 open a section, so only they show phones_header.
			if ((rowIndex == 0) || (rowIndex == 1)) {
				sectionHeader.setVisibility(View.VISIBLE);
				if (debug != 0)
					sectionHeader.setVisibility(View.GONE);
			} else {
				sectionHeader.setVisibility(View.GONE);
			}

			View verticalBarLeft = contentContainer.findViewById(R.id.divider);

			// The divider shows only on rows strictly between the first and the last.
			if ((rowIndex == dataList.size() - 1) || (rowIndex == 0)) {
				verticalBarLeft.setVisibility(View.GONE);
				if (debug != 0)
					verticalBarLeft.setVisibility(View.VISIBLE);
			} else {
				verticalBarLeft.setVisibility(View.VISIBLE);
			}
			primaryAction:
			{
				// Without an alias, the primary button is set to INVISIBLE rather than GONE, so
				// its space in the row is kept; with an alias, it gets a click handler bound to
				// this entry.
				if (ContactEntry2.getAlias(entry) == null) {
					actionButton.setVisibility(View.INVISIBLE);
					if (debug == 0)
						break primaryAction;
				}
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setOnClickListener(new BitmapRotator(this, entry));
			}
			((TextView) contentContainer.findViewById(R.id.title_tv)).setText(
					ContactEntry2.getDisplayName(entry));
			((TextView) contentContainer.findViewById(R.id.subtitle_tv)).setText(
					ContactEntry2.getSubtitle(entry));
			// Available actions
			contentContainer.findViewById(R.id.secondary_action_btn).setOnClickListener(
					new ContactLinkClickListener(this, entry));
			// With App.debugFlag at zero, every entry gets a row; otherwise the loop ends after
			// the first.
			rowIndex++;
			if (debug == 0)
				continue;
			break;
		}

		View customBottomView = new View(this);
		cardsContainer.addView(customBottomView, -1, getResources().getDimensionPixelSize(
				R.dimen.card_v_padding));
		// Called once all rows are in place, so bindLayout receives the finished footer.
		chatInfoLayout.bindLayout(listHeaderView, cardsContainer, bottomPaddingView, adapter);
	}

	/**
	 * Re-resolves the contact from the launching intent on each call, so later store changes show
	 * up. It then redraws the groups title, the name, the last-seen line and the status card, and
	 * restarts the background load held in statusTask.
	 */
	private void refreshContactView() {
		Log.i(I[19]);
		contact = ContactManager2.resolveContact(getIntent().getStringExtra((I[20])));
		((TextView) findViewById(R.id.groups_title)).setText(
				getString(R.string.groups_participation_you_and_name, contact.getBestName()));
		chatInfoLayout.setTitleText(contact.getDisplayName(this));
		TextView lastSeenTV = (TextView) findViewById(R.id.conversation_contact_status);
		String lastSeenText = contact.getLastSeenText();
		try {
			lastSeenTV.setText(lastSeenText);
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		// An empty or null last-seen text hides the line instead of leaving a blank row.
		lastSeenTV.setVisibility(TextUtils.isEmpty(lastSeenText) ? View.GONE : View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.status_tv);
		View statusContainer = findViewById(R.id.status_card);
		try {
			// The status card appears only when the contact has a status, and the timed refresh is
			// scheduled only when a nonzero timestamp exists.
			if (contact.status != null) {
				statusContainer.setVisibility(View.VISIBLE);
				updateLastSeen();
				// Drops any pending refresh before posting a new one, so repeated calls do not add
				// posts from here.
				handler.removeCallbacks(statusRefresher);
				if (contact.timestamp != 0L)
					handler.postDelayed(statusRefresher, computeRefreshDelay());
				textView.setText(TextFormatter.format(contact.status, getBaseContext(),
						textView.getPaint()));
				if (App.debugFlag != 0)
					statusContainer.setVisibility(View.GONE);
			} else {
				statusContainer.setVisibility(View.GONE);
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		// The earlier load is asked to stop before a newer one starts.
		try {
			if (statusTask != null)
				statusTask.cancel(true);
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		statusTask = new ContactLoadTask3(this);
		TaskRunner.execute(statusTask, new Void[0]);
	}

	/**
	 * Chooses how soon statusRefresher runs, from the age of the status timestamp after
	 * App.toServerTime. Under a minute gives 500 ms, under an hour gives 5000 ms, older gives
	 * 20000 ms, and no timestamp gives 60000 ms. For a status set ten minutes ago, the age is
	 * 600000 ms, which falls in the hour bracket and yields 5000.
	 */
	private long computeRefreshDelay() {
		long interval = 60000L;
		try {
			if (contact.timestamp != 0L) {
				long statusAge = System.currentTimeMillis() - App.toServerTime(contact.timestamp);
				if (statusAge < 60000L)
					interval = 500L;
				else if (statusAge < 3600000L)
					interval = 5000;
				else
					interval = 20000;
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		return interval;
	}

	/**
	 * Writes a relative phrase such as "5 minutes ago" for the status timestamp into status_info.
	 * With a zero timestamp, or if formatting throws UnknownFormatConversionException, the view is
	 * cleared instead.
	 */
	private void updateLastSeen() {
		TextView statusInfoView = (TextView) findViewById(R.id.status_info);
		if (contact.timestamp != 0L) {
			try {
				CharSequence lastSeen = DateUtils.getRelativeTimeSpanString(
						App.toServerTime(contact.timestamp), System.currentTimeMillis(), 0L, 0);
				try {
					// Skipping setText when the text is unchanged avoids redundant view updates at
					// the fast 500 ms cadence.
					if (!TextUtils.equals(lastSeenText, lastSeen)) {
						lastSeenText = lastSeen;
						statusInfoView.setText(lastSeenText);
					}
					return;
				} catch (UnknownFormatConversionException e) {
					throw e;
				}
			} catch (UnknownFormatConversionException e) {
				Log.logErrorException(e);
				statusInfoView.setText("");
				if (App.debugFlag == 0)
					return;
			}
		}
		statusInfoView.setText("");
	}

	/**
	 * Syncs the mute switch and mute_info with the cached notification settings for this contact.
	 * While mute is active, mute_info shows the remaining time as formatted by DateFormatter.
	 */
	private void updateMuteState() {
		try {
			if (contact != null) {
				NotificationSettings settings = ChatSettingsCache.getInstance(this).getSettings(
						contact.contactKey);
				TextView muteInfoView = (TextView) findViewById(R.id.mute_info);
				SwitchCompat muteSwitch = (SwitchCompat) findViewById(R.id.mute_switch);
				// The listener is detached while setChecked runs, so restoring the state does not
				// fire muteSwitchListener as if the user had toggled it; it is reattached
				// afterwards.
				muteSwitch.setOnCheckedChangeListener(null);
				try {
					if (settings.isMuteActive()) {
						muteInfoView.setVisibility(View.VISIBLE);
						muteInfoView.setText(
								DateFormatter.getMuteUntilText(this, settings.muteRemaining()));
						muteSwitch.setChecked(true);
						if (App.debugFlag != 0) {
							muteInfoView.setVisibility(View.GONE);
							muteSwitch.setChecked(false);
						}
					} else {
						muteInfoView.setVisibility(View.GONE);
						muteSwitch.setChecked(false);
					}
					muteSwitch.setOnCheckedChangeListener(this.muteSwitchListener);
				} catch (ActivityNotFoundException e) {
					throw e;
				}
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	/**
	 * Shows notifications_info only when this contact's settings are customized; onActivityResult
	 * reruns it for request code 15.
	 */
	private void updateNotificationsInfo() {
		try {
			if (contact != null) {
				NotificationSettings settings = ChatSettingsCache.getInstance(this).getSettings(
						contact.contactKey);
				((TextView) findViewById(R.id.notifications_info)).setVisibility(
						settings.isCustomized() ? View.VISIBLE : View.GONE);
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	public void onReset() {
		// Runs a full refresh and rebuilds the menu, because the menu items depend on whether the
		// contact has a jid.
		refreshContactView();
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onNameChanged(String jid) {
		// Only the last-seen line is redrawn, and only for this screen's contact; the contact
		// itself is not re-resolved here.
		if (jid.equals(getIntent().getStringExtra((I[17])))) {
			TextView lastSeenTV = (TextView) findViewById(R.id.conversation_contact_status);
			String lastSeenText = contact.getLastSeenText();
			lastSeenTV.setText(lastSeenText);
			lastSeenTV.setVisibility(TextUtils.isEmpty(lastSeenText) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void finishAfterTransition() {
		// On API 21 and up, clearing the header's transition name stops it from acting as a shared
		// element on return; instead the header slides out to the top and the list slides out to
		// the bottom.
		if (Build.VERSION.SDK_INT >= 21) {
			headerView.setTransitionName(null);
			TransitionSet set = new TransitionSet();
			Transition transition = new Slide(Gravity.TOP);
			transition.addTarget(headerView);
			set.addTransition(transition);
			transition = new Slide(Gravity.BOTTOM);
			transition.addTarget(this.listView);
			set.addTransition(transition);
			getWindow().setReturnTransition(set);
		}
		super.finishAfterTransition();
	}

	/**
	 * Presence and item-set changes are ignored here; refreshes come through onSelected,
	 * onUpdated, onDeleted and onReset.
	 */
	@Override
	public void onStatus(String jid, boolean available) {
	}

	@Override
	public void onItemsChanged(Collection jids) {
	}

	@Override
	public void onSelected(String jid) {
		try {
			// For this screen's contact, the whole view is refreshed. For any other jid, the group
			// list is redrawn if a wrapped copy of that contact matches one of the adapter's
			// items.
			if (jid.equals(getIntent().getStringExtra((I[0])))) {
				refreshContactView();
				if (App.debugFlag == 0)
					return;
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		Contact copy = App.contactStore.getOrCreateContact(jid);
		// getOrCreateContact can return null, so only a non-null contact is wrapped and matched.
		if (copy != null) {
			ContactCopier contact = new ContactCopier(copy);
			try {
				if ((adapter != null) && (Contact.anyContactMatches(adapter.items, contact)))
					adapter.notifyDataSetChanged();
			} catch (ActivityNotFoundException e) {
				throw e;
			}
		}
	}

	@Override
	public void onError(String jid) {
		try {
			if (contact != null) {
				// Matches on the contact key rather than the intent extra, and runs
				// ContactInfoRunner through runOnUiThread so it executes on the UI thread
				// whichever thread delivers the callback.
				if (TextUtils.equals(contact.contactKey, jid))
					runOnUiThread(new ContactInfoRunner(this));
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onDeleted(String jid) {
		try {
			if (jid.equals(getIntent().getStringExtra((I[18]))))
				refreshContactView();
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	public void onUpdated(String jid) {
		try {
			if (jid.equals(getIntent().getStringExtra((I[7]))))
				refreshContactView();
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int debug = App.debugFlag;
		try {
			// Codes 10 and 11 are the results of option items 3 and 4; code 15 only refreshes the
			// notification indicator.
			switch (requestCode) {
				case 10:
					if (resultCode == RESULT_OK && contact != null) {
						// A returned data URI is linked to this contact through
						// addAnonymousContact; without one, the contact is only saved and
						// listeners are notified.
						if (data != null && data.getData() != null) {
							App.contactStore.addAnonymousContact(data.getData(), contact);
							if (debug != 0)
								App.contactStore.saveAndNotify(contact);
						} else {
							App.contactStore.saveAndNotify(contact);
						}
						// The menu is rebuilt because its items depend on whether the contact now
						// has a jid, and Conversation is told that the contact changed.
						supportInvalidateOptionsMenu();
						Conversation.onContactChanged(contact.contactKey);
						if (debug == 0)
							return;
					}
					// Reached when the result is not OK or contact is null; the contact is logged.
					Log.i(I[6] + contact);
					if (debug == 0)
						return;
				case 11:
					if (resultCode == RESULT_OK && contact != null) {
						App.contactStore.saveAndNotify(contact);
						supportInvalidateOptionsMenu();
						Conversation.onContactChanged(contact.contactKey);
						if (debug == 0)
							return;
					}
					Log.i(I[5] + contact);
					if (debug == 0)
						return;
				case 15:
					updateNotificationsInfo();
					return;
				default:
					return;
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		Log.i(I[21]);
		super.onCreate(icicle);
		// Postponed before any view exists, so the shared-element transition cannot start before
		// the header and picture are built.
		supportPostponeEnterTransition();
		chatInfoLayout = ((ChatInfoLayout) ViewInflater.inflate(getLayoutInflater(), R.layout.contact_info, null,
				false));
		setContentView(chatInfoLayout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon((new MirroredInsetDrawable(getResources().getDrawable(R.drawable.ic_back_shadow))));
		// The list hosts the whole screen: the info header as a non-selectable header view, then
		// cardsContainer and bottomPaddingView as non-selectable footers, in that order.
		listView = getListView();
		listHeaderView = ViewInflater.inflate(getLayoutInflater(), R.layout.contact_info_header,
				listView, false);
		listView.addHeaderView(listHeaderView, null, false);
		headerView = findViewById(R.id.header);
		chatInfoLayout.initHeader();
		chatInfoLayout.setCollapsedPadding(getResources().getDimensionPixelSize(
				R.dimen.abc_action_button_min_width_material), 0);
		cardsContainer = new LinearLayout(this);
		cardsContainer.setOrientation(LinearLayout.VERTICAL);
		listView.addFooterView(cardsContainer, null, false);
		bottomPaddingView = new LinearLayout(this);
		int windowHeightAlt = getWindowManager().getDefaultDisplay().getHeight();
		bottomPaddingView.setPadding(0, 0, 0, windowHeightAlt);
		listView.addFooterView(bottomPaddingView, null, false);
		pictureView = (ImageView) findViewById(R.id.picture);
		chatInfoLayout.setOnPhotoClickListener(new ProfilePhotoClickListener2(this));
		photoProgress = findViewById(R.id.photo_progress);
		View.OnClickListener mediaClickListener = new ContactInfoMediaClickListener(this);
		try {
			findViewById(R.id.media_title).setOnClickListener(mediaClickListener);
			findViewById(R.id.media_info).setOnClickListener(mediaClickListener);
			listView.setOnItemClickListener(new ContactItemClickListener(this));
			// The adapter must exist before showGroupsCard runs, because that method reads the
			// adapter's count.
			adapter = new ContactInfoAdapter(this, this);
			listView.setAdapter(adapter);
			showGroupsCard(null);
			loadGroups(null);
			setSupportProgressBarIndeterminateVisibility(true);
			// refreshContactView sets contact, which the next line and the rest of this method
			// dereference; the incrementRef here is matched by decrementRef in onDestroy.
			refreshContactView();
			BitmapLoader.incrementRef(contact.contactKey);
			updateNotificationsInfo();
			findViewById(R.id.notifications_btn).setOnClickListener(
					new JidNotificationClickListener(this));
			updateMuteState();
			findViewById(R.id.mute_btn).setOnClickListener(new ContactInfoMuteClickListener(this));
			((SwitchCompat) findViewById(R.id.mute_switch)).setOnCheckedChangeListener(
					this.muteSwitchListener);
			// Three registrations, each undone in onDestroy.
			App.messageSender.addObserver(this.contactListener);
			App.addListener(this);
			App.addCallback(this);
			if (Build.VERSION.SDK_INT >= 21) {
				// When the boolean extra is set, the header carries the photo transition name;
				// otherwise the picture view does.
				boolean shouldAnimate = getIntent().getBooleanExtra((I[22]), false);
				if (shouldAnimate) {
					headerView.setTransitionName(getString(R.string.transition_photo));
					if (App.debugFlag == 0)
						return;
				}
				findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 4 are the cases handled in onOptionsItemSelected. A contact with a jid
		// gets the address-book and pay items, one without a jid gets the add-new and
		// add-to-existing items, and nothing is added while contact is null.
		try {
			if (contact != null)
				if (contact.jid != null) {
					menu.add(0, 1, 0, R.string.view_contact_in_address_book).setIcon(R.drawable.ic_menu_contactinfo);
					menu.add(0, 2, 0, getString(R.string.pay_for_a_friend_with_name,
							contact.getBestName())).setIcon(R.drawable.ic_menu_pay);
					if (App.debugFlag != 0) {
						menu.add(0, 3, 0, getString(R.string.add_contact));
						menu.add(0, 4, 0, getString(R.string.add_exist));
					}
				} else {
					menu.add(0, 3, 0, getString(R.string.add_contact));
					menu.add(0, 4, 0, getString(R.string.add_exist));
				}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		try {
			// Undoes onCreate: cancels the status task and the avatar tasks, removes the three
			// registrations and any pending refresh posts, and releases the bitmap reference taken
			// for the contact key. contact must be non-null here.
			super.onDestroy();
			Log.i(I[4]);
			if (statusTask != null)
				statusTask.cancel(true);
		} catch (ActivityNotFoundException e) {
			throw e;
		}
		App.removeListener(this);
		App.removeCallback(this);
		App.messageSender.removeObserver(this.contactListener);
		this.tasks.cancel();
		BitmapLoader.decrementRef(contact.contactKey);
		this.handler.removeCallbacks(this.statusRefresher);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Items 3 and 4 start activities for results 10 and 11; when no activity can handle
			// them, App.showUnimplemented runs instead of letting the exception escape.
			switch (item.getItemId()) {
				default:
					return false;
				case android.R.id.home:
					ActivityCompat.finishAfterTransition(this);
					return true;
				case 3:
					// Aimed at the contacts content URI, with the contact's normalized jid added
					// as an extra.
					Intent intent = new Intent(I[10], ContactsContract.Contacts.CONTENT_URI);
					intent.putExtra((I[13]), contact.getNormalizedJid());
					try {
						startActivityForResult(intent, 10);
						return true;
					} catch (ActivityNotFoundException e) {
						App.showUnimplemented();
						return true;
					}
				case 1:
					// Item 1 first resolves the raw lookup URI and then an activity for it. A null
					// URI does nothing; a missing handler logs a warning and calls
					// showUnimplemented.
					if (contact.jid != null) {
						Uri uri = contact.getRawLookupUri(getContentResolver());
						if (uri != null) {
							Intent intent1 = new Intent(I[14], uri);
							intent1.setComponent(intent1.resolveActivity(getPackageManager()));
							if (intent1.getComponent() != null) {
								startActivity(intent1);
								if (App.debugFlag == 0)
									return true;
							}
							Log.w(I[11]);
							App.showUnimplemented();
						}
					}
					return true;
				case 2:
					// Item 2 opens AccountInfoActivity for this contact's key.
					Intent intent2 = new Intent(this, AccountInfoActivity.class);
					intent2.putExtra((I[12]), contact.contactKey);
					startActivity(intent2);
					return true;
				case 4:
					// Item 4 sets a MIME type, the display name, an integer extra of 2 and a fixed
					// flag value before starting for result 11.
					Intent intent3 = new Intent((I[16]));
					intent3.setType((I[15]));
					intent3.putExtra((I[8]), contact.getDisplayName(this));
					intent3.putExtra((I[9]), 2);
					intent3.setFlags(524288);
					try {
						startActivityForResult(intent3, 11);
						return true;
					} catch (ActivityNotFoundException e) {}
					App.showUnimplemented();
					return true;
			}
		} catch (ActivityNotFoundException e) {
			throw e;
		}
	}

	@Override
	public void onResume() {
		// Reports the contact to App.handleChatOpened each time the screen returns to the
		// foreground.
		super.onResume();
		App.handleChatOpened(contact);
	}

	/**
	 * Table of 23 strings used above as log texts, intent actions, extra keys and a MIME type; it
	 * is filled once in the static block below.
	 */
	private static final String[] I;

	static {
		// A small state machine fills the table. Each pass XORs every char of the encoded text
		// with a five-char key cycled by position, runs the result through ApplyYou, and stores it
		// at index. The default branch, state -1, fills slot 0; states 0 to 20 each fill the next
		// slot; state 21 fills slot 22 and leaves the loop, so every slot is written exactly once.
		int index = 0;
		String[] strings = new String[23];
		String encoded = "";
		int state = -1;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int i3 = 0; length > i3; i3++) {
				char c = chars[i3];
				chars[i3] = (char) (c ^ "*\u0018k\u0014,".charAt(i3 % 5));
			}
			String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
			switch (state) {
				case 0:
					strings[index] = decoded;
					index = 2;
					encoded = "";
					state = 1;
					continue;
				case 1:
					strings[index] = decoded;
					index = 3;
					encoded = "";
					state = 2;
					continue;
				case 2:
					strings[index] = decoded;
					index = 4;
					encoded = "";
					state = 3;
					continue;
				case 3:
					strings[index] = decoded;
					index = 5;
					encoded = "";
					state = 4;
					continue;
				case 4:
					strings[index] = decoded;
					index = 6;
					encoded = "";
					state = 5;
					continue;
				case 5:
					strings[index] = decoded;
					index = 7;
					encoded = "";
					state = 6;
					continue;
				case 6:
					strings[index] = decoded;
					index = 8;
					encoded = "";
					state = 7;
					continue;
				case 7:
					strings[index] = decoded;
					index = 9;
					encoded = "";
					state = 8;
					continue;
				case 8:
					strings[index] = decoded;
					index = 10;
					encoded = "";
					state = 9;
					continue;
				case 9:
					strings[index] = decoded;
					index = 11;
					encoded = "";
					state = 10;
					continue;
				case 10:
					strings[index] = decoded;
					index = 12;
					encoded = "";
					state = 11;
					continue;
				case 11:
					strings[index] = decoded;
					index = 13;
					encoded = "";
					state = 12;
					continue;
				case 12:
					strings[index] = decoded;
					index = 14;
					encoded = "";
					state = 13;
					continue;
				case 13:
					strings[index] = decoded;
					index = 15;
					encoded = "";
					state = 14;
					continue;
				case 14:
					strings[index] = decoded;
					index = 16;
					encoded = "";
					state = 15;
					continue;
				case 15:
					strings[index] = decoded;
					index = 17;
					encoded = "";
					state = 16;
					continue;
				case 16:
					strings[index] = decoded;
					index = 18;
					encoded = "";
					state = 17;
					continue;
				case 17:
					strings[index] = decoded;
					index = 19;
					encoded = "";
					state = 18;
					continue;
				case 18:
					strings[index] = decoded;
					index = 20;
					encoded = "";
					state = 19;
					continue;
				case 19:
					strings[index] = decoded;
					index = 21;
					encoded = "";
					state = 20;
					continue;
				case 20:
					strings[index] = decoded;
					index = 22;
					encoded = "";
					state = 21;
					continue;
				case 21:
					strings[index] = decoded;
					break;
				default:
					strings[index] = decoded;
					index = 1;
					encoded = "";
					state = 0;
					continue;
			}
			break;
		}
		I = strings;
	}
}
