/*
 * Loads the current chat's media messages on a background thread and finds where the message being
 * viewed sits among them. Then, on the UI thread, it hands the list and index to MediaView and
 * updates the pager and title. doInBackground and onPostExecute only cast their arguments and
 * forward to findIndex and showResult.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.quanotor.protocol.Packet;

import java.util.ArrayList;

public class MediaIndexLoader extends AsyncTask {
    final MediaView mediaView;
    private ArrayList mediaItems;


    public MediaIndexLoader(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * Matches each message's connection key against the current message's key. The position is
     * reversed as size - i - 1, so the list's last element becomes index 0. Example: 5 items with
     * a match at i = 1 give 3. With no match the index stays 0.
     */
    protected Integer findIndex(Void... voidArr) {
        int flag = App.debugFlag;
        Integer integer = Integer.valueOf(0);
        this.mediaItems = App.messageSender.loadMediaMessages(MediaView.getChatKey(this.mediaView), new CancelCheckAdapter(this));
        for (int i = 0; i < this.mediaItems.size(); i++) {
            if (((Packet) this.mediaItems.get(i)).connection.equals(MediaView.getCurrentMessageKey(this.mediaView))) {
                integer = Integer.valueOf((this.mediaItems.size() - i) - 1);

                if (flag == 0) { return integer ; }

            }
            if (flag != 0) { break; }
        }

        return integer;
    }

    public void cancelLoad() {
        cancel(true);
    }

    protected void showResult(Integer num) {
        MediaView.setMediaItems(this.mediaView, this.mediaItems);
        MediaView.setCurrentIndex(this.mediaView, num.intValue());
        // With an empty list, the pager and title are left as they were and only the progress
        // indicator is turned off.
        if (MediaView.getMediaItems(this.mediaView).size() > 0) {
            MediaView.getPagerAdapter(this.mediaView).notifyDataSetChanged();
            MediaView.getViewPager(this.mediaView).setCurrentItem(MediaView.getCurrentIndex(this.mediaView), false);
            this.mediaView.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The title shows a 1-based position: index 3 of 5 items reads as 4 of 5.
            this.mediaView.getSupportActionBar().setTitle(this.mediaView.getString(R.string.media_view_x_of_y, new Object[]{Integer.valueOf(MediaView.getCurrentIndex(this.mediaView) + 1), Integer.valueOf(MediaView.getMediaItems(this.mediaView).size())}));
            this.mediaView.invalidateOptionsMenu();
        }
        this.mediaView.setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return findIndex((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }
}
