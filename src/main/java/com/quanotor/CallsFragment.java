/*
 * Shows the call history in a searchable list fragment. onActivityCreated builds the adapter,
 * registers three App listeners and starts a CallLoadTask. Package-level static accessors let
 * other classes read and replace the fragment's call, contact and filter state. Search text
 * arrives through onText and is applied through the adapter's filter, and updateEmptyView picks
 * which empty-state panel is visible. scheduleRefresh posts a delayed runnable timed by the age of
 * the first call, and onDestroy unregisters the listeners and removes that runnable.
 */
package com.quanotor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.Voip;
import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.WeakDrawableSpan;

import java.util.ArrayList;

public class CallsFragment extends ListFragment implements TextListener {
    /**
     * Holds four strings filled by the static block. Entry 0 is logged in onDestroy, entry 1 is
     * the extra key read from the picker result, entry 2 is the warning logged when a call is
     * active, and entry 3 is the extra key put on the picker intent.
     */
    private static final String[] lookupStrings;
    /**
     * Holds the running load, or null. startLoadTask cancels it before replacing it, and
     * updateEmptyView shows the progress panel while it is non-null and no calls are held.
     */
    private CallLoadTask loadTask;
    /**
     * Holds the last search text from onText; a non-empty value makes updateEmptyView show the
     * search-empty panel when calls exist.
     */
    private CharSequence filterText;
    private ArrayList filteredCalls;
    private CallsAdapter adapter;
    /**
     * Cancelled in onDestroy.
     */
    private AvatarLoader callListener;
    /**
     * scheduleRefresh reads only entry 0 of this list, cast to CallGroup.
     */
    private ArrayList calls;
    private ArrayList contacts;
    /**
     * These three listeners are final so the same instances given to App.addListener,
     * addStartupTask and addObserver in onActivityCreated can be given to the matching remove
     * calls in onDestroy.
     */
    private final StatusListener contactObserver;
    private final ActionCallback listener;
    private final MessageCallback observer;
    /**
     * Removed before each scheduling and again in onDestroy, so a run left from an earlier
     * schedule or from a destroyed fragment does not fire.
     */
    private final Runnable refreshRunnable;
    com.lanvedor.util.ClickHandler dataListener;

    // Decodes the string table.
    static {
        // Entries are produced in order 0 to 3, one per pass of the loop. Each pass turns the
        // current text into a string, interns it and passes it through ApplyYou, then the state
        // switch stores it.
        String[] strings = new String[4];
        String STRING_ASSIGN = "";
        int state = -1;
        String[] target = strings;
        int index = 0;

        while (true) {
            char[] chars = STRING_ASSIGN.toCharArray();
            int length = chars.length;

            // Each char is XORed with a key picked by its position modulo 5, so positions 0, 5 and
            // 10 share one key and the five keys repeat along the string.
            for (int pos = 0; length > pos; ++pos) {
                char current = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 24;
                        break;
                }

                chars[pos] = (char) (key ^ current);
            }

            STRING_ASSIGN = (new String(chars)).intern();
            STRING_ASSIGN = jo.yousef.whatsapp.yo.ApplyYou(STRING_ASSIGN);
            // State -1 falls to default and fills index 0. States 0, 1 and 2 then fill indices 1,
            // 2 and 3, and only state 2 leaves the loop, after assigning lookupStrings.
            switch (state) {
                case 0:
                    target[index] = STRING_ASSIGN;
                    STRING_ASSIGN = "";
                    index = 2;
                    target = strings;
                    state = 1;
                    continue;
                case 1:
                    target[index] = STRING_ASSIGN;
                    index = 3;
                    target = strings;
                    STRING_ASSIGN = "";
                    state = 2;
                    continue;
                case 2:
                    target[index] = STRING_ASSIGN;
                    lookupStrings = strings;
                    break;
                default:
                    target[index] = STRING_ASSIGN;
                    STRING_ASSIGN = "";
                    index = 1;
                    target = strings;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    public CallsFragment() {
        contacts = new ArrayList();
        calls = new ArrayList();
        callListener = new AvatarLoader();
        contactObserver = new CallsFilterListener(this);
        listener = new CallsListener(this);
        observer = new CallsFragmentCallListener(this);
        refreshRunnable = new CallsFragmentRefresher(this);
        dataListener = new CallsTabClickListener(this);
    }

    /**
     * These package-level static accessors expose the private fields. Each setter stores the given
     * value and returns that same value.
     */
    static CallLoadTask setLoadTask(CallsFragment fragment, CallLoadTask task) {
        fragment.loadTask = task;
        return fragment.loadTask;
    }

    static CharSequence setFilterText(CallsFragment fragment, CharSequence text) {
        fragment.filterText = text;
        return fragment.filterText;
    }

    static ArrayList getCalls(CallsFragment fragment) {
        return fragment.calls;
    }

    static ArrayList setFilteredCalls(CallsFragment fragment, ArrayList list) {
        fragment.filteredCalls = list;
        return fragment.filteredCalls;
    }

    private void scheduleRefresh() {
        // Clearing any pending refresh first makes a new schedule replace an earlier one. With no
        // calls or no activity, nothing is posted again.
        App.instance.getHandler().removeCallbacks(this.refreshRunnable);
        if (!this.calls.isEmpty() && this.getActivity() != null) {
            long currentTimeMillis = System.currentTimeMillis();
            Object time = this.calls.get(0);
            int looping = App.debugFlag;
            long dTime = ((CallGroup) time).getTimestamp();
            long look = currentTimeMillis - dTime;
            // When the call is under an hour old, the next run falls 1 s after the next whole
            // minute of its age. Example: age 150,000 ms rounds to 120,000, the target is
            // timestamp+180,000, and the delay is 180,000 - 150,000 + 1,000 = 31,000 ms.
            if (look < 3600000L) {
                dTime = look / 60000L * 60000L;
                time = this.calls.get(0);
                dTime += ((CallGroup) time).getTimestamp() + 60000L;
                App.instance.getHandler().postDelayed(this.refreshRunnable, dTime - currentTimeMillis + 1000L);
                // When App.debugFlag is zero the method ends here; otherwise it also goes on to
                // the hour check below.
                if (looping == 0) {
                    return;
                }
            }

            dTime = ((CallGroup) this.calls.get(0)).getTimestamp();
            look = currentTimeMillis - dTime;
            // When the call is under a day old, the same rounding is done by hours. Example: age
            // 5,400,000 ms rounds to 3,600,000, the target is timestamp+7,200,000, and the delay
            // is 1,801,000 ms. At a day or older nothing is posted.
            if (look < 86400000L) {
                dTime = look / 3600000L * 3600000L;
                Object result = this.calls.get(0);
                dTime += ((CallGroup) result).getTimestamp() + 3600000L;
                App.instance.getHandler().postDelayed(this.refreshRunnable, dTime - currentTimeMillis + 1000L);
            }

        }
    }

    static ArrayList setCalls(CallsFragment fragment, ArrayList list) {
        fragment.calls = list;
        return fragment.calls;
    }

    private void startLoadTask() {
        // The old task is cancelled, with interruption allowed, before the new one is created, so
        // the field only ever references the latest CallLoadTask. TaskRunner runs the new task
        // with no arguments.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        this.loadTask = new CallLoadTask(this, null);
        TaskRunner.execute(this.loadTask, new Void[0]);
    }

    static void requestLoad(CallsFragment fragment) {
        fragment.startLoadTask();
    }

    static ArrayList getFilteredCalls(CallsFragment fragment) {
        return fragment.filteredCalls;
    }

    static ArrayList setContacts(CallsFragment fragment, ArrayList list) {
        fragment.contacts = list;
        return fragment.contacts;
    }

    private void updateEmptyView() {
        int debugFlag = App.debugFlag;
        View callView = this.getView();
        // Nothing happens before the fragment's view exists.
        if (callView != null) {
            // With no calls, the panel shown depends on state. A running load shows the progress
            // panel; otherwise a contact count above zero shows the no-calls panel with its
            // welcome text, and zero contacts shows the no-contacts panel. Each branch shows one
            // panel (0 is View.VISIBLE) and hides the other three (8 is View.GONE).
            if (calls.isEmpty()) {
                if (this.loadTask != null) {
                    callView.findViewById(R.id.init_calls_progress).setVisibility(0);
                    callView.findViewById(R.id.calls_search_empty).setVisibility(8);
                    callView.findViewById(R.id.calls_empty_no_calls).setVisibility(8);
                    callView.findViewById(R.id.calls_empty_no_contacts).setVisibility(8);
                    // Each of these returns runs only when App.debugFlag is zero; otherwise
                    // control continues into the next branch.
                    if (debugFlag == 0) {
                        return;
                    }
                }

                if (App.contactStore.getContactCount() > 0) {
                    callView.findViewById(R.id.init_calls_progress).setVisibility(8);
                    callView.findViewById(R.id.calls_search_empty).setVisibility(8);
                    callView.findViewById(R.id.calls_empty_no_calls).setVisibility(0);
                    callView.findViewById(R.id.calls_empty_no_contacts).setVisibility(8);
                    TextView ncTextView = (TextView) callView.findViewById(R.id.welcome_calls_message);
                    Resources resources = this.getResources();
                    String welcomeCallStr = resources.getString(R.string.welcome_calls_message);
                    resources = this.getResources();
                    Drawable icDrawable = resources.getDrawable(R.drawable.ic_new_call_tip);
                    TextPaint nctPaint = ncTextView.getPaint();
                    // The welcome text is the span that WeakDrawableSpan.createSpan builds from
                    // the message string, the tip icon and the TextView's paint.
                    ncTextView.setText(WeakDrawableSpan.createSpan(welcomeCallStr, icDrawable, nctPaint));
                    if (debugFlag == 0) {
                        return;
                    }
                }

                callView.findViewById(R.id.init_calls_progress).setVisibility(8);
                callView.findViewById(R.id.calls_search_empty).setVisibility(8);
                callView.findViewById(R.id.calls_empty_no_calls).setVisibility(8);
                callView.findViewById(R.id.calls_empty_no_contacts).setVisibility(0);
                if (debugFlag == 0) {
                    return;
                }
            }

            // Reached when the call list is non-empty. An active search shows the search-empty
            // panel; with no search text the visibilities are left unchanged.
            if (!TextUtils.isEmpty(this.filterText)) {
                callView.findViewById(R.id.init_calls_progress).setVisibility(8);
                callView.findViewById(R.id.calls_search_empty).setVisibility(0);
                callView.findViewById(R.id.calls_empty_no_calls).setVisibility(8);
                callView.findViewById(R.id.calls_empty_no_contacts).setVisibility(8);
            }

        }
    }

    static CharSequence getFilterText(CallsFragment fragment) {
        return fragment.filterText;
    }

    static void triggerScheduleRefresh(CallsFragment fragment) {
        fragment.scheduleRefresh();
    }

    static AvatarLoader getCallListener(CallsFragment fragment) {
        return fragment.callListener;
    }

    static void refreshEmptyView(CallsFragment fragment) {
        fragment.updateEmptyView();
    }

    static CallsAdapter getAdapter(CallsFragment fragment) {
        return fragment.adapter;
    }

    static ArrayList getContacts(CallsFragment fragment) {
        return fragment.contacts;
    }

    @Override
    public void onText(CharSequence text) {
        // Needs the adapter created in onActivityCreated. The text is stored before filtering so
        // that getFilterText returns the text being applied.
        this.filterText = text;
        this.adapter.getFilter().filter(this.filterText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Below API 11 the list gets fast scrolling and the orange gradient selector. On newer
        // versions fast scrolling is off and the default selector is kept.
        ListView listView = this.getListView();
        boolean fastScroll = false;
        Resources resources = this.getResources();
        int drawableRes = R.drawable.conversations_list_divider;
        Drawable dividerDrawable = resources.getDrawable(drawableRes);
        MirroredInsetDrawable divider = new MirroredInsetDrawable(dividerDrawable);
        listView.setDivider(divider);
        if (Build.VERSION.SDK_INT < 11) {
            fastScroll = true;
        }

        listView.setFastScrollEnabled(fastScroll);
        if (Build.VERSION.SDK_INT < 11) {
            drawableRes = R.drawable.selector_orange_gradient;
            listView.setSelector(drawableRes);
        }

        listView.setScrollbarFadingEnabled(true);
        listView.setOnItemClickListener(new CallItemClickListener(this));
        View indicatorView = this.getView();
        int prgViewId = R.id.init_calls_progress;
        View progressView = indicatorView.findViewById(prgViewId);
        int visibility = 0;
        // The progress panel is made visible before the adapter is attached and loading starts.
        progressView.setVisibility(visibility);
        this.adapter = new CallsAdapter(this, null);
        CallsAdapter callsAdapter = this.adapter;
        this.setListAdapter(callsAdapter);
        StatusListener statusListener = this.contactObserver;
        // Each listener registered here is removed in onDestroy, using the same final instance.
        App.addListener(statusListener);
        ActionCallback actionCallback = this.listener;
        App.addStartupTask(actionCallback);
        MessageCallback messageCallback = this.observer;
        App.addObserver(messageCallback);
        int tellFriendId = R.id.button_tell_a_friend;
        this.getView().findViewById(tellFriendId).setOnClickListener(new CallsTellFriendClickListener(this));
        // Loading starts last, after the adapter and the listeners are in place.
        this.startLoadTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 105 is the code the new-call menu item uses to open ContactPicker. -1 is
            // Activity.RESULT_OK, so a cancelled pick starts nothing.
            case 105:
                if (resultCode == -1) {
                    String extraKey = lookupStrings[1];
                    // The picked contact comes from the extra keyed by lookupStrings[1]. It is
                    // resolved through App.contactStore and called with CallSource.SELECT_CONTACT.
                    String stringRes = data.getStringExtra(extraKey);
                    FragmentActivity activity = this.getActivity();
                    App.startVoipCall(App.contactStore.getContact(stringRes), activity, CallSource.SELECT_CONTACT);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates R.layout.calls without attaching it to the container, and returns what
        // HomeActivity.attachScrollHeader gives back for it.
        return HomeActivity.attachScrollHeader(inflater.inflate(R.layout.calls, container, false), this);
    }

    @Override
    public void onDestroy() {
        String s1 = lookupStrings[0];
        Log.i(s1);
        super.onDestroy();
        // Unregisters the three App listeners added in onActivityCreated, cancels the avatar
        // loader and drops any pending refresh, so refreshRunnable cannot run for a destroyed
        // fragment.
        StatusListener contactObserver = this.contactObserver;
        App.removeListener(contactObserver);
        ActionCallback listener = this.listener;
        App.removeStartupTask(listener);
        MessageCallback messageObserver = this.observer;
        App.removeObserver(messageObserver);
        this.callListener.cancel();
        App.instance.getHandler().removeCallbacks(this.refreshRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean looper = true;
        Intent cpIntent;
        boolean onSpinner = true;
        switch (item.getItemId()) {
            case R.id.menuitem_clear_call_log: {
                // The dialog is shown only while the fragment is resumed, since FragmentManager
                // rejects transactions after the state is saved. The item still counts as handled
                // either way.
                if (this.isResumed()) {
                    CallsFragment$ClearCallLogDialogFragment frag = new CallsFragment$ClearCallLogDialogFragment();
                    FragmentManager fragManager = this.getFragmentManager();
                    String tag = null;
                    frag.show(fragManager, tag);
                    break;
                }

                break;
            }

            case R.id.menuitem_new_call: {
                // With a call in progress the picker is not opened. A warning is logged, a toast
                // is shown, and true is returned when App.debugFlag is zero.
                if (Voip.isCallActive()) {
                    String warnStr = lookupStrings[2];
                    Log.w(warnStr);
                    FragmentActivity fragActivity = this.getActivity();
                    int toastDuration = 0;
                    App.showToast(fragActivity, R.string.error_call_disabled_during_call, toastDuration);
                    if (App.debugFlag == 0) {
                        return looper;
                    }
                }

                // ContactPicker is started with the boolean extra keyed by lookupStrings[3] set to
                // true. Its answer comes back to onActivityResult under request 105.
                cpIntent = new Intent(this.getActivity(), ContactPicker.class);
                String extraStr = lookupStrings[3];
                cpIntent.putExtra(extraStr, looper);
                this.startActivityForResult(cpIntent, 105);
                break;
            }

            default: {
                // Any other item is passed to the base class, and its answer is returned.
                onSpinner = super.onOptionsItemSelected(item);
                break;
            }
        }

        return onSpinner;
    }
}
