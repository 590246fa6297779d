/*
 * Lets the user search for images and pick one, with a search view in the action bar, a list whose
 * adapter loads results for a query, and a footer holding a progress view and an attribution view.
 * Thumbnails come from an ImageFetcher whose size and column count are recomputed from the display
 * width at creation and on each configuration change, cached in a subdirectory of the app cache.
 * Static accessors let the adapter, listeners and download task read and replace this activity's
 * private state. If external storage matches neither accepted state, the screen shows a toast and
 * closes.
 */
package com.quanotor;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedor.util.ImageCacheConfig;
import com.lanvedor.util.ImageFetcher;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

public class WebImagePicker extends DialogToastListActivity {
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Built at field initialization, so App.instance must exist before the activity object is
     * created; the directory itself is made in onCreate.
     */
    private final File cacheDir = new File(App.instance.getCacheDir(), strings[9]);
    /**
     * Replaced by updateThumbnailSize before the list is filled.
     */
    private int columnCount = 4;

    private ArrayList images = new ArrayList();

    private View progressView;
    /**
     * Holds an empty query until setSearchQuery replaces it.
     */
    private RemoteListCache searchQuery = new RemoteListCache("");

    private View attributionView;

    private View.OnClickListener footerClickListener;

    private DisplayScale sizing;

    private int thumbnailSize;

    private WebImagePickerAdapter adapter;

    private SearchView searchView;

    private ImageDownloadTask searchTask;
    private Uri sourceUri;

    private ImageFetcher thumbnailLoader;

    // XOR-decodes an obfuscated string and hands it to yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    /**
     * These static methods give the adapter, listeners and tasks access to private fields and
     * methods; each setter returns the value it stored.
     */
    static int getColumnCount(WebImagePicker webImagePicker) {
        return webImagePicker.columnCount;
    }

    static ImageFetcher setThumbnailLoader(WebImagePicker webImagePicker, ImageFetcher imageFetcher) {
        webImagePicker.thumbnailLoader = imageFetcher;
        return imageFetcher;
    }

    static RemoteListCache setSearchQuery(WebImagePicker webImagePicker, RemoteListCache remoteListCache) {
        webImagePicker.searchQuery = remoteListCache;
        return remoteListCache;
    }

    static ImageDownloadTask setSearchTask(WebImagePicker webImagePicker, ImageDownloadTask imageDownloadTask) {
        webImagePicker.searchTask = imageDownloadTask;
        return imageDownloadTask;
    }

    // calls an InputMethodManager method looked up by name; a missing or failing method is ignored
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(strings[12]);
        if (inputMethodManager != null) {
            Method method = null;
            try {
                // The method is looked up by a decoded name with an int and a ResultReceiver
                // parameter, and below is called with 0 and null.
                method = inputMethodManager.getClass().getMethod(strings[11], new Class[]{Integer.TYPE, ResultReceiver.class});
            } catch (NoSuchMethodException e) {
            }
            if (method != null) {
                try {
                    method.invoke(inputMethodManager, new Object[]{Integer.valueOf(0), null});
                } catch (IllegalAccessException | InvocationTargetException e) {
                }
            }
        }
    }

    static void startSearch(WebImagePicker webImagePicker, ContactRecord contactRecord) {
        webImagePicker.startSearch(contactRecord);
    }

    /**
     * A running search is asked to cancel, with interruption allowed, before the field is pointed
     * at the new task, so searchTask holds only the newest one.
     */
    private void startSearch(ContactRecord contactRecord) {
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }

        this.searchTask = new ImageDownloadTask(this, contactRecord);
        TaskRunner.execute(this.searchTask, new Void[0]);
    }

    static RemoteListCache getSearchQuery(WebImagePicker webImagePicker) {
        return webImagePicker.searchQuery;
    }

    private void submitQuery() {
        // An empty query shows a toast and stops when App.flowFlag is 0; with a non-zero flag it
        // goes on to hide the keyboard and load the empty query.
        String query = this.searchView.getQuery().toString();
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(getApplicationContext(), getString(R.string.photo_nothing_to_search), 0).show();
            if (App.flowFlag == 0) {
                return;
            }
        }
        ((InputMethodManager) App.instance.getSystemService(strings[10])).hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
        WebImagePickerAdapter.loadUrl(this.adapter, query);
    }

    static ImageFetcher getThumbnailLoader(WebImagePicker webImagePicker) {
        return webImagePicker.thumbnailLoader;
    }

    static View getProgressView(WebImagePicker webImagePicker) {
        return webImagePicker.progressView;
    }

    static File getThumbnailCacheDir(WebImagePicker webImagePicker) {
        return webImagePicker.cacheDir;
    }

    /**
     * With gridItemSize 100, strokeWidth 2 and mediumSpacing 8 the first size is 112; a 720-pixel
     * display gives 720 / 112 = 6 columns after truncation, and the final size is 720 / 6 - 8 =
     * 112.
     */
    private void updateThumbnailSize() {
        this.thumbnailSize = this.sizing.gridItemSize + (this.sizing.strokeWidth * 2) + ((int) this.sizing.mediumSpacing);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        this.columnCount = (int) (((long) defaultDisplay.getWidth()) / ((long) this.thumbnailSize));
        this.thumbnailSize = (defaultDisplay.getWidth() / this.columnCount) - ((int) this.sizing.mediumSpacing);
        // The previous loader is closed before a new one with the current size takes its place.
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.close2();
        }
        // 4194304 bytes is a 4 MiB cache in cacheDir, with placeholder drawables for loading and
        // for failed images.
        this.thumbnailLoader = new ImageCacheConfig(this.cacheDir).setImageSize(this.thumbnailSize).setCacheSize(4194304L).setLoadingDrawable(getResources().getDrawable(R.drawable.picture_loading)).setErrorDrawable(getResources().getDrawable(R.drawable.ic_missing_thumbnail_picture)).build();
    }

    static View getAttributionView(WebImagePicker webImagePicker) {
        return webImagePicker.attributionView;
    }

    static int getThumbnailSize(WebImagePicker webImagePicker) {
        return webImagePicker.thumbnailSize;
    }

    static ImageDownloadTask getSearchTask(WebImagePicker webImagePicker) {
        return webImagePicker.searchTask;
    }

    static void submitQuery(WebImagePicker webImagePicker) {
        webImagePicker.submitQuery();
    }

    static View.OnClickListener getFooterClickListener(WebImagePicker webImagePicker) {
        return webImagePicker.footerClickListener;
    }

    static ArrayList getImages(WebImagePicker webImagePicker) {
        return webImagePicker.images;
    }

    static DisplayScale getSizing(WebImagePicker webImagePicker) {
        return webImagePicker.sizing;
    }

    static void hideSoftKeyboard(WebImagePicker webImagePicker) {
        webImagePicker.hideSoftKeyboard();
    }

    static Uri getSourceUri(WebImagePicker webImagePicker) {
        return webImagePicker.sourceUri;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateThumbnailSize();
        // Refreshes the list so rows are laid out again with the new column count and thumbnail
        // size.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(strings[6]);
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        // Must be set before updateThumbnailSize runs below, since that method reads it.
        this.sizing = DisplayScale.getInstance();
        this.cacheDir.mkdirs();
        RemoteListCache.cleanupOldFiles();
        setContentView(R.layout.web_image_picker);
        // The initial query arrives as a string extra and is normalized before use.
        String stringExtra = getIntent().getStringExtra(strings[5]);
        if (stringExtra != null) {
            stringExtra = TextFormatter.normalize((CharSequence) stringExtra);
        }

        final WebImagePickerClickListener pickerClickListener = new WebImagePickerClickListener(this);

        this.searchView = new WebImagePicker$2(this, getSupportActionBar().getThemedContext());

        ((TextView) this.searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.primary_text_default_material_dark));
        this.searchView.setQueryHint(getString(R.string.search_hint));
        // Together with the isIconified override the search field stays expanded.
        this.searchView.setIconified(false);
        this.searchView.setOnCloseListener(new SearchCloseListener(this));
        this.searchView.setQuery(stringExtra, false);
        this.searchView.setOnSearchClickListener(pickerClickListener);

        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));

        getSupportActionBar().setCustomView(this.searchView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.sourceUri = (Uri) extras.getParcelable(strings[8]);
        }
        ListView listView = getListView();
        listView.requestFocus();
        listView.setClickable(false);
        listView.setBackgroundDrawable(null);
        listView.setDividerHeight(0);
        View footer = getLayoutInflater().inflate(R.layout.web_image_picker_footer, null);
        // The footer is added as a non-selectable item holding the progress and attribution views.
        listView.addFooterView(footer, null, false);
        listView.setFooterDividersEnabled(false);
        this.progressView = footer.findViewById(R.id.progress);
        this.attributionView = footer.findViewById(R.id.attribution);
        this.adapter = new WebImagePickerAdapter(this);
        setListAdapter(this.adapter);
        this.footerClickListener = new WebImageClickListener(this);
        // Runs after sizing and the adapter exist, and creates the thumbnailLoader used from here
        // on.
        updateThumbnailSize();
        String externalStorageState = Environment.getExternalStorageState();
        // When storage matches one of the two accepted states, a non-empty initial query is loaded
        // at once; otherwise a toast, chosen by whether storage is removable, is shown and the
        // activity finishes.
        if (externalStorageState.equals(strings[4]) || externalStorageState.equals(strings[7])) {
            if (!TextUtils.isEmpty(stringExtra)) {
                WebImagePickerAdapter.loadUrl(this.adapter, stringExtra);
            }
            return;
        }
        Toast.makeText(getApplicationContext(), App.isStorageRemovable() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage, 1).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This reads the key in strings[0], not the strings[5] key used for the initial query;
        // when it is empty or absent the search view takes focus and a runnable is posted to it.
        if (TextUtils.isEmpty(getIntent().getStringExtra(strings[0]))) {
            this.searchView.requestFocus();
            this.searchView.post(new WebImagePickerRunnable(this));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(strings[2]);
        // Teardown order: clear results, shut down the loader, cancel the search and dismiss and
        // clear its progress dialog, then cancel the adapter's own task.
        this.images.clear();
        this.thumbnailLoader.shutdown(true);
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            Log.i(strings[1]);
            if (ImageDownloadTask.getProgressDialog(this.searchTask) != null) {
                Log.i(strings[3]);
                ImageDownloadTask.getProgressDialog(this.searchTask).dismiss();
                ImageDownloadTask.setProgressDialog(this.searchTask, null);
            }
            this.searchTask = null;
        }
        WebImagePickerAdapter.cancelTask(this.adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar's up button simply finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
