/*
 * Supplies rows to the web image picker grid, and each row holds getColumnCount thumbnails from
 * the picker's image list. loadUrl with a url starts a fresh search: it cancels any task, resets
 * the list and replaces the thumbnail loader before starting a WebImageLoadTask. With null it only
 * starts another task. getView starts that follow-up when the last row is shown, loading is true
 * and loadTask is null. Static methods expose loading, loadTask, loadUrl and cancelTask to other
 * package classes.
 */
package com.quanotor;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

class WebImagePickerAdapter extends BaseAdapter {
	/**
	 * Set true by a new search and changed through setLoading. getView asks for more only while it
	 * is true.
	 */
	private boolean loading;
    /**
     * The task last started, or null. Other classes clear it through setLoadTask, and getView
     * starts a follow-up load only when it is null.
     */
    private WebImageLoadTask loadTask;
    final WebImagePicker picker;

    public WebImagePickerAdapter(WebImagePicker webimagepicker) {
        super();
        this.picker = webimagepicker;
    }

    /**
     * cancel(false) lets a running task finish its current work. The reference is kept, so getView
     * still sees a task.
     */
    private void cancelTask() {
        if (loadTask != null) {
        	loadTask.cancel(false);
            return;
        }
    }
    
    private void loadUrl(String url) {
        if (url != null) {
            if (loadTask != null) {
            	loadTask.cancel(false);
            }
            loading = true;
            // A new RemoteListCache for this url becomes the picker's search query.
            WebImagePicker.setSearchQuery(picker, new RemoteListCache(url));
            WebImagePicker.getImages(picker).clear();
            // The old loader is closed before a new one replaces it.
            WebImagePicker.getThumbnailLoader(picker).close2();
            // The thumbnail cache is 4194304 bytes (4 MiB), and images are sized to
            // getThumbnailSize.
            com.lanvedor.util.ImageCacheConfig imagecacheconfig = (new com.lanvedor.util.ImageCacheConfig(WebImagePicker.getThumbnailCacheDir(picker))).setImageSize(WebImagePicker.getThumbnailSize(picker)).setCacheSize(4194304L);
            Resources resources1 = picker.getResources();
            android.graphics.drawable.Drawable drawable = resources1.getDrawable(R.drawable.picture_loading);
            com.lanvedor.util.ImageCacheConfig imagecacheconfig1 = imagecacheconfig.setLoadingDrawable(drawable);
            Resources resources2 = picker.getResources();
            android.graphics.drawable.Drawable drawable1 = resources2.getDrawable(R.drawable.ic_missing_thumbnail_picture);
            WebImagePicker.setThumbnailLoader(picker, imagecacheconfig1.setErrorDrawable(drawable1).build());
        }
        // This runs for a new url and for null alike; with null, nothing above is reset.
        loadTask = new WebImageLoadTask(this);
        WebImageLoadTask webimageloadtask = loadTask;
        Void avoid[] = new Void[0];
        TaskRunner.execute(webimageloadtask, avoid);
        // Only a new search empties the image list, so only then is the grid told to refresh right
        // away.
        if (url != null) {
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        // Rounds up to whole rows. Example: 10 images in 3 columns give (10 + 2) / 3 = 4 rows, and
        // 0 images give 0 rows.
        return (WebImagePicker.getImages(picker).size() + WebImagePicker.getColumnCount(picker) - 1) / WebImagePicker.getColumnCount(picker);
    }

    @Override
    public Object getItem(int i) {
        // A row holds several images, so there is no single item to return.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        LinearLayout linearlayout;
        int l;
        int i1;
        int debugFlag = App.debugFlag;
        ImageView imageview;
        int k;
        LinearLayout.LayoutParams layoutparams;
        ImageView imageview1;
        ContactRecord contactrecord;
        int j;
        // A recycled row is reused only when its child count equals the current column count.
        // Otherwise a fresh empty row is built, for example after the column count changes.
        if (view == null || ((LinearLayout)view).getChildCount() != WebImagePicker.getColumnCount(picker)) {
            linearlayout = new LinearLayout(picker);
            linearlayout.setPadding(WebImagePicker.getSizing(picker).padding, WebImagePicker.getSizing(picker).borderWidth, 0, WebImagePicker.getSizing(picker).borderWidth);
            linearlayout.setClickable(false);
            if (debugFlag != 0) {
                linearlayout = (LinearLayout)view;
            }
        } else {
            linearlayout = (LinearLayout)view;
        }
        j = linearlayout.getChildCount();
        // l walks the absolute image indexes for row i, from i * cols up to (i + 1) * cols - 1.
        // For example, row 2 with 3 columns covers 6, 7 and 8.
        l = i * WebImagePicker.getColumnCount(picker);
        i1 = 0;
        label0:
        do {
            if (l >= (i + 1) * WebImagePicker.getColumnCount(picker)) {
                break;
            }
            label1:
            {
                if (l < WebImagePicker.getImages(picker).size()) {
                    contactrecord = (ContactRecord)WebImagePicker.getImages(picker).get(l);
                    // j is the child count taken before the loop. Slots at or past it get a new
                    // ImageView, and earlier slots reuse the existing child and make it visible.
                    if (j <= i1) {
                        imageview = new ImageView(picker);
                        imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                        // Each thumbnail is a square of getThumbnailSize, with mediumSpacing as
                        // its right margin.
                        layoutparams = new android.widget.LinearLayout.LayoutParams(WebImagePicker.getThumbnailSize(picker), WebImagePicker.getThumbnailSize(picker));
                        imageview.setLayoutParams(layoutparams);
                        layoutparams.rightMargin = (int)WebImagePicker.getSizing(picker).mediumSpacing;
                        imageview.setBackgroundResource(R.drawable.selector_orange_gradient);
                        imageview.setPadding(WebImagePicker.getSizing(picker).strokeWidth, WebImagePicker.getSizing(picker).strokeWidth, WebImagePicker.getSizing(picker).strokeWidth, WebImagePicker.getSizing(picker).strokeWidth);
                        // Every thumbnail shares the picker's footer click listener.
                        imageview.setOnClickListener(WebImagePicker.getFooterClickListener(picker));
                        linearlayout.addView(imageview);
                        if (debugFlag != 0) {
                            imageview = (ImageView)linearlayout.getChildAt(i1);
                            imageview.setVisibility(0);
                        }
                    } else {
                        imageview = (ImageView)linearlayout.getChildAt(i1);
                        imageview.setVisibility(0);
                    }
                    // The record's name is passed to the thumbnail loader together with the target
                    // view.
                    WebImagePicker.getThumbnailLoader(picker).display(contactrecord.name, imageview);
                    i1++;
                    if (debugFlag == 0) {
                        break label1;
                    }
                }
                // For a slot past the last image, k is its column within the row. An existing
                // child there is set INVISIBLE (4), which keeps its space so the row stays
                // aligned. Example: 10 images in 3 columns give row 3 the indexes 9, 10 and 11, so
                // children 1 and 2 are hidden.
                k = l - i * WebImagePicker.getColumnCount(picker);
                if (j <= k) {
                    break label1;
                }
                imageview1 = (ImageView)linearlayout.getChildAt(k);
                imageview1.setVisibility(4);
            }
            l++;
            if (debugFlag != 0) {
                break label0;
            }
        } while (true);
        // The last row index is (size - 1) / cols; for example, (10 - 1) / 3 = 3. Showing that row
        // with no task and loading set requests more through loadUrl(null).
        if (loadTask == null && loading && i == (-1 + WebImagePicker.getImages(picker).size()) / WebImagePicker.getColumnCount(picker)) {
            loadUrl(null);
        }
        return linearlayout;
    }

    /**
     * This setter and setLoadTask below return the value they assign.
     */
    static boolean setLoading(WebImagePickerAdapter webimagepickeradapter, boolean flag) {
        webimagepickeradapter.loading = flag;
        return flag;
    }

    static WebImageLoadTask setLoadTask(WebImagePickerAdapter webimagepickeradapter, WebImageLoadTask webimageloadtask) {
        webimagepickeradapter.loadTask = webimageloadtask;
        return webimageloadtask;
    }

    static boolean isLoading(WebImagePickerAdapter webimagepickeradapter) {
        return webimagepickeradapter.loading;
    }

    static void loadUrl(WebImagePickerAdapter webimagepickeradapter, String s) {
        webimagepickeradapter.loadUrl(s);
    }

    static void cancelTask(WebImagePickerAdapter webimagepickeradapter) {
        webimagepickeradapter.cancelTask();
    }
}
