/*
 * Registration-step screen where the current user enters a name of at most 25 characters and sets
 * a profile photo. onCreate requires a current user, wires the name field, emoji popup, photo
 * button and a Next action, draws the photo, then checks restore and expiry state before
 * registering as a StatusListener. Photo changes follow the same picker/crop request codes 12 and
 * 13 as the profile screen, but after a thumbnail is built only the spinner is shown; the photo is
 * redrawn when onSelected gets an event for this user. A 30-second refresh is scheduled while the
 * user has no photo versions and is cancelled in onDestroy.
 */
package com.quanotor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.util.Collection;

public class ProfilePhotoReminder extends DialogToastActivity implements StatusListener {

    /**
     * Filled once by the static initializer; indexes 0 to 6 serve as log messages, a UI message
     * and an intent extra key.
     */
    private static final String[] strings;
    public static boolean photoPending;

    private Contact contact;
    private EditText nameEdit;
    private TextView counterView;
    private ImageView photoView;
    /**
     * Emoji popup built in onCreate with photoListener as its emoji listener; it also receives
     * configuration changes from this activity.
     */
    private EmojiPickerPopup2 photoHelper;
    /**
     * Blank ALPHA_8 bitmap made once at the photo size and reused as the placeholder while a
     * request is pending.
     */
    private Bitmap photoBitmap;
    private View progressView;
    private Handler handler;
    private Runnable refreshTask;

    /**
     * Created with the activity instance, so it already exists when onCreate hands it to the
     * popup.
     */
    private ProgressListener photoListener = new EmojiInsertListener(this);

    static {
        // Builds strings at class load: each pass XORs the chunk's characters with one of five
        // masks chosen by position modulo 5, passes the text through ApplyYou and stores it at
        // index. state starts at -1, takes the default branch first, then walks index through 0 to
        // 6 in order; state 5 publishes the array and ends the loop.
        String[] decoded = new String[7];
        String chunk = "";
        int state = -1;
        String[] target = decoded;
        int index = 0;
        while (true) {
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            for (int pos = 0; len > pos; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            chunk = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    target[index] = chunk;
                    index++;
                    chunk = "";
                    target = decoded;
                    state = 1;
                    continue;
                case 1:
                    target[index] = chunk;
                    index++;
                    chunk = "";
                    target = decoded;
                    state = 2;
                    continue;
                case 2:
                    target[index] = chunk;
                    index++;
                    chunk = "";
                    target = decoded;
                    state = 3;
                    continue;
                case 3:
                    target[index] = chunk;
                    index = 5;
                    target = decoded;
                    chunk = "";
                    state = 4;
                    continue;
                case 4:
                    target[index] = chunk;
                    index = 6;
                    chunk = "";
                    state = 5;
                    target = decoded;
                    continue;
                case 5:
                    target[index] = chunk;
                    strings = decoded;
                    break;
                default:
                    target[index] = chunk;
                    index++;
                    chunk = "";
                    target = decoded;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onNameChanged(String str) {
    }

    @Override
    public void onItemsChanged(Collection collection) {
    }

    @Override
    public void onSelected(String contactKey) {
        // Only events for the displayed user matter; the contact is read again from the store so
        // updatePhoto sees its current versions.
        if (contact != null && contactKey.equals(contact.contactKey)) {
            contact = App.contactStore.getCurrentUser();
            updatePhoto();
        }
    }

    @Override
    public void onDeleted(String contactKey) {
    }

    @Override
    public void onUpdated(String contactKey) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12 is the photo picker: on RESULT_OK, a true strings[6] extra removes the photo
        // and shows the spinner, otherwise the data goes to launchCrop with request code 13.
        // Request 13 continues below and other codes are ignored.
        int debug = App.debugFlag;

        switch (requestCode) {
            case 12:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (data != null && data.getBooleanExtra(strings[6], false)) {
                        progressView.setVisibility(View.VISIBLE);
                        ProfilePhotoHelper.removeProfilePhoto(contact, this);
                        if (debug == 0) return;
                    }
                    ProfilePhotoHelper.launchCrop(data, contact, this, 13, this);
                    if (debug != 0) break;
                }
                return;
            case 13:
                break;
            default:
                return;
        }
        // The camera temp file is deleted for every crop result.
        ProfilePhotoHelper.getCameraFile().delete();
        if (resultCode == -1) {
            if (!ProfilePhotoHelper.createThumbnail(contact, this)) {
                return;
            }
            // After a thumbnail is built only the spinner is shown; the picture itself is not
            // redrawn here.
            progressView.setVisibility(View.VISIBLE);
            if (debug == 0) return;
        }
        // 0 is RESULT_CANCELED; a cancelled crop that returned data has its error reported.
        if (resultCode == 0 && data != null) {
            ProfilePhotoHelper.reportCropError(data, this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Logs before super.onCreate, so the entry is written even if setup later fails.
        Log.i(strings[1]);
        super.onCreate(bundle);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setContentView(R.layout.profile_photo_reminder);
        contact = App.contactStore.getCurrentUser();
        // With no current user, Main is started and this screen closes before any listener is
        // added, which onDestroy relies on through its contact check.
        if (contact == null) {
            Log.i(strings[3]);
            App.logToUi(strings[5]);
            startActivity(new Intent(this, Main.class));
            finish();
            return;
        }
        counterView = (TextView) findViewById(R.id.name_counter_tv);
        // The counter starts at 25, the same limit the LengthFilter below puts on nameEdit.
        counterView.setText(Integer.toString(25));
        findViewById(R.id.emoji_btn).setOnClickListener(new EmojiToggleClickListener(this));
        photoHelper = new EmojiPickerPopup2(this);
        photoHelper.setEmojiListener(photoListener);
        photoView = (ImageView) findViewById(R.id.change_photo_btn);
        photoView.setOnClickListener(new ProfilePhotoClickListener4(this));
        // Adds a Next action button to the action bar, handled by ProfileNameSaveListener2.
        ActionBarHelper.createActionButton(this, getSupportActionBar(), getString(R.string.next), new ProfileNameSaveListener2(this));
        progressView = findViewById(R.id.change_photo_progress);
        // Needs photoView and progressView, which are both assigned above; nameEdit is not used by
        // updatePhoto.
        updatePhoto();
        nameEdit = (EditText) findViewById(R.id.registration_name);
        ViewInflater.setupTextView(nameEdit);
        NameTextWatcher nameWatcher = new NameTextWatcher(this);
        nameEdit.addTextChangedListener(nameWatcher);
        // Caps input at 25 characters, matching the initial counter value.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        String savedName = App.getSavedFilter(this);
        nameEdit.setText(savedName);
        ViewInflater.applyText(nameEdit, savedName);
        // Puts the cursor after the restored name so typing continues at its end.
        nameEdit.setSelection(nameEdit.length());
        // A restore in progress is handled first through isConnected, and with debugFlag at 0 the
        // expiry check is then skipped; otherwise an expired app is handled through isCancelled.
        stateCheck:
        {
            if (App.instance.isRestoring()) {
                Log.w(strings[2]);
                isConnected();
                if (App.debugFlag == 0) break stateCheck;
            }
            if (App.isExpired()) {
                Log.w(strings[4]);
                isCancelled();
            }
        }
        App.addListener((StatusListener) this);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations and drops any queued refresh so it can't run after the
        // activity is gone.
        super.onDestroy();
        Log.i(strings[0]);
        if (contact != null) {
            App.removeListener((StatusListener) this);
        }
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards the change so the emoji popup can adjust to the new configuration.
        photoHelper.onConfigurationChanged(configuration);
    }

    private void setPhoto(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Unlike the profile screen, a pending request shows the blank placeholder instead of the
     * avatar, and the radius comes from a dimension resource rather than the screen size.
     */
    private void updatePhoto() {
        progressView.setVisibility(View.GONE);
        int photoSize = getResources().getDimensionPixelSize(R.dimen.registration_profile_photo_size);
        float photoRadius = getResources().getDimension(R.dimen.registration_profile_photo_radius);

        Bitmap bitmap;
        // While a request for this user is pending, the button is disabled so a second change
        // can't start.
        if (ServerRequest.hasPendingRequest(contact.contactKey)) {
            photoView.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            if (photoBitmap == null) {
                photoBitmap = Bitmap.createBitmap(photoSize, photoSize, Bitmap.Config.ALPHA_8);
            }
            bitmap = photoBitmap;
        } else {
            photoView.setEnabled(true);
            progressView.setVisibility(View.INVISIBLE);
            bitmap = contact.getAvatar(photoSize, photoRadius, false);
            if (bitmap == null) {
                // Both versions at zero means no photo is on record; the spinner stays up and a
                // refresh is queued.
                if (contact.fullVersion == 0 && contact.thumbVersion == 0) {
                    progressView.setVisibility(View.VISIBLE);
                    if (handler == null) {
                        handler = new Handler();
                        refreshTask = new ProfilePhotoHideRunnable(this);
                    }
                    // Removing first keeps at most one refresh queued; 30000 ms is 30 seconds.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 30000L);
                    if (App.debugFlag != 0) {
                        progressView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    progressView.setVisibility(View.INVISIBLE);
                }
                // Falls back to the default contact drawable at the registration size and radius.
                bitmap = Contact.createRoundAvatar(R.drawable.avatar_contact, photoSize, photoRadius);
            }
        }
        setPhoto(bitmap);
    }

    // Static accessors
    static EditText getNameEdit(ProfilePhotoReminder activity) {
        return activity.nameEdit;
    }

    static TextView getCounterView(ProfilePhotoReminder activity) {
        return activity.counterView;
    }

    static Contact getContact(ProfilePhotoReminder activity) {
        return activity.contact;
    }

    static View getProgressView(ProfilePhotoReminder activity) {
        return activity.progressView;
    }

    static EmojiPickerPopup2 getPhotoHelper(ProfilePhotoReminder activity) {
        return activity.photoHelper;
    }
}
