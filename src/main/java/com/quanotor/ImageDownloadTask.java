/*
 * Downloads the web image chosen in WebImagePicker into the picker's target URI on a background
 * thread and shows a cancelable horizontal progress dialog while it runs. onPreExecute creates the
 * dialog, doInBackground copies the stream in 1 KB chunks and publishes percentages, and
 * onPostExecute dismisses the dialog and either finishes the picker with RESULT_OK or reports the
 * failure. The dialog's cancel listener and this task share the progressDialog field and the
 * picker's search-task slot. Either side clears them, and the picker's slot is cleared only while
 * it still points at this task.
 */
package com.quanotor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask {
    final WebImagePicker picker;
    private ProgressDialog progressDialog;
    /**
     * Supplies the download URL in its id field and the expected byte count in its flags field,
     * which is used for the percentage.
     */
    private ContactRecord source;
    /**
     * Four texts built at class load: index 3 replaces spaces in the URL, index 1 is looked for in
     * IOException messages, index 2 labels logged errors, and index 0 starts the failure log line.
     */
    private static final String[] strings;
    static {
        // Decode the masked string constants
        String[] decStrings = new String[4];
        String string = "";
        int string_index = -1;
        String[] array = decStrings;
        int string_index2 = 0;
        // The first pass has string_index -1, matches no case, and falls through to the code after
        // the switch, which fills slot 0. Cases 0, 1 and 2 then fill slots 1, 2 and 3, and the
        // last case publishes the array.
        decode:
        do
        {
            char[] c = string.toCharArray();
            for(int i = 0, len = c.length; i < len; i++) {
                char c2 = c[i]; {
                    switch (i % 5) {
                        case 0:        c2 ^= 47;
                            break;
                        case 1:        c2 ^= 121;
                            break;
                        case 2:        c2 ^= 122;
                            break;
                        case 3:        c2 ^= 7;
                            break;
                        case 4:        c2 ^= 100;
                            break;
                    }
                }
                c[i] = c2;
            }
            String decString = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern());
            switch(string_index) {
                case 0:
                    decStrings[string_index2] = decString;
                    string_index2 = 2;
                    array = decStrings;
                    string = "";
                    string_index = 1;
                    continue;
                case 1:
                    decStrings[string_index2] = decString;
                    string_index2 = 3;
                    array = decStrings;
                    string = "";
                    string_index = 2;
                    continue;
                case 2:
                    decStrings[string_index2] = decString;
                    strings =array;
                    break decode;
            }
            decStrings[string_index2] = decString;
            string = "";
            string_index = 0;
            string_index2 = 1;
            array = decStrings;
        }while(true);
    }

    ImageDownloadTask(WebImagePicker picker,ContactRecord source) {
        this.picker = picker;
        this.source = source;
    }

    /**
     * Static accessors let DownloadCancelListener read and clear the private dialog field.
     */
    static ProgressDialog getProgressDialog(ImageDownloadTask downloadTask2) {
        return downloadTask2.progressDialog;
    }

    static ProgressDialog setProgressDialog(ImageDownloadTask downloadTask2, ProgressDialog progressDialog) {
        downloadTask2.progressDialog = progressDialog;
        return progressDialog;
    }

    /**
     * Returns FAILED_GENERIC if the task is cancelled during the copy or an unexpected exception
     * occurs. It returns FAILED_OUT_OF_SPACE for an IOException whose message contains strings[1],
     * and SUCCESS only when the copy completes without the task being cancelled. The finally block
     * closes both streams on every path, including the early returns.
     */
    protected BackupResult downloadImage(Void[] v) {
        Object cr = null;
        Object os = null;
        byte buffer[] = new byte[1024];
        BackupResult result;
        try{
            // Spaces in the id are replaced before building the URL, because new URL rejects or
            // mangles some raw characters.
            String url = this.source.id.replace(" ", strings[3]);
            cr = new URL(url).openStream();
            os=App.contentResolver.openOutputStream(WebImagePicker.getSourceUri(picker));
            int percentage = 0;
            int totalCount = 0;
            do {
                // Cancellation is checked before each read, so a cancel from the dialog stops the
                // copy within one chunk.
                if(isCancelled())
                    return BackupResult.FAILED_GENERIC;
                int count = ((InputStream) cr).read(buffer,0,buffer.length);
                if(count != -1 || App.controlFlag != 0) {

                    ((OutputStream) os).write(buffer, 0, count);
                    totalCount += count;
                    // The percentage uses integer math against the expected size in source.flags;
                    // for example, 2,048 of 4,096 bytes gives 50. With an unknown size of 0 it
                    // stays at 0 and no progress is published.
                    int newPercentage = source.flags != 0 ? 100 * totalCount / source.flags : 0;
                    // Progress is published only when the whole-number percentage changes, so the
                    // UI thread gets at most about 101 updates.
                    if(newPercentage != percentage) {
                        publishProgress(new Integer[]{newPercentage});
                        percentage = newPercentage;
                    }
                    if(App.controlFlag == 0)
                    {
                        continue;
                    }
                }
                break;
            }
            while(true);
            // This default covers the case where the task is cancelled after the loop ends; the
            // check below upgrades it to SUCCESS otherwise.
            result = BackupResult.FAILED_GENERIC;
        }
        catch(IOException ex) {
            // Exceptions during cancellation are expected from the interrupted stream, so they are
            // reported only as a generic failure, with no out-of-space check and no log.
            if(!isCancelled())
            {
                String message = ex.getMessage();
                if(message != null && ex.getMessage().contains(strings[1])) {
                    result = BackupResult.FAILED_OUT_OF_SPACE;
                    return result;
                }
            }
            result = BackupResult.FAILED_GENERIC;
            return result;
        }catch(Exception e) {
            if(!isCancelled())
                Log.logErrorWithCause(strings[2], e);
            result = BackupResult.FAILED_GENERIC;
            return result;
        }
        finally {
            BitmapUtils.closeQuietly(((java.io.Closeable) (cr)));
            BitmapUtils.closeQuietly(((java.io.Closeable) (os)));
        }
        if(!isCancelled())
            result =  BackupResult.SUCCESS;
        return result;
    }

    protected void showResult(BackupResult result) {
        // The dialog is dismissed and cleared here as well, because the task can finish normally
        // without the cancel listener ever running.
        if(progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
        if(WebImagePicker.getSearchTask(picker) == this)
            WebImagePicker.setSearchTask(picker, (ImageDownloadTask)null);
        if(result == BackupResult.SUCCESS){
            // -1 is Activity.RESULT_OK, so the caller learns that the image was written to the URI
            // it supplied.
            picker.setResult(-1);
            picker.finish();
            if(App.controlFlag == 0)
                return;
        }

        // A cancelled task shows no message, because the user already left the dialog on purpose.
        if(!isCancelled()) {
            Log.e(strings[0] + result);
            if(result == BackupResult.FAILED_OUT_OF_SPACE) {
                // The out-of-space text differs depending on whether external storage is removable
                // or shared storage, as App.isExternalStorageRemovable reports.
                picker.showMessage(App.isExternalStorageRemovable() ? R.string.insufficient_space_for_download : R.string.insufficient_space_for_download_shared_storage);
                if(App.controlFlag == 0)
                    return;
            }

            Toast.makeText(picker.getApplicationContext(), picker.getString(R.string.error_load_image), Toast.LENGTH_LONG).show();
        }
    }

    protected void updateProgress(Integer[] progress) {
        if(progressDialog != null)
            progressDialog.setProgress(progress[0]);
    }

    /**
     * The untyped AsyncTask callbacks only cast their arguments and pass them to the typed methods
     * above.
     */
    @Override
    protected Object doInBackground(Object[] aobj) {
        return downloadImage((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((BackupResult)obj);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(picker);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which shows the 0 to 100 bar that
        // updateProgress fills.
        progressDialog.setProgressStyle(1);
        progressDialog.setMessage(picker.getString(R.string.photo_loading));
        progressDialog.setCancelable(true);
        // setCancelable(true) lets the back key cancel the dialog, which calls
        // DownloadCancelListener and stops this task.
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] aobj) {
        updateProgress((Integer[])aobj);
    }
}
