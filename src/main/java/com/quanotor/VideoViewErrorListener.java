/*
 * MediaPlayer error handler for VideoView. It logs both error codes, sets the view's current and
 * target states to -1, and then passes the error to any error listener registered on the view.
 */
package com.quanotor;

import android.media.MediaPlayer;

import com.lanvedor.util.Log;

class VideoViewErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    VideoViewErrorListener(VideoView videoview)
    {
        super();
        videoView = videoview;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err)
    {
        Log.w((new StringBuilder()).append(logTag).append(framework_err).append("").append(impl_err).toString());
        VideoView.setCurrentState(videoView, -1);
        VideoView.setTargetState(videoView, -1);
        // Whatever that listener returns, this method returns true. MediaPlayer then treats the
        // error as handled and does not call its completion listener.
        if(VideoView.getErrorListener(videoView) != null && VideoView.getErrorListener(videoView).onError(VideoView.getMediaPlayer(videoView), framework_err, impl_err));
        return true;
    }

    /**
     * Prefix for the warning log line, set once by the static block.
     */
    private static final String logTag;
    final VideoView videoView;

    // XOR-decodes the tag and passes it through ApplyYou.
    static 
    {
        char ac[] = "".toCharArray();
        int j = ac.length;
        for(int i = 0; j > i; i++)
        {
            char c = ac[i];
            int k;
            switch (i % 5)
            {
            case 0:
                k = 119;
                break;
            case 1:
                k = 23;
                break;
            case 2:
                k = 84;
                break;
            case 3:
                k = 112;
                break;
            default:
                k = 37;
                break;
            }
            ac[i] = (char)(k ^ c);
        }

        logTag = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
    }
}
