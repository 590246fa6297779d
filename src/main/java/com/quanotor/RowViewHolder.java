/*
 * Holds the text, image and plain view references of one list row, plus a StringProvider state. It
 * has no behaviour of its own.
 */
package com.quanotor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
    TextView text;

    ImageView image;

    View view;

    TextView secondText;

    TextView thirdText;

    ImageView secondImage;

    View secondView;

    View thirdView;

    TextView fourthText;

    ImageView thirdImage;

    TextView fifthText;

    StringProvider state;

    ImageView fourthImage;

    ImageView fifthImage;

    RowViewHolder() {
        super();
    }
}
