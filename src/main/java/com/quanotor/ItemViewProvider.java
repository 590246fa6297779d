package com.quanotor;

import android.view.View;

public interface ItemViewProvider {
    View getItemView(int position);
}
