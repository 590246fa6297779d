/*
 * Clickable text span that logs a fixed Intent and then starts it from the context of the clicked
 * view.
 */
package com.quanotor;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvedor.util.Log;

public final class IntentClickableSpan extends ClickableSpan {
    private final Intent intent;

    public IntentClickableSpan(Intent intent) {
        super();
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        Log.i(jo.yousef.whatsapp.yo.ApplyYou("".intern()) + this.intent);
        // Logging comes first, so the click is recorded even if startActivity throws.
        view.getContext().startActivity(this.intent);
    }
}
