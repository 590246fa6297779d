/*
 * Polls for a file under the FileHost base path for as long as the host has a session. Each
 * message builds the path from the base path plus strings[0] and strings[1]. A non-empty file is
 * handed to a BackupWriter on TaskExecutor, and polling stops if StorageBackend.activeCount is
 * then zero. In every other case the handler posts itself message 0 again after 50 ms, and polling
 * ends once getSession returns null.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.TaskExecutor;

import java.io.File;

class FileCheckHandler extends Handler {
    private static final String[] strings;
    final FileHost fileHost;

    static {
        // Makes two passes with masks 1, 7, 114, 116 and 68 by position mod 5. State -1 fills slot
        // 0 and becomes 0; the next pass fills slot 1 and leaves the loop.
        String[] result = new String[2];
        String input = ""; int state = -1; String[] resultArray = result; int index = 0;
        decode_loop:
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                int value;
                char c = chars[i];
                switch (i % 5) {
                    case 0 -> value = 1;
                    case 1 -> value = 7;
                    case 2 -> value = 114;
                    case 3 -> value = 116;
                    default -> value = 68;
                }
                chars[i] = (char) (value ^ (int) c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0 -> {
                    resultArray[index] = decoded;
                    break decode_loop;
                }
                default -> {
                    resultArray[index] = decoded;
                    input = ""; index = 1; resultArray = result; state = 0;
                }
            }
        }
        strings = resultArray;
    }

    private FileCheckHandler(FileHost fileHost) {
        super();
        this.fileHost = fileHost;
    }

    FileCheckHandler(FileHost fileHost, FileHostHelper helper) {
        this(fileHost);
    }

    @Override
    public void handleMessage(Message msg) {
        if(FileHost.getSession(this.fileHost) != null) {
            File file = new File(FileHost.getBasePath(this.fileHost) + strings[0] + strings[1]);
            // File.length returns 0 for a missing file, so a file that does not exist yet counts
            // as empty and polling continues.
            if(file.length() > 0) {
                TaskExecutor.execute(new BackupWriter(this, file));
                // When activeCount is non-zero, control falls through to the reschedule, so the
                // same file may be queued again on the next check 50 ms later.
                if(StorageBackend.activeCount == 0) {
                    return;
                }
            }

            this.sendEmptyMessageDelayed(0, 50);
        }
    }
}
