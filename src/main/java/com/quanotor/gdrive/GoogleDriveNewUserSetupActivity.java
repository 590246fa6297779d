/*
 * Shows a first-run backup setup screen by reusing the SettingsGoogleDrive layout: it hides the
 * regular settings sections and shows a message, a list of backup-frequency radio buttons, a
 * disabled account row and a setup button. onCreate first asks shouldShowSetup whether setup is
 * needed, and if not, the activity finishes with RESULT_OK before it builds any views. Clicks on
 * the options and on the button go to BackupFrequencyClickListener and SetupButtonClickListener,
 * which receive the activity itself. selectedIndex, the radio group and the setup button are
 * shared state; onFinished can drive a selection and a button click, and resetFrequencyToDefault
 * returns all of them to the state onCreate left them in.
 */
package com.quanotor.gdrive;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import java.util.ArrayList;
import java.util.Calendar;

import jo.yousef.whatsapp.yo;

public final class GoogleDriveNewUserSetupActivity extends SettingsGoogleDrive
{
    /**
     * Fourteen entries filled once by the static block; they serve as preference keys, log
     * messages, the intent action and category, and the system service name.
     */
    private static final String[] strings;
    private RadioGroup frequencyGroup;
    private RadioButton frequencyButtons[];
    private View accountView;
    private Button setupButton;
    /**
     * -1 means no frequency is chosen; onFinished sets it to 0, and resetFrequencyToDefault
     * restores -1.
     */
    private int selectedIndex = -1;
    /**
     * Created lazily by getPreferences and shared by all instances.
     */
    private static SharedPreferences preferences;
    
    // Decodes the obfuscated string table.
    static {
        String[] o = new String[14];
        String str = "";
        int n = -1;
        String[] array = o;
        // Each pass XORs the string with a key that repeats every five characters, passes it
        // through yo.ApplyYou and stores it in the slot after the previous one; n runs from -1 to
        // 12, so the fourteenth pass fills slot 13, publishes the table and exits.
        while (true) {
            char[] arrayOfChar = str.toCharArray();
            int i = arrayOfChar.length;
            for (int j = 0; i > j; j++) {
                final char c = arrayOfChar[j];
                int a;
                switch (j % 5) {
                    case 0: {
                        a = 121;
                        break;
                    }
                    case 1: {
                        a = 123;
                        break;
                    }
                    case 2: {
                        a = 95;
                        break;
                    }
                    case 3: {
                        a = 17;
                        break;
                    }
                    default: {
                        a = 34;
                        break;
                    }
                }
                arrayOfChar[j] = (char)(a ^ c);
            }
            str = new String(arrayOfChar).intern();
            str = yo.ApplyYou(str);
            switch (n) {
                default: {
                    array[0] = str;
                    n = 0;
                    str = "";
                    array = o;
                    continue;
                }
                case 0: {
                    array[1] = str;
                    n = 1;
                    str = "";
                    array = o;
                    continue;
                }
                case 1: {
                    array[2] = str;
                    n = 2;
                    str = "";
                    array = o;
                    continue;
                }
                case 2: {
                    array[3] = str;
                    n = 3;
                    str = "";
                    array = o;
                    continue;
                }
                case 3: {
                    array[4] = str;
                    n = 4;
                    str = "";
                    array = o;
                    continue;
                }
                case 4: {
                    array[5] = str;
                    n = 5;
                    str = "";
                    array = o;
                    continue;
                }
                case 5: {
                    array[6] = str;
                    n = 6;
                    str = "";
                    array = o;
                    continue;
                }
                case 6: {
                    array[7] = str;
                    n = 7;
                    str = "";
                    array = o;
                    continue;
                }
                case 7: {
                    array[8] = str;
                    n = 8;
                    str = "";
                    array = o;
                    continue;
                }
                case 8: {
                    array[9] = str;
                    n = 9;
                    str = "";
                    array = o;
                    continue;
                }
                case 9: {
                    array[10] = str;
                    n = 10;
                    str = "";
                    array = o;
                    continue;
                }
                case 10: {
                    array[11] = str;
                    n = 11;
                    str = "";
                    array = o;
                    continue;
                }
                case 11: {
                    array[12] = str;
                    n = 12;
                    str = "";
                    array = o;
                    continue;
                }
                case 12: {
                    array[13] = str;
                    strings = o;
                    break;
                }
            }
            break;
        }
    }
    
    private void clearSelection() {
        this.frequencyGroup.clearCheck();
    }
    
    // True when no time is stored yet or more than two months have passed since the stored time.
    private static boolean isBackupDue() {
        boolean b3 = true;
        final long long1;
        try {
            // A NumberFormatException from this read is logged, and the method returns true.
            long1 = getPreferences().getLong(GoogleDriveNewUserSetupActivity.strings[2], -1L);
        }
        catch (NumberFormatException ex) {
            Log.logErrorWithCause(GoogleDriveNewUserSetupActivity.strings[4], ex);
            return b3;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // A negative value, including the -1 default returned when nothing is stored, skips the
        // check and leaves the result true.
        if (long1 >= 0L) {
            final Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(long1);
            // Field 2 is Calendar.MONTH, so a stored time of 10 January gives a threshold of 10
            // March; a current time strictly after that is due and is logged, while any time up to
            // it returns false.
            instance.add(2, 2);
            if (currentTimeMillis - instance.getTimeInMillis() > 0L) {
                Log.i(GoogleDriveNewUserSetupActivity.strings[3]);
            } else {
                b3 = false;
            }
        }
        return b3;
    }
    
    /**
     * This and the other static methods that take the activity as first argument forward to its
     * private fields and methods, so other classes in the package can use them.
     */
    static int setSelectedIndex(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity, final int selectedIndex) {
        return googleDriveNewUserSetupActivity.selectedIndex = selectedIndex;
    }
    
    static void clearFrequencyChoice(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity) {
        googleDriveNewUserSetupActivity.clearSelection();
    }
    
    private void toggleButton(final RadioButton radioButton) {
        radioButton.toggle();
    }
    
    static void toggleFrequencyButton(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity, final RadioButton radioButton) {
        googleDriveNewUserSetupActivity.toggleButton(radioButton);
    }
    
    static int getSelectedIndex(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity) {
        return googleDriveNewUserSetupActivity.selectedIndex;
    }
    
    private void updateButtonState(final boolean flag) {
        int n = GoogleDriveService.bypassFlag;
        // If setupButton is not assigned yet, the call only logs and returns.
        if (this.setupButton == null) {
            Log.e(GoogleDriveNewUserSetupActivity.strings[1]);
            return;
        }
        final MirroredInsetDrawable mirroredInsetDrawable = new MirroredInsetDrawable(this.getResources().getDrawable(R.drawable.chevron));
        // Enabled styling uses accent text and an accent-tinted chevron at full opacity.
        if (flag) {
            this.setupButton.setTextColor(this.getResources().getColor(R.color.accent));
            mirroredInsetDrawable.setColorFilter(this.getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_ATOP);
            mirroredInsetDrawable.setAlpha(255);
        }
        if (!flag) {
            final int color = this.getResources().getColor(R.color.gdrive_setup_disabled_button_color);
            this.setupButton.setTextColor(color);
            mirroredInsetDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // The chevron's alpha is the top byte of the disabled color, so a color of 0x80RRGGBB
            // draws it at 128 of 255, matching the text's transparency.
            mirroredInsetDrawable.setAlpha(color >>> 24);
        }
        final boolean leftToRight = App.isLeftToRight();
        // The chevron sits on the trailing edge: right in left-to-right layouts and left
        // otherwise. When bypassFlag is nonzero, the left-to-right case continues into the
        // left-side call, whose four-drawable set replaces the right-side one.
        if (leftToRight) {
            this.setupButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mirroredInsetDrawable, null);
            if (n == 0) {
                return;
            }
        }
        this.setupButton.setCompoundDrawablesWithIntrinsicBounds(mirroredInsetDrawable, null, null, null);
    }
    
    static void updateIconTintFor(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity, final boolean b) {
        googleDriveNewUserSetupActivity.updateIconTint(b);
    }
    
    static void updateButtonStateFor(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity, final boolean b) {
        googleDriveNewUserSetupActivity.updateButtonState(b);
    }
    
    static View getAccountView(final GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity) {
        return googleDriveNewUserSetupActivity.accountView;
    }
    
    private void updateIconTint(final boolean b) {
        final ImageView imageView = (ImageView)this.findViewById(R.id.backup_settings_icon);
        // true clears the tint so the icon shows its own colors; false, or true with a nonzero
        // bypassFlag, tints it light gray.
        if (b) {
            imageView.setColorFilter(null);
            if (GoogleDriveService.bypassFlag == 0) {
                return;
            }
        }
        imageView.setColorFilter(this.getResources().getColor(R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
    }
    
    private static SharedPreferences getPreferences() {
        // Created on first use from App.instance with mode 0 (private) and cached in the static
        // field for all later calls.
        if (GoogleDriveNewUserSetupActivity.preferences == null) {
            GoogleDriveNewUserSetupActivity.preferences = App.instance.getSharedPreferences(GoogleDriveNewUserSetupActivity.strings[12], 0);
        }
        return GoogleDriveNewUserSetupActivity.preferences;
    }
    
    public static boolean saveBackupTimestamp(final long n) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        boolean b = false;
        editor.putLong(GoogleDriveNewUserSetupActivity.strings[9], n);
        // commit writes synchronously and reports success, which becomes the return value; a
        // failed write is logged as a warning and returns false.
        if (!editor.commit()) {
            Log.w(GoogleDriveNewUserSetupActivity.strings[8]);
            return b;
        }
        b = true;
        return b;
    }
    
    public static boolean shouldShowSetup() {
        int n = GoogleDriveService.bypassFlag;
        boolean a = false;
        // Setup is considered only when backup is enabled and the saved app version value is 3;
        // otherwise the result is false.
        if (GoogleDriveService.isBackupEnabled()) {
            final int savedVersion = App.getSavedVersion(App.instance);
            if (savedVersion == 3) {
                final int status = GoogleDriveService.getBackupStatus();
                boolean needsSetup;
                // With bypassFlag 0, status 0 always needs setup, statuses 1 to 4 need it only
                // when no backup task exists, and any other status is logged with its value and
                // needs setup; a nonzero bypassFlag lets each case fall through to the logging
                // default.
                switch (status) {
                    case 0:
                        if (n == 0) {
                            needsSetup = true;
                            break;
                        }
                        // fall through
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        needsSetup = GoogleDriveService.getBackupTask() == null;
                        if (n == 0) {
                            break;
                        }
                        // fall through
                    default:
                        Log.e(GoogleDriveNewUserSetupActivity.strings[13] + status);
                        needsSetup = true;
                        break;
                }
                // isBackupDue runs only when needsSetup is true: status 2 with an existing task
                // yields false without reading preferences, while status 0 with no stored time
                // yields true.
                a = needsSetup && isBackupDue();
            }
        }
        return a;
    }
    
    private void updateButtonWidths() {
        final int bypassFlag = GoogleDriveService.bypassFlag;
        // Each radio button gets the display width minus the left padding; for example, a
        // 1080-pixel display with 72-pixel padding gives 1008. With a nonzero bypassFlag only the
        // first button is sized.
        final int n = this.getWindowManager().getDefaultDisplay().getWidth() - this.getResources().getDimensionPixelSize(R.dimen.gdrive_view_left_padding);
        final RadioButton[] frequencyButtons = this.frequencyButtons;
        for (int length = frequencyButtons.length, i = 0; i < length; ++i) {
            frequencyButtons[i].setWidth(n);
            if (bypassFlag != 0) {
                break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Starts an activity with the table's action and category and flag 0x10000000
        // (Intent.FLAG_ACTIVITY_NEW_TASK). super is not called, so Back does not finish this
        // screen.
        final Intent intent = new Intent(GoogleDriveNewUserSetupActivity.strings[11]);
        intent.addCategory(GoogleDriveNewUserSetupActivity.strings[10]);
        intent.setFlags(268435456);
        this.startActivity(intent);
    }
    
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.i(GoogleDriveNewUserSetupActivity.strings[0]);
        // The display width can change with the configuration, for example on rotation, so the
        // button widths are recomputed.
        this.updateButtonWidths();
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        final int bypassFlag = GoogleDriveService.bypassFlag;
        super.onCreate(bundle);
        Log.i(GoogleDriveNewUserSetupActivity.strings[5]);
        // When setup is not needed, the activity logs, sets result -1 (RESULT_OK) and finishes
        // before any view is changed.
        if (!shouldShowSetup()) {
            Log.i(GoogleDriveNewUserSetupActivity.strings[6]);
            this.setResult(-1);
            this.finish();
            return;
        }
        this.setTitle(R.string.gdrive_new_user_setup_title);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Visibility 8 is GONE and 0 is VISIBLE: the regular settings sections are hidden, and the
        // new-user message, footer and icon are shown.
        this.findViewById(R.id.settings_gdrive_backup_info_box).setVisibility(8);
        this.findViewById(R.id.settings_gdrive_gdrive_category_title).setVisibility(8);
        this.findViewById(R.id.settings_gdrive_change_frequency_view).setVisibility(8);
        this.findViewById(R.id.settings_gdrive_network_settings_view).setVisibility(8);
        this.findViewById(R.id.gdrive_new_user_setup_message).setVisibility(0);
        final TextView textView = (TextView)this.findViewById(R.id.gdrive_new_user_setup_footer_info);
        // The footer string takes the names of the general, chat and backup settings screens as
        // its three format arguments.
        textView.setText(this.getString(R.string.gdrive_new_user_setup_footer_info, this.getString(R.string.settings_general), this.getString(R.string.settings_chat), this.getString(R.string.settings_backup)));
        textView.setVisibility(0);
        this.findViewById(R.id.backup_settings_icon).setVisibility(0);
        final TextView textView2 = (TextView)this.findViewById(R.id.settings_gdrive_backup_now_category_title);
        textView2.setVisibility(0);
        textView2.setText(R.string.gdrive_new_user_setup_category_title);
        final TextView textView3 = (TextView)this.findViewById(R.id.settings_gdrive_change_account_title);
        textView3.setText(R.string.gdrive_new_user_setup_account_title);
        textView3.setTextColor(this.getResources().getColorStateList(R.color.selector_google_drive_with_lighter_disabled_text));
        ((TextView)this.findViewById(R.id.settings_gdrive_account_name_summary)).setTextColor(this.getResources().getColorStateList(R.color.selector_google_drive_with_darker_disabled_text));
        this.accountView = this.findViewById(R.id.settings_gdrive_change_account_view);
        // The account row starts disabled and the icon grayed; resetFrequencyToDefault returns
        // them to this state.
        this.accountView.setEnabled(false);
        this.updateIconTint(false);
        final RadioGroup frequencyGroup = (RadioGroup)this.findViewById(R.id.gdrive_new_user_setup_freq_options);
        this.frequencyGroup = frequencyGroup;
        final RadioGroup radioGroup = frequencyGroup;
        radioGroup.setVisibility(0);
        final ArrayList<String> list = new ArrayList<String>();
        final String[] stringArray = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options);
        // Manual and off entries are dropped here, and off is appended after the loop, so off
        // always comes last: A, Manual, B, Off becomes A, B, Off. With a nonzero bypassFlag only
        // the first entry is examined.
        for (int length = stringArray.length, i = 0; i < length; ++i) {
            final String s = stringArray[i];
            final boolean equals = s.equals(this.getString(R.string.settings_gdrive_backup_frequency_option_manual));
            if (!equals && !s.equals(this.getString(R.string.settings_gdrive_backup_frequency_option_off))) {
                list.add(s);
            }
            if (bypassFlag != 0) {
                break;
            }
        }
        final ArrayList<String> list2 = list;
        final String s2 = this.getString(R.string.settings_gdrive_backup_frequency_option_off);
        final String s3 = s2;
        final String s4 = s3;
        list.add(s4);
        final LayoutInflater inflater = (LayoutInflater)this.getSystemService(GoogleDriveNewUserSetupActivity.strings[7]);
        // The array is sized to the filtered list, so button n corresponds to list entry n.
        this.frequencyButtons = new RadioButton[list2.size()];
        // A divider goes before the first option and after each option, so k options add k+1
        // dividers.
        this.frequencyGroup.addView(ViewInflater.inflate(inflater, R.layout.google_drive_new_user_setup_divider, null));
        for (int n = 0; n < list2.size(); ++n) {
            final String s5 = list2.get(n);
            final RadioButton frequencyButton = (RadioButton)ViewInflater.inflate(inflater, R.layout.google_drive_new_user_setup_frequency_option, null);
            frequencyButton.setText(s5);
            this.frequencyGroup.addView(frequencyButton);
            this.frequencyGroup.addView(ViewInflater.inflate(inflater, R.layout.google_drive_new_user_setup_divider, null));
            this.frequencyButtons[n] = frequencyButton;
            // Each listener receives the activity, the option's label and the button itself.
            frequencyButton.setOnClickListener(new BackupFrequencyClickListener(this, s5, frequencyButton));
            if (bypassFlag != 0) {
                break;
            }
        }
        // This call must follow the loop, because updateButtonWidths iterates frequencyButtons.
        this.updateButtonWidths();
        (this.setupButton = (Button)this.findViewById(R.id.gdrive_new_user_setup_btn)).setVisibility(0);
        this.updateButtonState(false);
        this.setupButton.setOnClickListener(new SetupButtonClickListener(this));
    }
    
    @Override
    public void onFinished(final int n) {
        // For result 14 the first option becomes selected and the setup button's click handler
        // runs as if tapped. With bypassFlag 0 the base handling is then skipped; any other value
        // goes to super.
        if (n == 14) {
            this.selectedIndex = 0;
            this.setupButton.performClick();
            if (GoogleDriveService.bypassFlag == 0) {
                return;
            }
        }
        super.onFinished(n);
    }
    
    @Override
    protected void resetFrequencyToDefault() {
        // Status 0 is the value that shouldShowSetup, with bypassFlag 0, treats as always needing
        // setup. The following calls return the account row, icon, button, radio group and
        // selectedIndex to the state onCreate leaves them in.
        GoogleDriveService.setBackupStatus(0);
        this.accountView.setEnabled(false);
        this.updateIconTint(false);
        this.updateButtonState(false);
        this.clearSelection();
        this.selectedIndex = -1;
    }
}
