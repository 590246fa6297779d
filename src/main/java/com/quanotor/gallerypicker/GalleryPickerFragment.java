/*
 * Shows a grid of media folders for one media type and keeps it current while the fragment lives.
 * onActivityCreated reads the arguments and resources and wires the grid, then registerListeners
 * attaches the adapter, a broadcast receiver and a content observer, and starts a loader thread.
 * loadAllFolders, reached through the static loadAll, runs in stages that each build BucketEntry
 * values and post them to the handler, checking the volatile cancelled flag between steps.
 * Broadcasts lead to reloadIfChanged, which stops the loader and then either shows the empty view
 * or restarts it. The static accessors give helper classes access to private state.
 */
package com.quanotor.gallerypicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jo.yousef.whatsapp.yo;

public class GalleryPickerFragment extends Fragment {

    /**
     * Filled once in the static initializer, and read elsewhere only by index: log text, intent
     * actions, the data scheme, the argument key and a content URI.
     */
    private static final String[] stringTable;

    private static boolean legacyGalleryMode;
    private static final String cameraBucketId;
    /**
     * Four fixed entries. loadBuckets compares them by index, index 0 against 2 and index 1
     * against 3, so their order matters.
     */
    private static final SectionHeader[] bucketSources;
    private GridView albumGrid;
    private Thread loaderThread;
    private Drawable placeholderDrawable;
    private int thumbSize;
    private ContentObserver mediaObserver;
    private ThumbnailLoader mediaLoader;
    private FolderAdapter folderAdapter;
    private boolean folderMode;
    private BroadcastReceiver mediaReceiver;
    private boolean ready;
    private View emptyView;
    private int cellColor;
    private int mediaType;
    private Handler handler;
    /**
     * Written by stopLoader and startLoader and polled by every loading stage. Being volatile, a
     * loader running on another thread sees the change without locking.
     */
    volatile boolean cancelled;
    /**
     * Each cache opened through openCache, kept so that releaseCaches can reset any the stages did
     * not reset themselves.
     */
    ArrayList openCaches;

    /**
     * Static accessors like this let helper classes read or change the fragment's private state.
     */
    static int getThumbSize(GalleryPickerFragment fragment) {
        return fragment.thumbSize;
    }

    public GalleryPickerFragment() {
        mediaType = 1;
        handler = new Handler();
        cancelled = false;
        openCaches = new ArrayList();
    }

    /**
     * Every cache opened here is also recorded in openCaches, so it can still be reset after a
     * cancelled load.
     */
    private MediaSource openCache(int mediaType, String bucketId, ContentResolver resolver) {
        MediaSource cache = MediaCacheFactory.create(resolver, MediaStoreScope.EXTERNAL, mediaType, 2, bucketId);
        openCaches.add(cache);
        return cache;
    }

    private void startLoader() {
        // Cleared before the thread is created, so a true value left by a previous stopLoader does
        // not end the new run at its first check.
        cancelled = false;
        loaderThread = new FragmentLoaderThread(this, stringTable[26]);
        // Registered with the shared decoder before start, so stopLoader can unregister the same
        // thread object.
        BitmapDecoder.getInstance().register(loaderThread);
        loaderThread.start();
    }

    private void handleItemClick(int position, View view) {
        // The grid position indexes the adapter's item list directly, so the two must stay in the
        // same order.
        BucketEntry entry = (BucketEntry) folderAdapter.items.get(position);
        entry.openPicker(getActivity(), view);
    }

    private void handleMediaBroadcast(Intent intent) {
        // When this flag is zero, each matching branch returns after handling its action, so at
        // most one action is processed per broadcast.
        int check = MediaGalleryBase.stopRequested;
        String action = intent.getAction();
        if (action.equals(stringTable[8])) {
            Log.i(stringTable[13]);
            if (check == 0) {
                return;
            }
        }
        if (action.equals(stringTable[15])) {
            Log.i(stringTable[10]);
            reloadMedia(true, false);
            if (check == 0) {
                return;
            }
        }
        if (action.equals(stringTable[17])) {
            Log.i(stringTable[11]);
            reloadMedia(false, true);
            if (check == 0) {
                return;
            }
        }
        if (action.equals(stringTable[9])) {
            Log.i(stringTable[16]);
            reloadMedia(false, false);
            if (check == 0) {
                return;
            }
        }
        if (action.equals(stringTable[12])) {
            Log.i(stringTable[14]);
            reloadMedia(true, false);
        }
    }

    private void onCreateFolderMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {}

    static void handleItemClick(GalleryPickerFragment fragment, int position, View view) {
        fragment.handleItemClick(position, view);
    }

    static void handleMediaBroadcast(GalleryPickerFragment fragment, Intent intent) {
        fragment.handleMediaBroadcast(intent);
    }

    static void onCreateFolderMenu(GalleryPickerFragment fragment, ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
        fragment.onCreateFolderMenu(menu, menuInfo);
    }

    static void addFolder(GalleryPickerFragment fragment, BucketEntry entry) {
        fragment.addFolder(entry);
    }

    static void onSortChanged(GalleryPickerFragment fragment, boolean ready) {
        fragment.onSortChanged(ready);
    }

    static void reloadMedia(GalleryPickerFragment fragment, boolean checkAll, boolean checkReady) {
        fragment.reloadMedia(checkAll, checkReady);
    }

    private void addFolder(BucketEntry entry) {
        if (getActivity() != null) {
            // The first entry to arrive hides the empty view. Later entries skip this step because
            // the count is already above zero.
            if (folderAdapter.getCount() == 0) {
                hideEmptyView();
            }
            folderAdapter.addItem(entry);
            folderAdapter.refresh();
        }
    }

    private void onSortChanged(boolean ready) {}

    private void reloadMedia(boolean checkAll, boolean checkReady) {
        // forceReload is false, so nothing restarts unless a flag differs from the stored state.
        // For example, with stored (false, false), reloadMedia(true, false) stops the loader,
        // stores true and shows the empty view. A later reloadMedia(false, false) hides it and
        // starts a new loader.
        reloadIfChanged(checkAll, checkReady, false);
    }

    private void reloadIfChanged(boolean folderMode, boolean ready, boolean forceReload) {
        Log.i(stringTable[21] + mediaType + stringTable[20] + folderMode + stringTable[22] + ready + stringTable[19] + this.folderMode + stringTable[18] + this.ready);
        if (folderMode != this.folderMode || ready != this.ready || forceReload) {
            stopLoader();
            this.folderMode = folderMode;
            this.ready = ready;
            onSortChanged(this.ready);
            // In folder mode no loader is started. The grid stays empty behind the empty view,
            // since stopLoader already cleared the adapter.
            if (this.folderMode) {
                showEmptyView();
                if (MediaGalleryBase.stopRequested == 0) {
                    return;
                }
            }
            hideEmptyView();
            startLoader();
        }
    }

    static int getCellColor(GalleryPickerFragment fragment) {
        return fragment.cellColor;
    }

    private ContentResolver getResolver() {
        Activity activity = getActivity();
        return (activity == null) ? null : activity.getContentResolver();
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    static boolean setReady(GalleryPickerFragment fragment, boolean ready) {
        fragment.ready = ready;
        return ready;
    }

    static Drawable getPlaceholder(GalleryPickerFragment fragment) {
        return fragment.placeholderDrawable;
    }

    private void loadBucketFolders() {
        int check = MediaGalleryBase.stopRequested;
        MediaSource bucketSource;
        // With folderMode set, an empty source is used, so no per-bucket folders are listed.
        if (!folderMode) {
            bucketSource = MediaCacheFactory.create(getResolver(), MediaStoreScope.EXTERNAL, mediaType, 2, null);
            if (check != 0) {
                bucketSource = MediaCacheFactory.createEmpty();
            }
        } else {
            bucketSource = MediaCacheFactory.createEmpty();
        }
        if (cancelled) {
            bucketSource.reset();
        } else {
            // The bucket map is copied into a list and sorted before the source is reset, so the
            // loop below no longer depends on the source.
            HashMap<String, String> buckets = bucketSource.getBuckets();
            ArrayList<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(buckets.entrySet());
            Collections.sort(entries, new FolderOrderComparator(this));
            bucketSource.reset();
            if (cancelled) {
                return;
            }
            for (Map.Entry<String, String> entry : entries) {
                String bucketId = entry.getKey();
                if (bucketId == null && check == 0) {
                    continue;
                }
                if (cancelled) {
                    break;
                }
                // The camera bucket is already listed by loadBuckets()
                if (!bucketId.equals(cameraBucketId)) {
                    MediaSource cache = openCache(mediaType, bucketId, getResolver());
                    if (!cache.isLoaded()) {
                        // Type 5 marks these entries. Each entry carries the bucket's first item
                        // and its item count.
                        BucketEntry bucketEntry = new BucketEntry(this, 5, mediaType, bucketId, entry.getValue(), cache.getItem(0), cache.getCount());
                        handler.post(new PickerLauncher(this, bucketEntry));
                    }
                    // Each per-bucket cache is reset as soon as its entry is built; openCaches
                    // still holds it for releaseCaches.
                    cache.reset();
                }
                if (check != 0) {
                    return;
                }
            }
        }
    }

    private void stopLoader() {
        if (loaderThread != null) {
            BitmapDecoder.getInstance().unregister(loaderThread, getResolver());
            // Setting cancelled makes the loader leave at its next check, and join then waits
            // until it has exited. Any clearing done before that could be refilled by late posts.
            cancelled = true;
            try {
                loaderThread.join();
            } catch (InterruptedException ex) {
                Log.i(stringTable[23]);
            }
            loaderThread = null;
            // Posted Runnables are queued as messages whose what is 0, so this drops entries the
            // loader posted but the UI thread has not yet added.
            handler.removeMessages(0);
            folderAdapter.clear();
            folderAdapter.refresh();
            releaseCaches();
        }
    }

    static void loadAll(GalleryPickerFragment fragment) {
        fragment.loadAllFolders();
    }

    static ContentResolver resolverOf(GalleryPickerFragment fragment) {
        return fragment.getResolver();
    }

    private void showEmptyView() {
        // The empty layout is inflated into the root only once and then reused; later calls only
        // change its visibility.
        if (emptyView == null) {
            ViewGroup root = (ViewGroup) getView().findViewById(R.id.root);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            inflater.inflate(R.layout.gallery_picker_no_images, root);
            emptyView = root.findViewById(R.id.no_images);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void loadAlbumsFromCursor() {
        int check = MediaGalleryBase.stopRequested;
        String contentUri = stringTable[0];
        Cursor cursor = getResolver().query(Uri.parse(contentUri), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is read as the bucket id and column 1 as its display name.
                String bucketId = cursor.getString(0);
                String bucketName = cursor.getString(1);
                if (cancelled && check == 0) {
                    break;
                }
                CursorDataSource dataSource;
                // A media type of 4 selects ImageCursorSource; any other value selects
                // ImageCursorLoader.
                if (mediaType == 4) {
                    dataSource = new ImageCursorSource(getResolver(), 2, bucketId);
                } else {
                    dataSource = new ImageCursorLoader(getResolver(), 2, bucketId);
                }
                if (!dataSource.isLoaded()) {
                    // Type 6 marks entries that come from this cursor. They are posted through the
                    // handler, like the other stages.
                    BucketEntry entry = new BucketEntry(this, 6, mediaType, bucketId, bucketName, dataSource.getItem(0), dataSource.getCount());
                    handler.post(new FileSelectionTask(this, entry));
                }
                dataSource.reset();
                if (check != 0) {
                    break;
                }
            }
            cursor.close();
        }
    }

    static void runEmptyCheck(GalleryPickerFragment fragment) {
        fragment.hideEmptyIfNeeded();
    }

    static ThumbnailLoader getLoader(GalleryPickerFragment fragment) {
        return fragment.mediaLoader;
    }

    private void hideEmptyIfNeeded() {
        // Despite its name, this shows the empty view when the fragment is not ready, is attached
        // and the adapter holds no items.
        if (!ready && getActivity() != null && folderAdapter.items.size() == 0) {
            showEmptyView();
        }
    }

    static int getMediaType(GalleryPickerFragment fragment) {
        return fragment.mediaType;
    }

    private void postStorageState() {
        // Storage readiness is computed on the calling thread, and only the result is handed to
        // the handler.
        boolean storageReady = MediaCacheFactory.isStorageReady(getResolver());
        handler.post(new FragmentRefresher(this, storageReady));
    }

    private void releaseCaches() {
        int check = MediaGalleryBase.stopRequested;
        // With the flag at zero, every tracked cache is reset. The list is cleared afterwards
        // either way.
        for (MediaSource cache : (ArrayList<MediaSource>) openCaches) {
            cache.reset();
            if (check != 0) {
                break;
            }
        }
        openCaches.clear();
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void releaseLoader() {
        // mediaLoader doubles as the "listeners registered" marker, so a second call does nothing.
        if (mediaLoader != null) {
            // The loader is stopped first, because stopLoader still uses folderAdapter, which is
            // set to null below.
            stopLoader();
            mediaLoader.stop();
            mediaLoader = null;
            getActivity().unregisterReceiver(mediaReceiver);
            getResolver().unregisterContentObserver(mediaObserver);
            folderAdapter = null;
            albumGrid.setAdapter(null);
        }
    }

    private void registerListeners() {
        // Depends on mediaReceiver and mediaObserver, which onActivityCreated assigns before
        // calling this.
        folderAdapter = new FolderAdapter(this, getActivity().getLayoutInflater());
        albumGrid.setAdapter(folderAdapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(stringTable[5]);
        filter.addAction(stringTable[1]);
        filter.addAction(stringTable[2]);
        filter.addAction(stringTable[4]);
        filter.addAction(stringTable[3]);
        filter.addDataScheme(stringTable[6]);
        getActivity().registerReceiver(mediaReceiver, filter);
        // Passing true also reports changes to URIs below the external images URI.
        getResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        mediaLoader = new ThumbnailLoader(getResolver(), handler);
        // Both flags are reset to match the first load, so the first broadcast is compared against
        // this state.
        folderMode = false;
        ready = false;
        startLoader();
    }

    static boolean isLegacyMode() {
        return legacyGalleryMode;
    }

    private void loadAllFolders() {
        // The stages run in a fixed order: storage state, fixed camera and all-media entries,
        // sorted per-bucket folders, then cursor albums. A final runnable is posted only if none
        // of them was cancelled.
        postStorageState();
        if (cancelled) {
            return;
        }
        loadBuckets();
        if (cancelled) {
            return;
        }
        loadBucketFolders();
        if (cancelled) {
            return;
        }
        loadAlbumsFromCursor();
        if (cancelled) {
            return;
        }
        handler.post(new FragmentRefreshRunnable(this));
    }

    private void loadBuckets() {
        int check = MediaGalleryBase.stopRequested;
        MediaSource[] sources = new MediaSource[bucketSources.length];
        for (int i = 0; i < sources.length; i++) {
            SectionHeader header = bucketSources[i];
            // An entry is used when its mask shares a bit with mediaType. For example, mediaType 1
            // against mask 4 gives 0, so that entry is skipped. The source is then opened with
            // only the shared bits.
            if ((header.position & mediaType) != 0 || check != 0) {
                if (cancelled) {
                    return;
                }
                sources[i] = openCache(mediaType & header.position, header.label, getResources() == null ? getResolver() : getResolver());
                // When isLoaded is true, the source is reset and no entry is built for it.
                if (sources[i].isLoaded()) {
                    sources[i].reset();
                    if (check == 0) {
                        continue;
                    }
                }
                // Skip the "all" entries when they hold exactly the camera bucket's items
                if (i == 2 && sources[0].getCount() == sources[2].getCount()) {
                    sources[i].reset();
                    if (check == 0) {
                        continue;
                    }
                }
                if (i == 3 && sources[1].getCount() == sources[3].getCount()) {
                    sources[i].reset();
                    if (check == 0) {
                        continue;
                    }
                }
                // The header supplies the entry type and its id, and header.count is used as a
                // string resource for the label.
                BucketEntry entry = new BucketEntry(this, header.type, mediaType, header.label, getResources().getString(header.count), sources[i].getItem(0), sources[i].getCount());
                sources[i].reset();
                handler.post(new DeferredGalleryUpdate(this, entry));
                if (check != 0) {
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The media type comes from the fragment arguments and replaces the default of 1 set in
        // the constructor.
        mediaType = getArguments().getInt(stringTable[7]);
        cellColor = getResources().getColor(R.color.gallery_cell);
        placeholderDrawable = new ColorDrawable(cellColor);
        thumbSize = getResources().getDimensionPixelSize(R.dimen.gallery_picker_folder_thumb_size);
        albumGrid = (GridView) getView().findViewById(R.id.albums);
        // In legacy mode with a right-to-left layout, the grid's horizontal spacing is removed.
        if (legacyGalleryMode && !App.isLeftToRight()) {
            albumGrid.setHorizontalSpacing(0);
        }
        albumGrid.setOnItemClickListener(new FolderItemClickListener(this));
        albumGrid.setOnCreateContextMenuListener(new GalleryContextMenuListener(this));
        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GalleryPickerFragment.handleMediaBroadcast(GalleryPickerFragment.this, intent);
            }
        };
        mediaObserver = new GalleryPickerObserver(this, handler);
        registerListeners();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(R.layout.gallery_picker_fragment, viewgroup, false);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the loader and listeners are released; the thumbnail cache
        // is trimmed last.
        Log.i(stringTable[24] + mediaType + stringTable[25]);
        super.onDestroy();
        releaseLoader();
        ThumbnailLoader.trimCache();
    }

    static {
        // Decodes the obfuscated string table
        String[] array = new String[27];
        for (int index = 0; index < array.length; index++) {
            String s = "";
            char[] charArray = s.toCharArray();
            // Each character is XORed with one of five keys picked by its index modulo 5. The
            // result is then interned and passed through yo.ApplyYou.
            for (int length = charArray.length, i = 0; length > i; ++i) {
                char c = charArray[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 82;
                        break;
                }
                charArray[i] = (char) (c ^ key);
            }
            array[index] = yo.ApplyYou(new String(charArray).intern());
        }
        stringTable = array;
        // Legacy mode requires ViewInflater.enabled and an SDK level below 21.
        legacyGalleryMode = ViewInflater.enabled && Build.VERSION.SDK_INT < 21;
        cameraBucketId = MediaCacheFactory.cameraBucket;
        bucketSources = new SectionHeader[] { new SectionHeader(2, 1, MediaCacheFactory.cameraBucket, R.string.gallery_camera_bucket_name), new SectionHeader(3, 4, MediaCacheFactory.cameraBucket, R.string.gallery_camera_videos_bucket_name), new SectionHeader(0, 1, null, R.string.all_images), new SectionHeader(1, 4, null, R.string.all_videos) };
    }
}
