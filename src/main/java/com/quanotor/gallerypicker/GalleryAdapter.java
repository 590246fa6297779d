/*
 * Binds gallery media items to reusable item views. Each bind cancels the thumbnail request left
 * on a recycled view, tags the view with a new MediaItemThumbnail, and asks the gallery's loader
 * for a bitmap through a MediaItemImageCallback. Positions inside the visible thumb count that are
 * not yet in shownPositions start invisible. The static accessors expose shownPositions and
 * nextFrameTime to other classes of the package.
 */
package com.quanotor.gallerypicker;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Grid adapter of the media gallery: one thumbnail cell per media item, faded in the first time it shows. */
public class GalleryAdapter extends BaseAdapter {
    final MediaGalleryBase gallery;
    /**
     * Holds the same object as gallery.
     */
    final MediaGalleryBase activity;
    private final SparseBooleanArray shownPositions = new SparseBooleanArray();
    private long nextFrameTime;
    private boolean transitionStarted;

    GalleryAdapter(MediaGalleryBase gallery) {
        this.gallery = gallery;
        this.activity = gallery;
    }

    static boolean needsAnimation(GalleryAdapter adapter, int position) {
        return position < MediaGalleryBase.getVisibleThumbCount(adapter.gallery) && !adapter.shownPositions.get(position);
    }

    static SparseBooleanArray getShownPositions(GalleryAdapter adapter) {
        return adapter.shownPositions;
    }

    static long getNextFrameTime(GalleryAdapter adapter) {
        return adapter.nextFrameTime;
    }

    static void setNextFrameTime(GalleryAdapter adapter, long time) {
        adapter.nextFrameTime = time;
    }

    @Override
    public int getCount() {
        // Reports loadedCount, not the cursor's size, and 0 while no cursor is set.
        return this.gallery.mediaCursor == null ? 0 : this.gallery.loadedCount;
    }

    @Override
    public Object getItem(int position) {
        return this.gallery.mediaCursor.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is an item view; any other view is replaced by a new
        // one.
        MediaGalleryBase$MediaItemView view = convertView instanceof MediaGalleryBase$MediaItemView ? (MediaGalleryBase$MediaItemView) convertView : this.gallery.createItemView();
        MediaItem item = this.gallery.mediaCursor.getItem(position);
        view.setMediaItem(item);
        view.setSelected(this.gallery.isItemSelectable(position));
        ThumbnailLoader loader = MediaGalleryBase.getThumbnailLoader(this.gallery);
        // A recycled view may still have a request for its old item; cancelling it keeps that
        // bitmap from landing on the new item.
        if (view.getTag() instanceof ThumbnailSource && loader != null) {
            loader.cancelRequest((ThumbnailSource) view.getTag());
        }
        // A null item gets the placeholder and no tag, so a later rebind of this view has no
        // request to cancel.
        if (item == null) {
            view.setTag(null);
            view.setImageDrawable(MediaGalleryBase.getPlaceholderDrawable(this.gallery));
        } else {
            ThumbnailSource source = new MediaItemThumbnail(this, view, item);
            view.setTag(source);
            // The view is hidden here only when needsAnimation holds: a visible position that is
            // not yet marked as shown.
            if (needsAnimation(this, position)) {
                view.setVisibility(View.INVISIBLE);
            }
            if (loader != null) {
                loader.requestThumbnail(source, new MediaItemImageCallback(this, view, source, item, position));
            }
        }
        // The flag is never reset, so across the adapter's life only the first bound view gets the
        // pre-draw listener.
        if (!this.transitionStarted) {
            this.transitionStarted = true;
            view.getViewTreeObserver().addOnPreDrawListener(new PostponedTransitionListener(this, view));
        }
        return view;
    }
}
