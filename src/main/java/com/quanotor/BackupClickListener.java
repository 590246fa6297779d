/*
 * Copies one file from the owning activity's files directory into App.cacheDir when clicked,
 * writing it through an AtomicFileOutputStream built with App.cryptoHelper. It logs to the UI
 * before starting. The copy runs only when the external storage state equals a configured string,
 * and IO failures during the copy or the closes are swallowed.
 */
package com.quanotor;

import android.os.Environment;
import android.view.View;

import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.FileRotator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

import jo.yousef.whatsapp.yo;

class BackupClickListener implements View.OnClickListener {

    /**
     * Activity whose files directory holds the source file.
     */
    final Advanced owner;

    private static final String[] strings = new String[]{yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou(""), yo.ApplyYou("")};


    BackupClickListener(Advanced advanced) {
        this.owner = advanced;
    }

    @Override
    public void onClick(View view) {
        App.logToUi(strings[3]);

        if (Environment.getExternalStorageState().equals(strings[2])) {
            WritableByteChannel writableByteChannel = null;
            FileChannel channel = null;

            File file = new File(owner.getFilesDir(), strings[5]);
            File file2 = new File(file, strings[4]);

            // The destination directory is created on demand so that the output stream can be
            // opened inside it.
            if (!App.cacheDir.exists()) {
                App.cacheDir.mkdirs();
            }

            File file1 = new File(App.cacheDir, strings[1]);
            try {
                // The output channel is opened before the input stream. If the source file is
                // missing, the output is already open, and the finally block still closes it.
                try {
                    writableByteChannel = Channels.newChannel(new AtomicFileOutputStream(App.cryptoHelper, file1));
                    channel = new FileInputStream(file2).getChannel();

                    FileRotator.copyChannel(channel, writableByteChannel);
                } finally {
                    if (channel != null) {
                        channel.close();
                    }

                    if (writableByteChannel != null) {
                        writableByteChannel.close();
                    }
                }
            } catch (IOException ignored) {
                // copy and close failures are ignored
            }
            // When App.debugFlag is zero, the method returns after the copy and skips the second
            // log line. That log line also runs whenever the storage check fails.
            if (App.debugFlag == 0) {
                return;
            }

        }

        App.logToUi(strings[0]);
    }
}
