/*
 * On click, starts the CropImage activity on the given image and packs the crop settings into
 * intent extras whose keys come from the decoded string table. Optional extras are added only when
 * the activity has a crop rectangle, a nonzero state value, or an image URI that carries a
 * particular query parameter. The result returns to the activity under request code 1.
 */
package com.quanotor.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.quanotor.App;
import com.quanotor.ConfigStore;
import com.quanotor.wallpaper.CropImage;

import jo.yousef.whatsapp.yo;

class EditImageListener extends ClickHandler {
    final Uri uri;
    final CameraActivity activity;

    EditImageListener(CameraActivity paramCameraActivity, Uri paramUri) {
        this.activity = paramCameraActivity;
        this.uri = paramUri;
    }

    @Override
    public void handleClick(View paramView) {
        Intent intent = new Intent(this.activity, CropImage.class);
        // Three boolean options are all passed as false.
        intent.putExtra(encodedStrings[2], false);
        intent.putExtra(encodedStrings[3], false);
        intent.putExtra(encodedStrings[10], false);
        // The output extra is the URI of the directory that App.getOrCreateDir returns, and the
        // format extra is the enum name JPEG.
        intent.putExtra(encodedStrings[1], ConfigStore.maxSize);
        intent.putExtra(encodedStrings[0], Uri.fromFile(App.getOrCreateDir(encodedStrings[7])));
        intent.putExtra(encodedStrings[9], Bitmap.CompressFormat.JPEG.toString());
        intent.setData(this.uri);
        if (CameraActivity.getCropRect(this.activity) != null)
            intent.putExtra(encodedStrings[8], CameraActivity.getCropRect(this.activity));
        // The state value is the one RotateClickListener steps by 90 and keeps below 360; zero is
        // left out, so only a turned photo adds this extra.
        if (CameraActivity.getState(this.activity) != 0)
            intent.putExtra(encodedStrings[4], CameraActivity.getState(this.activity));
        // getQueryParameter returns non-null whenever the parameter is present, even when its
        // value is empty, so presence alone sets the flag.
        if (this.uri.getQueryParameter(encodedStrings[5]) != null)
            intent.putExtra(encodedStrings[6], true);
        this.activity.startActivityForResult(intent, 1);
    }

    /**
     * The entries at indices 0 to 10 are read above as extra keys, a directory name and a query
     * parameter name.
     */
    private static final String[] encodedStrings = decodeAll(new String[]{"", "", "", "", "", "", "", "", "", "", ""});

    // Strings are kept XOR-masked and unpacked once when the class loads.
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 76;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[k] = (char) (mask ^ chars[k]);
            }
            decoded[n] = yo.ApplyYou(new String(chars).intern());
        }
        return decoded;
    }
}
