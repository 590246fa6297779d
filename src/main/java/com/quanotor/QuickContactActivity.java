/*
 * Shows a floating quick-contact card for the contact whose key arrives in the launching intent:
 * its name, photo and action buttons. onCreate sets window features before super.onCreate, loads
 * the contact, anchors the card to the intent's source bounds when present, and picks which
 * buttons show from whether the contact is registered, a group or a broadcast. It registers as a
 * StatusListener so that onSelected redraws the photo. Back presses and outside touches end in
 * closeContact, which plays a hide animation or finishes directly.
 */
package com.quanotor;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.FloatingChildLayout;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;

import java.util.Collection;

public class QuickContactActivity extends DialogToastActivity implements StatusListener {

    private Contact contact;
    private TextView nameView;
    private ImageView photoView;
    private FloatingChildLayout layout;

    /**
     * Three entries, filled by the static initializer: the intent extra key read in onCreate and
     * two log messages.
     */
    private static final String[] strings;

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
        // Redraws for any key, without checking it against the shown contact.
        updatePhoto();
    }

    @Override
    public void onDeleted(String contactKey) {
    }

    @Override
    public void onUpdated(String contactKey) {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public void onBackPressed() {
        // Back closes with the slide-out animation instead of finishing at once.
        closeContact(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int debug = App.debugFlag;
        Log.i(strings[1]);
        // Window features must be requested before super.onCreate and setContentView.
        getWindow().requestFeature(12);
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        Intent intent = getIntent();
        String contactKey = intent.getStringExtra(strings[0]);
        contact = App.contactStore.getContact(contactKey);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.quick_contact);
        layout = (FloatingChildLayout) findViewById(R.id.floating_layout);
        layout.setOnOutsideTouchListener(new PositiveButtonListener(this));
        // When the launcher passed the tapped item's screen rectangle, the card is anchored to it
        // and revealed with a circular animation; otherwise the layout's default placement is
        // kept.
        Rect sourceBounds = intent.getSourceBounds();
        if (sourceBounds != null) {
            layout.setChildTargetScreen(sourceBounds);
            layout.setCircularReveal(true);
        }
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(TextFormatter.format(contact.getDisplayName(this), this, nameView.getPaint()));
        // Registered contacts, groups and broadcasts get the action buttons; anyone else only gets
        // the invite button.
        if (contact.registered || contact.isGroup() || contact.isBroadcast()) {
            findViewById(R.id.buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.invite_btn).setVisibility(View.GONE);
            if (debug != 0) {
                findViewById(R.id.buttons).setVisibility(View.GONE);
                findViewById(R.id.invite_btn).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.buttons).setVisibility(View.GONE);
            findViewById(R.id.invite_btn).setVisibility(View.VISIBLE);
        }
        photoView = (ImageView) findViewById(R.id.picture);
        updatePhoto();
        photoView.setOnClickListener(new ProfilePhotoClickListener3(this));
        findViewById(R.id.message_btn).setOnClickListener(new QuickContactOpenListener(this));
        View callBtn = findViewById(R.id.call_btn);
        // Groups and broadcasts have no call button, so it and its separator are hidden.
        if (contact.isGroup() || contact.isBroadcast()) {
            callBtn.setVisibility(View.GONE);
            findViewById(R.id.call_btn_separator).setVisibility(View.GONE);
            if (debug != 0) {
                callBtn.setOnClickListener(new QuickContactClickListener2(this));
            }
        } else {
            callBtn.setOnClickListener(new QuickContactClickListener2(this));
        }
        findViewById(R.id.info_btn).setOnClickListener(new QuickContactActionClickListener(this));
        findViewById(R.id.invite_btn).setOnClickListener(new InviteClickListener(this));
        // QuickContactLoadTask is handed to the layout as its layout callback.
        FloatingChildLayout.addLayoutCallback(layout, new QuickContactLoadTask(this));
        App.addListener((StatusListener) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(strings[2]);
        App.removeListener((StatusListener) this);
    }

    /**
     * Tries the contact's avatar at the quick-contact size with radius 0, then the group drawable,
     * then the broadcast drawable, and finally the generic large contact drawable.
     */
    private void updatePhoto() {
        int debug = App.debugFlag;

        int size = getResources().getDimensionPixelSize(R.dimen.quick_contact_profile_photo_size);
        Bitmap bitmap = contact.getAvatar(size, 0.0f, false);

        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            if (debug == 0) {
                return;
            }
        }

        if (contact.isGroup()) {
            photoView.setImageResource(R.drawable.avatar_group_large);
            if (debug == 0) {
                return;
            }
        }
        if (contact.isBroadcast()) {
            photoView.setImageResource(R.drawable.avatar_broadcast_large);
            if (debug == 0) {
                return;
            }
        }
        photoView.setImageResource(R.drawable.avatar_contact_large);
    }

    private void closeContact(boolean slide) {
        // Loader 0 is destroyed first so no load delivers results while the card closes.
        getSupportLoaderManager().destroyLoader(0);
        if (slide) {
            layout.prepareHide();
            // If the hide animation can't start, the activity finishes at once; otherwise
            // QuickContactRefresher is handed to the animation.
            if (!layout.startHideAnimation(new QuickContactRefresher(this))) {
                finish();
            }
            if (App.debugFlag == 0) {
                return;
            }
        }
        // Without the slide, the activity finishes through the transition helper, which on older
        // platforms just finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    private void closeIfEmpty() {
        // Closes with the slide only while the layout reports its content as shown; otherwise
        // nothing happens.
        if (layout.isContentShown()) {
            closeContact(true);
        }
    }

    // Static accessors for inner classes
    static ImageView getPhotoView(QuickContactActivity activity) {
        return activity.photoView;
    }

    static void setExiting(QuickContactActivity activity, boolean exiting) {
        // Forwards to closeContact; the flag chooses between the slide-out close and the
        // transition finish.
        activity.closeContact(exiting);
    }

    static FloatingChildLayout getLayout(QuickContactActivity activity) {
        return activity.layout;
    }

    static Contact getContact(QuickContactActivity activity) {
        return activity.contact;
    }

    static void closeFromLayout(QuickContactActivity activity) {
        activity.closeIfEmpty();
    }

    static {
        // Builds strings at class load: each pass XORs the chunk's characters with one of five
        // masks chosen by position modulo 5, passes the text through ApplyYou and stores it. state
        // starts at -1, so passes store index 0, then 1, then 2, and state 1 publishes the array
        // and leaves the loop.
        String[] decodedStrings = new String[3];
        String obfuscatedPart1 = "";
        int state = -1;
        String[] targetArray = decodedStrings;
        int index = 0;

        while (true) {
            char[] chars = obfuscatedPart1.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; ++i) {
                int xorMask;
                switch (i % 5) {
                    case 0:
                        xorMask = 108;
                        break;
                    case 1:
                        xorMask = 51;
                        break;
                    case 2:
                        xorMask = 77;
                        break;
                    case 3:
                        xorMask = 103;
                        break;
                    default:
                        xorMask = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ xorMask);
            }
            String decodedPart = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    targetArray[index] = decodedPart;
                    index = 2;
                    targetArray = decodedStrings;
                    obfuscatedPart1 = "";
                    state = 1;
                    continue;
                case 1:
                    targetArray[index] = decodedPart;
                    strings = targetArray;
                    break;
                default:
                    targetArray[index] = decodedPart;
                    index = 1;
                    targetArray = decodedStrings;
                    obfuscatedPart1 = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
