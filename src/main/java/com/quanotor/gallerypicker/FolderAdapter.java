/*
 * Adapts a list of BucketEntry folders for a list view. Each row shows the folder name, its count
 * from index, an overlay icon, and a thumbnail requested through the fragment's loader. Row 0 has
 * its own view type, and the view inflated for it is kept in headerView and reused; other rows
 * rely on convertView recycling. clear empties the entries and drops the header, and refresh asks
 * the list to rebind.
 */
package com.quanotor.gallerypicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;
import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import java.text.NumberFormat;
import java.util.ArrayList;

class FolderAdapter extends BaseAdapter {
    final GalleryPickerFragment fragment;
    /**
     * Entries in display order; getView casts each element to BucketEntry.
     */
    ArrayList items;
    LayoutInflater inflater;
    /**
     * The view built for row 0, returned on later binds of that row until clear drops it.
     */
    private View headerView;

    FolderAdapter(GalleryPickerFragment galleryPickerFragment, LayoutInflater layoutInflater) {
        fragment = galleryPickerFragment;
        items = new ArrayList();
        inflater = layoutInflater;
    }

    public void clear() {
        items.clear();
        headerView = null;
    }

    public void addItem(BucketEntry bucketentry) {
        items.add(bucketentry);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the BucketEntry, so code that needs the entry reads
        // items directly.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Row 0 gets type 0 and every other row type 1, which matches getViewTypeCount and keeps
        // the header view out of the pool that other rows recycle from.
        return i == 0 ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        int flag = MediaGalleryBase.stopRequested;
        BucketEntry bucketentry = (BucketEntry) items.get(i);
        // Once the header exists it is returned as is, and none of the binding below runs for row
        // 0.
        if (i == 0 && headerView != null) {
            view = headerView;
        } else {
            if (view == null) {
                View view1 = ViewInflater.inflate(inflater, (int) R.layout.gallery_picker_item, null);
                if (i == 0) {
                    // A newly inflated view for row 0 is remembered as the header for later binds.
                    headerView = view1;
                    if (flag == 0) {
                        view = view1;
                    }
                } else {
                    view = view1;
                }
            }
            // In legacy mode with a right-to-left layout, the row gets left padding equal to the
            // folder spacing dimension.
            if (GalleryPickerFragment.isLegacyMode() && !App.isLeftToRight())
                view.setPadding(fragment.getResources().getDimensionPixelSize(R.dimen.gallery_picker_folder_spacing), 0, 0, 0);
            TextView textview = (TextView) view.findViewById(R.id.title);
            ImageView imageview = (ImageView) view.findViewById(R.id.icon);
            TextView textview1 = (TextView) view.findViewById(R.id.count);
            ImageView imageview1 = (ImageView) view.findViewById(R.id.thumbnail);
            // Formatted with the default locale's grouping; for example, 1234 shows as 1,234 in an
            // English locale.
            textview1.setText(NumberFormat.getInstance().format(bucketentry.index));
            if (bucketentry.type == 6) {
                // Entries of type 6 have their name passed through TextFormatter with the title's
                // paint before it is shown.
                textview.setText(TextFormatter.format(bucketentry.bucketName, fragment.getActivity(), textview.getPaint()));
                if (flag != 0)
                    textview.setText(bucketentry.bucketName);
            } else {
                textview.setText(bucketentry.bucketName);
            }
            imageview.setImageResource(bucketentry.getOverlayResId());
            ThumbnailSource thumbnailsource = (ThumbnailSource) imageview1.getTag();
            // The thumbnail view's tag holds the source last requested for it, so a recycled view
            // that already shows this folder's key keeps its thumbnail and makes no new request.
            if (thumbnailsource == null || !thumbnailsource.getPath().equals(bucketentry.getKey())) {
                // The previous folder's request is cancelled before this recycled view asks for
                // the new one.
                GalleryPickerFragment.getLoader(fragment).cancelRequest(thumbnailsource);
                MediaItem mediaitem = bucketentry.item;
                ThumbnailLoader2 thumbnailloader = new ThumbnailLoader2(this, imageview1, mediaitem, bucketentry);
                ImageViewThumbnailCallback imageviewthumbnailcallback = new ImageViewThumbnailCallback(this, imageview1, thumbnailloader, mediaitem);
                // Stored as the tag so the next bind can compare its path with the entry key.
                imageview1.setTag(thumbnailloader);
                GalleryPickerFragment.getLoader(fragment).requestThumbnail(thumbnailloader, imageviewthumbnailcallback);
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, declared stable.
        return true;
    }
}
