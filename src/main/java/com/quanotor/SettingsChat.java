/*
 * Chat settings screen: it loads the chat preference layout, attaches click and change listeners
 * to its preferences, and builds the dialogs those listeners open by id. Wallpaper selection runs
 * as a chain of activity results. The picker result (request 17) is applied directly when the
 * image already matches the display size; otherwise it is sent to CropImage under request 18,
 * whose result is then applied through setWallpaper. A chat-export result (request 104) stores the
 * chosen chat id in pendingChatId, which dialog 19 then reads. Backup preference text is refreshed
 * on create and on resume, and other classes can refresh it through the static helpers.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;

import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.wallpaper.CropImage;
import com.quanotor.wallpaper.WallpaperCache;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Dialog ids not matched in onCreateDialog are passed on to DialogToastPreferenceActivity.
 */
public class SettingsChat extends DialogToastPreferenceActivity
{
    /**
     * Table of 42 entries decoded once at class load. Each use site picks its entry by a fixed
     * index, so reordering or removing entries shifts every key after it.
     */
    private static final String[] strings;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * activity. Other classes reach it through getHandler.
     */
    private Handler handler;
    /**
     * Chat id from the last successful request-104 result. onCreateDialog reads it for dialog 19
     * and falls back to the superclass while it is still null.
     */
    private String pendingChatId;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        // The output array mirrors the input's length and order, which keeps every index used
        // elsewhere in the class valid.
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * pendingChatId starts null, so dialog 19 is not built from this class before an export result
     * arrives.
     */
    public SettingsChat() {
        super();
        this.handler = new Handler();
        this.pendingChatId = null;
    }

    // Reverses the per-character XOR applied to the string table
    private static String decode(final String encoded) {
        // The key cycles with period five over character positions. For example, character 7 takes
        // the case 2 key because 7 % 5 is 2.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 30;
                    break;
            }
            // XOR is its own inverse, so applying the same key at the same position restores the
            // character.
            chars[i] = (char) (key ^ chars[i]);
        }
        // The decoded text is interned and then passed through ApplyYou, and that result is what
        // the table stores.
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    /**
     * Returns the text shown as the last backup time, based on App.getConnectionTime(). A value of
     * 0 maps to the never string and -1 to the unknown string; any other value is formatted with
     * DateFormatter.getChatTimestamp.
     */
    public static String getLastBackupText(final Context context) {
        final int debug = App.debugLevel;
        final long connectionTime = App.getConnectionTime();
        String s;
        // When App.debugLevel is nonzero, neither sentinel returns early and the raw value is
        // formatted at the end instead.
        if (connectionTime == 0L) {
            s = context.getString(R.string.never);
            if (debug == 0) {
                return s;
            }
        }
        if (connectionTime == -1L) {
            s = context.getString(R.string.unknown);
            if (debug == 0) {
                return s;
            }
        }
        s = DateFormatter.getChatTimestamp(context, connectionTime).toString();
        return s;
    }

    /**
     * A null Uri takes the first applyWallpaper form, passing true together with n and the width
     * and height n2 and n3. A non-null Uri applies that image with -1 and zero sizes.
     */
    private void setWallpaper(final Uri wallpaperUri, final int n, final int n2, final int n3) {
        if (null == wallpaperUri) {
            WallpaperCache.applyWallpaper(this, true, n, null, n2, n3);
            if (App.debugLevel != 0) {
                WallpaperCache.applyWallpaper(this, false, -1, wallpaperUri, 0, 0);
            }
        }
        else {
            WallpaperCache.applyWallpaper(this, false, -1, wallpaperUri, 0, 0);
        }
        // Runs after both branches, so the media scanner notice and the success toast follow every
        // call, including the null-Uri one.
        MediaUtils.notifyMediaScanner(this, wallpaperUri);
        App.showCenteredToast(this.getBaseContext(), this.getString(R.string.wallpaper_set_successful), 0);
    }

    /**
     * Changes the preference only when it exists and Google Drive backup is off. The last-backup
     * text is computed first in every case and fills the settings_msg_store_last_backup format.
     */
    private void updateBackupPreference() {
        final Preference backupPref = this.findPreference(strings[41]);
        final String lastBackupText = getLastBackupText(this);
        if (backupPref != null && !GoogleDriveService.isEnabled()) {
            backupPref.setTitle(R.string.settings_msg_store_backup_now);
            backupPref.setSummary(String.format(this.getString(R.string.settings_msg_store_last_backup), lastBackupText));
        }
    }

    /**
     * Static entry point that lets other classes in the package refresh a given instance's backup
     * summary.
     */
    static void refreshBackupPreference(final SettingsChat settingsChat) {
        settingsChat.updateBackupPreference();
    }

    /**
     * Parameters are the request code, the result code and the returned intent. A result of 0 is
     * RESULT_CANCELED and -1 is RESULT_OK.
     */
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        final int debug = App.debugLevel;
        // A cancelled result can still carry error flags. Each true flag logs and posts its own
        // status text, and several can fire together.
        if (n2 == 0 && null != intent) {
            if (intent.getBooleanExtra(strings[37], false)) {
                Log.e(strings[31]);
                App.updateStatusText(this, App.instance.getString(R.string.error_out_of_memory));
            }
            if (intent.getBooleanExtra(strings[33], false)) {
                Log.e(strings[13]);
                App.updateStatusText(this, App.instance.getString(R.string.error_no_disc_space));
            }
            if (intent.getBooleanExtra(strings[16], false)) {
                Log.e(strings[21]);
                App.updateStatusText(this, App.instance.getString(R.string.error_load_image));
            }
        }
        // Labelled blocks route control. Request 17 leaves wallpaperPicked and runs the picker
        // code after it, and request 18 breaks out of the switch into the crop code. Request 104
        // and unknown codes leave done and go straight to super.onActivityResult.
        done: {
            wallpaperPicked: {
                switch (n) {
                    case 17:
                        break wallpaperPicked;
                    case 18:
                        break;
                    case 104:
                        // Only a RESULT_OK export result stores the chat id and opens dialog 19.
                        if (n2 == -1) {
                            this.pendingChatId = intent.getStringExtra(strings[18]);
                            this.showDialog(19);
                            if (debug != 0) {
                                break;
                            }
                        }
                        break done;
                    default:
                        break done;
                }
                // Result of the crop activity
                if (n2 == -1) {
                    if (null == intent) {
                        break done;
                    }
                    if (null == intent.getData()) {
                        break done;
                    }
                    // The returned Uri is applied as a file wallpaper with no size arguments.
                    this.setWallpaper(intent.getData(), -1, 0, 0);
                    if (debug == 0) {
                        break done;
                    }
                }
                if (null != intent) {
                    // The extra defaults to true, so a crop result that fails the OK-with-data
                    // check and does not set this extra still opens dialog 7.
                    if (intent.getBooleanExtra(strings[35], true)) {
                        Log.e(strings[19]);
                        this.showDialog(7);
                        if (debug != 0) {
                            break wallpaperPicked;
                        }
                    }
                }
                break done;
            }
            // Result of the wallpaper picker
            if (n2 == -1 && null != intent) {
                // The display size decides both the no-crop shortcut and the crop target
                // dimensions.
                final Point displaySize = WallpaperCache.getDisplaySize(this);
                if (null != intent.getData()) {
                    Log.i(strings[29] + intent.getData().toString());
                    final Cursor query = App.contentResolver.query(intent.getData(), null, null, null, null);
                    if (null != query) {
                        try {
                            query.moveToFirst();
                            final int columnIndex = query.getColumnIndex(strings[22]);
                            // The value in the named cursor column must match the expected string
                            // before the bounds are checked. Otherwise the image goes straight to
                            // cropping.
                            if (columnIndex >= 0 && query.getString(columnIndex).equals(strings[23])) {
                                final BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                                // Only width and height are read, so no pixel memory is allocated
                                // for the bitmap.
                                bitmapFactoryOptions.inJustDecodeBounds = true;
                                InputStream inputStream = null;
                                try {
                                    inputStream = App.contentResolver.openInputStream(intent.getData());
                                    BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions);
                                    // An image that already fits the screen is used without cropping
                                    if (bitmapFactoryOptions.outWidth == displaySize.x && bitmapFactoryOptions.outHeight == displaySize.y) {
                                        this.setWallpaper(intent.getData(), -1, 0, 0);
                                        // Returning here skips super.onActivityResult, but both
                                        // finally blocks still close the stream and the cursor.
                                        return;
                                    }
                                }
                                catch (FileNotFoundException ex) {
                                    // A missing file is logged, and the flow continues to the crop
                                    // request below.
                                    Log.logErrorWithCause(strings[30], ex);
                                }
                                finally {
                                    BitmapUtils.closeQuietly(inputStream);
                                }
                            }
                        }
                        finally {
                            query.close();
                        }
                    }
                    Log.i(strings[36] + displaySize.x + strings[20] + displaySize.y);
                    // The crop is requested at exactly the display size, written as JPEG to a
                    // fresh Uri from WallpaperCache.newWallpaperUri(). Its result returns under
                    // request 18.
                    final Intent intent2 = new Intent(this, CropImage.class);
                    intent2.putExtra(strings[28], displaySize.x);
                    intent2.putExtra(strings[11], displaySize.y);
                    intent2.putExtra(strings[40], 1);
                    intent2.putExtra(strings[12], true);
                    intent2.putExtra(strings[14], true);
                    intent2.setData(intent.getData());
                    intent2.putExtra(strings[24], WallpaperCache.newWallpaperUri());
                    intent2.putExtra(strings[15], Bitmap.CompressFormat.JPEG.toString());
                    this.startActivityForResult(intent2, 18);
                    if (debug == 0) {
                        break done;
                    }
                }
                // Reached when the picker result has no data Uri. A nonzero int extra is applied
                // through the null-Uri path of setWallpaper, together with the display size.
                final int intExtra = intent.getIntExtra(strings[25], 0);
                if (intExtra != 0) {
                    Log.i(strings[17] + intExtra + strings[32] + displaySize.x + "" + displaySize.y + "");
                    this.setWallpaper(null, intExtra, displaySize.x, displaySize.y);
                    if (debug == 0) {
                        break done;
                    }
                }
                // The two flags are tested in order, and the first one found true ends handling.
                // If neither applies, the intent is reported as an invalid file.
                if (intent.getBooleanExtra(strings[27], false)) {
                    WallpaperCache.clearWallpaperFlag(this);
                    App.showCenteredToast(this.getBaseContext(), this.getString(R.string.wallpaper_reset), 0);
                    Log.i(strings[39]);
                    if (debug == 0) {
                        break done;
                    }
                }
                if (intent.getBooleanExtra(strings[34], false)) {
                    WallpaperCache.resetToDefaultWallpaper(this);
                    App.showCenteredToast(this.getBaseContext(), this.getString(R.string.wallpaper_set_successful), 0);
                    Log.i(strings[26]);
                    if (debug == 0) {
                        break done;
                    }
                }
                App.showCenteredToast(this.getBaseContext(), this.getString(R.string.error_wallpaper_invalid_file), 0);
                Log.e(strings[38] + intent.toString());
            }
        }
        // Reached by every path except the exact-size shortcut.
        super.onActivityResult(n, n2, intent);
    }

    /**
     * Wires each preference to its listener. The casts assume the layout declares those keys as
     * CheckBoxPreference and ListPreference.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(R.xml.preferences_chat);
        final CheckBoxPreference checkBoxPreference = (CheckBoxPreference)this.findPreference(strings[0]);
        checkBoxPreference.setOnPreferenceClickListener(new ConversationToggleListener(this, checkBoxPreference));
        this.findPreference(strings[3]).setOnPreferenceClickListener(new AutodownloadPreferenceClickListener(this));
        final ListPreference listPreference = (ListPreference)this.findPreference(strings[8]);
        // The title shows the current entry, so the font size is visible without opening the list.
        // FontSizePreferenceListener handles later changes.
        listPreference.setTitle(this.getString(R.string.settings_font_size_with_value, listPreference.getEntry()));
        listPreference.setOnPreferenceChangeListener(new FontSizePreferenceListener(this));
        this.findPreference(strings[1]).setOnPreferenceClickListener(new WallpaperPickerListener(this));
        this.findPreference(strings[6]).setOnPreferenceClickListener(new OpenContactPickerListener(this));
        final Preference pref = this.findPreference(strings[7]);
        backupListenerSet: {
            // The same preference opens either local backup or Google Drive, decided here by
            // GoogleDriveService.isEnabled(). When App.debugLevel is nonzero, the Drive listener
            // replaces the local one.
            if (!GoogleDriveService.isEnabled()) {
                this.updateBackupPreference();
                pref.setOnPreferenceClickListener(new BackupPreferenceClickListener(this));
                if (App.debugLevel == 0) {
                    break backupListenerSet;
                }
            }
            pref.setOnPreferenceClickListener(new GoogleDriveClickListener(this));
        }
        this.findPreference(strings[4]).setOnPreferenceClickListener(new SettingsChatClickListener2(this));
        this.findPreference(strings[10]).setOnPreferenceClickListener(new ShowDialogClickListener2(this));
        final Preference pref2 = this.findPreference(strings[5]);
        final int count = ContactManager2.countInactive();
        final int size = ContactManager2.size();
        int title;
        // Example: with countInactive() at 0 and 5 chats, the title offers unarchiving. With no
        // chats at all it offers archiving, even though the count is 0.
        if (count <= 0 && size != 0) {
            title = R.string.unarchive_all_chats;
        }
        else {
            title = R.string.archive_all_chats;
        }
        pref2.setTitle(title);
        this.findPreference(strings[2]).setOnPreferenceClickListener(new SettingsChatPreferenceClickListener(this));
        final CheckBoxPreference checkBoxPreference2 = (CheckBoxPreference)this.findPreference(strings[9]);
        checkBoxPreference2.setOnPreferenceClickListener(new ChatCheckboxListener(this, checkBoxPreference2));
    }

    /**
     * Builds managed dialogs by id. Activity caches each result, so a dialog is built on its first
     * showDialog call.
     */
    @Override
    protected Dialog onCreateDialog(final int n) {
        switch (n) {
            default: {
                return super.onCreateDialog(n);
            }
            case 6: {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(this.getString(R.string.processing));
                progressDialog.setMessage(this.getString(R.string.register_wait_message));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;
            }
            case 3: {
                return new AlertDialog.Builder(this).setMessage(R.string.clear_all_chats_ask).setPositiveButton(R.string.ok, new SettingsChatDialogClickListener(this)).setNegativeButton(R.string.cancel, null).create();
            }
            case 4: {
                return new AlertDialog.Builder(this).setMessage(R.string.delete_all_chats_ask).setPositiveButton(R.string.ok, new DeleteAllChatsListener(this)).setNegativeButton(R.string.cancel, null).create();
            }
            case 5: {
                // The same count as the archive preference title decides both the message and the
                // flag given to ResetDialogClickListener.
                final boolean b = ContactManager2.countInactive() > 0;
                return new AlertDialog.Builder(this).setMessage(b ? R.string.archive_all_chats_ask : R.string.unarchive_all_chats_ask).setPositiveButton(R.string.ok, new ResetDialogClickListener(this, b)).setNegativeButton(R.string.cancel, null).create();
            }
            case 19: {
                // Without a stored chat id there is no contact to look up, so the id is left to
                // the superclass.
                if (this.pendingChatId == null) {
                    return super.onCreateDialog(n);
                }
                final Contact contact = App.contactStore.getContact(this.pendingChatId);
                return new AlertDialog.Builder(this).setMessage(R.string.email_conversation_ask_about_media).setPositiveButton(R.string.attach_media, new ChatDialogClickListener(this, contact)).setNeutralButton(R.string.without_media, new SkipMediaListener(this, contact)).create();
            }
            // The same builder is public and static, so other screens can create this dialog too.
            case 600: {
                return createBackupProgressDialog(this);
            }
            case 601: {
                return new AlertDialog.Builder(this).setMessage(R.string.msg_store_backup_skipped_read_only_media).setPositiveButton(R.string.ok, null).create();
            }
            case 602: {
                return new AlertDialog.Builder(this).setMessage(R.string.msg_store_backup_skipped_no_media).setPositiveButton(R.string.ok, null).create();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshing on resume updates the summary with any change to the connection time since
        // the screen was last shown.
        super.onResume();
        this.updateBackupPreference();
    }

    /**
     * Builds a non-cancelable, indeterminate backup progress dialog whose message includes a time
     * of day.
     */
    public static Dialog createBackupProgressDialog(final Context context) {
        final Calendar instance = Calendar.getInstance();
        // Calendar fields 14, 13, 12 and 11 are MILLISECOND, SECOND, MINUTE and HOUR_OF_DAY. The
        // time therefore becomes today at the whole hour DeviceCompat.compatMode; for example, 2
        // gives 02:00:00.000.
        instance.set(14, 0);
        instance.set(13, 0);
        instance.set(12, 0);
        instance.set(11, DeviceCompat.compatMode);
        final BackupProgressDialog backupProgressDialog = new BackupProgressDialog(context);
        backupProgressDialog.setTitle(context.getString(R.string.msg_store_backup_db_title));
        // App.isSimpleMessage() selects which of the two message texts receives the formatted
        // time.
        final boolean removable = App.isSimpleMessage();
        backupProgressDialog.setMessage(context.getString(removable ? R.string.settings_backup_db_now_message : R.string.settings_backup_db_now_message_shared_storage, DateFormatter.getTimeText(context, instance.getTimeInMillis())));
        backupProgressDialog.setIndeterminate(true);
        backupProgressDialog.setCancelable(false);
        return backupProgressDialog;
    }

    /**
     * Static accessor so listener classes can post work to this activity's handler.
     */
    static Handler getHandler(final SettingsChat settingsChat) {
        return settingsChat.handler;
    }

    /**
     * Refreshes only when the session App reports as active is a SettingsChat; otherwise it does
     * nothing.
     */
    public static void refreshVisibleBackupPreference() {
        final BackupCallback activeSession = App.getActiveSession();
        if (activeSession instanceof SettingsChat) {
            ((SettingsChat)activeSession).updateBackupPreference();
        }
    }
}
