package com.quanotor;

import android.content.Intent;
import android.view.View;

/**
 * The "more media" tile of a chat's info screen: opens the chat's media gallery.
 */
class CursorPreloader implements View.OnClickListener {
    final ChatInfoActivity activity;
    final String jid;

    CursorPreloader(ChatInfoActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, MediaGallery.class);
        intent.putExtra(MediaGallery.galleryStrings[7], this.jid);
        this.activity.startActivity(intent);
    }
}
