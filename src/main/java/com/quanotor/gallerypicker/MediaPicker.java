/*
 * Gallery activity that lets the user pick one or more media items and returns their URIs to the
 * caller. onCreate reads limits and options from the launching intent and sets mediaType before
 * the first reload. It also restores any earlier selection and starts multi-select action mode
 * when that selection is non-empty. toggleItem either edits selectedItems while action mode is
 * active or finishes at once with the single item. finishWithSelection then opens ImagePreview for
 * images, loads a thumbnail for video, or sets the result directly. onResume and onPause pair the
 * registration of a MediaPicker$3 receiver that reloads the grid on media broadcasts.
 */
package com.quanotor.gallerypicker;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.TruncationHelper;
import com.quanotor.App;
import com.quanotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jo.yousef.whatsapp.yo;

public class MediaPicker extends MediaGalleryBase {
  private static final String[] pickerStrings;
  private String selectionFilter;
  private ActionMode actionMode;
  private View anchorView;
  private int mediaType;
  private String callerTag;
  private boolean returnResult;
  private boolean descendingOrder;
  private long maxFileSize;
  private int maxSelectionCount;
  private BroadcastReceiver mediaReceiver;
  /**
   * Starts true, so key presses and menu preparation are ignored until onResume runs.
   */
  private boolean paused;
  /**
   * Holds Uri values, not MediaItem objects. toggleItem, isItemSelectable and onSaveInstanceState
   * all key on item.getUri().
   */
  private HashSet selectedItems;
  /**
   * These four maps go to ImagePreview as extras. They are replaced from its result when it
   * returns result code 1.
   */
  private HashMap orientationMap;
  private HashMap thumbnailMap;
  private HashMap durationMap;
  private HashMap sizeMap;
  private ActionMode.Callback actionModeCallback;

  // Decodes the XOR-encoded string table
  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for(int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for(int position = 0; position < chars.length; position++) {
        int key;
        switch(position % 5) {
          case 0:
            key = 73;
            break;
          case 1:
            key = 82;
            break;
          case 2:
            key = 118;
            break;
          case 3:
            key = 112;
            break;
          default:
            key = 29;
            break;
        }
        chars[position] = (char) (key ^ chars[position]);
      }
      decoded[index] = yo.ApplyYou(new String(chars).intern());
    }
    pickerStrings = decoded;
  }

  public MediaPicker() {
    super();
    this.returnResult = true;
    this.paused = true;
    this.descendingOrder = false;
    // Both limits stay unbounded unless onCreate finds the matching intent extras.
    this.maxFileSize = Long.MAX_VALUE;
    this.maxSelectionCount = Integer.MAX_VALUE;
    this.mediaReceiver = null;
    this.selectedItems = new HashSet();
    this.orientationMap = new HashMap();
    this.thumbnailMap = new HashMap();
    this.durationMap = new HashMap();
    this.sizeMap = new HashMap();
    this.actionModeCallback = new MediaPickerActionCallback(this);
  }

  /**
   * These static accessors give the helper classes in this package access to private state.
   */
  static ActionMode.Callback getActionModeCallback(MediaPicker picker) {
    return picker.actionModeCallback;
  }

  static ActionMode setActionMode(MediaPicker picker, ActionMode mode) {
    picker.actionMode = mode;
    return mode;
  }

  static View setAnchorView(MediaPicker picker, View view) {
    picker.anchorView = view;
    return view;
  }

  /**
   * Derives mediaType and the title from the intent. The default is 5, an image MIME type gives 1,
   * and a video MIME type gives 4. The video check runs second, so it wins if both match.
   */
  private void getCurrentDialog() {
    this.mediaType = 5;
    Intent intent = this.getIntent();
    if(intent != null) {
      String mediaItemType = intent.resolveType(this);
      if(mediaItemType != null) {
        if(this.isImageMimeType(mediaItemType)) {
          this.mediaType = 1;
          this.setTitle(R.string.pick_photos_gallery_title);
        }

        if(this.isVideoMimeType(mediaItemType)) {
          this.mediaType = 4;
          this.setTitle(R.string.pick_videos_gallery_title);
        }
      }

      String title = null;
      Bundle extras = intent.getExtras();
      if(extras != null) {
        title = extras.getString(pickerStrings[27]);
      }

      // A caller-supplied title replaces the MIME-based title. It is formatted at the toolbar
      // title text size.
      if(!TextUtils.isEmpty(title)) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(this.getResources().getDimension(R.dimen.abc_text_size_title_material_toolbar));
        this.setTitle(TextFormatter.format(title, this.getBaseContext(), paint));
      }

      if(extras != null) {
        // The extra overrides the MIME result, but only bits 1 and 4 are kept. For example, 7
        // becomes 5 and 2 becomes 0.
        this.mediaType = extras.getInt(pickerStrings[28], this.mediaType) & 5;
      }
    }
  }

  static void toggleItem(MediaPicker picker, MediaItem item) {
    picker.toggleItem(item);
  }

  static void finishWithSelection(MediaPicker picker, HashSet selection) {
    picker.finishWithSelection(selection);
  }

  /**
   * A null item is ignored. While action mode is active, the URI is added to or removed from
   * selectedItems. Outside action mode, the single item finishes the picker straight away.
   */
  private void toggleItem(MediaItem item) {
    int stop = MediaGalleryBase.stopRequested;
    if(item != null) {
      if(this.actionMode != null) {
        toggle: {
          if(this.selectedItems.contains(item.getUri())) {
            this.selectedItems.remove(item.getUri());
            if(stop == 0) {
              break toggle;
            }
          }

          // With maxSelectionCount 3 and three URIs already selected, nothing is added and a toast
          // is shown instead.
          if(this.selectedItems.size() < this.maxSelectionCount) {
            this.selectedItems.add(item.getUri());
            if(stop != 0) {
              Toast.makeText(this.getBaseContext(), R.string.share_too_many_items, 0).show();
            }
          } else {
            Toast.makeText(this.getBaseContext(), R.string.share_too_many_items, 0).show();
          }
        }

        // Emptying the selection ends action mode. Otherwise the mode is invalidated so its title
        // and menu reflect the new count.
        if(this.selectedItems.isEmpty()) {
          this.actionMode.finish();
          if(stop != 0) {
            this.actionMode.invalidate();
          }
        } else {
          this.actionMode.invalidate();
        }

        // Redraws the cells so their selected state matches the set.
        this.gridAdapter.notifyDataSetChanged();
        if(stop == 0) {
          return;
        }
      }

      HashSet selection = new HashSet();
      selection.add(item.getUri());
      this.finishWithSelection(selection);
    }
  }

  /**
   * A null or empty selection does nothing. The set is copied to an ArrayList because the intent
   * extras below take lists.
   */
  private void finishWithSelection(HashSet selection) {
    int stop = MediaGalleryBase.stopRequested;
    if(selection != null && !selection.isEmpty()) {
      ArrayList uriList = new ArrayList();
      uriList.addAll(selection);
      if(this.returnResult) {
        // For images, the selection goes to ImagePreview under request code 1 together with the
        // limits and metadata maps. onActivityResult handles what comes back.
        if(this.mediaType == 1) {
          Intent intent = new Intent(this, ImagePreview.class);
          intent.putExtra(pickerStrings[40], this.callerTag);
          intent.putExtra(pickerStrings[33], this.selectionFilter);
          intent.putExtra(pickerStrings[38], this.maxSelectionCount);
          intent.putExtra(pickerStrings[39], uriList);
          intent.putExtra(pickerStrings[42], this.orientationMap);
          intent.putExtra(pickerStrings[37], this.thumbnailMap);
          intent.putExtra(pickerStrings[36], this.durationMap);
          intent.putExtra(pickerStrings[34], this.sizeMap);
          if(this.anchorView != null) {
            // When an anchor view is set, the preview opens with a scale-up animation starting
            // from that view's bounds.
            ActivityCompat.startActivityForResult(this, intent, 1, ActivityOptionsCompat.makeScaleUpAnimation(this.anchorView, this.anchorView.getLeft(), this.anchorView.getTop(), this.anchorView.getWidth(), this.anchorView.getHeight()).toBundle());
            if(stop != 0) {
              this.startActivityForResult(intent, 1);
            }
          } else {
            this.startActivityForResult(intent, 1);
          }

          if(stop == 0) {
            return;
          }
        }

        if(this.mediaType == 4) {
          // For video, only the first URI is used. VideoSelectionCallback receives the thumbnail
          // load's outcome.
          MediaUtils.loadThumbnailAsync((Uri) uriList.get(0), this, new VideoSelectionCallback(this));
          if(stop == 0) {
            return;
          }
        }

        // Any other media type returns the URIs directly, along with the intent's data URI.
        Intent intent = new Intent();
        intent.putExtra(pickerStrings[43], this.getIntent().getData());
        intent.putParcelableArrayListExtra(pickerStrings[44], uriList);
        this.setResult(-1, intent);
        this.finish();
        if(stop == 0) {
          return;
        }
      }

      // When returnResult is false, the same result is built under a different pair of keys.
      Intent intent = new Intent();
      intent.putExtra(pickerStrings[41], this.getIntent().getData());
      intent.putParcelableArrayListExtra(pickerStrings[35], uriList);
      this.setResult(-1, intent);
      this.finish();
    }
  }

  private boolean isVideoMimeType(String mimeType) {
    return mimeType.equals(pickerStrings[31]) || mimeType.equals(pickerStrings[32]);
  }

  static String getSelectionFilter(MediaPicker picker) {
    return picker.selectionFilter;
  }

  private boolean isImageMimeType(String mimeType) {
    return mimeType.equals(pickerStrings[29]) || mimeType.equals(pickerStrings[30]);
  }

  static ActionMode getActionMode(MediaPicker picker) {
    return picker.actionMode;
  }

  static HashSet getSelectedItems(MediaPicker picker) {
    return picker.selectedItems;
  }

  static int getMediaType(MediaPicker picker) {
    return picker.mediaType;
  }

  /**
   * If the intent's data URI starts with ImageCursorLoader's content URI, one of two image cursor
   * sources is built, with sort argument 1 for descending order and 2 otherwise. Any other URI
   * goes through MediaCacheFactory.
   */
  @Override
  protected MediaSource createCursor(boolean external) {
    Uri uri = this.getIntent().getData();
    String uriStr = uri == null ? "" : uri.toString();
    MediaSource source;
    if(uriStr.startsWith(ImageCursorLoader.contentUri.toString())) {
      source = this.mediaType == 4
          ? new ImageCursorSource(this.getContentResolver(), this.descendingOrder ? 1 : 2, uri.getQueryParameter(pickerStrings[2]))
          : new ImageCursorLoader(this.getContentResolver(), !this.descendingOrder ? 2 : 1, uri.getQueryParameter(pickerStrings[0]));
    } else {
      ChoiceSelectionListener selection;
      query: {
        // With external false, the default selection is used. Only external true builds a
        // selection for the external scope from mediaType, sort order and the URI's query
        // parameter.
        if(!external) {
          selection = MediaCacheFactory.defaultSelection();
          if(MediaGalleryBase.stopRequested == 0) {
            break query;
          }
        }

        // The URI may be null on this path, so the query parameter is read only when it is
        // present.
        selection = MediaCacheFactory.selectionFor(MediaStoreScope.EXTERNAL, this.mediaType, this.descendingOrder ? 1 : 2, uri != null ? uri.getQueryParameter(pickerStrings[1]) : null);
      }

      source = MediaCacheFactory.createSource(this.getContentResolver(), selection);
    }

    return source;
  }

  @Override
  protected boolean isItemSelectable(int position) {
    // Reports whether the item at this position has its URI in selectedItems, which is how cells
    // learn their selected state.
    return this.selectedItems.contains(this.mediaCursor.getItem(position).getUri());
  }

  @Override
  public MediaGalleryBase$MediaItemView createItemView() {
    return new MediaPicker$MediaItemPickerView(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    int stop = MediaGalleryBase.stopRequested;
    switch(requestCode) {
      // Request code 1 is the ImagePreview launch. Result -1 (RESULT_OK) forwards the data and
      // finishes. Result 2 finishes with 2. Result 1 returns to the grid for further selection.
      case 1: {
        if(resultCode == -1) {
          this.setResult(-1, data);
          this.finish();
          if(stop == 0) {
            return;
          }
        }

        if(resultCode == 2) {
          this.setResult(2);
          this.finish();
          if(stop == 0) {
            return;
          }
        }

        if(resultCode == 1) {
          ArrayList parcelableArrayList = data.getParcelableArrayListExtra(pickerStrings[24]);
          // The returned list replaces the current selection instead of merging with it.
          this.selectedItems.clear();
          if(parcelableArrayList != null) {
            this.selectedItems.addAll(parcelableArrayList);
          }

          // Action mode is started if it is not already active, so the restored selection can be
          // edited further.
          if(this.actionMode == null) {
            this.actionMode = this.startSupportActionMode(this.actionModeCallback);
            if(stop != 0) {
              this.actionMode.invalidate();
            }
          } else {
            this.actionMode.invalidate();
          }

          // Each map falls back to an empty HashMap when its extra is missing, so later putExtra
          // calls never pass null maps.
          this.orientationMap = (HashMap) data.getSerializableExtra(pickerStrings[20]);
          if(this.orientationMap == null) {
            this.orientationMap = new HashMap();
          }

          this.thumbnailMap = (HashMap) data.getSerializableExtra(pickerStrings[21]);
          if(this.thumbnailMap == null) {
            this.thumbnailMap = new HashMap();
          }

          this.durationMap = (HashMap) data.getSerializableExtra(pickerStrings[22]);
          if(this.durationMap == null) {
            this.durationMap = new HashMap();
          }

          this.sizeMap = (HashMap) data.getSerializableExtra(pickerStrings[23]);
          if(this.sizeMap == null) {
            this.sizeMap = new HashMap();
          }

          this.gridAdapter.notifyDataSetChanged();
          if(stop != 0) {
            break;
          }
        }

        return;
      }

      // For request code 2, result 1 is treated the same as success. Result 2 is forwarded, and
      // other results are ignored.
      case 2: {
        break;
      }

      // Unknown request codes are ignored.
      default: {
        return;
      }
    }

    if(resultCode == -1 || resultCode == 1) {
      this.setResult(-1, data);
      this.finish();
      if(stop == 0) {
        return;
      }
    }

    if(resultCode == 2) {
      this.setResult(2);
      this.finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.i(pickerStrings[4]);
    // Window features must be requested before the content view exists, which is why this call
    // comes before super.onCreate.
    this.supportRequestWindowFeature(5);
    super.onCreate(savedInstanceState);
    this.maxFileSize = this.getIntent().getLongExtra(pickerStrings[5], Long.MAX_VALUE);
    this.maxSelectionCount = this.getIntent().getIntExtra(pickerStrings[6], Integer.MAX_VALUE);
    this.returnResult = this.getIntent().getBooleanExtra(pickerStrings[3], true);
    this.callerTag = this.getIntent().getStringExtra(pickerStrings[10]);
    this.selectionFilter = this.getIntent().getStringExtra(pickerStrings[9]);
    this.gridView.setOnItemClickListener(new MediaItemClickListener(this));
    // Long-click handling is attached only when more than one item may be picked.
    if(this.maxSelectionCount > 1) {
      this.gridView.setOnItemLongClickListener(new MediaPickerLongClickListener(this));
    }

    // This must run before reload, because createCursor reads mediaType.
    this.getCurrentDialog();
    ArrayList selectedList;
    // Saved state takes priority over the intent extra, so a recreated activity keeps the user's
    // current selection.
    if(savedInstanceState != null) {
      selectedList = savedInstanceState.getParcelableArrayList(pickerStrings[8]);
    } else {
      selectedList = this.getIntent().getParcelableArrayListExtra(pickerStrings[7]);
    }

    if(selectedList != null && !selectedList.isEmpty()) {
      this.selectedItems.clear();
      this.selectedItems.addAll(selectedList);
      this.actionMode = this.startSupportActionMode(this.actionModeCallback);
      this.gridAdapter.notifyDataSetChanged();
    }

    Uri uri = this.getIntent().getData();
    String uriStr = uri == null ? "" : uri.toString();
    Log.i(pickerStrings[11] + uriStr);
    // The second reload flag comes from MediaCacheFactory.needsRescan on the content resolver.
    this.reload(false, MediaCacheFactory.needsRescan(this.getContentResolver()));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if(this.maxSelectionCount > 1) {
      // The multi-select action appears only when the limit exceeds one. The value 2 is
      // MenuItem.SHOW_AS_ACTION_ALWAYS.
      MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_select_multiple, 0, R.string.select_multiple).setIcon(R.drawable.ic_action_select_multiple_teal), 2);
    }

    if(App.releaseChannel == 3) {
      TruncationHelper.installLayoutFactory(this);
    }

    return true;
  }

  @Override
  public void onDestroy() {
    Log.i(pickerStrings[25]);
    super.onDestroy();
    // References are cleared after super.onDestroy so the finished activity no longer holds the
    // callback or mode.
    this.actionModeCallback = null;
    this.actionMode = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // While paused, every key is reported as unhandled and is not passed to super. Key code 84 is
    // KeyEvent.KEYCODE_SEARCH.
    if(!this.paused) {
      if(App.releaseChannel == 3 && keyCode == 84) {
        TruncationHelper.processRootView(this, false);
        handled = true;
      } else {
        handled = super.onKeyDown(keyCode, event);
      }
    }

    return handled;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch(item.getItemId()) {
      case R.id.menuitem_select_multiple: {
        // Starts multi-select mode even when nothing is selected yet.
        this.actionMode = this.startSupportActionMode(this.actionModeCallback);
        this.gridAdapter.notifyDataSetChanged();
        return handled;
      }

      case android.R.id.home: {
        ActivityCompat.finishAfterTransition(this);
        return handled;
      }

      default: {
        handled = super.onOptionsItemSelected(item);
        return handled;
      }
    }
  }

  @Override
  public void onPause() {
    Log.i(pickerStrings[19]);
    super.onPause();
    this.paused = true;
    // The receiver field is cleared after unregistering, so a repeated pause skips
    // unregisterReceiver. Unregistering a receiver that is not registered throws
    // IllegalArgumentException.
    if(this.mediaReceiver == null) {
      return;
    }

    this.unregisterReceiver(this.mediaReceiver);
    this.mediaReceiver = null;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Returning false while paused keeps the menu from being shown.
    boolean prepared = this.paused ? false : true;
    if(!prepared) {
      return prepared;
    }

    if(App.releaseChannel == 3) {
      TruncationHelper.installLayoutFactory(this);
    }

    return prepared;
  }

  @Override
  public void onResume() {
    Log.i(pickerStrings[13]);
    super.onResume();
    this.paused = false;
    // The filter matches five actions. Because it also declares a data scheme, broadcasts whose
    // data does not use that scheme are not delivered.
    IntentFilter intentFilter = new IntentFilter(pickerStrings[15]);
    intentFilter.addAction(pickerStrings[14]);
    intentFilter.addAction(pickerStrings[18]);
    intentFilter.addAction(pickerStrings[12]);
    intentFilter.addAction(pickerStrings[16]);
    intentFilter.addDataScheme(pickerStrings[17]);
    // A new receiver is created on every resume. onPause releases it.
    this.mediaReceiver = new MediaPicker$3(this);
    this.registerReceiver(this.mediaReceiver, intentFilter);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(this.selectedItems == null) {
      return;
    }

    // The set is copied to an ArrayList because Bundle stores parcelable lists, not sets.
    outState.putParcelableArrayList(pickerStrings[26], new ArrayList(this.selectedItems));
  }
}
