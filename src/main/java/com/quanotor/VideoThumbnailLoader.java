/*
 * Bitmap loader callback for a video conversation row: it sizes requests from the window and shows
 * the loaded thumbnail or a dark gray placeholder.
 */
package com.quanotor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import com.lanvedor.util.BitmapLoader2;
import com.quanotor.protocol.Packet;

class VideoThumbnailLoader implements BitmapLoader2 {
    final ConversationRowVideo row;

    VideoThumbnailLoader(ConversationRowVideo video)
    {
        row=video;
    }

    @Override
    public int getSize()
    {
        // The row's context must be an Activity. The size is 70 percent of the window's shorter
        // side: 720 by 1280 gives 70*720/100 = 504, and multiplying before dividing keeps integer
        // precision.
        View decorView= ((Activity)row.getContext()).getWindow().getDecorView();
        return 70*Math.min(decorView.getWidth(),decorView.getHeight())/100;
    }

    @Override
    public void displayBitmap(ImageView imageView,Bitmap bitmap,Packet packet)
    {
        // A null bitmap falls through to the dark_gray colour placeholder.
        if(bitmap!=null)
        {
            ConversationRowVideo.getThumbView(row).setImageDrawable(new BitmapDrawable(row.getContext().getResources(),bitmap));
            if(App.debugFlag==0)
                return;
        }
        ConversationRowVideo.getThumbView(row).setImageDrawable(new ColorDrawable(row.getResources().getColor(R.color.dark_gray)));
    }
}
