/*
 * Collects an image fetcher's settings through setters that return the same config, so calls can
 * be chained; build() hands this config to a new ImageFetcher. The static accessors give package
 * code read access to the settings.
 */
package com.lanvedor.util;

import android.graphics.drawable.Drawable;

import java.io.File;

// Settings for an ImageFetcher: where and how much it caches on disk, the largest side it decodes, its placeholders.
public final class ImageCacheConfig {
    private final File cacheDir;
    /**
     * Default largest side is 1024 unless setImageSize changes it.
     */
    private int maxDimension = 1024;
    /**
     * 10485760 bytes is 10 × 1024 × 1024, that is 10 MiB.
     */
    private long maxCacheSize = 10485760L;
    private Drawable placeholder;
    private Drawable error;

    public ImageCacheConfig(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public ImageCacheConfig setImageSize(int maxDimension) {
        this.maxDimension = maxDimension;
        return this;
    }

    public ImageCacheConfig setCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
        return this;
    }

    public ImageCacheConfig setLoadingDrawable(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageCacheConfig setErrorDrawable(Drawable error) {
        this.error = error;
        return this;
    }

    /**
     * Each call makes a new fetcher.
     */
    public ImageFetcher build() {
        return new ImageFetcher(this, null);
    }

    static File getCacheDir(ImageCacheConfig cfg) {
        return cfg.cacheDir;
    }

    static int getMaxDimension(ImageCacheConfig cfg) {
        return cfg.maxDimension;
    }

    static long getMaxCacheSize(ImageCacheConfig cfg) {
        return cfg.maxCacheSize;
    }

    /**
     * The thread count is fixed at 2; no setter changes it.
     */
    static int getThreadCount(ImageCacheConfig cfg) {
        return 2;
    }

    static Drawable getPlaceholder(ImageCacheConfig cfg) {
        return cfg.placeholder;
    }

    static Drawable getError(ImageCacheConfig cfg) {
        return cfg.error;
    }
}
