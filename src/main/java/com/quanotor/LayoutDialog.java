package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog without a title bar whose content is a layout resource.
 */
class LayoutDialog extends Dialog {
    private final int layoutId;

    LayoutDialog(Activity activity, int layoutId) {
        super(activity);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    // The activity's configuration changed: a dialog laid out by orientation adjusts here; the others keep their layout.
    public void recreate() {
    }
}
