/*
 * Acts on a file once it has been saved from the picker. A video opens the video preview screen,
 * carrying its path and the picker's media type, under request code 2. Any other file above the
 * size limit shows an error and leaves the picker open. A file within the limit is returned as the
 * picker's result, and the picker closes. The static block fills the three intent extra keys.
 */
package com.quanotor.gallerypicker;

import android.content.Intent;

import com.lanvedor.util.FileSaveCallback;
import com.quanotor.ConfigStore;
import com.quanotor.MediaFiles;
import com.quanotor.R;
import com.quanotor.VideoPreviewActivity;

import java.io.File;

import jo.yousef.whatsapp.yo;

class VideoSelectionCallback implements FileSaveCallback {


    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        String[] decoded = new String[3];
        char[] data;
        String encoded = "";
        int i = -1;
        String[] result = decoded;
        int j = 0;
        decode:
        while (true) {
            data = encoded.toCharArray();
            int length = data.length;
            for (int m = 0; length > m; m++) {
                char ch = data[m];
                switch (m % 5) {
                    case 0:
                        data[m] = (char) (ch ^ '|');
                        break;
                    case 1:
                        data[m] = (char) (ch ^ 'i');
                        break;
                    case 2:
                        data[m] = (char) (ch ^ '0');
                        break;
                    case 3:
                        data[m] = (char) (ch ^ '\b');
                        break;
                    default:
                        data[m] = (char) (ch ^ '\t');
                        break;
                }
            }

            String value = new String(data).intern();
            value = yo.ApplyYou(value);

            // The default branch fills slot 0 and case 0 fills slot 1. Case 1 fills slot 2,
            // publishes the table and ends.
            switch (i) {
                case 0:
                    decoded[j] = value;
                    j = 2;
                    result = decoded;
                    encoded = "";
                    i = 1;
                    break;
                case 1:
                    decoded[j] = value;
                    strings = result;
                    break decode;
                default:
                    decoded[j] = value;
                    encoded = "";
                    j = 1;
                    result = decoded;
                    i = 0;
                    break;
            }
        }
    }

    final MediaPicker picker;

    VideoSelectionCallback(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFileSaved(File file) {
        int condition = MediaGalleryBase.stopRequested;
        // When stopRequested is nonzero, each branch falls through, so a video also reaches the
        // size check and the result below.
        if (MediaFiles.isVideo(file)) {
            Intent intent = new Intent(this.picker, VideoPreviewActivity.class);
            intent.putExtra(strings[0], file.getAbsolutePath());
            intent.putExtra(strings[1], MediaPicker.getMediaType(this.picker));
            this.picker.startActivityForResult(intent, 2);

            if (condition == 0) {
                return;
            }
        }

        // The limit is ConfigStore.threadCount times 1,048,576 bytes. For example, a value of 16
        // allows up to 16,777,216 bytes, and a 20,000,000-byte file shows the message.
        if (file.length() > 1048576L * (long) ConfigStore.threadCount) {
            this.picker.showMessageText(this.picker.getString(R.string.file_too_large, Integer.valueOf(ConfigStore.threadCount)));
            if (condition == 0) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra(strings[2], file.getAbsolutePath());
        // -1 is Activity.RESULT_OK, so the caller receives the path as a successful result.
        this.picker.setResult(-1, intent);
        this.picker.finish();
    }
}
