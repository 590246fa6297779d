/*
 * The main tabbed screen, shown only to a registered user whose saved version is 3; anyone else is
 * sent to Main and the activity finishes. After that check it shows any blocking startup dialogs,
 * attaches a three-page pager (calls at 0, conversations at 1, contacts at 2) to a tab strip, and
 * registers with App for message and call callbacks. Scroll events from the current tab's
 * ObservableListView slide a shared header, with headerOffset holding its shift, and
 * resetTabScroll keeps the other tabs' lists consistent with that shift. A search mode swaps the
 * header for searchHolder with animations, call callbacks show a call bar with an elapsed timer,
 * and unread and missed-call counts appear as tab badges.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wamod.utils;
import com.lanvedor.Voip;
import com.lanvedor.util.TruncationHelper;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.notification.MissedCallNotifier;
import com.quanotor.notification.NotificationHelper;
import com.quanotor.observablescrollview.ObservableListView;
import com.quanotor.observablescrollview.ScrollDirection;
import com.quanotor.observablescrollview.Scrollable;
import com.quanotor.observablescrollview.ScrollViewCallbacks;
import com.quanotor.protocol.Packet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends DialogToastActivity implements MessageCallback, ScrollViewCallbacks, ResultCallback3 {

    /**
     * Filled once by the static initializer and read by fixed index as log text, intent extra and
     * action keys, saved-state keys, animated property names and a system service name.
     */
    private static final String[] decodedStrings;

    /**
     * Both are in milliseconds, 250 on Lollipop and later and 220 before; showSearch uses
     * animDuration and hideSearch uses revealDuration.
     */
    private static final int animDuration = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 250 : 220,
                             revealDuration = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 250 : 220;

    private Toolbar toolbar;
    private Menu menu;
    private View headerView, searchHolder;
    /**
     * headerOffset is the header's vertical shift in pixels, from 0 (fully shown) down to minus
     * the toolbar height (hidden); scrollY is the last reported list scroll, and scrollBase is the
     * scroll value from which the offset is measured since the drag direction last changed.
     */
    private int scrollY, scrollBase, headerOffset = 0;
    private boolean scrollingUp;
    /**
     * Selected tab index, matching getTabFragment; it decides which list drives the header, which
     * menu group is visible and which badge is highlighted.
     */
    private int currentTab;
    private HomeTabsAdapter tabsAdapter;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new HomeActivityPageListener(this);
    private HomeActivity$TabsPager pager;
    private MenuItem newCallItem;
    private ActionBar actionBar;
    private SearchView searchView;

    /**
     * Registered with ServiceExpiry only between onStart and onStop.
     */
    private ConnectionListener expiryListener = new HomeTransferCallback(this);

    private View callNotificationView;
    private TextView callTimerView;
    
    /**
     * Resolved once per instance from the application object; onScrolled uses it to dismiss the
     * keyboard when a list is dragged during search.
     */
    final InputMethodManager inputMethodManager = (InputMethodManager) App.instance.getSystemService(decodedStrings[14]);

    /**
     * Tab fragments call this with their inflated view. If the host implements
     * ScrollViewCallbacks, a blank, non-selectable header is added to the list so its first row
     * starts below the overlaid header. A saved non-zero list position from the fragment's
     * arguments is re-applied after layout, and the activity starts getting scroll events. The
     * same view is returned either way.
     */
    public static View attachScrollHeader(final View view, Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ScrollViewCallbacks) {
            ObservableListView list = (ObservableListView) view.findViewById(android.R.id.list);
            list.addHeaderView(new View(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The EXACTLY spec pins the spacer to the default action-bar height whatever
                    // the parent offers, so resetTabScroll can treat row 1 as the first real row.
                    int scrollHeight = getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(scrollHeight, MeasureSpec.EXACTLY));
                }
            }, null, false);
            Bundle arguments = fragment.getArguments();
            if (arguments != null && arguments.containsKey(decodedStrings[1])) {
                int position = arguments.getInt(decodedStrings[2], 0);
                // A position of 0 needs no restore, because a freshly laid-out list already starts
                // at the top.
                if (position != 0) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ListScrollRestorer(list, position));
                }
            }
            list.setScrollViewCallbacks((ScrollViewCallbacks) activity);
        }
        return view;
    }

    /**
     * These static methods let helper classes in this package read and change private state of a
     * given instance.
     */
    static int setCurrentTab(HomeActivity activity, int currentTab) {
        activity.currentTab = currentTab;
        return currentTab;
    }

    static void showProfilePhotoPrompt(HomeActivity activity, boolean fromRegistration) {
        activity.promptProfilePhoto(fromRegistration);
    }

    static boolean checkHeaderExpanded(HomeActivity activity) {
        return activity.isHeaderExpanded();
    }

    static TextListener tabFragmentOf(HomeActivity activity, int position) {
        return activity.getTabFragment(position);
    }

    static ObservableListView currentListViewOf(HomeActivity activity) {
        return activity.findCurrentListView();
    }

    static void closeSearch(HomeActivity activity, boolean animated) {
        activity.hideSearch(animated);
    }

    static int getCurrentTab(HomeActivity activity) {
        return activity.currentTab;
    }

    static void retryInitialization(HomeActivity activity) {
        activity.restartInitialization();
    }

    static void refreshUnreadCounts(HomeActivity activity) {
        activity.updateUnreadCounts();
    }

    static Toolbar getToolbar(HomeActivity activity) {
        return activity.toolbar;
    }

    static View getSearchHolder(HomeActivity activity) {
        return activity.searchHolder;
    }

    static void updateTabBadges(HomeActivity activity) {
        activity.refreshTabBadges();
    }

    static SearchView getSearchView(HomeActivity activity) {
        return activity.searchView;
    }

    static void resetHeader(HomeActivity activity) {
        activity.expandHeader();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException thrown while dispatching a touch is swallowed and the event
        // is reported as unhandled, so it does not crash the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException error) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // While search is open, Back closes search and, when App.debugFlag is 0, leaves the
        // activity open; otherwise the default Back handling runs afterwards.
        if (isSearchVisible()) {
            hideSearch(true);
            if (App.debugFlag == 0) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Scans the fragments attached to the support FragmentManager for the class that belongs to
     * the tab: 0 CallsFragment, 1 ConversationsFragment, 2 ContactsFragment. Returns null when the
     * manager has no list or nothing matches, for example before the pager has created that page.
     */
    private TextListener getTabFragment(int position) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment frag : fragments) {
            if (position == 1 && frag instanceof ConversationsFragment) {
                return (TextListener) frag;
            }
            if (position == 0 && frag instanceof CallsFragment) {
                return (TextListener) frag;
            }
            if (position == 2 && frag instanceof ContactsFragment) {
                return (TextListener) frag;
            }
            if (App.debugFlag != 0) {
                break;
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(decodedStrings[7]);
        // The layout factory is installed before setContentView, so it applies to the home layout
        // inflated below.
        if (App.releaseChannel == 3) {
            TruncationHelper.installLayoutFactory(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(-2147483648);
        }
        // Window features must be requested before content is set, which is why this comes ahead
        // of super.onCreate and setContentView.
        supportRequestWindowFeature(5);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        headerView = findViewById(R.id.header);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchHolder = findViewById(R.id.search_holder);
        ((TextView) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.primary_text_default_material_light));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new HomeSearchQueryListener(this));
        ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);
        ImageView backView = (ImageView) searchHolder.findViewById(R.id.search_back);
        backView.setImageDrawable(new MirroredInsetDrawable(searchView.getContext().getResources().getDrawable(R.drawable.ic_back_teal)));
        backView.setOnClickListener(new HomeClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setSupportProgressBarIndeterminateVisibility(false);
        // The rest of onCreate depends on this gate; on failure control skips to the end of the
        // method, which starts Main and finishes.
        if (App.currentUser != null && App.messageSender.isRegistered() && App.getSavedVersion(this) == 3) {
            App.notificationPlayer.stop();
            // Each check that applies shows its dialog through showDialogFragment, which also
            // halts messaging, and with App.debugFlag 0 the break leaves the block, so only the
            // first matching one of unsupported device, wrong clock or expired software is shown.
            // The about-to-expire dialog is reached only when none of them matched.
            startupDialogs:
            {
                if (App.isKnownVendor()) {
                    Log.w(decodedStrings[10]);
                    showDialogFragment(new DialogToastActivity.UnsupportedDeviceDialogFragment());
                    if (App.debugFlag == 0) {
                        break startupDialogs;
                    }
                }
                if (App.instance.isClockSkewed()) {
                    Log.w(decodedStrings[9]);
                    showDialogFragment(new DialogToastActivity.ClockWrongDialogFragment());
                    if (App.debugFlag == 0) {
                        break startupDialogs;
                    }
                }
                if (App.isExpired()) {
                    Log.w(decodedStrings[11]);
                    showDialogFragment(new DialogToastActivity.SoftwareExpiredDialogFragment());
                    if (App.debugFlag == 0) {
                        break startupDialogs;
                    }
                }
                if (App.hasPendingItems()) {
                    showDialogOnce(new DialogToastActivity.SoftwareAboutToExpireDialogFragment());
                }
            }
            // Runs whether or not a startup dialog was shown.
            showServiceExpirationWarning();
            pager = (HomeActivity$TabsPager) findViewById(R.id.pager);
            if (utils.darkMode()) {
                pager.setBackgroundColor(utils.getDarkColor(3));
            }
            tabsAdapter = new HomeTabsAdapter(this, getSupportFragmentManager());
            pager.setAdapter(tabsAdapter);
            // With three pages, a limit of 3 keeps every tab's fragment alive, so getTabFragment
            // and resetTabScroll can reach all of them once created.
            pager.setOffscreenPageLimit(3);
            actionBar = getSupportActionBar();
            // The action bar gets no elevation; the shadow is put on headerView, the part that
            // slides during scrolling.
            actionBar.setElevation(0.0f);
            ViewCompat.setElevation(headerView, getResources().getDimension(R.dimen.actionbar_elevation));
            // An intent whose action equals table entry 13 opens on the calls tab; any other
            // launch opens conversations. currentTab is set by hand because the page change
            // listener is only attached further down and cannot report this selection.
            if (decodedStrings[13].equals(getIntent().getAction())) {
                pager.setCurrentItem(0, false);
                this.currentTab = 0;
                if (App.debugFlag != 0) {
                    pager.setCurrentItem(1, false);
                    this.currentTab = 1;
                }
            } else {
                pager.setCurrentItem(1, false);
                this.currentTab = 1;
            }
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            ViewCompat.setLayoutDirection(tabs, 0);
            tabs.setViewPager(pager);
            tabs.setOnPageChangeListener(pageChangeListener);
            // Runs only after the adapter exists, because badges and list alignment read tab
            // holders and fragments through tabsAdapter.
            updateUnreadCounts();
            resetTabScroll(isHeaderExpanded());
            // Paired with removeCallback and removeObserver in onDestroy.
            App.addCallback(this);
            App.addObserver(this);
            callNotificationView = findViewById(R.id.call_notification);
            callNotificationView.setOnClickListener(new CallNotificationClickListener(this));
            this.callTimerView = (TextView) findViewById(R.id.call_notification_timer);
            checkStartup();
            // Applies the theme colours to the toolbar and window and tints the tab strip after
            // the layout has been set.
            utils.loadColors((Toolbar) findViewById(R.id.toolbar), getWindow());
            utils.tintHomeTabs((HorizontalScrollView) findViewById(R.id.tabs));
            return;
        }
        Log.i(decodedStrings[12]);
        App.logToUi(decodedStrings[8]);
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);
        finish();
        utils.loadColors((Toolbar) findViewById(R.id.toolbar), getWindow());
        utils.tintHomeTabs((HorizontalScrollView) findViewById(R.id.tabs));
    }

    /**
     * Starts the registration worker again and reruns HomeDialogTask; other classes reach it
     * through retryInitialization.
     */
    private void restartInitialization() {
        RegistrationWorker.startWorker();
        TaskRunner.execute(new HomeDialogTask(this, null), new Void[0]);
    }

    /**
     * If the registration worker is neither alive nor busy, HomeDialogTask runs and, with
     * App.debugFlag 0, the method returns. Otherwise the calling thread, here the UI thread in
     * onCreate, blocks in waitUntilIdle and the result goes to promptProfilePhoto. An interrupt
     * restores the thread's interrupt flag and counts as false, which shows dialog 0.
     */
    private void checkStartup() {
        if (!RegistrationWorker.isWorkerAlive() && !RegistrationWorker.isBusy()) {
            TaskRunner.execute(new HomeDialogTask(this, null), new Void[0]);
            if (App.debugFlag == 0) {
                return;
            }
        }
        try {
            promptProfilePhoto(RegistrationWorker.waitUntilIdle());
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            promptProfilePhoto(false);
        }
    }

    /**
     * false shows managed dialog 0, the initialization failure dialog, unless the activity is
     * finishing. true opens ProfilePhotoReminder only when there is no photo file, App.counter is
     * non-zero, no reminder is pending and the network is connected. photoPending is set before
     * starting it, so a second call does not open another one.
     */
    private void promptProfilePhoto(boolean fromRegistration) {
        if (!fromRegistration) {
            if (!isFinishing()) {
                showDialog(0);
                return;
            }
            return;
        }
        if (App.contactStore.getCurrentUser().getPhotoFile().exists() || App.counter == 0 || ProfilePhotoReminder.photoPending || !App.isNetworkConnected()) {
            return;
        }
        ProfilePhotoReminder.photoPending = true;
        Intent profilePhotoIntent = new Intent(this, ProfilePhotoReminder.class);
        startActivity(profilePhotoIntent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs by id: 0 is a non-cancelable failure notice whose retry button goes to
        // HomeDialogListener, 1 an indeterminate non-cancelable progress dialog, and 117 to 121
        // account-state dialogs from AppDialogs, each logged first. Unknown ids yield null.
        switch (id) {
            case 0:
                HomeDialogListener listener = new HomeDialogListener(this);
                return new AlertDialog.Builder(this).setTitle(R.string.initialization_fail_title).setMessage(getString(R.string.initialization_fail_message, getString(R.string.connectivity_self_help_instructions))).setCancelable(false).setPositiveButton(R.string.initialization_fail_retry, listener).create();
            case 1:
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setTitle(getString(R.string.register_xmpp_title));
                dialog.setMessage(getString(R.string.register_wait_message));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                return dialog;
            case 117:
                Log.w(decodedStrings[22]);
                return AppDialogs.activeExtensionDialog(this);
            case 118:
                Log.w(decodedStrings[23]);
                return AppDialogs.expiredDialog(this);
            case 119:
                Log.w(decodedStrings[25]);
                return AppDialogs.extensionPaymentDialog(this, false);
            case 120:
                Log.w(decodedStrings[21]);
                return AppDialogs.lifetimeDialog(this);
            case 121:
                Log.w(decodedStrings[24]);
                return AppDialogs.rollbackDialog(this);
            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; onPrepareOptionsMenu builds them. This only tints the toolbar's
        // item views and returns true so the menu is shown.
        super.onCreateOptionsMenu(menu);
        utils.tintToolbarItems((ViewGroup) findViewById(R.id.toolbar), getResources());
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i(decodedStrings[5]);
        super.onDestroy();
        App.removeCallback(this);
        App.removeObserver(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Handles a new launch while the activity already exists. A non-empty extra 17 names a
        // contact id: an invalid one is passed to App.retainName, and with App.debugFlag 0 only a
        // valid one notifies listeners and schedules DelayedSendRunnable2. A non-empty extra 15
        // notifies listeners and schedules DelayedStartRunnable, and action 16 switches to the
        // calls tab.
        super.onNewIntent(intent);
        Log.i(decodedStrings[18]);
        String jid = intent.getStringExtra(decodedStrings[17]);
        if (!TextUtils.isEmpty(jid)) {
            boolean validJid = JidUtils.isValidJid(jid);
            if (!validJid) {
                App.retainName(jid);
            }
            if (validJid || App.debugFlag != 0) {
                App.notifyListeners(jid, true);
                TaskExecutor.execute(new DelayedSendRunnable2(this, jid));
            }
        }
        String openJid = intent.getStringExtra(decodedStrings[15]);
        if (!TextUtils.isEmpty(openJid)) {
            App.notifyListeners(openJid, true);
            TaskExecutor.execute(new DelayedStartRunnable(this, openJid));
        }
        if (decodedStrings[16].equals(intent.getAction())) {
            pager.setCurrentItem(0, false);
            this.currentTab = 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search, debug, status, settings and the three extra settings and restart items are
        // handled here; every other id, including the new call, conversation, group, broadcast and
        // contact items, goes to the superclass.
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menuitem_search:
                showSearch();
                return true;
            case R.id.menuitem_debug:
                startActivity(new Intent(this, Advanced.class));
                return true;
            case R.id.menuitem_status:
                Intent statusIntent = new Intent(this, SetStatus.class);
                startActivity(statusIntent);
                return true;
            case R.id.menuitem_settings:
                Intent settingsIntent = new Intent(this, Settings.class);
                startActivity(settingsIntent);
                return true;
            case R.id.div2:
                Intent wamodIntent = new Intent(this, com.wamod.Settings.class);
                startActivity(wamodIntent);
                return true;
            case R.id.menuitem_mod_settings:
                jo.yousef.whatsapp.Settings.showSettings();
                return true;
            case R.id.menuitem_restart:
                jo.yousef.whatsapp.yo.rebootApp(this);
                // Whether this selection is reported as handled depends on whether the generated
                // id is odd.
                return (itemId & 1) != 0;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        Log.i(decodedStrings[6]);
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before each showing of a managed dialog, so the message is refreshed from
        // AppDialogs every time rather than fixed at creation. With App.debugFlag 0 each case sets
        // one message; 120 and unknown ids are left untouched.
        switch (id) {
            case 117:
                ((AlertDialog) dialog).setMessage(AppDialogs.activeMessage());
                if (App.debugFlag == 0) {
                    return;
                }
                ((AlertDialog) dialog).setMessage(AppDialogs.expiredMessage());
                ((AlertDialog) dialog).setMessage(AppDialogs.paymentMessage());
                return;
            case 118:
                ((AlertDialog) dialog).setMessage(AppDialogs.expiredMessage());
                if (App.debugFlag == 0) {
                    return;
                }
                ((AlertDialog) dialog).setMessage(AppDialogs.paymentMessage());
                return;
            case 119:
                ((AlertDialog) dialog).setMessage(AppDialogs.paymentMessage());
                return;
            case 121:
                ((AlertDialog) dialog).setMessage(AppDialogs.rollbackMessage());
                if (App.debugFlag == 0) {
                    return;
                }
                ((AlertDialog) dialog).setMessage(AppDialogs.activeMessage());
                ((AlertDialog) dialog).setMessage(AppDialogs.expiredMessage());
                ((AlertDialog) dialog).setMessage(AppDialogs.paymentMessage());
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.menu = menu;
        // Items are built only on the first call, while the menu is still empty; later calls only
        // switch group visibility. Group 1 holds the call-log actions, 2 the chat actions and
        // extra settings items, 3 the contact actions, and groups 0 and 4 are never hidden here.
        if (menu.size() == 0) {
            MenuItem item = menu.add(0, R.id.menuitem_search, 0, R.string.search).setIcon(utils.tintToolbarIcon(getResources().getDrawable(R.drawable.ic_action_search)));
            MenuItemCompat.setShowAsAction(item, 2);
            newCallItem = menu.add(1, R.id.menuitem_new_call, 0, R.string.menuitem_new_call).setIcon(utils.tintToolbarIcon(getResources().getDrawable(R.drawable.ic_action_new_call))).setAlphabeticShortcut('n');
            MenuItemCompat.setShowAsAction(newCallItem, 2);
            menu.add(1, R.id.menuitem_clear_call_log, 0, R.string.clear_call_log);
            MenuItem item2 = menu.add(2, R.id.menuitem_new_conversation, 0, R.string.menuitem_new).setIcon(utils.tintToolbarIcon(getResources().getDrawable(R.drawable.ic_action_compose))).setAlphabeticShortcut('n');
            MenuItemCompat.setShowAsAction(item2, 2);
            menu.add(2, R.id.div2, 0, R.string.wamod_settings);
            menu.add(2, R.id.menuitem_mod_settings, 0, R.string.JoSettings);
            menu.add(2, R.id.menuitem_restart, 0, R.string.JoRestart).setIcon(R.drawable.ic_menu_settings).setAlphabeticShortcut('g');
            menu.add(2, R.id.menuitem_new_group, 0, R.string.menuitem_groupchat).setIcon(R.drawable.ic_menu_group).setAlphabeticShortcut('g');
            menu.add(2, R.id.menuitem_new_broadcast, 0, R.string.menuitem_list).setIcon(R.drawable.ic_menu_broadcast).setAlphabeticShortcut('b');
            menu.add(2, R.id.menuitem_scan_qr, 0, R.string.menuitem_quanotor_web).setIcon(R.drawable.ic_menu_wa_web).setAlphabeticShortcut('q');
            MenuItem item3 = menu.add(3, R.id.menuitem_new_contact, 0, R.string.menuitem_new_contact).setIcon(utils.tintToolbarIcon(getResources().getDrawable(R.drawable.ic_action_add_person))).setAlphabeticShortcut('n');
            MenuItemCompat.setShowAsAction(item3, 2);
            menu.add(3, R.id.menuitem_refresh, 0, getString(R.string.menuitem_refresh)).setIcon(R.drawable.ic_menu_refresh);
            menu.add(4, R.id.menuitem_status, 0, R.string.menuitem_status).setIcon(R.drawable.ic_menu_status).setAlphabeticShortcut('s');
            menu.add(4, R.id.menuitem_settings, 0, R.string.menuitem_settings).setIcon(R.drawable.ic_menu_settings).setAlphabeticShortcut('o');
            // The debug item exists only if App.logLevel was 3 when the menu was first built; a
            // later change has no effect.
            if (App.logLevel == 3) {
                menu.add(4, R.id.menuitem_debug, 0, R.string.menuitem_debug).setIcon(getResources().getDrawable(R.drawable.menuitem_debug));
            }
        }
        // Shows the group that belongs to the current tab, for example on tab 2 groups 1 and 2 are
        // hidden and 3 shown. With App.debugFlag 0 each case returns; otherwise cases fall through
        // to the tab 2 settings.
        switch (this.currentTab) {
            case 0:
                menu.setGroupVisible(1, true);
                menu.setGroupVisible(2, false);
                menu.setGroupVisible(3, false);
                if (App.debugFlag == 0) {
                    return true;
                }
            case 1:
                menu.setGroupVisible(1, false);
                menu.setGroupVisible(2, true);
                menu.setGroupVisible(3, false);
                if (App.debugFlag == 0) {
                    return true;
                }
            case 2:
                menu.setGroupVisible(1, false);
                menu.setGroupVisible(2, false);
                menu.setGroupVisible(3, true);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reopens the search bar when the saved boolean under table entry 3 is true.
        if (savedInstanceState.getBoolean(decodedStrings[3])) {
            showSearch();
        }
    }

    @Override
    public void onResume() {
        Log.i(decodedStrings[27]);
        super.onResume();
        // Repeats the registration gate on every resume; failing it starts Main and finishes, as
        // in onCreate. The blocking dialog checks here read App's stored flags and fields rather
        // than calling the checks that onCreate uses.
        if (App.currentUser != null && App.messageSender.isRegistered() && App.getSavedVersion(this) == 3) {
            NotificationHelper.clearMutes();
            App.notificationPlayer.stop();
            resumeDialogs:
            {
                if (App.isMigrated()) {
                    showDialogFragment(new DialogToastActivity.UnsupportedDeviceDialogFragment());
                    if (App.debugFlag == 0) {
                        break resumeDialogs;
                    }
                }
                if (App.cachedDate != null) {
                    showDialogFragment(new DialogToastActivity.ClockWrongDialogFragment());
                    if (App.debugFlag == 0) {
                        break resumeDialogs;
                    }
                }
                if (App.trialExpired) {
                    showDialogFragment(new DialogToastActivity.SoftwareExpiredDialogFragment());
                    if (App.debugFlag == 0) {
                        break resumeDialogs;
                    }
                }
                if (App.hasPendingItems()) {
                    showDialogOnce(new DialogToastActivity.SoftwareAboutToExpireDialogFragment());
                }
            }
            // On the calls tab, HomeActivityRunnable2 is posted to App's handler to run 2000 ms
            // later.
            if (this.currentTab == 0) {
                App.instance.getHandler().postDelayed(new HomeActivityRunnable2(this), 2000L);
            }
            // The call bar is shown while a call is active and hidden otherwise, so a call that
            // ended while the activity was paused does not leave it on screen.
            if (Voip.isCallActive()) {
                showCallNotification();
                if (App.debugFlag == 0) {
                    return;
                }
            }
            this.callNotificationView.setVisibility(8);
            return;
        }
        Log.i(decodedStrings[28]);
        App.logToUi(decodedStrings[26]);
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whether searchHolder is visible (visibility 0 is View.VISIBLE).
        outState.putBoolean(decodedStrings[19], this.searchHolder.getVisibility() == 0);
    }

    @Override
    public boolean onSearchRequested() {
        // Opens the in-activity search bar and returns false, so no system search interface is
        // started.
        showSearch();
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceExpiry.addObserver(this.expiryListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        ServiceExpiry.removeObserver(this.expiryListener);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // When the intent has no long extra under table entry 0 (default -1),
        // HomeActivityRunnable4 is posted on searchHolder after the platform's long animation
        // time, before the activity starts.
        if (intent.getLongExtra(decodedStrings[0], -1L) == -1L) {
            searchHolder.postDelayed(new HomeActivityRunnable4(this), getResources().getInteger(android.R.integer.config_longAnimTime));
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    private void showDialogFragment(DialogFragment dialogFragment) {
        // Sets App.messagingHalted and stops the message service before the dialog appears, so
        // each blocking startup dialog leaves messaging stopped.
        App.messagingHalted = true;
        App.instance.stopMessageService();
        showDialogOnce(dialogFragment);
    }

    /**
     * Returns null when the current tab's fragment does not exist or has no view yet. Scroll
     * callbacks compare against this result, which filters out events from lists on other tabs.
     */
    private ObservableListView findCurrentListView() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        return (ObservableListView) view.findViewById(android.R.id.list);
    }

    private Fragment getCurrentFragment() {
        return (Fragment) getTabFragment(this.currentTab);
    }

    @Override
    public void onScrolled(Scrollable scrollable, int scrollY2, boolean firstScroll, boolean dragToUp) {
        if (scrollable == findCurrentListView()) {
            // During search the header is not moved; a drag towards the top after the first event
            // only hides the keyboard.
            if (isSearchVisible()) {
                View view = getCurrentFocus();
                if (view != null && !firstScroll && dragToUp) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                    return;
                }
                return;
            }
            int headerHeight = toolbar.getHeight();
            // The direction counts as up when scrollY grows, that is when content moves up and the
            // header should hide.
            boolean scrollingUp2 = this.scrollY < scrollY2;
            this.scrollY = scrollY2;
            // On the first event or a change of direction, scrollBase is reset to headerOffset +
            // scrollY, so the offset continues from where the header currently sits instead of
            // jumping.
            if (firstScroll || this.scrollingUp != scrollingUp2) {
                this.scrollingUp = scrollingUp2;
                this.scrollBase = this.headerOffset + scrollY2;
                headerView.clearAnimation();
                // On Honeycomb and later the shift is applied as translationY; older versions
                // emulate it with top padding relative to the view's top.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    headerView.setTranslationY(this.headerOffset);
                    if (App.debugFlag != 0) {
                        headerView.setPadding(0, this.headerOffset - headerView.getTop(), 0, 0);
                    }
                } else {
                    headerView.setPadding(0, this.headerOffset - headerView.getTop(), 0, 0);
                }
            }
            // Clamped to between minus the toolbar height and 0. Example: toolbar 168,
            // headerOffset -40 and a direction change at scrollY 500 give scrollBase 460; scrollY
            // 560 gives -100, and 700 gives -240, clamped to -168.
            int newOffset = Math.max(-headerHeight, Math.min(-(scrollY2 - this.scrollBase), 0));
            if (newOffset != this.headerOffset) {
                this.headerOffset = newOffset;
                headerView.clearAnimation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    headerView.setTranslationY(this.headerOffset);
                    if (App.debugFlag == 0) {
                        return;
                    }
                }
                headerView.setPadding(0, this.headerOffset - headerView.getTop(), 0, 0);
            }
        }
    }

    @Override
    public void onScrollIdle(Scrollable scrollable) {
        // When scrolling stops, the header snaps fully open or closed. It collapses only if more
        // than half is hidden and the list is scrolled at least one toolbar height, otherwise it
        // expands. Example with toolbar 168: headerOffset -100 (100 > 84) and list scroll 300
        // collapse; the same offset at scroll 120 expands.
        if (scrollable == findCurrentListView()) {
            boolean scrolledPastFirst = true;
            if (-this.headerOffset > toolbar.getHeight() / 2) {
                ObservableListView list = findCurrentListView();
                if (list != null) {
                    int i = toolbar.getHeight();
                    if (list.getCurrentScrollY() < i) {
                        scrolledPastFirst = false;
                    }
                }
                if (scrolledPastFirst) {
                    collapseHeader();
                    if (App.debugFlag == 0) {
                        return;
                    }
                }
            }
            expandHeader();
        }
    }

    @Override
    public void onScrollDirectionChanged(ScrollDirection scrollState) {
    }

    /**
     * Keeps the other tabs' lists consistent with the header state so switching tabs shows no gap
     * and hides no rows. The adapter gets 0 or the toolbar height. With the header expanded, a
     * scrolled list goes back to row 0; collapsed, a list scrolled less than the toolbar height
     * moves to row 1, the first row after the spacer. The current page is skipped because its own
     * scrolling drives the header.
     */
    private void resetTabScroll(boolean expandHeader) {
        int headerHeight = toolbar.getHeight();
        this.tabsAdapter.setSelectedIndex(expandHeader ? 0 : headerHeight);
        for (int i = 0; i < this.tabsAdapter.getCount(); i++) {
            if (i != pager.getCurrentItem() || App.debugFlag != 0) {
                Fragment fragment = (Fragment) getTabFragment(i);
                if (fragment != null || App.debugFlag != 0) {
                    View view = fragment.getView();
                    if (view != null || App.debugFlag != 0) {
                        ObservableListView list = (ObservableListView) view.findViewById(android.R.id.list);
                        if (list != null) {
                            boolean checkCollapsed = !expandHeader;
                            if (expandHeader && list.getCurrentScrollY() > 0) {
                                list.setSelection(0);
                                checkCollapsed = App.debugFlag != 0;
                            }
                            if (checkCollapsed && list.getCurrentScrollY() < headerHeight) {
                                list.setSelection(1);
                            }
                        }
                    }
                }
            }
            if (App.debugFlag != 0) {
                return;
            }
        }
    }

    /**
     * Brings the header back to offset 0 over 250 ms, with ObjectAnimator on Honeycomb and later
     * or with padding plus a view animation before. resetTabScroll(true) runs even when the header
     * was already expanded.
     */
    private void expandHeader() {
        if (this.headerOffset != 0) {
            headerView.clearAnimation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator.ofFloat(headerView, decodedStrings[20], 0.0f).setDuration(250L).start();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || App.debugFlag != 0) {
                headerView.setPadding(0, 0, 0, 0);
                TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, this.headerOffset, 0.0f);
                ta.setDuration(250L);
                headerView.startAnimation(ta);
            }
            this.headerOffset = 0;
        }
        resetTabScroll(true);
    }

    private boolean isHeaderExpanded() {
        return this.headerOffset == 0;
    }

    /**
     * The reverse of expandHeader: moves the header to minus the toolbar height, stores that as
     * headerOffset, then aligns the other tabs to the collapsed state.
     */
    private void collapseHeader() {
        int newOffset = toolbar.getHeight();
        if (this.headerOffset != (-newOffset)) {
            headerView.clearAnimation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator.ofFloat(headerView, decodedStrings[4], -newOffset).setDuration(250L).start();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || App.debugFlag != 0) {
                headerView.setPadding(0, -newOffset, 0, 0);
                TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
                ta.setDuration(250L);
                headerView.startAnimation(ta);
            }
            this.headerOffset = -newOffset;
        }
        resetTabScroll(false);
    }

    private void showCallNotification() {
        // Shows the bar with an empty timer; onReceiptTimestamp fills in the elapsed time later.
        this.callNotificationView.setVisibility(0);
        this.callTimerView.setText("");
    }

    private void updateUnreadCounts() {
        // Counts contacts with a non-zero unread count, not unread messages: three contacts with
        // 5, 0 and 2 unread give a badge of 2. That goes to tab 1's holder and the number of
        // pending missed calls to tab 0's; refreshTabBadges then draws both.
        int pending = 0;
        for (String userJid : (ArrayList<String>) ContactManager2.getInactiveKeys()) {
            if (App.contactStore.getContact(userJid).unreadCount != 0) {
                pending++;
            }
            if (App.debugFlag != 0) {
                break;
            }
        }
        HomeTabsAdapter.tabAt(this.tabsAdapter, 1).index = pending;
        HomeTabsAdapter.tabAt(this.tabsAdapter, 0).index = MissedCallNotifier.getInstance().getPendingCalls().size();
        refreshTabBadges();
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onDone() {
        updateUnreadCounts();
    }

    @Override
    public void onMessageReceived(Packet call) {
    }

    @Override
    public void onStatus(String peerJid, boolean droppedOrReset) {
    }

    @Override
    public void onMessageFailed(Packet call) {
        VoiceNotePlayer.stopCurrent();
    }

    @Override
    public void onError(String jid) {
        // Called with a contact id that is not used; the handling is posted through runOnUiThread
        // so views are changed only on the UI thread.
        runOnUiThread(new HomeActivityRunnable3(this));
    }

    @Override
    public void onMessageSent(Packet call) {
        this.callNotificationView.setVisibility(8);
    }

    @Override
    public void onReceiptTimestamp(String peerJid, long duration) {
        // Turns the bar on if it is hidden, then shows the duration as elapsed time from
        // milliseconds: 75000 becomes 75 seconds, displayed as 01:15.
        if (this.callNotificationView.getVisibility() != 0) {
            this.callNotificationView.setVisibility(0);
        }
        this.callTimerView.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    private void showServiceExpirationWarning() {
        // Shown only when ChangeNumber has no account and ServiceExpiry returns a message; the
        // fragment cannot be dismissed and builds its dialog from the same message.
        if (!ChangeNumber.hasAccount() && ServiceExpiry.getExpiryMessage(this, false) != null) {
            DialogFragment dialog = new HomeActivity$ServiceExpirationWarningDialogFragment();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void refreshTabBadges() {
        // For each tab, a positive count shows a badge formatted for the default locale (1234
        // becomes 1,234 in English), with the active background on the current tab and the
        // inactive one elsewhere; zero or less hides it. The current tab's label and the others
        // get different text colours, each then passed to the matching tab-colour helper.
        for (int i = 0; i < 3; i++) {
            ViewHolder holder = HomeTabsAdapter.tabAt(this.tabsAdapter, i);
            if (holder.index > 0) {
                holder.nameView.setVisibility(0);
                holder.nameView.setText(NumberFormat.getInstance().format(holder.index));
                boolean active = i == this.currentTab;
                if (active) {
                    holder.nameView.setBackgroundResource(R.drawable.tab_badge_background);
                }
                if (!active || App.debugFlag != 0) {
                    holder.nameView.setBackgroundResource(R.drawable.tab_badge_background_inactive);
                }
                if (App.debugFlag != 0) {
                    holder.nameView.setVisibility(8);
                }
            } else {
                holder.nameView.setVisibility(8);
            }
            if (i == this.currentTab) {
                android.widget.TextView statusView = holder.statusView;
                statusView.setTextColor(-1);
                com.wamod.HomeActivity.changeActiveTabTextColor(statusView);
                if (App.debugFlag != 0) {
                    statusView = holder.statusView;
                    statusView.setTextColor(-2130706433);
                    com.wamod.HomeActivity.changeInactiveTabTextColor(statusView);
                }
            } else {
                android.widget.TextView statusView2 = holder.statusView;
                statusView2.setTextColor(-2130706433);
                com.wamod.HomeActivity.changeInactiveTabTextColor(statusView2);
            }
            if (App.debugFlag != 0) {
                return;
            }
        }
    }

    private void showSearch() {
        // Hides headerView and shows searchHolder. On Lollipop and later, a circular reveal grows
        // from the centre point to innerRadius if the holder is attached; earlier versions slide
        // the bar down instead. The header slides up by one tab height while the pager holder
        // loses its top padding and slides back from that height, so content does not appear to
        // jump.
        if (!isSearchVisible()) {
            this.headerView.setVisibility(8);
            this.searchHolder.setVisibility(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (this.searchHolder.isAttachedToWindow()) {
                    // Only the action button width is scaled by 3/2. Example: width 1080, overflow
                    // 147, button 144 give 1080 - 147 - 216 = 717. In right-to-left layouts the
                    // reveal centre is mirrored to width minus that value.
                    int innerRadius = this.searchHolder.getWidth() - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * 3 / 2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(this.searchHolder, App.isLeftToRight() ? innerRadius : this.searchHolder.getWidth() - innerRadius, this.searchHolder.getHeight() / 2, 0.0f, innerRadius);
                    anim.setDuration(animDuration);
                    anim.start();
                    if (App.debugFlag != 0) {
                        slideInSearchHolder();
                    }
                }
            } else {
                slideInSearchHolder();
            }
            TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, -getResources().getDimensionPixelSize(R.dimen.tab_height));
            ta.setDuration(animDuration);
            headerView.startAnimation(ta);
            View view = findViewById(R.id.pager_holder);
            view.setPadding(0, 0, 0, 0);
            view.clearAnimation();
            TranslateAnimation ta2 = new TranslateAnimation(0.0f, 0.0f, getResources().getDimensionPixelSize(R.dimen.tab_height), 0.0f);
            // Integer arithmetic: 250 gives 333 ms and 220 gives 293 ms, so the pager slide ends
            // after the header animation; SearchAnimationListener receives its end.
            ta2.setDuration(animDuration * 4 / 3);
            ta2.setAnimationListener(new SearchAnimationListener(this));
            view.startAnimation(ta2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status bar colour is changed while search is shown and is put back to
                // primary_dark by hideSearch.
                getWindow().setStatusBarColor(getResources().getColor(R.color.list_item_sub_title));
            }
        }
    }

    // Slides the search bar down from above; used where the circular reveal is not available.
    private void slideInSearchHolder() {
        TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, -this.searchHolder.getHeight(), 0.0f);
        ta.setDuration(animDuration);
        this.searchHolder.clearAnimation();
        this.searchHolder.startAnimation(ta);
    }

    private boolean isSearchVisible() {
        // hideSearch sets INVISIBLE rather than GONE, so the holder keeps the laid-out size that
        // showSearch's reveal reads.
        return this.searchHolder.getVisibility() == 0;
    }

    /**
     * Reverses showSearch: shows the header again, clears the query without submitting, and
     * restores the pager holder's top padding of one tab height, sliding both down from above when
     * animated. On Lollipop and later the reveal shrinks from innerRadius to 0 with
     * SearchCollapseListener2 attached; earlier versions fade and slide the bar up with
     * SearchCollapseListener.
     */
    private void hideSearch(boolean animated) {
        if (isSearchVisible()) {
            this.headerView.setVisibility(0);
            searchView.setQuery("", false);
            View view = findViewById(R.id.pager_holder);
            view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.tab_height), 0, 0);
            TranslateAnimation ta;
            if (animated) {
                ta = new TranslateAnimation(0.0f, 0.0f, -getResources().getDimensionPixelSize(R.dimen.tab_height), 0.0f);
                ta.setDuration(revealDuration);
                this.headerView.startAnimation(ta);
                view.startAnimation(ta);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int innerRadius = this.searchHolder.getWidth() - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * 3 / 2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(this.searchHolder, App.isLeftToRight() ? innerRadius : this.searchHolder.getWidth() - innerRadius, this.searchHolder.getHeight() / 2, innerRadius, 0.0f);
                    anim.setDuration(revealDuration);
                    anim.addListener(new SearchCollapseListener2(this));
                    anim.start();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || App.debugFlag != 0) {
                    AlphaAnimation ta1 = new AlphaAnimation(1.0f, 0.0f);
                    ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, -this.searchHolder.getHeight());
                    AnimationSet ta2 = new AnimationSet(true);
                    ta2.addAnimation(ta1);
                    ta2.addAnimation(ta);
                    ta2.setDuration(revealDuration);
                    ta2.setAnimationListener(new SearchCollapseListener(this));
                    this.searchHolder.startAnimation(ta2);
                }
            }
            // Without animation, and with App.debugFlag 0, the holder is hidden and the view
            // iconified here at once; with animation this method does not hide the holder itself.
            if (!animated || App.debugFlag != 0) {
                searchView.setIconified(true);
                this.searchHolder.setVisibility(4);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Each table entry is XOR-decoded with a five-byte key and then passed through ApplyYou.
    static {
        // The table holds 29 entries. For each one, the key used on a character depends only on
        // its position modulo 5, cycling through five fixed constants, and the result is interned
        // before being passed on.
        String[] strings = new String[29];
        for (int index = 0; index < strings.length; index++) {
            char[] charArray = "".toCharArray();
            for (int i = 0; charArray.length > i; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 110;
                        break;
                }
                charArray[i] = (char) (key ^ charArray[i]);
            }
            strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
        }

        decodedStrings = strings;
    }
}
