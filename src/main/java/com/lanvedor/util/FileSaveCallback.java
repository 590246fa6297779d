package com.lanvedor.util;

import java.io.File;

// Receives the file that a background copy (FileShareTask) has written.
public interface FileSaveCallback {
    void onFileSaved(File file);
}
