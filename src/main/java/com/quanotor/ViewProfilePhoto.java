/*
 * Shows the full-size profile photo of one contact or broadcast group. It also asks the server for
 * a fresh photo when the local copy is missing or out of date. onCreate loads the contact, sets
 * the title, may send a photo request and draws the photo. Listener callbacks re-fetch the contact
 * and redraw the photo when that contact is selected. A handler message with what 0 is scheduled
 * 32 seconds after each request and is cancelled on re-selection and in onDestroy. The options
 * menu offers editing for the user's own photo or a group photo, plus sharing. Editing runs
 * through the picker and crop results handled in onActivityResult.
 */
package com.quanotor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.TextFormatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class ViewProfilePhoto extends DialogToastActivity implements StatusListener {
    // Encoded string table, decoded when the class is loaded
    private static final String[] STRINGS;
    /**
     * Replaced with a fresh copy from App.contactStore in onReset and onSelected, so any field
     * read after those calls reflects the store.
     */
    private Contact contact;
    /**
     * Starts true and is cleared in finishAfterTransition; other classes read it through
     * isTransitionEnabled.
     */
    private boolean transitionEnabled = true;
    /**
     * Messages with what 0 are posted 32000 ms after a photo request and removed in onSelected and
     * onDestroy.
     */
    private Handler handler = new PhotoUpdateHandler(this);

    static {
        // All 24 entries are produced with decode when the class loads.
        String[] strings = new String[24];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles every five characters, so position 6 gives 6 % 5 = 1 and uses key
            // 103; the XORed text is interned and then passed through ApplyYou.
            switch (pos % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    /**
     * Builds a set containing one CircularRevealTransition created from the given view and limited
     * to the picture view, so other views are not revealed.
     */
    private Transition buildRevealTransition(View view) {
        TransitionSet transitionSet = new TransitionSet();
        Transition circularRevealTransition = new CircularRevealTransition(view);
        circularRevealTransition.addTarget(findViewById(R.id.picture));
        transitionSet.addTransition(circularRevealTransition);
        return transitionSet;
    }

    /**
     * Static accessors that expose private instance members to code outside this instance, such as
     * the handler or the shared-element callback.
     */
    static Transition createRevealTransition(ViewProfilePhoto viewProfilePhoto, View view) {
        return viewProfilePhoto.buildRevealTransition(view);
    }

    static Contact getContact(ViewProfilePhoto viewProfilePhoto) {
        return viewProfilePhoto.contact;
    }

    private void updatePhoto() {
        int debugFlag = App.debugFlag;
        View progressBar = findViewById(R.id.progress_bar);
        ImageView pictureView = (ImageView) findViewById(R.id.picture);
        TextView messageView = (TextView) findViewById(R.id.message);
        ImageView thumbView = (ImageView) findViewById(R.id.picture_thumb);
        // While a server request for this contact is pending, only the progress bar is visible (0
        // is VISIBLE, 8 is GONE).
        if (ServerRequest.hasPendingRequest(this.contact.contactKey)) {
            progressBar.setVisibility(0);
            pictureView.setVisibility(8);
            messageView.setVisibility(8);
            thumbView.setVisibility(8);
            // Returns here only when App.debugFlag is 0; with any other value, execution continues
            // into the following steps. The same pattern recurs throughout this class.
            if (debugFlag == 0) {
                return;
            }
        }
        // The stream is closed in the finally block on every path below, including the early
        // returns.
        InputStream openAvatarStream = this.contact.openAvatarStream(true);
        try {
            // A thumbVersion of -1 or a missing stream shows a text message instead of the
            // picture. Broadcast contacts get the group wording.
            if (this.contact.thumbVersion == -1 || openAvatarStream == null) {
                pictureView.setVisibility(8);
                progressBar.setVisibility(8);
                messageView.setVisibility(0);
                if (this.contact.isBroadcast()) {
                    messageView.setText(R.string.no_group_photo);
                    if (debugFlag == 0) {
                        return;
                    }
                }
                messageView.setText(R.string.no_profile_photo);
                if (debugFlag == 0) {
                    return;
                }
            }
            pictureView.setVisibility(0);
            messageView.setVisibility(8);
            // A thumbVersion of 0 is the value onCreate sets before sending a request, and here it
            // keeps the progress bar over the picture.
            if (this.contact.thumbVersion == 0) {
                progressBar.setVisibility(0);
                if (debugFlag != 0) {
                    progressBar.setVisibility(8);
                }
            } else {
                progressBar.setVisibility(8);
            }
            // inPurgeable with inInputShareable lets the decoded pixels be purged under memory
            // pressure and re-decoded from the byte array.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inInputShareable = true;
            options.inPurgeable = true;
            byte[] bytes;
            try {
                // If reading fails, the error is logged and the views keep the visibility set
                // above, with no bitmap assigned.
                bytes = IoUtils.readBytes(openAvatarStream);
            } catch (IOException e) {
                Log.logErrorException(e);
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            pictureView.setImageBitmap(bitmap);
            // On API 21 and later, when the STRINGS[20] extra is true, the thumbnail is redrawn at
            // the picture's shorter side, with a radius of -1 and false as its third argument, and
            // made visible.
            if (Build.VERSION.SDK_INT >= 21 && getIntent().getBooleanExtra(STRINGS[20], false)) {
                thumbView.setImageBitmap(this.contact.getAvatar(Math.min(bitmap.getWidth(), bitmap.getHeight()), -1.0f, false));
                thumbView.setVisibility(0);
            }
        } finally {
            if (openAvatarStream != null) {
                try {
                    openAvatarStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    static boolean isTransitionEnabled(ViewProfilePhoto viewProfilePhoto) {
        return viewProfilePhoto.transitionEnabled;
    }

    @Override
    public void onReset() {
        // The contact is re-fetched by its current key before the title is rebuilt from the fresh
        // data.
        this.contact = App.contactStore.getContact(this.contact.contactKey);
        if (this.contact.isBroadcast()) {
            getSupportActionBar().setTitle(R.string.group_photo);
            if (App.debugFlag == 0) {
                return;
            }
        }
        getSupportActionBar().setTitle(TextFormatter.format(this.contact.getDisplayName(this), this));
    }

    @Override
    public void onNameChanged(String str) {
    }

    @Override
    public void onItemsChanged(Collection collection) {
    }

    @Override
    public void onSelected(String str) {
        // The contact is refreshed from the store before the comparison, using the key it already
        // held.
        this.contact = App.contactStore.getContact(this.contact.contactKey);
        if (str.equals(this.contact.contactKey)) {
            Log.i(new StringBuilder(STRINGS[21]).append(this.contact.thumbVersion).toString());
            String externalStorageState = Environment.getExternalStorageState();
            // The photo is only re-requested when the storage state equals STRINGS[23] and does
            // not equal STRINGS[22].
            boolean storageReady = externalStorageState.equals(STRINGS[23]) && !externalStorageState.equals(STRINGS[22]);
            // Any pending timeout message is cancelled first, so at most one 32-second message is
            // queued after a new request.
            this.handler.removeMessages(0);
            if (storageReady && this.contact.thumbVersion == 0) {
                App.sendIfAllowed(this.contact.contactKey, this.contact.thumbVersion, 1);
                this.handler.sendEmptyMessageDelayed(0, 32000L);
            }
            updatePhoto();
            // Rebuilds the menu so onPrepareOptionsMenu re-checks whether the thumbnail file now
            // exists.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onDeleted(String str) {
    }

    @Override
    public void onUpdated(String str) {
    }

    @Override
    public void finishAfterTransition() {
        // Cleared before the superclass call so that code reading the flag through
        // isTransitionEnabled during the exit transition already sees false.
        this.transitionEnabled = false;
        super.finishAfterTransition();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        int debugFlag = App.debugFlag;
        // Request 12 is the picker started from menu item 0, and request 13 is the crop launched
        // below. Any other request code is ignored.
        switch (i) {
            case 12:
                if (i2 == -1) {
                    // A -1 result (RESULT_OK) whose boolean STRINGS[0] extra is true removes the
                    // photo and closes the activity. Otherwise the result is passed on to the crop
                    // step.
                    if (intent != null && intent.getBooleanExtra(STRINGS[0], false)) {
                        ProfilePhotoHelper.removeProfilePhoto(this.contact, this);
                        finish();
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    ProfilePhotoHelper.launchCrop(intent, this.contact, this, 13, this);
                    if (debugFlag != 0) {
                        break;
                    }
                }
                return;
            case 13:
                break;
            default:
                return;
        }
        // Reached for request 13, or for request 12 when App.debugFlag is not 0. The camera file
        // is deleted whatever the result.
        File cameraFile = ProfilePhotoHelper.getCameraFile();
        cameraFile.delete();
        // On success, the view is redrawn only if the thumbnail was created. A result of 0
        // (RESULT_CANCELED) that carries an intent reports a crop error instead.
        if (i2 == -1) {
            if (!ProfilePhotoHelper.createThumbnail(this.contact, this)) {
                return;
            }
            updatePhoto();
            if (debugFlag == 0) {
                return;
            }
        }
        if (i2 == 0 && intent != null) {
            ProfilePhotoHelper.reportCropError(intent, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int debugFlag = App.debugFlag;
        // Content and activity transitions
        getWindow().requestFeature(12);
        getWindow().requestFeature(13);
        // On API 21 and later, one Fade is used for both enter and exit. The status and navigation
        // bar backgrounds are excluded so the system bars stay in place.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition fade = new Fade();
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setExitTransition(fade);
            getWindow().setEnterTransition(fade);
            // Shared-element move transitions and the callback are installed only when the caller
            // passes true in the STRINGS[4] extra.
            if (getIntent().getBooleanExtra(STRINGS[4], false)) {
                getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.move));
                getWindow().setSharedElementReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.move));
                setEnterSharedElementCallback(new ProfilePhotoSharedElementCallback(this));
            }
        }
        // The window features and transitions above must be set before super.onCreate and
        // setContentView.
        super.onCreate(savedInstanceState);
        Log.i(STRINGS[8]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.view_profile_photo);
        String stringExtra = getIntent().getStringExtra(STRINGS[9]);
        // The contact key comes from the STRINGS[9] extra. It is used unchecked below, so the
        // intent must supply it.
        this.contact = App.contactStore.getContact(stringExtra);
        Log.i(new StringBuilder(STRINGS[10]).append(stringExtra).append(STRINGS[6]).append(this.contact.thumbVersion).toString());
        // Registered here and removed in onDestroy, so status callbacks only arrive while the
        // activity exists.
        App.addListener((StatusListener) this);
        Contact ownContact = App.contactStore.getCurrentUser();
        // Without a current user, the activity hands off to Main and finishes without drawing a
        // photo.
        if (ownContact == null) {
            Log.i(STRINGS[11]);
            App.logToUi(STRINGS[5]);
            startActivity(new Intent(this, Main.class));
            finish();
        } else {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            setTitle: {
                // Broadcast contacts get the group title, the user's own contact gets the profile
                // title, and anyone else gets their formatted display name.
                if (this.contact.isBroadcast()) {
                    supportActionBar.setTitle(R.string.group_photo);
                    if (debugFlag == 0) {
                        break setTitle;
                    }
                }
                if (stringExtra.equals(ownContact.contactKey)) {
                    supportActionBar.setTitle(R.string.profile_photo);
                    if (debugFlag != 0) {
                        supportActionBar.setTitle(TextFormatter.format(this.contact.getDisplayName(this), this));
                    }
                } else {
                    supportActionBar.setTitle(TextFormatter.format(this.contact.getDisplayName(this), this));
                }
            }
            requestPhoto: {
                // For the user's own contact, a request is sent only when a positive thumbVersion
                // has no thumbnail file on disk. In that case the version is reset to 0 and the
                // 32-second timeout is queued.
                if (stringExtra.equals(ownContact.contactKey)) {
                    if (this.contact.thumbVersion <= 0 || this.contact.getThumbFile().exists()) {
                        break requestPhoto;
                    }
                    this.contact.thumbVersion = 0;
                    App.sendIfAllowed(this.contact.contactKey, this.contact.thumbVersion, 1);
                    this.handler.sendEmptyMessageDelayed(0, 32000L);
                    if (debugFlag == 0) {
                        break requestPhoto;
                    }
                }
                // For other contacts, a request is sent whenever the storage state check passes.
                // For example, thumbVersion 5 with no file becomes 0, is sent as 0 and queues the
                // timeout. Version 5 with a file is sent as 5 and queues no timeout.
                String externalStorageState = Environment.getExternalStorageState();
                if (externalStorageState.equals(STRINGS[7]) && !externalStorageState.equals(STRINGS[2])) {
                    if (this.contact.thumbVersion > 0 && !this.contact.getThumbFile().exists()) {
                        this.contact.thumbVersion = 0;
                    }
                    App.sendIfAllowed(this.contact.contactKey, this.contact.thumbVersion, 1);
                    if (this.contact.thumbVersion == 0) {
                        this.handler.sendEmptyMessageDelayed(0, 32000L);
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // When STRINGS[3] is true, the small thumbnail owns the shared transition name and
                // starts INVISIBLE (4). Otherwise the full picture owns it.
                if (getIntent().getBooleanExtra(STRINGS[3], false)) {
                    ImageView thumbView = (ImageView) findViewById(R.id.picture_thumb);
                    thumbView.setTransitionName(getString(R.string.transition_photo));
                    thumbView.setImageBitmap(this.contact.getAvatar(App.instance.getResources().getDimensionPixelSize(R.dimen.small_avatar_size), App.instance.getResources().getDimensionPixelSize(R.dimen.small_avatar_radius), true));
                    thumbView.setVisibility(4);
                    if (debugFlag != 0) {
                        findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
                    }
                } else {
                    findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
                }
            }
            updatePhoto();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit item (id 0) appears only for broadcast groups and the current user. Share (id
        // 1) is always added, and 2 requests that both always show in the action bar.
        if (this.contact.isBroadcast() || this.contact.equals(App.contactStore.getCurrentUser())) {
            MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.edit_photo).setIcon(R.drawable.ic_action_edit), 2);
        }
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.share).setIcon(R.drawable.ic_action_share), 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(STRINGS[1]);
        // Cancelling the queued timeout stops the handler from running its message after the
        // activity is gone.
        this.handler.removeMessages(0);
        App.removeListener((StatusListener) this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                // The result comes back to onActivityResult as request 12.
                ProfilePhotoHelper.startPhotoPicker(this.contact, this, 12);
                return true;
            case 1:
                Intent shareIntent = new Intent(STRINGS[12]);
                shareIntent.setType(STRINGS[13]);
                File thumbFile;
                // For the user's own contact, the thumbnail is copied to a file from
                // App.getOrCreateDir before sharing. If the copy fails, a toast is shown and
                // nothing is shared.
                if (this.contact.equals(App.contactStore.getCurrentUser())) {
                    thumbFile = App.getOrCreateDir(STRINGS[19]);
                    try {
                        MediaUtils.copyFile(this.contact.getThumbFile(), thumbFile);
                    } catch (IOException e) {
                        App.showToast(getApplicationContext(), (int) R.string.photo_faled_save_to_gallery, 1);
                        return true;
                    }
                } else {
                    thumbFile = this.contact.getThumbFile();
                }
                shareIntent.putExtra(STRINGS[14], Uri.fromFile(thumbFile));
                Intent chooserIntent = Intent.createChooser(shareIntent, null);
                // A second intent with the STRINGS[18] action carries the same file Uri and the
                // display name, and is attached to the chooser under the STRINGS[17] extra.
                Intent saveIntent = new Intent(STRINGS[18], null);
                saveIntent.putExtra(STRINGS[15], Uri.fromFile(thumbFile));
                saveIntent.putExtra(STRINGS[16], this.contact.getDisplayName(this));
                chooserIntent.putExtra(STRINGS[17], new Intent[]{saveIntent});
                startActivity(chooserIntent);
                return true;
            case android.R.id.home:
                // Goes through finishAfterTransition on API 21 and later, which also clears
                // transitionEnabled through the override above.
                ActivityCompat.finishAfterTransition(this);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // An empty menu returns false, so no menu is shown.
        if (menu.size() == 0) {
            return false;
        }
        // Share stays hidden until the thumbnail file exists. onSelected calls
        // invalidateOptionsMenu so this check runs again.
        menu.findItem(1).setVisible(this.contact.getThumbFile().exists());
        return super.onPrepareOptionsMenu(menu);
    }
}
