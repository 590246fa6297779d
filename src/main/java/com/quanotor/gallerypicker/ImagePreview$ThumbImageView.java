/*
 * A square thumbnail cell for one picked image. The constructor records the original Uri and
 * starts a background load, using the edited copy that ImagePreview keeps for that Uri when there
 * is one. The click and touch listeners receive both this view and the preview. Each draw reads
 * ImagePreview state: a view being dragged shows only a dark fill, and a stored rotation is
 * applied around the centre before the bitmap is drawn.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import com.quanotor.MediaGalleryImageView;
import com.quanotor.R;

class ImagePreview$ThumbImageView extends MediaGalleryImageView {
    /**
     * The original Uri, used as the key into ImagePreview's rotation and edit maps even when the
     * loaded bitmap comes from an edited file.
     */
    private Uri boundUri;
    final ImagePreview preview;
    private Matrix rotationMatrix;

    public ImagePreview$ThumbImageView(ImagePreview preview, Context context, Uri uri) {
        super(context);
        this.preview = preview;
        this.rotationMatrix = new Matrix();
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.bindUri(uri);
        this.setOnClickListener(new ThumbClickListener(this, preview));
        this.setOnTouchListener(new ThumbTouchListener(this, preview));
    }

    static Uri getBoundUri(ImagePreview$ThumbImageView view) {
        return view.boundUri;
    }

    private void bindUri(Uri uri) {
        this.boundUri = uri;
        // The target thumbnail side is 72 dp in pixels, for example 144 px at density 2.0.
        int size = (int)(72f * this.getResources().getDisplayMetrics().density);
        if(ImagePreview.getEditedUris(this.preview).containsKey(uri)) {
            uri = (Uri) ImagePreview.getEditedUris(this.preview).get(uri);
        }

        this.setBackgroundColor(this.getResources().getColor(R.color.gallery_cell));
        new ThumbnailLoadTask(this, uri, size).execute(new Void[0]);
    }

    static void bind(ImagePreview$ThumbImageView view, Uri uri) {
        view.bindUri(uri);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // While this cell is the one being dragged, only a dark fill is drawn in its place.
        if(ImagePreview.getDraggedView(this.preview) == this) {
            canvas.drawColor(0xFF111111);
            return;
        }

        this.showFill = false;
        if(ImagePreview.getRotations(this.preview).containsKey(this.boundUri)) {
            int rotation = ((Integer)ImagePreview.getRotations(this.preview).get(this.boundUri)).intValue();
            // The rotation pivots on the view centre, so a 90 degree turn on a 144x144 cell pivots
            // at (72, 72) and the cropped square stays in place.
            this.rotationMatrix.setRotate(rotation, this.getWidth() / 2, this.getHeight() / 2);
            canvas.concat(this.rotationMatrix);
        }

        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(size, size);
    }
}
