/*
 * Handles the done button of the image preview by building the list of chosen URIs, tagging each
 * with its rotation and caption, and returning it to the caller. Per-URI state (rotations,
 * captions and edited replacements) is read from the preview and keyed by the original URI. After
 * setting the result, it releases the preview's resources and finishes the activity.
 */
package com.quanotor.gallerypicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.lanvedor.util.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;

import jo.yousef.whatsapp.yo;

class DoneClickListener implements View.OnClickListener {
    private static final String[] strings;
    final ImagePreview preview;

    DoneClickListener(ImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        int liveLogging = MediaGalleryBase.stopRequested;
        Intent intent = new Intent();
        ArrayList<Parcelable> uris = new ArrayList<>();
        Iterator it = ((ArrayList) ImagePreview.getUris(this.preview)).iterator();
        while (it.hasNext()) {
            Uri u = (Uri) it.next();
            // Rotation and caption are looked up before any substitution, because their maps are
            // keyed by the original URI, not the edited one.
            Integer rotation = (Integer) ImagePreview.getRotations(this.preview).get(u);
            String caption = (String) ImagePreview.getQueryParams(this.preview).get(u);
            if (ImagePreview.getEditedUris(this.preview).containsKey(u)) {
                u = (Uri) ImagePreview.getEditedUris(this.preview).get(u);
            }
            // When the strings[3] parameter is present, the whole query is dropped, including any
            // other parameters. This happens before rotation and caption are appended, so those
            // additions survive.
            if (u.getQueryParameter(strings[3]) != null) {
                u = u.buildUpon().query(null).build();
            }
            if (rotation != null) {
                u = u.buildUpon().appendQueryParameter(strings[0], rotation.toString()).build();
            }
            if (caption != null) {
                // The caption passes through TextFormatter.format before it is encoded into the
                // query.
                u = u.buildUpon().appendQueryParameter(strings[2], TextFormatter.format(caption)).build();
            }
            uris.add(u);
            // A non-zero flag stops after the first URI, so the result then holds a single entry.
            if (liveLogging != 0) {
                break;
            }
        }
        intent.putParcelableArrayListExtra(strings[1], uris);
        // -1 is Activity.RESULT_OK.
        this.preview.setResult(-1, intent);
        ImagePreview.releaseResourcesOf(this.preview);
        this.preview.finish();
    }

    static {
        // Four-slot table. The default branch writes slot 0, case k writes slot k+1, and case 2
        // writes slot 3 and publishes the table.
        String[] strs = new String[4];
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
                char c2 = 'A';
                switch (i2 % 5) {
                    case 0:
                        c2 = 12;
                        break;
                    case 1:
                        c2 = '<';
                        break;
                    case 2:
                        c2 = 'm';
                        break;
                    case 3:
                        c2 = 28;
                        break;
                }
                chars[i2] = (char) (c2 ^ c);
                i2++;
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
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
                    j = 3;
                    strs = result;
                    encoded = "";
                    i = 2;
                    continue;
                case 2:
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
