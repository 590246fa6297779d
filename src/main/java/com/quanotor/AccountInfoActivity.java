/*
 * Shows the account's paid-until status and lets the user pay for a 1, 3 or 5 year option, either
 * for their own account or, in friend flow, for a chosen contact. onCreate reads intent extras to
 * decide the flow, fills the layout and wires the listener objects built in the constructor. Those
 * listeners reach back into private state (friendJid, pendingAction, the option buttons, handler)
 * through the static bridge methods. Payment goes out as a browser or email intent carrying a URI
 * from buildPaymentUri, as a share chooser, or as a request to App.backgroundTask. Handler
 * messages 8 and 10, posted 32 seconds ahead, act as timeouts for the progress dialogs. onStart
 * registers observers on ServiceExpiry and App.backgroundTask, and onStop removes them again.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.quanotor.messaging.MessageService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountInfoActivity extends DialogToastActivity {
    /**
     * Built once when the class loads; every STRINGS[k] read in this class uses an index below 57.
     */
    private static final String[] STRINGS = decodeStrings();

    // Unmasks the XOR-encoded string table.
    private static String[] decodeStrings() {
        final String[] array = new String[57];
        for (int index = 0; index < array.length; ++index) {
            final char[] charArray = "".toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                final char c = charArray[i];
                // The XOR key depends on the position modulo 5: positions 0 to 4 use 120, 21, 45,
                // 2 and 85, so position 6 uses 21 again and position 9 uses 85.
                final int n4 = i % 5;
                int n6;
                if (n4 != 0) {
                    if (n4 != 1) {
                        if (n4 != 2) {
                            if (n4 != 3) {
                                n6 = 85;
                            }
                            else {
                                n6 = 2;
                            }
                        }
                        else {
                            n6 = 45;
                        }
                    }
                    else {
                        n6 = 21;
                    }
                }
                else {
                    n6 = 120;
                }
                charArray[i] = (char)(c ^ n6);
            }
            // Each unmasked entry is interned and then passed through ApplyYou before it is stored
            // at its index.
            array[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
        }
        return array;
    }
    
    /**
     * The three option buttons are assigned in onCreate and stay null until then, so accessors and
     * getSelectedSku must not run earlier.
     */
    private RadioButton sku1Button;
    private RadioButton sku3Button;
    private RadioButton sku5Button;
    /**
     * Final and created with the activity; onDestroy cancels its loads.
     */
    private final AvatarLoader photoLoader;
    /**
     * Bare contact id, without the suffix that is appended before contact lookups. In friend flow
     * it is null until a contact is picked, and isFriendMissing and showFriendPicker rely on that;
     * for the own account it holds App.currentUser.jabber_id.
     */
    private String friendJid;
    /**
     * True when paying for a contact; set from the STRINGS[33] extra or forced by a STRINGS[27]
     * contact extra in onCreate.
     */
    private boolean friendFlow;
    /**
     * Set just before onCreate clicks the Google button automatically, and passed to dialog 119
     * when it is created and prepared.
     */
    private boolean launchPending;
    private ConnectionListener connectionListener;
    /**
     * Stored by checkEligibility once its request has been sent, and cleared when sending fails;
     * other classes read it through getPendingAction.
     */
    private Runnable pendingAction;
    private ResultCallback billingListener;
    private View.OnClickListener chooseFriendListener;
    private View.OnClickListener removeFriendListener;
    private View.OnClickListener googlePaymentListener;
    private View.OnClickListener fallbackListener;
    private View.OnClickListener websitePaymentListener;
    private View.OnClickListener sendPaymentListener;
    /**
     * Carries the timeout messages 10 (eligibility) and 8 (redeem), plus message 0, which
     * onDestroy also clears.
     */
    private Handler handler;
    
    /**
     * Each listener is bound to this activity and works on it through the static bridges below.
     */
    public AccountInfoActivity() {
        this.launchPending = false;
        this.photoLoader = new AvatarLoader();
        this.connectionListener = new AccountInfoTransferCallback(this);
        this.billingListener = new EligibilityCheckCallbacks(this);
        this.chooseFriendListener = new AccountInfoPickContactListener(this);
        this.removeFriendListener = new AccountInfoRemoveFriendListener(this);
        this.googlePaymentListener = new AccountInfoClickListener6(this);
        this.fallbackListener = new AccountInfoClickListener(this);
        this.websitePaymentListener = new AccountInfoClickListener3(this);
        this.sendPaymentListener = new AccountInfoClickListener2(this);
        this.handler = new AccountInfoHandler(this);
    }
    
    /**
     * Static bridges let the listener and callback classes reach private fields and methods; the
     * setters return the value they assign.
     */
    static Runnable setPendingAction(final AccountInfoActivity accountInfoActivity, final Runnable pendingAction) {
        return accountInfoActivity.pendingAction = pendingAction;
    }
    
    static void shareAddress(final AccountInfoActivity accountInfoActivity) {
        accountInfoActivity.sendAddressByShare();
    }
    
    static void showFriendDetails(final AccountInfoActivity accountInfoActivity, final String s) {
        accountInfoActivity.showFriendDetails(s);
    }
    
    static void checkEligibility(final AccountInfoActivity accountInfoActivity, final String s, final Runnable runnable) {
        accountInfoActivity.checkEligibility(s, runnable);
    }
    
    static RadioButton getSku3Button(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.sku3Button;
    }
    
    static String setFriendJid(final AccountInfoActivity accountInfoActivity, final String friendJid) {
        return accountInfoActivity.friendJid = friendJid;
    }
    
    static void launchWebPayment(final AccountInfoActivity accountInfoActivity) {
        accountInfoActivity.launchWebPayment();
    }
    
    static String getFriendJid(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.friendJid;
    }
    
    static void launchEmailPayment(final AccountInfoActivity accountInfoActivity) {
        accountInfoActivity.launchEmailPayment();
    }
    
    static boolean checkRenewalDue(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.isRenewalDue();
    }
    
    static RadioButton getSku5Button(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.sku5Button;
    }
    
    static void startRedeem(final AccountInfoActivity accountInfoActivity) {
        accountInfoActivity.startRedeem();
    }
    
    static View.OnClickListener getFallbackListener(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.fallbackListener;
    }
    
    static Handler getHandler(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.handler;
    }
    
    static RadioButton getSku1Button(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.sku1Button;
    }
    
    static Runnable getPendingAction(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.pendingAction;
    }
    
    static boolean isFriendFlow(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.friendFlow;
    }
    
    static boolean isLifetimeAccount(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.isLifetimeAccount();
    }
    
    static boolean isFriendMissing(final AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.isFriendMissing();
    }
    
    /**
     * Shared by dialog ids 8, 9 and 11. Both buttons are given the dialog id, and the confirm
     * button also gets the follow-up runnable that onCreateDialog picks for that id.
     */
    private Dialog createPurchaseDialog(final int n, final Runnable runnable) {
        return new AlertDialog.Builder(this).setMessage(this.buildPurchaseMessage())
                .setPositiveButton(R.string.purchase, new PurchaseConfirmListener(this, n, runnable))
                .setNegativeButton(R.string.cancel, new RemoveDialogClickListener6(this, n)).create();
    }
    
    /**
     * Appends, in this order: the base str, the friendJid, a SHA-256 hex of friendJid plus
     * STRINGS[8], the option s, and the two-letter language and country. When b is true, the
     * payer's own jabber_id follows; otherwise nothing more is added. Callers pass friendFlow as
     * b, except sendAddressByShare, which passes false.
     */
    private String buildPaymentUri(final String str, final String s, final boolean b) {
        final String string = this.friendJid + STRINGS[8];
        final String language2 = LocaleHelper.getLanguage2();
        final String country = LocaleHelper.getCountry2();
        final StringBuilder sb = new StringBuilder().append(str).append(STRINGS[7]).append(this.friendJid).append(STRINGS[6]).append(IntegrityGuard.sha256Hex(string)).append(STRINGS[11]).append(s).append(STRINGS[9]).append(language2).append(STRINGS[12]).append(country);
        final String s2 = b ? STRINGS[10] + App.currentUser.jabber_id : "";
        return sb.append(s2).toString();
    }
    
    /**
     * Swaps the picker panel for the details panel (8 is GONE, 0 is VISIBLE) and looks the contact
     * up by id plus suffix. The lines that follow assume the lookup found it. The name follows the
     * locale direction (3), while the phone number is forced left-to-right (0).
     */
    private void showFriendDetails(final String s) {
        findViewById(R.id.choose_friend_panel).setVisibility(8);
        findViewById(R.id.user_details_panel).setVisibility(0);
        final Contact c = App.contactStore.getContact(s + STRINGS[20]);
        Log.checkCondition(c != null);
        ((TextView)findViewById(R.id.account_info_row1_value)).setText(c.getDisplayName(this));
        ViewCompat.setLayoutDirection(findViewById(R.id.account_info_row1_value), 3);
        ((TextView)findViewById(R.id.account_info_row2_value)).setText(Contact.formatPhone(s));
        ViewCompat.setLayoutDirection(findViewById(R.id.account_info_row2_value), 0);
        this.photoLoader.display(c, (ImageView)findViewById(R.id.friend_photo));
    }
    
    /**
     * Shows progress and posts timeout message 10 for 32000 ms before sending the request for the
     * id plus STRINGS[0].
     */
    private void checkEligibility(final String s, final Runnable pendingAction) {
        this.showProgress(0, R.string.account_info_check_eligibility);
        this.handler.sendEmptyMessageDelayed(10, 32000L);
        // If sending fails, the timeout is withdrawn, progress is closed, connectivity help is
        // shown and pendingAction is cleared. With App.debug at zero it returns; otherwise it goes
        // on and stores the given action.
        if (!App.sendMessageIds(new String[] { s + STRINGS[0] })) {
            this.handler.removeMessages(10);
            this.dismissProgress();
            this.showMessageText(this.getString(R.string.register_check_connectivity, new Object[] { this.getString(R.string.connectivity_self_help_instructions) }));
            this.pendingAction = null;
            if (App.debug == 0) {
                return;
            }
        }
        this.pendingAction = pendingAction;
    }
    
    /**
     * n is a stored time in epoch milliseconds. 0 shows "unknown". Any value at or above
     * 4444444444000 counts as lifetime and makes the method return true. A past time shows
     * "expired" in red, for example n = now minus 1000. Any other value shows as a localized date.
     */
    private boolean renderExpiry(final long n) {
        final int debug = App.debug;
        final TextView textView = (TextView)this.findViewById(R.id.account_info_row2_value);
        ViewCompat.setLayoutDirection(textView, 3);
        textView.setTextColor(this.getResources().getColor(R.color.section_text));
        boolean b = false;
        String s;
        if (n == 0L) {
            s = this.getString(R.string.account_info_status_unknown);
        }
        else if (n >= 4444444444000L) {
            b = true;
            s = this.getString(R.string.lifetime);
        }
        else if (n - System.currentTimeMillis() < 0L) {
            textView.setTextColor(this.getResources().getColor(R.color.red));
            s = this.getString(R.string.account_info_status_expired);
        }
        else {
            s = SimpleDateFormat.getDateInstance().format(new Date(n));
        }
        textView.setText(s);
        // For a lifetime account the payment panel is hidden, and otherwise shown. When App.debug
        // is zero the method returns right after that. If the layout has no such panel, it logs an
        // error.
        final View viewById = this.findViewById(R.id.payment_panel);
        if (viewById != null) {
            if (b) {
                viewById.setVisibility(8);
                if (debug == 0) {
                    return b;
                }
            }
            viewById.setVisibility(0);
            if (debug == 0) {
                return b;
            }
        }
        Log.e(STRINGS[41]);
        return b;
    }
    
    /**
     * Note the argument order: callers pass (jabber_id, friendJid), but the template STRINGS[39]
     * receives friendJid first, then the own id, then a flag string chosen by b.
     */
    private String buildRedeemRequest(final String s, final String s2, final boolean b) {
        final String format = String.format(STRINGS[39], s2, s, b ? STRINGS[40] : STRINGS[38]);
        Log.i(STRINGS[37] + format);
        return format;
    }
    
    /**
     * Reads the time stored under key STRINGS[45] and renders it, so each call also updates row 2
     * and the payment panel.
     */
    private boolean isLifetimeAccount() {
        return this.renderExpiry(ServiceExpiry.readStoredTime(STRINGS[45]));
    }
    
    /**
     * Starts the messaging service, then opens the URI built on base STRINGS[55] with an intent of
     * action STRINGS[56]. In friend flow the URI includes the payer's id.
     */
    private void launchWebPayment() {
        MessageService.startMessagingWithFlags(this, true, true);
        final String selectedSku = this.getSelectedSku();
        final String paymentUri = this.buildPaymentUri(STRINGS[55], selectedSku, this.friendFlow);
        Log.i(STRINGS[54] + paymentUri);
        final Intent intent = new Intent(STRINGS[56]);
        intent.setData(Uri.parse(paymentUri));
        this.startActivity(intent);
    }
    
    /**
     * Prompts with the choose-contact label when no contact is set, and returns true in that case
     * so callers can stop before paying.
     */
    private boolean isFriendMissing() {
        if (this.friendJid == null) {
            this.showMessageText(this.getString(R.string.pay_for_a_friend_choose_contact_first, new Object[] { this.getString(R.string.pay_for_a_friend_choose_contact) }));
        }
        return this.friendJid == null;
    }
    
    /**
     * n is the remaining time in ms, and 31536000000 ms is 365 days. The years come from a double
     * division truncated toward zero, and the remainder decides between the "n years" and "more
     * than n years" plurals at one day (86400000 ms).
     */
    private String buildPurchaseMessage() {
        final long n = ServiceExpiry.getStoredExpiration() - System.currentTimeMillis();
        final long n2 = n % 31536000000L;
        int first = (int)(n / 3.1536E10);
        long n3;
        // Less than one whole year, including an expired negative n, is shown as exactly one year
        // with no remainder. For example, minus 10 days gives "have 1 year", while 2 years and 3
        // days gives "more than 2 years".
        if (first == 0) {
            n3 = 0L;
            first = 1;
        }
        else {
            n3 = n2;
        }
        final String format = String.format(App.resourceManager.getQuantityText((n3 < 86400000L) ? R.plurals.account_info_inform_have_n_years : R.plurals.account_info_inform_have_more_than_n_years, first), first);
        final String string = this.getString(R.string.account_info_confirm_continue_with_purchase);
        return format + " " + string;
    }
    
    /**
     * Renewal counts as due when no expiry is stored or less than 31104000000 ms (360 days)
     * remain; with 200 days left, it returns true.
     */
    private boolean isRenewalDue() {
        final long storedExpiration = ServiceExpiry.getStoredExpiration();
        if (storedExpiration != 0L && storedExpiration - System.currentTimeMillis() >= 31104000000L) {
            return false;
        }
        return true;
    }
    
    private String getSelectedSku() {
        try {
            if (this.sku5Button.isChecked()) {
                return "";
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        try {
            if (this.sku3Button.isChecked()) {
                return "";
            }
            return "";
        }
        catch (IllegalStateException ex2) {
            throw ex2;
        }
    }
    
    /**
     * Reverses showFriendDetails and clears friendJid, so isFriendMissing blocks payment until a
     * new contact is picked.
     */
    private void showFriendPicker() {
        this.findViewById(R.id.choose_friend_panel).setVisibility(0);
        this.findViewById(R.id.user_details_panel).setVisibility(8);
        this.friendJid = null;
    }
    
    /**
     * Sends the payment link through an email chooser. In friend flow the body names the contact,
     * but a nonzero App.debug swaps in the generic body. The link is built with base STRINGS[14]
     * and b false, so it never carries the payer's id.
     */
    private void sendAddressByShare() {
        final String selectedSku = this.getSelectedSku();
        final String string = this.getString(R.string.account_info_send_addr_title);
        String string2;
        if (this.friendFlow) {
            final Contact c = App.contactStore.getContact(this.friendJid + STRINGS[17]);
            Log.checkCondition(c != null);
            string2 = this.getString(R.string.pay_for_a_friend_send_addr_body, new Object[] { c.getDisplayName(this) });
            if (App.debug != 0) {
                string2 = this.getString(R.string.account_info_send_addr_body);
            }
        }
        else {
            string2 = this.getString(R.string.account_info_send_addr_body);
        }
        DeviceInfo.startEmailChooser(new Intent(STRINGS[15]).setType(STRINGS[19]).putExtra(STRINGS[16], string).putExtra(STRINGS[18], string2 + " " + this.buildPaymentUri(STRINGS[14], selectedSku, false)), this, this, this.getString(R.string.send_payment_url_via));
    }
    
    /**
     * Shows progress and posts timeout message 8 after 32000 ms, then posts the purchase request.
     * That message is also removed in onDestroy.
     */
    private void startRedeem() {
        final String selectedSku = this.getSelectedSku();
        Log.i(STRINGS[44] + selectedSku);
        this.showProgress(0, R.string.redeem_wait);
        this.handler.sendEmptyMessageDelayed(8, 32000L);
        App.backgroundTask.postPurchaseRequest(selectedSku, this.buildRedeemRequest(App.currentUser.jabber_id, this.friendJid, this.friendFlow));
    }
    
    /**
     * Works like launchWebPayment, but with base STRINGS[4] and intent action STRINGS[3].
     */
    private void launchEmailPayment() {
        MessageService.startMessagingWithFlags(this, true, true);
        final String selectedSku = this.getSelectedSku();
        final String paymentUri = this.buildPaymentUri(STRINGS[4], selectedSku, this.friendFlow);
        Log.i(STRINGS[2] + paymentUri);
        final Intent intent = new Intent(STRINGS[3]);
        intent.setData(Uri.parse(paymentUri));
        this.startActivity(intent);
    }
    
    @Override
    public void onMessageDismissed(final int n) {
        switch (n) {
            // After the ineligible notice, the screen closes when the starting intent carries the
            // STRINGS[5] extra. Otherwise it returns to the contact picker so another contact can
            // be chosen.
            case R.string.eligibility_check_ineligible: {
                final String stringExtra = this.getIntent().getStringExtra(STRINGS[5]);
                if (stringExtra != null) {
                    this.finish();
                    if (App.debug == 0) {
                        break;
                    }
                }
                this.showFriendPicker();
                break;
            }
        }
    }
    
    @Override
    protected void onActivityResult(final int n, final int i, final Intent intent) {
        final int debug = App.debug;
        Log.i(STRINGS[51] + n + STRINGS[53] + i + STRINGS[52] + intent);
        switch (n) {
            // Request 10001 is a purchase result and is handed to backgroundTask. If that throws
            // IllegalStateException, error dialog 6 is shown, and a nonzero App.debug lets control
            // fall into the 10002 case.
            case 10001: {
                try {
                    App.backgroundTask.handlePurchaseResult(i, intent);
                    return;
                }
                catch (IllegalStateException ex) {
                    Log.logErrorWithCause(STRINGS[48], ex);
                    this.showDialog(6);
                    if (debug == 0) {
                        return;
                    }
                }
            }
            // falls through
            case 10002: {
                if (i != -1) {
                    return;
                }
                final String stringExtra = intent.getStringExtra(STRINGS[49]);
                Log.checkCondition(stringExtra.endsWith(STRINGS[47]));
                this.friendJid = stringExtra.substring(0, stringExtra.length() - STRINGS[50].length());
                this.checkEligibility(this.friendJid, null);
                if (debug == 0) {
                    return;
                }
                break;
            }
        }
        // Only request codes other than 10001 and 10002 normally reach the superclass.
        super.onActivityResult(n, i, intent);
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        final int debug = App.debug;
        Log.i(STRINGS[28] + bundle + STRINGS[32] + this.getIntent());
        super.onCreate(bundle);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(R.layout.account_info);
        this.sku1Button = (RadioButton)this.findViewById(R.id.sku1);
        this.sku3Button = (RadioButton)this.findViewById(R.id.sku3);
        this.sku5Button = (RadioButton)this.findViewById(R.id.sku5);
        // The first option is checked by default. One ExclusiveCheckListener is shared by all
        // three buttons, and one click listener, given all three group views, serves every group
        // row.
        this.sku1Button.setChecked(true);
        final ExclusiveCheckListener checkListener = new ExclusiveCheckListener(this);
        this.sku1Button.setOnCheckedChangeListener(checkListener);
        this.sku3Button.setOnCheckedChangeListener(checkListener);
        this.sku5Button.setOnCheckedChangeListener(checkListener);
        final View viewById = this.findViewById(R.id.sku1_group);
        final View viewById2 = this.findViewById(R.id.sku3_group);
        final View viewById3 = this.findViewById(R.id.sku5_group);
        final AccountInfoClickListener4 clickListener = new AccountInfoClickListener4(this, viewById, viewById2, viewById3);
        viewById.setOnClickListener(clickListener);
        viewById2.setOnClickListener(clickListener);
        viewById3.setOnClickListener(clickListener);
        ((TextView)this.findViewById(R.id.sku1_text)).setText(String.format(App.resourceManager.getQuantityText(R.plurals.years, 1), 1));
        ((TextView)this.findViewById(R.id.sku3_text)).setText(String.format(App.resourceManager.getQuantityText(R.plurals.years, 3), 3));
        ((TextView)this.findViewById(R.id.sku5_text)).setText(String.format(App.resourceManager.getQuantityText(R.plurals.years, 5), 5));
        ((TextView)this.findViewById(R.id.sku1_price)).setText(App.backgroundTask.getSkuValue(""));
        ((TextView)this.findViewById(R.id.sku3_price)).setText(App.backgroundTask.getSkuValue(""));
        ((TextView)this.findViewById(R.id.sku5_price)).setText(App.backgroundTask.getSkuValue(""));
        // A STRINGS[27] extra forces friend flow. It must end in STRINGS[36] and has a suffix as
        // long as STRINGS[29] removed; otherwise an error is logged and friendJid stays null.
        final String stringExtra = this.getIntent().getStringExtra(STRINGS[27]);
        this.friendFlow = this.getIntent().getBooleanExtra(STRINGS[33], false);
        parseFriend:
        if (stringExtra != null) {
            this.friendFlow = true;
            if (stringExtra.endsWith(STRINGS[36])) {
                this.friendJid = stringExtra.substring(0, stringExtra.length() - STRINGS[29].length());
                if (debug == 0) {
                    break parseFriend;
                }
            }
            Log.e(STRINGS[34] + stringExtra);
        }
        // Friend flow blanks the row labels, shows the picker, starts an eligibility check if a
        // contact was preset, and hides the footer. The own account instead takes the current
        // user's id and hides the friend-only photo and remove button.
        setupAccount: {
            if (this.friendFlow) {
                this.getSupportActionBar().setTitle(R.string.pay_for_a_friend);
                ((TextView)this.findViewById(R.id.account_info_row1_label)).setText("");
                ((TextView)this.findViewById(R.id.account_info_row2_label)).setText("");
                this.findViewById(R.id.user_details_panel).setVisibility(8);
                this.findViewById(R.id.choose_friend_panel).setVisibility(0);
                if (this.friendJid != null) {
                    this.checkEligibility(this.friendJid, null);
                }
                ((Button)this.findViewById(R.id.choose_friend_button)).setOnClickListener(this.chooseFriendListener);
                ((ImageButton)this.findViewById(R.id.account_info_remove_friend)).setOnClickListener(this.removeFriendListener);
                this.findViewById(R.id.footer_description).setVisibility(8);
                if (debug == 0) {
                    break setupAccount;
                }
            }
            this.friendJid = App.currentUser.jabber_id;
            ((TextView)this.findViewById(R.id.account_info_row1_value)).setText(Contact.formatPhone(this.friendJid));
            ViewCompat.setLayoutDirection(this.findViewById(R.id.account_info_row1_value), 0);
            this.findViewById(R.id.friend_photo).setVisibility(8);
            this.findViewById(R.id.account_info_remove_friend).setVisibility(8);
        }
        final Button button = (Button)this.findViewById(R.id.send_payment_button);
        final Button button2 = (Button)this.findViewById(R.id.google_payment_button);
        final Button button3 = (Button)this.findViewById(R.id.website_payment_button);
        // setCompoundDrawablesWithIntrinsicBounds takes (left, top, right, bottom), so in
        // non-left-to-right layouts each icon goes on the right side.
        if (!App.isLeftToRight()) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.via_mail_c, 0);
            button2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.via_google_wallet_c, 0);
            button3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.em_1f30e, 0);
        }
        if (App.isDebugBuild2()) {
            button2.setVisibility(8);
        }
        // The lifetime check runs only for the own account; renderExpiry also sets the panel, and
        // this hides it again.
        boolean lifetimeAccount = false;
        if (!this.friendFlow) {
            lifetimeAccount = this.isLifetimeAccount();
            if (lifetimeAccount) {
                this.findViewById(R.id.payment_panel).setVisibility(8);
            }
        }
        // Payment buttons get click listeners only when paying is possible. The Google button
        // needs a ready backgroundTask, release channel 0 and SDK level 8 or higher; otherwise it
        // gets the fallback listener. A long-click listener is added only at log level 3.
        if (this.friendFlow || !lifetimeAccount) {
            button.setOnClickListener(this.sendPaymentListener);
            button3.setOnClickListener(this.websitePaymentListener);
            wireGooglePayment: {
                if (App.backgroundTask.isReady() && App.releaseChannel == 0 && Build.VERSION.SDK_INT >= 8) {
                    button2.setOnClickListener(this.googlePaymentListener);
                    if (App.logLevel != 3) {
                        break wireGooglePayment;
                    }
                    button2.setOnLongClickListener(new AccountInfoLongClickListener(this));
                    if (debug == 0) {
                        break wireGooglePayment;
                    }
                }
                button2.setOnClickListener(this.fallbackListener);
            }
        }
        final TextView textView = (TextView)this.findViewById(R.id.help_link);
        // 0x8 is Paint.UNDERLINE_TEXT_FLAG, which draws the help text as an underlined link.
        textView.setPaintFlags(textView.getPaintFlags() | 0x8);
        textView.setOnClickListener(new OpenUrlClickListener(this));
        textView.setOnTouchListener(new AccountInfoTouchListener(this));
        // On a fresh start, not a restore, the STRINGS[31] extra triggers an automatic Google
        // payment click. launchPending is set before the click so that dialog 119 sees it, and the
        // intent is dropped so the extra is not acted on again.
        if (!lifetimeAccount && bundle == null) {
            final Intent intent = this.getIntent();
            if (intent != null && intent.getBooleanExtra(STRINGS[31], false) && button2 != null) {
                Log.i(STRINGS[30]);
                this.launchPending = true;
                this.setIntent(null);
                button2.performClick();
            }
        }
        // If the in-memory expiration is already past, the messaging service is started with extra
        // options.
        if (ServiceExpiry.expiration < System.currentTimeMillis()) {
            Log.i(STRINGS[35]);
            MessageService.startMessagingWithOptions(this, true, true, true, null, null, true);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(final int n) {
        // Ids 117 to 121 come from AppDialogs and log a warning. Ids 8, 9 and 11 are purchase
        // confirmations that differ in their follow-up runnable. Id 7 asks about Wi-Fi, with one
        // listener on both buttons. Ids 2, 4, 5 and 6 are plain OK notices.
        switch (n) {
            case 120: {
                Log.w(STRINGS[21]);
                return AppDialogs.lifetimeDialog(this);
            }
            case 121: {
                Log.w(STRINGS[22]);
                return AppDialogs.rollbackDialog(this);
            }
            case 119: {
                Log.w(STRINGS[24]);
                return AppDialogs.extensionPaymentDialog(this, this.launchPending);
            }
            case 117: {
                Log.w(STRINGS[23]);
                return AppDialogs.activeExtensionDialog(this);
            }
            case 118: {
                Log.w(STRINGS[25]);
                return AppDialogs.expiredDialog(this);
            }
            case 9: {
                return this.createPurchaseDialog(9, new AccountInfoRunnable2(this));
            }
            case 8: {
                return this.createPurchaseDialog(8, new AccountInfoRefresher2(this));
            }
            case 11: {
                return this.createPurchaseDialog(11, new AccountInfoRefreshRunnable(this));
            }
            case 7: {
                final WifiDisableListener wifiDisableListener = new WifiDisableListener(this);
                return new AlertDialog.Builder(this).setMessage(R.string.payment_wifi_enabled).setPositiveButton(R.string.yes, wifiDisableListener).setNegativeButton(R.string.no, wifiDisableListener).create();
            }
            case 6: {
                return new AlertDialog.Builder(this).setMessage(R.string.google_play_error).setPositiveButton(R.string.ok, null).create();
            }
            case 5: {
                return new AlertDialog.Builder(this).setMessage(R.string.launch_owned).setPositiveButton(R.string.ok, null).create();
            }
            case 4: {
                return new AlertDialog.Builder(this).setMessage(R.string.failed_launch).setPositiveButton(R.string.ok, null).create();
            }
            case 2: {
                return new AlertDialog.Builder(this).setMessage(R.string.failed_redeem).setPositiveButton(R.string.ok, null).create();
            }
        }
        return super.onCreateDialog(n);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            // The "pay for a friend" item (id 1) is offered only on the own-account screen, so a
            // friend-flow screen cannot open another one.
            if (!this.friendFlow) {
                menu.add(0, 1, 0, R.string.pay_for_a_friend).setIcon(R.drawable.ic_menu_pay);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(STRINGS[13]);
        // Withdraws pending messages 0 and 8 and cancels photo loads, so none of them reaches the
        // destroyed activity.
        this.handler.removeMessages(0);
        this.handler.removeMessages(8);
        this.photoLoader.cancel();
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Handled ids return true; any unknown id returns false right away.
        boolean b = true;
        switch (menuItem.getItemId()) {
            default: {
                return false;
            }
            case android.R.id.home: {
                this.finish();
                break;
            }
            case 1: {
                // Opens a new instance of this screen in friend flow by setting the STRINGS[43]
                // extra to true.
                final Intent putExtra = new Intent(this, AccountInfoActivity.class).putExtra(STRINGS[43], true);
                this.startActivity(putExtra);
                break;
            }
        }
        return b;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(STRINGS[42] + this.getIntent());
    }
    
    @Override
    protected void onPrepareDialog(final int n, final Dialog dialog) {
        final int debug = App.debug;
        // Created dialogs are reused, so each showing sets the message again, and 119 also rebinds
        // its listener with the current launchPending. With App.debug at zero each case returns;
        // otherwise control falls into the later cases.
        switch (n) {
            case 121: {
                ((AlertDialog)dialog).setMessage(AppDialogs.rollbackMessage());
                if (debug == 0) {
                    return;
                }
            }
            // falls through
            case 117: {
                ((AlertDialog)dialog).setMessage(AppDialogs.activeMessage());
                if (debug == 0) {
                    return;
                }
            }
            // falls through
            case 118: {
                ((AlertDialog)dialog).setMessage(AppDialogs.expiredMessage());
                if (debug == 0) {
                    return;
                }
            }
            // falls through
            case 119: {
                final AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.setMessage(AppDialogs.paymentMessage());
                AppDialogs.setDialogListener(this, alertDialog, this.launchPending);
                if (debug == 0) {
                    return;
                }
            }
            // falls through
            default: {
                super.onPrepareDialog(n, dialog);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(STRINGS[1] + this.getIntent());
    }
    
    @Override
    protected void onStart() {
        try {
            super.onStart();
            Log.i(STRINGS[26] + this.getIntent());
            // Both registrations are undone in onStop, so each start/stop pair adds and removes
            // exactly one of each observer.
            ServiceExpiry.addObserver(this.connectionListener);
            App.backgroundTask.addObserver(this.billingListener);
            // On the own-account screen the expiry row is refreshed on every start; a null
            // friendJid simply gives false here.
            if (App.currentUser.jabber_id.equals(this.friendJid)) {
                this.isLifetimeAccount();
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(STRINGS[46] + this.getIntent());
        App.backgroundTask.removeObserver(this.billingListener);
        ServiceExpiry.removeObserver(this.connectionListener);
    }
}
