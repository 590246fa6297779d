/*
 * Writes captured image bytes to a file on a background thread, then decides on the UI thread what
 * the activity does next. doInBackground hands off to writeFile, and its Boolean result reaches
 * showResult through onPostExecute. When a chat is set and the activity is not in video mode, the
 * background step also passes the saved file to MediaUtils.processSharedImage. Otherwise
 * showResult shows a video preview or opens the contact picker. Both steps read the chat and the
 * video mode from the host's activity.
 */
package com.quanotor.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.UtilException;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.ContactPicker;
import com.quanotor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

class SaveCameraPhotoTask extends AsyncTask {
    final byte[] data;
    final File file;
    final CameraHost host;
    /**
     * When set, the file URI gets an extra query parameter in both the background step and
     * showResult.
     */
    final boolean fromGallery;

    SaveCameraPhotoTask(CameraHost paramCameraHost, File paramFile, byte[] fileData, boolean fromGallery) {
        this.host = paramCameraHost;
        this.file = paramFile;
        this.data = fileData;
        this.fromGallery = fromGallery;
    }

    /**
     * Returns false when the write, the close or the image processing fails, and logs each of
     * these failures.
     */
    protected Boolean writeFile(Void[] ignored) {
        boolean result = true;

        FileOutputStream fileOutputStream = null;
        // A failed close is logged with a prefix that depends on how the write ended.
        String closeErrorPrefix = encodedStrings[0];

        try {
            // The stream stays null only if the constructor threw, so the finally block closes
            // only a stream that was opened.
            fileOutputStream = new FileOutputStream(this.file);
            fileOutputStream.write(this.data);
            // Reached only after the write completed, so a later close failure is logged with the
            // success-path prefix.
            closeErrorPrefix = encodedStrings[4];
        } catch (FileNotFoundException notFoundException) {
            result = false;
            Log.e(encodedStrings[6] + notFoundException.getMessage());
            closeErrorPrefix = encodedStrings[7];
        } catch (IOException ioException) {
            result = false;
            Log.e(encodedStrings[3] + ioException.getMessage());
            closeErrorPrefix = encodedStrings[1];
        } finally {
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    result = false;
                    Log.e(closeErrorPrefix + e.getMessage());
                }
        }

        // A failed write stops here, so a partial file is never passed on for sharing.
        if (!result)
            return result;
        Contact chat = CameraActivity.getChat(this.host.activity);
        // Without a chat, or in video mode, the file is only written, and showResult takes over
        // from there.
        if (chat == null || CameraActivity.isVideoMode(this.host.activity))
            return result;

        Uri fileUri = Uri.fromFile(this.file);
        if (this.fromGallery)
            fileUri = fileUri.buildUpon().appendQueryParameter(encodedStrings[5], "").build();
        try {
            MediaUtils.processSharedImage(this.host.activity, CameraActivity.getChat(this.host.activity).contactKey, fileUri);
        } catch (IOException | OutOfMemoryError | UtilException | SecurityException ioException) {
            Log.e(encodedStrings[2] + ioException.toString());
            result = false;
        }
        return result;
    }

    protected void showResult(Boolean result_boolean) {
        // Read once, so both legacy checks below see the same value.
        boolean legacyFlow = CameraActivity.legacyFlow;
        // The progress view is hidden on every outcome; 8 is View.GONE.
        this.host.activity.findViewById(R.id.save_progress).setVisibility(8);
        if (!result_boolean.booleanValue()) {
            App.showToast(this.host.activity, R.string.camera_failed, 1);
            this.host.activity.finish();
            // A failure stops here only when legacyFlow is false; when it is set, the steps below
            // still run after finish().
            if (!legacyFlow)
                return;
        }
        Uri fileUri = Uri.fromFile(this.file);
        if (this.fromGallery)
            fileUri = fileUri.buildUpon().appendQueryParameter(encodedStrings[9], "").build();
        // In video mode a preview of the file is shown, and unless legacyFlow is set the activity
        // is left open.
        if (CameraActivity.isVideoMode(this.host.activity)) {
            CameraActivity.showPreviewFrom(this.host.activity, fileUri);
            if (!legacyFlow)
                return;
        }
        Contact chat = CameraActivity.getChat(this.host.activity);
        // Only a missing chat opens ContactPicker, which receives the saved file's URI as an
        // extra.
        if (chat == null) {
            Intent intent = new Intent(this.host.activity.getBaseContext(), ContactPicker.class);
            intent.setType(encodedStrings[10]);
            intent.putExtra(encodedStrings[8], fileUri);
            this.host.activity.startActivity(intent);
        }
        // The media scanner gets the plain file URI, without the gallery parameter.
        MediaUtils.notifyMediaScanner(this.host.activity, Uri.fromFile(this.file));
        this.host.activity.finish();
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfVoid) {
        // Runs on the background thread; because AsyncTask is used as a raw type, casts are needed
        // here and in onPostExecute.
        return writeFile((Void[]) paramArrayOfVoid);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        showResult((Boolean) paramObject);
    }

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
                        mask = 7;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[k] = (char) (mask ^ chars[k]);
            }
            decoded[n] = yo.ApplyYou(new String(chars).intern());
        }
        return decoded;
    }
}
