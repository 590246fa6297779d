/*
 * Represents one folder tile in the gallery picker: an integer type, a bucket id and name, and a
 * sample media item, with lookups that map the type to a picker mask and an overlay drawable.
 * openPicker turns the entry into an intent for MediaPicker. It picks a content URI by type,
 * copies extras from the hosting activity's intent, and starts the picker for a result with a
 * scene transition. The static initializer fills the strings table that supplies every extra name,
 * query parameter and the intent action, and class initialization finishes it before any method
 * here runs.
 */
package com.quanotor.gallerypicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class BucketEntry {
    private static final String[] strings;
    final GalleryPickerFragment fragment;
    public final String bucketId;
    public final String bucketName;
    public final MediaItem item;
    /**
     * Category code. 0 and 2 map to the image mask and 1 and 3 to the video mask. 2 and above
     * count as external, and 6 takes a separate URI path in openPicker.
     */
    public final int type;
    /**
     * Set from the subType constructor argument, not from position.
     */
    public final int index;

    public BucketEntry(GalleryPickerFragment fragment, int type, int position, String bucketId, String bucketName, MediaItem item, int subType) {
        this.fragment = fragment;
        this.type = type;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.item = item;
        this.index = subType;
    }

    /**
     * Collapses the type to a mask that openPicker ANDs with the fragment's media type. 0 and 2
     * give 1, 1 and 3 give 4, and anything else, 6 included, gives 5. For example, type 3 with
     * media type 5 gives 4 & 5 = 4.
     */
    public int getPickerType() {
        switch (this.type) {
            case 0:
            case 2:
                return 1;
            case 1:
            case 3:
                return 4;
            case 6:
            default:
                return 5;
        }
    }

    public void openPicker(Activity activity, View v) {
        // Snapshot of a shared flag. When it is non-zero, the external branch switches to the
        // cursor loader URI and the image branch also adds strings[13].
        int liveLogging = MediaGalleryBase.stopRequested;
        Uri accessIntent;
        // Type 6 always queries the cursor loader URI with the bucket id. Other types start from
        // the internal image store and, when external (type 2 or more), add the bucket id as a
        // filter under strings[14].
        if (this.type != 6) {
            accessIntent = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            if (isExternal()) {
                accessIntent = accessIntent.buildUpon().appendQueryParameter(strings[14], this.bucketId).build();
                if (liveLogging != 0) {
                    accessIntent = ImageCursorLoader.contentUri.buildUpon().appendQueryParameter(strings[5], this.bucketId).build();
                }
            }
        } else {
            accessIntent = ImageCursorLoader.contentUri.buildUpon().appendQueryParameter(strings[5], this.bucketId).build();
        }
        // The extras below are forwarded from the intent that launched the hosting activity, so
        // the fragment must still be attached here or getActivity returns null.
        Intent it = this.fragment.getActivity().getIntent();
        // The action comes from strings[9] and the data is the URI chosen above.
        Intent j = new Intent(strings[9], accessIntent);
        j.putExtra(strings[3], this.bucketName);
        j.putExtra(strings[6], getPickerType() & GalleryPickerFragment.getMediaType(this.fragment));
        j.putExtra(strings[7], it.getStringExtra(strings[4]));
        j.putExtra(strings[11], it.getStringExtra(strings[15]));
        j.putExtra(strings[8], it.getStringExtra(strings[10]));
        // Defaults to Long.MAX_VALUE when the launching intent carries no such extra.
        j.putExtra(strings[1], it.getLongExtra(strings[2], Long.MAX_VALUE));
        // A mask result of 1 means image-only. Type 0 with media type 5 gives 1 & 5 = 1, so the
        // int extra (default Integer.MAX_VALUE) is forwarded. Type 1 gives 4 and goes to the else
        // branch, which sets strings[13] to 1.
        if ((getPickerType() & GalleryPickerFragment.getMediaType(this.fragment)) == 1) {
            j.putExtra(strings[0], it.getIntExtra(strings[12], Integer.MAX_VALUE));
            if (liveLogging != 0) {
                j.putExtra(strings[13], 1);
            }
        } else {
            j.putExtra(strings[13], 1);
        }
        // setClass keeps the action and data already set but targets MediaPicker explicitly.
        j.setClass(activity, MediaPicker.class);
        // The result comes back to the activity with request code 0. The empty Pair array requests
        // a scene transition with no shared elements.
        ActivityCompat.startActivityForResult(activity, j, 0, ActivityOptionsCompat.makeSceneTransitionAnimation(this.fragment.getActivity(), new Pair[0]).toBundle());
    }

    /**
     * Types 2 and up count as external, which includes 6 and any unlisted code.
     */
    public boolean isExternal() {
        return this.type >= 2;
    }

    /**
     * Types 0 and 2 get the camera frame, 1, 3 and 4 the video frame, 6 its own frame, and 5 or
     * any other code the folder frame. Type 4 is grouped with video here but falls to the default
     * in getPickerType.
     */
    public int getOverlayResId() {
        switch (this.type) {
            case 0:
            case 2:
                return R.drawable.frame_overlay_gallery_camera;
            case 1:
            case 3:
            case 4:
                return R.drawable.frame_overlay_gallery_video;
            case 6:
                return R.drawable.frame_overlay_gallery_whatsapp;
            default:
                return R.drawable.frame_overlay_gallery_folder;
        }
    }

    /**
     * Concatenates type, bucket id and the fragment's media type with no separator, so type 2,
     * bucket "81" and media type 5 give "2815". The same folder yields a different key under a
     * different media type.
     */
    public String getKey() {
        return this.type + "" + this.bucketId + "" + GalleryPickerFragment.getMediaType(this.fragment);
    }

    static {
        // Fills a 16-slot table in a fixed order. Each pass XORs every char of the current input
        // with a key picked by its index mod 5, passes the result through yo.ApplyYou, and stores
        // it.
        String[] strs = new String[16];
        String encoded = "";
        int i = -1;
        String[] result = strs;
        int j = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int i2 = 0;
            while (length > i2) {
                char c = chars[i2];
                char c2 = 60;
                // Index positions 0 to 3 take the case constants, and position 4 keeps the initial
                // value.
                switch (i2 % 5) {
                    case 0:
                        c2 = 21;
                        break;
                    case 1:
                        c2 = ']';
                        break;
                    case 2:
                        c2 = 'U';
                        break;
                    case 3:
                        c2 = 1;
                        break;
                }
                chars[i2] = (char) (c2 ^ c);
                i2++;
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            // i starts at -1, so the default branch writes slot 0 and each case k writes slot k+1.
            // Case 14 writes slot 15, publishes the table to strings and leaves the loop.
            switch (i) {
                case 0:
                    strs[j] = decoded;
                    encoded = "";
                    j = 2;
                    strs = result;
                    i = 1;
                    continue;
                case 1:
                    strs[j] = decoded;
                    encoded = "";
                    j = 3;
                    strs = result;
                    i = 2;
                    continue;
                case 2:
                    strs[j] = decoded;
                    encoded = "";
                    j = 4;
                    strs = result;
                    i = 3;
                    continue;
                case 3:
                    strs[j] = decoded;
                    j = 5;
                    strs = result;
                    encoded = "";
                    i = 4;
                    continue;
                case 4:
                    strs[j] = decoded;
                    j = 6;
                    encoded = "";
                    i = 5;
                    strs = result;
                    continue;
                case 5:
                    strs[j] = decoded;
                    j = 7;
                    encoded = "";
                    i = 6;
                    strs = result;
                    continue;
                case 6:
                    strs[j] = decoded;
                    j = 8;
                    encoded = "";
                    i = 7;
                    strs = result;
                    continue;
                case 7:
                    strs[j] = decoded;
                    j = 9;
                    encoded = "";
                    i = 8;
                    strs = result;
                    continue;
                case 8:
                    strs[j] = decoded;
                    j = 10;
                    encoded = "";
                    i = 9;
                    strs = result;
                    continue;
                case 9:
                    strs[j] = decoded;
                    j = 11;
                    encoded = "";
                    i = 10;
                    strs = result;
                    continue;
                case 10:
                    strs[j] = decoded;
                    j = 12;
                    encoded = "";
                    i = 11;
                    strs = result;
                    continue;
                case 11:
                    strs[j] = decoded;
                    j = 13;
                    encoded = "";
                    i = 12;
                    strs = result;
                    continue;
                case 12:
                    strs[j] = decoded;
                    j = 14;
                    encoded = "";
                    i = 13;
                    strs = result;
                    continue;
                case 13:
                    strs[j] = decoded;
                    j = 15;
                    encoded = "";
                    i = 14;
                    strs = result;
                    continue;
                case 14:
                    strs[j] = decoded;
                    strings = result;
                    break;
                default:
                    strs[j] = decoded;
                    encoded = "";
                    j = 1;
                    strs = result;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
