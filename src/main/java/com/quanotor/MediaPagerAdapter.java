/*
 * MediaView builds each page from the message at its position, and the page is tagged with that
 * message's connection; MediaPagerSwipeDetector finds the current page by that tag.
 */
package com.quanotor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.protocol.Packet;

/** Pages of the media viewer, one per media message; the audio controls of the message opened with the viewer are wired once its page exists. */
class MediaPagerAdapter extends PagerAdapter {
    final MediaView mediaView;
    private Packet startPacket;

    MediaPagerAdapter(MediaView mediaView, Packet startPacket) {
        this.mediaView = mediaView;
        this.startPacket = startPacket;
    }

    @Override
    public int getCount() {
        return MediaView.getItemCount(this.mediaView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Packet packet = MediaView.getMessageAt(this.mediaView, position);
        View view = MediaView.createItemView(this.mediaView, packet);
        view.setTag(packet.connection);
        container.addView(view);
        // startPacket is cleared on its first match, so audio setup runs once even if the page is
        // built again; it is posted so it runs after the page has been added.
        if (packet == this.startPacket) {
            this.startPacket = null;
            if (packet.level == 2) {
                container.post(() -> MediaView.setupAudioPlayer(this.mediaView, packet));
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after a data change.
        return POSITION_NONE;
    }

}
