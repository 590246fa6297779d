/*
 * Runs the multi-image preview screen. A ViewPager shows each picked Uri at full size, a grid
 * below shows the thumbnails plus an add tile, and menu items crop or rotate the current image.
 * Per-image edits live in four maps keyed by the original Uri (rotations, edited file Uris, crop
 * rectangles and query parameters). onCreate fills them from the intent or the saved state,
 * onSaveInstanceState stores them, and removeImage clears all four for a removed Uri. Helper
 * classes reach this state through the static accessors, while dispatchTouchEvent drives thumbnail
 * dragging and removes an image released inside the remove zone.
 */
package com.quanotor.gallerypicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.LruCache2;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.TruncationHelper;
import com.quanotor.App;
import com.quanotor.DialogToastActivity;
import com.quanotor.EmojiPopupWindow;
import com.quanotor.ConfigStore;
import com.quanotor.PhotoView;
import com.quanotor.R;
import com.quanotor.wallpaper.CropImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jo.yousef.whatsapp.yo;

/**
 * Previews the images picked for sending and lets the user crop, rotate or drag them away to remove them.
 */

public class ImagePreview extends DialogToastActivity {
    private static final String[] stringTable;
    /**
     * Holds rotations beyond a single activity instance. onDestroy copies this screen's map into
     * it and onCreate merges it back, so a rotation carries over to the next preview. It is
     * created with capacity 256.
     */
    private static LruCache2 rotationCache;
    private View rootView;
    private Drawable removeRedIcon;
    private ImageView mainImage;
    /**
     * The most images allowed; the add tile is shown only while fewer are picked. It defaults to
     * Integer.MAX_VALUE when the intent omits it.
     */
    private int maxCount;
    /**
     * True while the dragged thumbnail is held fully inside the remove zone. The main image reads
     * it to tint itself red, and ACTION_UP reads it to decide on removal.
     */
    private boolean inRemoveZone;
    /**
     * The picked image Uris in display order. A Uri's index matches its pager page and its
     * thumbnail's position in the grid.
     */
    private ArrayList uris;
    private ImagePreview$ThumbsGrid thumbsGrid;
    private boolean loading;
    private Uri draggedUri;
    private ThumbnailLoader thumbLoader;
    private View dragRemovePadding;
    private ImagePreviewPagerAdapter pagerAdapter;
    private ViewGroup removeFrame;
    private int dragOriginX;
    /**
     * The index of the selected image; removeImage sets it to -1 once the last image is removed.
     */
    private int currentPosition;
    private ViewGroup dragFrame;
    private View draggedView;
    private TextView removeLabel;
    private EmojiPopupWindow mediaLoader;
    /**
     * The touch offset within the dragged view, set through setOffsetX and setOffsetY. It is
     * subtracted from the pointer position so the drag frame content stays under the finger at the
     * same spot.
     */
    private float offsetX;
    private float offsetY;
    private Drawable removeIcon;
    private ImageView addButton;
    private ViewPager pager;
    private HashMap rotations = new HashMap();
    private HashMap editedUris = new HashMap();
    private HashMap cropRects = new HashMap();
    private HashMap queryParams = new HashMap();
    private Handler loaderHandler = new Handler();
    /**
     * A reused buffer for getLocationOnScreen results in dispatchTouchEvent.
     */
    private int[] location = new int[2];
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    private Handler hideHandler = new Handler();
    private Runnable hideRunnable = new PreviewFadeIn(this);

    // Decodes the table of log tags and intent/bundle keys.
    static {
        String[] table = new String[25];
        for (int index = 0; index < table.length; index++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; ++pos) {
                char key;
                char ch = chars[pos];
                switch (pos % 5) {
                    case 0: {
                        key = '[';
                        break;
                    }
                    case 1: {
                        key = 26;
                        break;
                    }
                    case 2: {
                        key = 36;
                        break;
                    }
                    case 3: {
                        key = '+';
                        break;
                    }
                    default: {
                        key = '4';
                    }
                }

                chars[pos] = ((char)(key ^ ch));
            }

            table[index] = yo.ApplyYou(new String(chars).intern());
        }

        stringTable = table;
        ImagePreview.rotationCache = new LruCache2(256);
    }

    static float setOffsetY(ImagePreview preview, float offsetY) {
        preview.offsetY = offsetY;
        return offsetY;
    }

    static int setDragOriginX(ImagePreview preview, int dragOriginX) {
        preview.dragOriginX = dragOriginX;
        return dragOriginX;
    }

    static Uri setDraggedUri(ImagePreview preview, Uri uri) {
        preview.draggedUri = uri;
        return uri;
    }

    static View setDraggedView(ImagePreview preview, View view) {
        preview.draggedView = view;
        return view;
    }

    static ImagePreview$ThumbsGrid getThumbsGrid(ImagePreview preview) {
        return preview.thumbsGrid;
    }

    /**
     * Rebuilds the grid from scratch: one thumbnail per Uri, then the add tile only when below
     * maxCount. Grid child index therefore equals Uri index, which selectThumb, onActivityResult
     * and the rotate item all rely on.
     */
    private void addThumbViews() {
        int flag = MediaGalleryBase.stopRequested;
        this.thumbsGrid.removeAllViews();
        Iterator iterator = this.uris.iterator();
        while (iterator.hasNext()) {
            ImagePreview$ThumbImageView thumb = new ImagePreview$ThumbImageView(this, this, (Uri) iterator.next());
            this.thumbsGrid.addView(thumb);
            if (flag != 0) {
                break;
            }
        }

        if(this.uris.size() < this.maxCount) {
            this.thumbsGrid.addView(this.addButton);
        }
    }

    /**
     * Removes an image and every edit stored for it, then keeps the selection in range. Removing
     * the last of three images while at position 2 moves currentPosition to 1. The add tile is
     * re-added only on the step from maxCount down to maxCount - 1, because it was left out at
     * maxCount and is still present after later removals. An empty list closes the screen.
     */
    private void removeImage(Uri uri, View view) {
        this.uris.remove(uri);
        this.rotations.remove(uri);
        this.editedUris.remove(uri);
        this.cropRects.remove(uri);
        this.queryParams.remove(uri);
        this.thumbsGrid.removeView(view);
        this.pagerAdapter.notifyDataSetChanged();
        if(this.currentPosition >= this.uris.size()) {
            this.currentPosition = this.uris.size() - 1;
        }

        if(this.currentPosition >= 0) {
            this.pager.setCurrentItem(this.currentPosition);
            this.selectThumb(this.currentPosition);
        }

        if(this.uris.size() == this.maxCount - 1) {
            this.thumbsGrid.addView(this.addButton);
        }

        if(this.uris.isEmpty()) {
            this.finish();
        }
    }

    /**
     * Tags the page with the original Uri so findViewWithTag can locate it later. It then requests
     * the edited copy if one exists, bounded by the larger pager side, and reapplies any stored
     * rotation. The callback is keyed by the original Uri, not the loaded source.
     */
    private void bindPhoto(PhotoView photoView, Uri uri) {
        photoView.setTag(uri);
        Uri sourceUri = this.editedUris.containsKey(uri) ? ((Uri)this.editedUris.get(uri)) : uri;
        int maxSize = Math.max(this.pager.getMeasuredHeight(), this.pager.getMeasuredWidth());
        PreviewThumbnail thumbnail = new PreviewThumbnail(this, maxSize, sourceUri, uri);
        PhotoLoadCallback callback = new PhotoLoadCallback(this, photoView, uri);
        this.thumbLoader.requestThumbnail(thumbnail, callback);
        if (this.rotations.containsKey(uri)) {
            photoView.setRotation(((Integer)this.rotations.get(uri)).intValue(), false);
        }
    }

    static void bindPhotoView(ImagePreview preview, PhotoView photoView, Uri uri) {
        preview.bindPhoto(photoView, uri);
    }

    static boolean setLoading(ImagePreview preview, boolean loading) {
        preview.loading = loading;
        return loading;
    }

    static float setOffsetX(ImagePreview preview, float offsetX) {
        preview.offsetX = offsetX;
        return offsetX;
    }

    static View getDraggedView(ImagePreview preview) {
        return preview.draggedView;
    }

    /**
     * Stops and drops the thumbnail loader, trims the shared thumbnail cache and releases each
     * PhotoView page in the pager. Helpers reach it through releaseResourcesOf.
     */
    private void releaseResources() {
        if(this.thumbLoader != null) {
            this.thumbLoader.stop();
            this.thumbLoader = null;
        }

        ThumbnailLoader.trimCache();
        if(this.pager != null) {
            for(int i = 0; i < this.pager.getChildCount(); ++i) {
                View child = this.pager.getChildAt(i);
                if (child instanceof PhotoView) {
                    ((PhotoView)child).release();
                }

                if (MediaGalleryBase.stopRequested == 0) {
                    continue;
                }

                break;
            }
        }

        App.reloadConfig();
    }

    /**
     * Marks only the grid child at position as selected. Because the add tile is also a child, it
     * is deselected unless position equals its index.
     */
    private void selectThumb(int position) {
        int flag = MediaGalleryBase.stopRequested;
        this.currentPosition = position;
        int childCount = this.thumbsGrid.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            this.thumbsGrid.getChildAt(i).setSelected(i == position);
            if (flag != 0) {
                break;
            }
        }
    }

    static void selectThumbAt(ImagePreview preview, int position) {
        preview.selectThumb(position);
    }

    static Runnable getHideRunnable(ImagePreview preview) {
        return preview.hideRunnable;
    }

    static ArrayList getUris(ImagePreview preview) {
        return preview.uris;
    }

    static HashMap getRotations(ImagePreview preview) {
        return preview.rotations;
    }

    static TextView getRemoveLabel(ImagePreview preview) {
        return preview.removeLabel;
    }

    static ViewGroup getRemoveFrame(ImagePreview preview) {
        return preview.removeFrame;
    }

    static Handler getHideHandler(ImagePreview preview) {
        return preview.hideHandler;
    }

    static EmojiPopupWindow getMediaLoader(ImagePreview preview) {
        return preview.mediaLoader;
    }

    static int getDragOriginX(ImagePreview preview) {
        return preview.dragOriginX;
    }

    static HashMap getCropRects(ImagePreview preview) {
        return preview.cropRects;
    }

    static HashMap getEditedUris(ImagePreview preview) {
        return preview.editedUris;
    }

    static View getRootView(ImagePreview preview) {
        return preview.rootView;
    }

    static boolean isLoading(ImagePreview preview) {
        return preview.loading;
    }

    static ViewPager getPager(ImagePreview preview) {
        return preview.pager;
    }

    static int getCurrentPosition(ImagePreview preview) {
        return preview.currentPosition;
    }

    static boolean isInRemoveZone(ImagePreview preview) {
        return preview.inRemoveZone;
    }

    static int[] getLocation(ImagePreview preview) {
        return preview.location;
    }

    static ImageView getMainImage(ImagePreview preview) {
        return preview.mainImage;
    }

    static View getDragRemovePadding(ImagePreview preview) {
        return preview.dragRemovePadding;
    }

    static ViewGroup getDragFrame(ImagePreview preview) {
        return preview.dragFrame;
    }

    static Drawable getRemoveIcon(ImagePreview preview) {
        return preview.removeIcon;
    }

    static void releaseResourcesOf(ImagePreview preview) {
        preview.releaseResources();
    }

    static HashMap getQueryParams(ImagePreview preview) {
        return preview.queryParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int flag = MediaGalleryBase.stopRequested;
        // While a thumbnail is being dragged, every event is handled here first. Without a drag,
        // events go straight to the normal dispatch.
        if(this.draggedView != null) {
            // On ACTION_MOVE (2), the remove frame is shown and the drag frame's content follows
            // the finger through its padding. The padding is the pointer position minus the
            // frame's screen location and the touch offset.
            if(ev.getAction() == 2) {
                this.removeFrame.setVisibility(0);
                this.dragFrame.getLocationOnScreen(this.location);
                this.dragFrame.setPadding(((int)ev.getX()) - this.location[0] - (((int)this.offsetX)), ((int)ev.getY()) - this.location[1] - (((int)this.offsetY)), 0, 0);
                this.dragRemovePadding.setPadding(0, 0, 0, this.removeFrame.getHeight() - this.pager.getHeight());
                this.removeLabel.getLocationOnScreen(this.location);
                int labelBottom = this.location[1] + this.removeLabel.getHeight();
                int space = this.dragFrame.getHeight() - labelBottom;
                int progress;
                if(space > 0) {
                    // Progress is the percentage closeness of the pointer to the bottom of the
                    // remove label. With labelBottom 200 and a 1000 px frame (space 800), y 280
                    // gives 90 and y 1000 gives 0. A y at or above 200 reaches 100 through the
                    // cap, and negative values are clamped to 0 just below.
                    progress = (int)Math.min(100f, (space - (ev.getY() - labelBottom)) * 100f / space);
                    if(flag != 0) {
                        progress = 0;
                    }
                } else {
                    progress = 0;
                }

                if(progress < 0) {
                    progress = 0;
                }
                if(progress > 70) {
                    // Above 70 the backdrop darkens with progress: at 90 the alpha is
                    // 90*2/3*255/100 = 153, shifted into the top byte of a black colour. The label
                    // and icon fade in with alpha progress*255/100 while still outside the zone.
                    // Any running animation and pending hideRunnable are cancelled so they do not
                    // override these values.
                    this.dragRemovePadding.setBackgroundColor(progress * 2 / 3 * 255 / 100 << 24);
                    if(!this.inRemoveZone) {
                        int alpha = progress * 255 / 100;
                        this.removeLabel.setTextColor(alpha << 24 | 0xffffff);
                        this.removeIcon.setAlpha(alpha);
                    }

                    this.dragRemovePadding.clearAnimation();
                    this.hideHandler.removeCallbacks(this.hideRunnable);
                }

                // Only progress of exactly 100, meaning the pointer is at or above the label
                // bottom, counts as inside the zone.
                boolean full = progress == 100;
                // Entering the zone turns the label red with the red icon and bounces it up to
                // half the drag frame's width. For example, a 200 px label in a 1000 px frame
                // scales by 2.5, and fill-after keeps it enlarged. The main image is invalidated
                // so it redraws with its red tint.
                if(full && !this.inRemoveZone) {
                    this.inRemoveZone = true;
                    this.removeLabel.setTextColor(-65536);
                    this.removeLabel.setCompoundDrawablesWithIntrinsicBounds(this.removeRedIcon, null, null, null);
                    float scaleY;
                    float scaleX = scaleY = 0.5f * (((float)this.dragFrame.getWidth())) / (((float)this.removeLabel.getWidth()));
                    Animation grow = new ScaleAnimation(1f, scaleX, 1f, scaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    grow.setInterpolator(new BounceInterpolator());
                    grow.setDuration(800L);
                    grow.setFillAfter(true);
                    this.removeLabel.clearAnimation();
                    this.removeLabel.startAnimation(grow);
                    this.mainImage.invalidate();
                    if(flag == 0) {
                        this.draggedView.invalidate();
                        return true;
                    }
                }

                // Leaving the zone reverses this with a white label and a linear 500 ms shrink
                // back to scale 1.
                if(!full && this.inRemoveZone) {
                    this.inRemoveZone = false;
                    this.removeLabel.setTextColor(-1);
                    this.removeLabel.setCompoundDrawablesWithIntrinsicBounds(this.removeIcon, null, null, null);
                    float scaleY;
                    float scaleX = scaleY = 0.5f * (((float)this.dragFrame.getWidth())) / (((float)this.removeLabel.getWidth()));
                    Animation shrink = new ScaleAnimation(scaleX, 1f, scaleY, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shrink.setInterpolator(new LinearInterpolator());
                    shrink.setDuration(500L);
                    shrink.setFillAfter(true);
                    this.removeLabel.clearAnimation();
                    this.removeLabel.startAnimation(shrink);
                    this.mainImage.invalidate();
                }

                this.draggedView.invalidate();
                return true;
            }

            // ACTION_UP (1) inside the zone removes the dragged image. Any other non-move action,
            // such as UP outside the zone or CANCEL, only redraws the thumbnail.
            if (ev.getAction() == 1 && this.inRemoveZone) {
                this.removeImage(this.draggedUri, this.draggedView);
                if (flag != 0) {
                    this.draggedView.invalidate();
                }
            }
            else {
                this.draggedView.invalidate();
            }

            // Every non-move event ends the drag: the drag fields are cleared, the remove frame is
            // hidden, and the label and icon are reset for the next drag. The event then continues
            // to the normal dispatch.
            this.inRemoveZone = false;
            this.draggedUri = null;
            this.draggedView = null;
            this.removeFrame.setVisibility(8);
            this.removeIcon.setAlpha(255);
            this.removeLabel.clearAnimation();
            this.removeLabel.setTextColor(16777215);
            this.removeLabel.setCompoundDrawablesWithIntrinsicBounds(this.removeIcon, null, null, null);
            this.hideHandler.removeCallbacks(this.hideRunnable);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1: {
                if(resultCode == -1) {
                    Uri uri = (Uri) this.uris.get(this.currentPosition);
                    // This is the same file path that onOptionsItemSelected passed to the crop
                    // screen as its output.
                    Uri croppedUri = Uri.fromFile(App.getOrCreateDir(uri.getLastPathSegment()));
                    this.editedUris.put(uri, croppedUri);
                    Rect cropRect = (Rect) data.getParcelableExtra(ImagePreview.stringTable[1]);
                    if(cropRect != null) {
                        this.cropRects.put(uri, cropRect);
                    }

                    ThumbnailLoader.evict(uri.toString());
                    PhotoView photoView = (PhotoView) this.pager.findViewWithTag(uri);
                    if(photoView != null) {
                        this.bindPhoto(photoView, uri);
                    }

                    // The grid child at currentPosition is cast to a thumbnail, which relies on
                    // the add tile coming after every thumbnail.
                    ImagePreview$ThumbImageView.bind((ImagePreview$ThumbImageView)this.thumbsGrid.getChildAt(this.currentPosition), uri);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int flag = MediaGalleryBase.stopRequested;
        Log.i(ImagePreview.stringTable[4]);
        super.onCreate(savedInstanceState);
        App.reloadConfig();
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        Bundle extras;
        // A fresh launch reads the Uri list and edits from the intent extras, while a recreation
        // reads them from the saved bundle.
        if(savedInstanceState == null) {
            this.uris = this.getIntent().getParcelableArrayListExtra(ImagePreview.stringTable[10]);
            extras = this.getIntent().getExtras();
            if(flag != 0) {
                this.uris = savedInstanceState.getParcelableArrayList(ImagePreview.stringTable[6]);
            }
        } else {
            extras = savedInstanceState;
            this.uris = savedInstanceState.getParcelableArrayList(ImagePreview.stringTable[6]);
        }

        this.queryParams = new HashMap();
        Iterator iterator = this.uris.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }

            Uri uri = (Uri) iterator.next();
            // Query parameter values are pulled from each Uri here. A map found in the extras
            // later replaces this one wholesale.
            String queryParameter = uri.getQueryParameter(ImagePreview.stringTable[3]);
            if(!TextUtils.isEmpty(queryParameter)) {
                this.queryParams.put(uri, queryParameter);
            }
        }
        while (flag == 0);

        if(extras != null) {
            // A missing map falls back to an empty one, so later lookups need no null checks.
            this.rotations = (HashMap)extras.getSerializable(ImagePreview.stringTable[11]);
            if(this.rotations == null) {
                this.rotations = new HashMap();
            }

            this.editedUris = (HashMap)extras.getSerializable(ImagePreview.stringTable[5]);
            if(this.editedUris == null) {
                this.editedUris = new HashMap();
            }

            this.cropRects = (HashMap)extras.getSerializable(ImagePreview.stringTable[7]);
            if(this.cropRects == null) {
                this.cropRects = new HashMap();
            }

            HashMap savedQueryParams = (HashMap)extras.getSerializable(ImagePreview.stringTable[8]);
            if(savedQueryParams != null) {
                this.queryParams = savedQueryParams;
            }
        }

        // Merges rotations kept from earlier screens; for the same Uri, the cached value overrides
        // the passed-in one.
        this.rotations.putAll(ImagePreview.rotationCache);
        String title = this.getIntent().getStringExtra(ImagePreview.stringTable[2]);
        if (!TextUtils.isEmpty(title)) {
            this.getSupportActionBar().setTitle(TextFormatter.format(title, this.getBaseContext()));
        }

        this.maxCount = this.getIntent().getIntExtra(ImagePreview.stringTable[9], Integer.MAX_VALUE);
        if (uris == null) {
            this.finish();
        } else {
            this.removeIcon = this.getResources().getDrawable(R.drawable.ic_remove_white);
            this.removeRedIcon = this.getResources().getDrawable(R.drawable.ic_remove_red);
            this.setContentView(R.layout.images_preview);
            this.removeFrame = (ViewGroup)this.findViewById(R.id.remove_frame);
            this.removeLabel = (TextView)this.findViewById(R.id.drag_remove);
            this.dragRemovePadding = this.findViewById(R.id.drag_remove_padding);
            this.dragFrame = (ViewGroup)this.findViewById(R.id.drag_frame);
            this.mainImage = new ImagePreview$2(this, this);
            this.mainImage.setSelected(true);
            this.mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.dragFrame.addView(this.mainImage);
            this.pager = (ViewPager)this.findViewById(R.id.pager);
            this.pager.setPageMargin(((int)(12f * this.getResources().getDisplayMetrics().density)));
            this.pagerAdapter = new ImagePreviewPagerAdapter(this, null);
            this.pager.setAdapter(this.pagerAdapter);
            this.pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
            Button okButton = (Button)this.findViewById(R.id.ok_btn);
            okButton.setText(R.string.send_button);
            okButton.setOnClickListener(new DoneClickListener(this));
            this.addButton = new ImagePreview$5(this, this);
            this.addButton.setScaleType(ImageView.ScaleType.CENTER);
            this.addButton.setImageResource(R.drawable.ic_action_add);
            this.addButton.setBackgroundResource(R.drawable.selector_orange_gradient);
            this.addButton.setOnClickListener(new PreviewDoneClickListener(this));
            this.mediaLoader = new ImagePreviewDialog(this, this);
            this.mediaLoader.setListener(new CaptionEditor(this));
            ((Button)this.findViewById(R.id.cancel_btn)).setOnClickListener(new PreviewCloseListener(this));
            ViewGroup thumbsContainer = (ViewGroup)this.findViewById(R.id.thumbs_grid);
            this.thumbsGrid = new ImagePreview$ThumbsGrid(this, this);
            thumbsContainer.addView(this.thumbsGrid);
            // With maxCount 0 and a single image there is nothing to add or choose between. The
            // thumbnail container is made INVISIBLE (4), so it still keeps its space.
            if(this.maxCount == 0 && this.uris.size() == 1) {
                thumbsContainer.setVisibility(4);
            }

            this.rootView = this.findViewById(R.id.root_view);
            // This listener is registered here and removed in onDestroy.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            // Thumbnails are built before selectThumb(0) so there are children to mark.
            this.addThumbViews();
            this.selectThumb(0);
            this.thumbLoader = new ThumbnailLoader(this.getContentResolver(), this.loaderHandler);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 (crop) and 1 (rotate right) are matched in onOptionsItemSelected.
        // Show-as-action 2 is SHOW_AS_ACTION_ALWAYS.
        MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.crop).setIcon(R.drawable.ic_action_crop), 2);
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.rotate_right).setIcon(R.drawable.ic_action_rotate_right), 2);
        if(App.releaseChannel == 3) {
            TruncationHelper.installLayoutFactory(this);
        }

        return true;
    }

    /**
     * Copies this screen's rotations into the shared cache so a later preview starts with them. It
     * also stops the loader unless releaseResources already cleared it.
     */
    @Override
    protected void onDestroy() {
        Log.i(ImagePreview.stringTable[0]);
        super.onDestroy();
        this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        ImagePreview.rotationCache.putAll(this.rotations);
        if(this.thumbLoader != null) {
            this.thumbLoader.stop();
            this.thumbLoader = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Key code 84 is KEYCODE_SEARCH; it is consumed here only when releaseChannel is 3.
        if(App.releaseChannel == 3 && keyCode == 84) {
            TruncationHelper.processRootView(this, false);
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case 0: {
                // Opens the crop screen for the current image, writing to a file named after the
                // Uri's last path segment. The previous crop rectangle and rotation are passed
                // along when present. The result returns to onActivityResult with request code 1.
                Intent intent = new Intent(this, CropImage.class);
                Uri uri = (Uri) this.uris.get(this.currentPosition);
                intent.putExtra(ImagePreview.stringTable[19], false);
                intent.putExtra(ImagePreview.stringTable[16], false);
                intent.putExtra(ImagePreview.stringTable[15], false);
                intent.putExtra(ImagePreview.stringTable[12], ConfigStore.maxSize);
                intent.putExtra(ImagePreview.stringTable[17], Uri.fromFile(App.getOrCreateDir(uri.getLastPathSegment())));
                intent.putExtra(ImagePreview.stringTable[14], Bitmap.CompressFormat.JPEG.toString());
                intent.setData(uri);
                if(this.cropRects.containsKey(uri)) {
                    Rect cropRect = (Rect) this.cropRects.get(uri);
                    intent.putExtra(ImagePreview.stringTable[13], cropRect);
                }

                if(this.rotations.containsKey(uri)) {
                    intent.putExtra(ImagePreview.stringTable[18], (Serializable) this.rotations.get(uri));
                }

                this.startActivityForResult(intent, 1);
                handled = true;
                break;
            }
            case 1: {
                if (this.currentPosition >= 0) {
                    Uri uri = (Uri) this.uris.get(this.currentPosition);
                    Integer current = (Integer) this.rotations.get(uri);
                    // Rotation steps by 90 degrees and wraps at 360, so 270 becomes 0. A value of
                    // 0 removes the entry, leaving unrotated images without a key.
                    Integer rotation = (current == null ? Integer.valueOf(0) : current).intValue() + 90;
                    if (rotation.intValue() >= 360) {
                        rotation = rotation.intValue() - 360;
                    }

                    if (rotation.intValue() == 0) {
                        this.rotations.remove(uri);
                        if (MediaGalleryBase.stopRequested != 0) {
                            this.rotations.put(uri, rotation);
                        }
                    }
                    else {
                        this.rotations.put(uri, rotation);
                    }

                    // Redraws the grid cell, which reads the new map value in its onDraw, and
                    // turns the visible page if one is bound to this Uri.
                    this.thumbsGrid.getChildAt(this.currentPosition).invalidate();
                    PhotoView photoView = (PhotoView) this.pager.findViewWithTag(uri);
                    if (photoView != null) {
                        photoView.rotateClockwise();
                    }
                }
                handled = true;
                break;
            }
            case android.R.id.home: {
                this.finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    /**
     * Stores the Uri list and all four edit maps so onCreate can rebuild the screen after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ImagePreview.stringTable[20], this.uris);
        outState.putSerializable(ImagePreview.stringTable[22], this.rotations);
        outState.putSerializable(ImagePreview.stringTable[21], this.editedUris);
        outState.putSerializable(ImagePreview.stringTable[24], this.cropRects);
        outState.putSerializable(ImagePreview.stringTable[23], this.queryParams);
    }
}
