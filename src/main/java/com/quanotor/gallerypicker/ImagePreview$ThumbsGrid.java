/*
 * Lays out the thumbnail cells and the add tile as equal squares in at most two rows. onMeasure
 * picks the column count from the width and the child count, and stores it in columnCount.
 * onLayout then uses that count to place each child row by row, mirroring the order for
 * right-to-left layouts. On API 11 and later, adding and removing children is animated through a
 * LayoutTransition.
 */
package com.quanotor.gallerypicker;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.App;

class ImagePreview$ThumbsGrid extends ViewGroup {
    int columnCount;
    final ImagePreview preview;

    @SuppressLint("NewApi")
    public ImagePreview$ThumbsGrid(ImagePreview preview, Context context) {
        super(context);
        this.preview = preview;
        if(Build.VERSION.SDK_INT >= 11) {
            this.setLayoutTransition(new LayoutTransition());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int flag = MediaGalleryBase.stopRequested;
        int childCount = this.getChildCount();
        if(this.columnCount != 0) {
            int padding = ((int)(2f * this.getResources().getDisplayMetrics().density));
            // Cells split the full width evenly among the columns. Each child is then inset by 2
            // dp on every side, leaving a gap between neighbours.
            int cellSize = (r - l) / this.columnCount;
            for(int index = 0; index < childCount; ++index) {
                View child = this.getChildAt(index);
                int row = index / this.columnCount;
                int cellLeft = index % this.columnCount * cellSize;
                int cellTop = row * cellSize;
                if(!App.isLeftToRight()) {
                    // In right-to-left mode the column is mirrored, so index 0 sits at the right
                    // edge.
                    cellLeft = r - cellLeft - cellSize;
                }

                child.layout(padding + (l + cellLeft), padding + (t + cellTop), l + cellLeft + cellSize - padding, t + cellTop + cellSize - padding);
                if(flag != 0) {
                    break;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int cellSize = ((int)(72f * this.getResources().getDisplayMetrics().density));
        int childCount = this.getChildCount();
        int width = this.getMeasuredWidth();
        if(childCount > 0 && width > 0) {
            // The column count is how many 72 dp cells fit the width, and rows is the ceiling of
            // children over columns. For example, 720 px at density 2 gives 5 columns, and 6
            // children give 2 rows.
            int rows = width / cellSize;
            this.columnCount = rows;
            rows = (childCount + rows - 1) / rows;
            // A single leftover child in the last row is pulled up by adding one column: with 5
            // columns and 6 children the result is 6 columns in 1 row.
            if(childCount % this.columnCount == 1) {
                rows = (this.columnCount + 1 + childCount - 1) / (this.columnCount + 1);
                ++this.columnCount;
            }

            // At most two rows are shown; the columns are widened to fit every child.
            if(rows > 2) {
                rows = 2;
                this.columnCount = (2 + childCount - 1) / 2;
            }

            // The final cell size follows the widened column count. For example, 12 children in
            // 720 px become 6 columns of 120 px, for a height of 240 px.
            cellSize = width / this.columnCount;
            this.setMeasuredDimension(this.getMeasuredWidth(), rows * cellSize);
        }
    }
}
