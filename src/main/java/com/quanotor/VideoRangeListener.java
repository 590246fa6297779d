package com.quanotor;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

class VideoRangeListener implements RangeChangeListener {
    final VideoPreviewActivity videoActivity;

    VideoRangeListener(VideoPreviewActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public void applyRange(RangeSeekBar rangeSeekBar, Long start, Long end, boolean wasPressed) {
        if (VideoPreviewActivity.getVideoView(videoActivity).isPlaying()) {
            VideoPreviewActivity.getVideoView(videoActivity).pause();
            VideoPreviewActivity.setPausedForSeek(videoActivity, true);
        }

        if (VideoPreviewActivity.getStartMillis(videoActivity) != start) {
            VideoPreviewActivity.getFramePreview(videoActivity).showFrameAt(start);
            VideoPreviewActivity.getVideoView(videoActivity).seekTo(start.intValue());
            VideoPreviewActivity.setPositionReset(videoActivity, true);
        } else if (VideoPreviewActivity.getEndMillis(videoActivity) != end) {
            VideoPreviewActivity.getFramePreview(videoActivity).showFrameAt(end);
            VideoPreviewActivity.getVideoView(videoActivity).seekTo(end.intValue());
            if (end <= VideoPreviewActivity.getProgressBar(videoActivity).getProgress()) {
                VideoPreviewActivity.setPositionReset(videoActivity, true);
            }
        }

        VideoPreviewActivity.setStartMillis(videoActivity, start.longValue());
        VideoPreviewActivity.setEndMillis(videoActivity, end.longValue());

        if (VideoPreviewActivity.getRangeLabel(videoActivity).getVisibility() != View.VISIBLE) {
            VideoPreviewActivity.getRangeLabel(videoActivity).setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(100);
            VideoPreviewActivity.getRangeLabel(videoActivity).startAnimation(alphaAnimation);
        }

        VideoPreviewActivity.getRangeLabel(videoActivity).setText(
                DateUtils.formatElapsedTime(VideoPreviewActivity.getStartMillis(videoActivity) / 1000) + separator +
                        DateUtils.formatElapsedTime(VideoPreviewActivity.getEndMillis(videoActivity) / 1000)
        );

        VideoPreviewActivity.onRangeUpdated(videoActivity, VideoPreviewActivity.getStartMillis(videoActivity), VideoPreviewActivity.getEndMillis(videoActivity));
        if (!wasPressed) {
            VideoPreviewActivity.getUiHandler(videoActivity).postDelayed(new FadeOutRunnable(this), 1000);
        }
    }

    private static final String separator;
    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i2 = 0;
        while (length > i2) {
            char c;
            char c2 = charArray[i2];
            switch (i2 % 5) {
                case 0:
                    c = '{';
                    break;
                case 1:
                    c = 'x';
                    break;
                case 2:
                    c = 'C';
                    break;
                case 3:
                    c = '&';
                    break;
                default:
                    c = '\u001d';
                    break;
            }
            charArray[i2] = (char) (c ^ c2);
            i2++;
        }
        separator = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, Object obj, Object obj2, boolean z) {
        applyRange(rangeSeekBar, (Long) obj, (Long) obj2, z);
    }
}
