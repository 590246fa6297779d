/*
 * Done-button handler for the video preview. It pauses playback and widens a trim shorter than
 * 1000 to a full 1000 where the duration allows. It then returns a RESULT_OK intent with the video
 * path and the normalized caption, adding the start and end values only when the trim cuts
 * something off, and finishes the activity.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.TextFormatter;

import jo.yousef.whatsapp.yo;

class VideoDoneClickListener implements View.OnClickListener {
    /**
     * strings[0] names the path extra, strings[1] the trim start, strings[2] the trim end and
     * strings[3] the caption.
     */
    private static final String[] strings;

    // XOR-decodes the string table, then passes each entry through yo.ApplyYou
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // The key cycles through five values by character position.
                switch (k % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 110;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[k] = (char) (key ^ chars[k]);
            }
            decoded[n] = yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }
    final VideoPreviewActivity activity;

    VideoDoneClickListener(VideoPreviewActivity videopreviewactivity){
        super();
        activity = videopreviewactivity;
    }

    @Override
    public void onClick(View v) {
        VideoPreviewActivity.getVideoView(activity).pause();
        Intent intent = new Intent();
        // Example with duration 20000: start 5000 and end 5400 become 5000 and 6000. Start 19500
        // and end 19800 become 19000 and 20000, because the end is capped at the duration and the
        // start is then moved back.
        if(VideoPreviewActivity.getTrimEnd(activity) - VideoPreviewActivity.getTrimStart(activity) < 1000L) {
            VideoPreviewActivity.setTrimEnd(activity, Math.min(VideoPreviewActivity.getTrimStart(activity) + 1000L, VideoPreviewActivity.getMediaInfo(activity).getDuration()));
            VideoPreviewActivity.setTrimStart(activity, Math.max(0L, VideoPreviewActivity.getTrimEnd(activity) - 1000L));
        }
        // A margin of 200 at each end: the trim extras are added only if the start is more than
        // 200 past zero or the end more than 200 before the duration; otherwise they are left out.
        if(VideoPreviewActivity.getTrimStart(activity) - 200L > 0L || VideoPreviewActivity.getTrimEnd(activity) + 200L < VideoPreviewActivity.getMediaInfo(activity).getDuration()) {
            intent.putExtra(strings[1], VideoPreviewActivity.getTrimStart(activity));
            intent.putExtra(strings[2], VideoPreviewActivity.getTrimEnd(activity));
        }
        intent.putExtra(strings[0], VideoPreviewActivity.getVideoFile(activity).getAbsolutePath());
        intent.putExtra(strings[3], TextFormatter.normalize(VideoPreviewActivity.getCaptionEntry(activity).getText().toString()));
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
