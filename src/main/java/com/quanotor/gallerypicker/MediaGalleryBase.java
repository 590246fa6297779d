/*
 * Base activity for a media picker grid. onCreate sets up window transitions, the grid and its
 * adapter, the cell sizes and a thumbnail loader, and reload then swaps in a fresh media source
 * and starts a MediaLoadTask that fills the items list from a background thread. Subclasses supply
 * the item views, the media source and the selectability rule, and helper classes in the package
 * read private state through the static accessors. reload uses emptyView and gridAdapter, so it
 * must only run after onCreate, and onDestroy cancels the task, stops the thumbnail loader and
 * detaches the observer in that order.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.App;
import com.quanotor.DialogToastActivity;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

public abstract class MediaGalleryBase  extends DialogToastActivity
{
    /**
     * Four log prefixes: [0] in onResume, [1] and [2] around the two flags in reload, and [3] in
     * onDestroy.
     */
    private static final String[] logStrings;
    /**
     * Set once in the static initializer, true only when ViewInflater.enabled holds on API levels
     * below 21.
     */
    private static boolean legacySpacing;
    protected GridView gridView;
    /**
     * The source this activity watches for changes and uses for the empty check; MediaLoadTask
     * opens its own separate source to read from.
     */
    protected MediaSource mediaCursor;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Set to the total item count by ProgressUpdate, and reset to 0 by reload and onDestroy.
     */
    protected int loadedCount;
    protected GalleryAdapter gridAdapter;
    private AsyncTask loadTask;
    /**
     * Rough number of thumbnails that fit on screen, computed in onCreate; MediaLoadTask posts its
     * first snapshot when it reaches this position.
     */
    private int visibleThumbCount;
    private View emptyView;
    /**
     * Maps a date taken to its DateBucket for MediaLoadTask's grouping.
     */
    private final DateBucketHelper groupCache;
    private int cellColor;
    private Drawable placeholderDrawable;
    private int thumbSize;
    /**
     * Placeholder bitmaps shared by all instances, each decoded on first use and kept from then
     * on.
     */
    private static Bitmap missingVideoBitmap;
    private static Bitmap missingPictureBitmap;
    private static Bitmap audioBitmap;
    /**
     * Global flag read by the loaders; when nonzero their loops end after one item.
     */
    public static int stopRequested;
    /**
     * Holds the DateBucket batches that ProgressUpdate appends; reload and the first batch of each
     * run clear it.
     */
    private ArrayList items;
    private Handler handler;
    /**
     * Given the handler made in the constructor, which is bound to the thread that builds the
     * activity, so change callbacks arrive on that thread.
     */
    private ContentObserver observer;

    public MediaGalleryBase()
    {
        this.groupCache = new DateBucketHelper();
        this.items = new ArrayList();
        this.handler = new Handler();
        this.observer = new MediaObserver(this, this.handler);
    }

    /**
     * These static accessors let package classes such as MediaLoadTask and ProgressUpdate read
     * this instance's private fields.
     */
    static int getThumbSize(final MediaGalleryBase gallery) {
        return gallery.thumbSize;
    }

    static ThumbnailLoader getThumbnailLoader(final MediaGalleryBase gallery) {
        return gallery.thumbnailLoader;
    }

    static int getCellColor(final MediaGalleryBase gallery) {
        return gallery.cellColor;
    }

    static ArrayList getItems(final MediaGalleryBase gallery) {
        return gallery.items;
    }

    static boolean isLegacySpacing() {
        return MediaGalleryBase.legacySpacing;
    }

    static Drawable getPlaceholderDrawable(final MediaGalleryBase gallery) {
        return gallery.placeholderDrawable;
    }

    static int getVisibleThumbCount(final MediaGalleryBase gallery) {
        return gallery.visibleThumbCount;
    }

    static DateBucketHelper getGroupCache(final MediaGalleryBase gallery) {
        return gallery.groupCache;
    }

    /**
     * Checks the path prefix in the order video, image, audio and returns null for anything else;
     * each bitmap is decoded once and then shared.
     */
    public static Bitmap getPlaceholderBitmap(final MediaItem mediaItem, final Context context) {
        if (MediaTypes.isVideo(mediaItem)) {
            if (MediaGalleryBase.missingVideoBitmap == null) {
                MediaGalleryBase.missingVideoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_missing_thumbnail_video);
            }
            return MediaGalleryBase.missingVideoBitmap;
        }
        if (MediaTypes.isImage(mediaItem)) {
            if (MediaGalleryBase.missingPictureBitmap == null) {
                MediaGalleryBase.missingPictureBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_missing_thumbnail_picture);
            }
            return MediaGalleryBase.missingPictureBitmap;
        }
        if (MediaTypes.isAudio(mediaItem)) {
            if (MediaGalleryBase.audioBitmap == null) {
                MediaGalleryBase.audioBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gallery_audio_item);
            }
            return MediaGalleryBase.audioBitmap;
        }
        return null;
    }

    protected abstract MediaGalleryBase$MediaItemView createItemView();

    /**
     * Both reload and MediaLoadTask pass the negation of the restart flag here.
     */
    protected abstract MediaSource createCursor(final boolean option);

    protected abstract boolean isItemSelectable(final int position);

    protected void reload(final boolean restart, final boolean keepProgress) {
        Log.i(MediaGalleryBase.logStrings[1] + restart + MediaGalleryBase.logStrings[2] + keepProgress);
        // ProgressUpdate checks isCancelled, so updates the old task has already queued skip their
        // changes to the list.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        // The observer is removed before reset, so the old source stops sending change notices to
        // this activity.
        if (this.mediaCursor != null) {
            this.mediaCursor.unregisterObserver(this.observer);
            this.mediaCursor.reset();
            this.mediaCursor = null;
        }
        this.setSupportProgressBarIndeterminateVisibility(true);
        this.mediaCursor = this.createCursor(!restart);
        // Items are cleared before the new task starts, and the empty view shows only when the new
        // source has no rows (8 is GONE, 0 is VISIBLE).
        this.items.clear();
        this.mediaCursor.registerObserver(this.observer);
        int visibility;
        if (this.mediaCursor.getCount() > 0) {
            visibility = 8;
        }
        else {
            visibility = 0;
        }
        this.emptyView.setVisibility(visibility);
        this.loadedCount = 0;
        // The adapter sees the cleared list before loading begins, and the task is kept so a later
        // reload or onDestroy can cancel it.
        this.gridAdapter.notifyDataSetChanged();
        (this.loadTask = new MediaLoadTask(this, restart, keepProgress)).execute(new Void[0]);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // On API 21 and above, window features are requested here because they must come before
        // super.onCreate and setContentView add content.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = this.getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and 67108864 is
            // FLAG_TRANSLUCENT_STATUS; the features 13 and 12 are activity and content
            // transitions.
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.requestFeature(13);
            window.requestFeature(12);
            final Transition inflateTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.explode);
            // The system bar backgrounds are left out of each transition, so the bars stay still
            // while the content animates.
            inflateTransition.excludeTarget(android.R.id.statusBarBackground, true);
            inflateTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setEnterTransition(inflateTransition);
            final Transition inflateTransition2 = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            inflateTransition2.excludeTarget(android.R.id.statusBarBackground, true);
            inflateTransition2.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setExitTransition(inflateTransition2);
            final Transition inflateTransition3 = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            inflateTransition3.excludeTarget(android.R.id.statusBarBackground, true);
            inflateTransition3.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setReturnTransition(inflateTransition3);
            final Transition inflateTransition4 = TransitionInflater.from(this).inflateTransition(android.R.transition.move);
            window.setSharedElementEnterTransition(inflateTransition4);
            window.setSharedElementExitTransition(inflateTransition4);
            // The enter transition waits until supportStartPostponedEnterTransition is called.
            this.supportPostponeEnterTransition();
        }
        super.onCreate(bundle);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!App.isLeftToRight()) {
            this.getSupportActionBar().setHomeAsUpIndicator(new MirroredInsetDrawable(this.getResources().getDrawable(R.drawable.ic_back_teal)));
        }
        this.setContentView(R.layout.image_gallery);
        // The cell color is kept in cellColor and also wrapped as the placeholder drawable.
        this.placeholderDrawable = new ColorDrawable(this.cellColor = this.getResources().getColor(R.color.gallery_cell));
        this.thumbSize = this.getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_thumb_size);
        this.emptyView = this.findViewById(R.id.no_images);
        this.gridView = (GridView)this.findViewById(R.id.grid);
        // Legacy right-to-left mode drops horizontal spacing because each item view already takes
        // that spacing off its own width.
        if (MediaGalleryBase.legacySpacing && !App.isLeftToRight()) {
            this.gridView.setHorizontalSpacing(0);
        }
        this.gridAdapter = new GalleryAdapter(this);
        this.gridView.setAdapter(this.gridAdapter);
        final Display display = this.getWindowManager().getDefaultDisplay();
        final int height = display.getHeight();
        final int width = display.getWidth();
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_thumb_size);
        // Screen area divided by one thumb's area, plus one, e.g. 1080 by 1920 with 200 px thumbs
        // gives 2073600 / 40000 = 51, so 52.
        this.visibleThumbCount = height * width / (dimensionPixelSize * dimensionPixelSize) + 1;
        this.thumbnailLoader = new ThumbnailLoader(this.getContentResolver(), new Handler());
    }

    @Override
    public void onDestroy() {
        Log.i(MediaGalleryBase.logStrings[3]);
        super.onDestroy();
        // Cleanup runs after super.onDestroy, and each field is set to null so a second call skips
        // it.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.stop();
            this.thumbnailLoader = null;
        }
        if (this.mediaCursor != null) {
            this.mediaCursor.unregisterObserver(this.observer);
            this.mediaCursor.reset();
            this.mediaCursor = null;
        }
        this.loadedCount = 0;
    }

    @Override
    public void onResume() {
        Log.i(MediaGalleryBase.logStrings[0]);
        super.onResume();
        // Focus goes back to the grid on every resume.
        this.gridView.requestFocus();
    }

    // Decodes the obfuscated string table.
    static {
        // Each char is XORed with keys 92, 12, 60, 115, 54 by position mod 5, then interned and
        // passed through yo.ApplyYou; the stages fill indices 0 to 3 in order, and the fourth ends
        // the loop.
        String[] target = new String[4];
        String encoded = "";
        int stage = -1;
        final String[] values = target;
        int index = 0;
        while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                final char c = chars[pos];
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 54;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            final String decoded = yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = values;
                    stage = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    target = values;
                    encoded = "";
                    stage = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = values;
                    stage = 0;
                    continue;
            }
            break;
        }
        logStrings = values;
        // Fixed when the class loads, so every gallery and item view uses the same spacing mode.
        MediaGalleryBase.legacySpacing = ViewInflater.enabled && Build.VERSION.SDK_INT < 21;
    }
}
