package com.quanotor;

/** Told when the chat wallpaper changed. */
interface WallpaperChangeCallback {
    void onChanged(int first, int second);
}
