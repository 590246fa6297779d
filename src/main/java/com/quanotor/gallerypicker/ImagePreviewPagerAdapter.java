/*
 * Builds one ViewPager page per image URI that ImagePreview.getUris returns. Each page has a
 * zoomable photo, a caption field limited to 160 code points, a counter and an emoji button.
 * Captions start from ImagePreview.getQueryParams keyed by URI. Listeners keep each page tied to
 * its own URI. Pages are matched back to URIs through the view tag, so removing a URI from the
 * list drops its page.
 */
package com.quanotor.gallerypicker;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotor.CodePointLengthFilter;
import com.quanotor.ConversationTextEntry;
import com.quanotor.DialogToastActivity;
import com.quanotor.PhotoView;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import jo.yousef.whatsapp.yo;

class ImagePreviewPagerAdapter extends PagerAdapter {


    private static final String tagSuffix;

    // Decodes the XOR-masked tag suffix.
    static {
        char[] data = "".toCharArray();
        int length = data.length;
        for (int m = 0; length > m; m++) {
            char ch = data[m];
            switch (m % 5) {
                case 0:
                    data[m] = (char) (ch ^ '\t');
                    break;
                case 1:
                    data[m] = (char) (ch ^ 1);
                    break;
                case 2:
                    data[m] = (char) (ch ^ ':');
                    break;
                case 3:
                    data[m] = (char) (ch ^ 'V');
                    break;
                default:
                    data[m] = (char) (ch ^ 7);
                    break;
            }
        }

        String value = new String(data).intern();
        value = yo.ApplyYou(value);
        tagSuffix = value;
    }

    final ImagePreview preview;

    /**
     * Private; other classes reach it through the constructor with the ignored
     * KeyboardLayoutListener argument.
     */
    private ImagePreviewPagerAdapter(ImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ImagePreview.getUris(this.preview).size();
    }

    /**
     * Returns -2 (PagerAdapter.POSITION_NONE) when the page's URI is no longer in the list, so the
     * ViewPager destroys that page. Otherwise it returns the URI's current index, so pages move
     * with reordering.
     */
    @Override
    public int getItemPosition(Object object) {
        Uri imageUri = (Uri) ((View) object).getTag();
        int index = ImagePreview.getUris(this.preview).indexOf(imageUri);
        if (index < 0) {
            return -2;
        }
        return index;
    }

    /**
     * The value of MediaGalleryBase.stopRequested is read on entry and used at the end if the
     * counter is bumped.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int condition = MediaGalleryBase.stopRequested;
        View view = ViewInflater.inflate(this.preview.getLayoutInflater(),
                R.layout.image_preview_page, null, false);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);

        // While the preview is loading, the photo's initial scale uses the value from
        // ImagePreview.getDragOriginX.
        if (ImagePreview.isLoading(this.preview)) {
            photoView.setHeightForInitialScaleCalculation(ImagePreview
                    .getDragOriginX(this.preview));
        }

        Uri imageUri = (Uri) ImagePreview.getUris(this.preview).get(position);
        ImagePreview.bindPhotoView(this.preview, photoView, imageUri);

        TextView captionCounter = (TextView) view.findViewById(R.id.counter);
        ConversationTextEntry conversationTextEntry = (ConversationTextEntry) view
                .findViewById(R.id.caption);
        String tagValue;

        conversationTextEntry.setInputEnterDone(true);
        conversationTextEntry.setOnEditorActionListener(new ConversationEnterListener(this, conversationTextEntry));
        // The tag joins the URI with a fixed suffix, so each caption field's tag is unique per
        // image.
        tagValue = imageUri.toString() + tagSuffix;
        conversationTextEntry.setTag(tagValue);
        conversationTextEntry.setFilters(new InputFilter[]{new CodePointLengthFilter(160)});
        // Shows any caption already stored for this URI, so recreated pages keep their text.
        conversationTextEntry.setText((CharSequence) ImagePreview.getQueryParams(this.preview).get(imageUri));
        conversationTextEntry.addTextChangedListener(new CaptionTextWatcher(this, conversationTextEntry, captionCounter, imageUri));
        ViewInflater.setupTextView((TextView) conversationTextEntry);

        ImageButton emoji = (ImageButton) view.findViewById(R.id.emoji_picker_btn);
        emoji.setOnClickListener(new EmojiPickerToggle(this, emoji, conversationTextEntry));

        // The page is the view itself, which is why isViewFromObject compares identity and
        // destroyItem removes the object directly.
        container.addView(view, 0);

        // When DialogToastActivity.flagEnabled is set, the shared counter becomes one more than
        // the value read on entry.
        if (DialogToastActivity.flagEnabled) {
            MediaGalleryBase.stopRequested = condition + 1;
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    ImagePreviewPagerAdapter(ImagePreview preview, KeyboardLayoutListener ignored) {
        this(preview);
    }
}
