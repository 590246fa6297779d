/*
 * Resolves a content Uri to a local file off the main thread, then, back on the main thread,
 * dismisses the progress shown through the BackupCallback and either hands the file to the
 * FileSaveCallback or reports the failure. The background step returns an IOException as its
 * result instead of throwing it, so onPostExecute can tell a saved file from an error by type.
 * Out-of-space errors are recognised by message text and shown in the dialog status; other
 * failures get a toast.
 */
package com.lanvedor.util;

import android.net.Uri;
import android.os.AsyncTask;

import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.BackupCallback;

import java.io.File;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

final class FileShareTask extends AsyncTask {
    final Uri uri;
    final BackupCallback dialog;
    final FileSaveCallback receiver;

    FileShareTask(final Uri uri, final BackupCallback dialog, final FileSaveCallback receiver) {
        this.uri = uri;
        this.dialog = dialog;
        this.receiver = receiver;
    }

    // Returns either the resolved file or the IOException that occurred.
    protected Object loadInBackground(final Void[] params) {
        try {
            return MediaUtils.resolveUriToFile(this.uri);
        }
        catch (IOException ex) {
            return ex;
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return this.loadInBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        final int bypassFlag = Log.bypassFlag;
        // Progress is dismissed first, whatever the outcome.
        this.dialog.dismissProgress();
        if (result instanceof File) {
            this.receiver.onFileSaved((File)result);
            // Normally returns after delivering the file; a nonzero Log.bypassFlag lets control
            // fall into the checks below as well.
            if (bypassFlag == 0) {
                return;
            }
        }
        if (result instanceof IOException) {
            final IOException ex = (IOException)result;
            Log.e(FileShareTask.strings[0] + ex.toString());
            // A message containing the second table entry puts the no-disc-space text in the
            // dialog status instead of a toast; a null message or any other IOException gets the
            // share-failed toast.
            if (ex.getMessage() != null && ex.getMessage().contains(FileShareTask.strings[1])) {
                App.updateStatusText(this.dialog, App.instance.getString(R.string.error_no_disc_space));
                if (bypassFlag != 0) {
                    App.showToast(App.instance, R.string.share_failed, 0);
                }
            }
            else {
                App.showToast(App.instance, R.string.share_failed, 0);
            }
            if (bypassFlag == 0) {
                return;
            }
        }
        // Reached for results that are neither File nor IOException, such as null.
        App.showToast(App.instance, R.string.share_failed, 0);
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Same two-pass fill as the other tables: slot 0 is the prefix of the logged error and
        // slot 1 the text searched for in the exception message, each XORed by position modulo 5
        // and passed through yo.ApplyYou.
        final String[] table = new String[2];
        String encoded = "";
        int index = 0;
        int state = -1;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            for (int i = 0, length = charArray.length; i < length; ++i) {
                final char c = charArray[i];
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 0x21;
                        break;
                    }
                    case 1: {
                        key = 0x4A;
                        break;
                    }
                    case 2: {
                        key = 0x2B;
                        break;
                    }
                    case 3: {
                        key = 0x52;
                        break;
                    }
                    default: {
                        key = 0x7A;
                        break;
                    }
                }
                charArray[i] = (char)(key ^ c);
            }
            final String decoded = yo.ApplyYou(new String(charArray).intern());
            switch (state) {
                case 0: {
                    table[index] = decoded;
                    break;
                }
                default: {
                    table[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
                }
            }
            break;
        }
        strings = table;
    }
}
