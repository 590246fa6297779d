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
            VideoPreviewActivity.showControls(videoActivity, true);
        }

        if (VideoPreviewActivity.getTrimStart(videoActivity) != start) {
            VideoPreviewActivity.getFrameLoader(videoActivity).requestFrame(start);
            VideoPreviewActivity.getVideoView(videoActivity).seekTo(start.intValue());
            VideoPreviewActivity.setTrimmed(videoActivity, true);
        } else if (VideoPreviewActivity.getTrimEnd(videoActivity) != end) {
            VideoPreviewActivity.getFrameLoader(videoActivity).requestFrame(end);
            VideoPreviewActivity.getVideoView(videoActivity).seekTo(end.intValue());
            if (end <= VideoPreviewActivity.getSeekBar(videoActivity).getProgress()) {
                VideoPreviewActivity.setTrimmed(videoActivity, true);
            }
        }

        VideoPreviewActivity.setTrimStart(videoActivity, start.longValue());
        VideoPreviewActivity.setTrimEnd(videoActivity, end.longValue());

        if (VideoPreviewActivity.getTrimInfo(videoActivity).getVisibility() != View.VISIBLE) {
            VideoPreviewActivity.getTrimInfo(videoActivity).setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(100);
            VideoPreviewActivity.getTrimInfo(videoActivity).startAnimation(alphaAnimation);
        }

        VideoPreviewActivity.getTrimInfo(videoActivity).setText(
                DateUtils.formatElapsedTime(VideoPreviewActivity.getTrimStart(videoActivity) / 1000) + separator +
                        DateUtils.formatElapsedTime(VideoPreviewActivity.getTrimEnd(videoActivity) / 1000)
        );

        VideoPreviewActivity.updateEstimate(videoActivity, VideoPreviewActivity.getTrimStart(videoActivity), VideoPreviewActivity.getTrimEnd(videoActivity));
        if (!wasPressed) {
            VideoPreviewActivity.getVideoView(videoActivity).postDelayed(new FadeOutRunnable(this), 1000);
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
