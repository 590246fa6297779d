/*
 * Copies an image file into the cache directory and then closes without showing any UI. The source
 * comes from a Uri extra in the starting intent. The new file's name is built from a string extra,
 * a timestamp formatted with the current date and a fixed suffix. After the copy, the media
 * scanner is told about the new file, a success or failure toast is shown, and the activity
 * finishes. The static initializer fills the five-entry table that supplies the extra keys, the
 * date pattern, the pattern stripped from the name and the suffix.
 */
package com.quanotor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewProfilePhoto$SavePhoto extends Activity {
    // Encoded string table, decoded when the class is loaded
    private static final String[] STRINGS;

    static {
        // A small state machine fills the table one slot per pass. State -1 writes slot 0, states
        // 0, 1 and 2 write slots 1, 2 and 3, and state 3 writes slot 4, publishes the array to
        // STRINGS and leaves the loop. That makes exactly five passes.
        String[] strings = new String[5];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                // The XOR key cycles every five characters by position, so position 7 gives 7 % 5
                // = 2 and uses key 62.
                switch (pos % 5) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[pos] = (char) (key ^ c);
                pos++;
            }
            encoded = new String(chars).intern();
            // Each transformed value also goes through ApplyYou before it is stored in the current
            // slot.
            encoded = jo.yousef.whatsapp.yo.ApplyYou(encoded);
            switch (state) {
                case 0:
                    strings[index] = encoded;
                    encoded = "";
                    index = 2;
                    strings = result;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = encoded;
                    encoded = "";
                    index = 3;
                    strings = result;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = encoded;
                    index = 4;
                    strings = result;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    strings[index] = encoded;
                    STRINGS = result;
                    break;
                default:
                    strings[index] = encoded;
                    encoded = "";
                    index = 1;
                    strings = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both extras are dereferenced below without checks, so the starting intent must supply a
        // non-null Uri and a non-null name.
        Uri uri = (Uri) getIntent().getParcelableExtra(STRINGS[3]);
        String stringExtra = getIntent().getStringExtra(STRINGS[4]);
        // Locale.US keeps the timestamp digits and month names the same whatever the device
        // language is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(STRINGS[2], Locale.US);
        // The file name is the name extra with every match of the STRINGS[0] regex removed, then a
        // space, the formatted current time, and the STRINGS[1] suffix.
        File file = new File(FileHelper.getCacheDir(), new StringBuilder(stringExtra.replaceAll(STRINGS[0], "")).append(" ").append(simpleDateFormat.format(new Date())).append(STRINGS[1]).toString());
        try {
            // The Uri's path is used directly as a local file path, so only file-style Uris
            // resolve to a real source here.
            MediaUtils.copyFile(new File(uri.getPath()), file);
            // The media scanner is notified only after the copy succeeds, so it never indexes a
            // partial or missing file.
            MediaUtils.notifyMediaScanner(this, Uri.fromFile(file));
            App.showToast(getApplicationContext(), (int) R.string.photo_saved_to_gallery, 0);
        } catch (FileNotFoundException e) {
            App.showToast(getApplicationContext(), (int) R.string.photo_faled_save_to_gallery, 1);
        } catch (IOException e2) {
            App.showToast(getApplicationContext(), (int) R.string.photo_faled_save_to_gallery, 1);
        }
        // The activity finishes whether or not the copy worked, since its only job is this
        // one-shot save.
        finish();
    }
}
