/*
 * Shows the current user's profile screen: the formatted saved name, a round avatar with a
 * progress spinner, and buttons whose click listeners receive this activity. onCreate first
 * requires the native libraries and a current user, then wires the views, draws the photo and
 * registers as a StatusListener so that onSelected can reload the user and redraw. Photo changes
 * come back through onActivityResult: request 12 either removes the photo or starts a crop under
 * request 13, and request 13 builds the thumbnail and redraws. While the user has no photo
 * versions, updatePhoto re-arms a runnable 30 seconds out, and onDestroy cancels it and
 * unregisters the listener.
 */
package com.quanotor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.WhatsAppLibLoader;

import java.util.Collection;

public class ProfileInfoActivity extends DialogToastActivity implements StatusListener {

    /**
     * Filled once by the static initializer; indexes 0 to 6 serve as an intent extra key, an
     * intent action, log messages and a UI message.
     */
    private static final String[] strings;
    private TextView nameView;
    private ImageView photoView;
    private View progressView;
    private Contact contact;
    /**
     * True when updatePhoto found a real avatar bitmap and false when it fell back to the default
     * drawable; other classes read it through isUpdating.
     */
    private boolean updating;
    /**
     * Created together with refreshTask on first need, so both stay null until a user with no
     * photo versions is drawn; onDestroy checks this before removing callbacks.
     */
    private Handler handler;
    private Runnable refreshTask;

    /**
     * Sets the enabled state and spinner from whether a server request is pending, then draws the
     * avatar or a default image. It uses photoView and progressView, so it must not run before
     * onCreate assigns them.
     */
    private void updatePhoto() {
        int debug = App.debugFlag;
        progressView.setVisibility(View.GONE);
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.pref_profile_photo_size);
        Display display = getWindowManager().getDefaultDisplay();
        // The radius scales with the avatar's share of the shorter screen side, e.g. a 200 px
        // avatar on a 1080x1920 display gives 200 * 6 / 1080 ≈ 1.11.
        float avatarRadius = avatarSize * 6.0f / Math.min(display.getWidth(), display.getHeight());
        // While a request for this user is pending, the photo button is disabled and the spinner
        // shown so a second change can't be started.
        if (ServerRequest.hasPendingRequest(contact.contactKey)) {
            photoView.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            if (debug != 0) {
                photoView.setEnabled(true);
                progressView.setVisibility(View.INVISIBLE);
            }
        } else {
            photoView.setEnabled(true);
            progressView.setVisibility(View.INVISIBLE);
        }
        Bitmap bitmap = contact.getAvatar(avatarSize, avatarRadius, false);
        if (bitmap == null) {
            // Both versions at zero means the user has no photo on record, so the spinner stays up
            // and the refresh task is scheduled.
            if (contact.fullVersion == 0 && contact.thumbVersion == 0) {
                progressView.setVisibility(View.VISIBLE);
                if (handler == null) {
                    handler = new Handler();
                    refreshTask = new ProfileVisibilityRunnable(this);
                }
                // Removing before posting keeps at most one refresh queued, however often
                // updatePhoto runs.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 30000L);
                if (debug != 0) {
                    progressView.setVisibility(View.INVISIBLE);
                }
            } else {
                progressView.setVisibility(View.INVISIBLE);
            }
            // Falls back to the large default contact drawable, cut to the same size and radius as
            // a real avatar.
            bitmap = Contact.createRoundAvatar(R.drawable.avatar_contact_large, avatarSize, avatarRadius);
            updating = false;
            if (debug != 0) {
                updating = true;
            }
        } else {
            updating = true;
        }
        photoView.setImageBitmap(bitmap);
    }

    static {
        // Builds strings at class load: each pass XORs the chunk's characters with one of five
        // masks chosen by position modulo 5, passes the text through ApplyYou and stores it at
        // idx. key starts at -1, so the first pass takes the default branch; the states then
        // advance idx through 0 to 6 in order, and state 5 publishes the array and leaves the
        // loop.
        String[] decodedStrs = new String[7];
        String chunk = "";
        int key = -1;
        String[] targetArray = decodedStrs;
        int idx = 0;

        while (true) {
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; ++i) {
                int mask;
                // The mask cycle has period 5, so character 7 uses the same mask as character 2.
                switch (i % 5) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            String result = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (key) {
                case 0:
                    targetArray[idx] = result;
                    ++idx;
                    chunk = "";
                    targetArray = decodedStrs;
                    key = 1;
                    continue;
                case 1:
                    targetArray[idx] = result;
                    ++idx;
                    chunk = "";
                    targetArray = decodedStrs;
                    key = 2;
                    continue;
                case 2:
                    targetArray[idx] = result;
                    ++idx;
                    chunk = "";
                    targetArray = decodedStrs;
                    key = 3;
                    continue;
                case 3:
                    targetArray[idx] = result;
                    idx = 5;
                    targetArray = decodedStrs;
                    chunk = "";
                    key = 4;
                    continue;
                case 4:
                    targetArray[idx] = result;
                    idx = 6;
                    chunk = "";
                    key = 5;
                    targetArray = decodedStrs;
                    continue;
                case 5:
                    targetArray[idx] = result;
                    strings = targetArray;
                    break;
                default:
                    targetArray[idx] = result;
                    ++idx;
                    chunk = "";
                    targetArray = decodedStrs;
                    key = 0;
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
        // Only events for the displayed user matter; the contact is fetched again from the store
        // before redrawing so the new avatar versions are seen.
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
        // Request 12 is the photo picker: on RESULT_OK, a true strings[0] extra means remove the
        // photo and show the spinner; otherwise the picked data goes to launchCrop with request
        // code 13, whose result returns here. Request 13 falls through to the shared tail below,
        // and other codes are ignored.
        int debug = App.debugFlag;

        switch (requestCode) {
            case 12:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (data != null && data.getBooleanExtra(strings[0], false)) {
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
        // The camera temp file is deleted for every crop result, successful or not.
        ProfilePhotoHelper.getCameraFile().delete();
        // -1 is RESULT_OK; if the thumbnail can't be built the current picture is left as it is.
        if (resultCode == -1) {
            if (!ProfilePhotoHelper.createThumbnail(contact, this)) {
                return;
            }
            updatePhoto();
            if (debug == 0) return;
        }
        // 0 is RESULT_CANCELED; when the crop sent data back, its error is reported.
        if (resultCode == 0 && data != null) {
            ProfilePhotoHelper.reportCropError(data, this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(strings[1]);
        // Without the native libraries the screen closes before any layout is set, so no view or
        // listener exists afterwards.
        if (!WhatsAppLibLoader.loadNativeLibs(null)) {
            Log.i(strings[3]);
            finish();
            return;
        }
        setContentView(R.layout.profile_info);
        CallStats.logEvent(com.lanvedor.fieldstats.UiUsageType.PROFILE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contact = App.contactStore.getCurrentUser();
        // With no current user, the app's Main activity is started and this one closes; the
        // listener is never added, which is why onDestroy checks contact.
        if (contact == null) {
            Log.i(strings[4]);
            App.logToUi(strings[2]);
            startActivity(new Intent(this, Main.class));
            finish();
            return;
        }
        nameView = (TextView) findViewById(R.id.registration_name);
        String savedName = App.getSavedFilter(this);
        nameView.setText(TextFormatter.format(savedName, this));
        findViewById(R.id.change_registration_name_btn).setOnClickListener(new ProfileNameClickListener(this));
        photoView = (ImageView) findViewById(R.id.photo_btn);
        photoView.setOnClickListener(new ProfilePhotoClickListener(this));
        findViewById(R.id.change_photo_btn).setOnClickListener(new ProfileInfoClickListener(this));
        progressView = findViewById(R.id.change_photo_progress);
        // Runs only after photoView and progressView are assigned just above.
        updatePhoto();
        App.addListener((StatusListener) this);
        // An intent carrying the strings[5] action starts cropping at once, passing the launching
        // intent itself as the picked-image data.
        if (strings[5].equals(getIntent().getAction())) {
            ProfilePhotoHelper.launchCrop(getIntent(), contact, this, 13, this);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations; removing the refresh keeps the delayed task from
        // running against a destroyed activity.
        super.onDestroy();
        Log.i(strings[6]);
        if (contact != null) {
            App.removeListener((StatusListener) this);
        }
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow in the action bar just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    // Static accessors
    static ImageView getPhotoView(ProfileInfoActivity activity) {
        // These package-level accessors let the listener and runnable classes built with this
        // activity read its views and state.
        return activity.photoView;
    }

    static Contact getContact(ProfileInfoActivity activity) {
        return activity.contact;
    }

    static TextView getNameView(ProfileInfoActivity activity) {
        return activity.nameView;
    }

    static View getProgressView(ProfileInfoActivity activity) {
        return activity.progressView;
    }

    static boolean isUpdating(ProfileInfoActivity activity) {
        return activity.updating;
    }
}
