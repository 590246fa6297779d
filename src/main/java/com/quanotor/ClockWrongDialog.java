/*
 * Dialog built from a given layout. Its close button is wired to ExitAppClickListener in onCreate,
 * after super.onCreate has set the content so that findViewById can find it.
 */
package com.quanotor;

import android.app.Activity;
import android.os.Bundle;

final class ClockWrongDialog extends LayoutDialog {
    final Activity activity2;

    ClockWrongDialog(Activity activity, int layoutId, Activity activity2) {
        super(activity, layoutId);
        this.activity2 = activity2;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        findViewById(R.id.close).setOnClickListener(new ExitAppClickListener(this));
    }
}
