/*
 * Hides the preview activity's loading view once the media player is prepared; 8 is View.GONE.
 */
package com.quanotor;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
  final VideoPreviewActivity activity;
  
  VideoPreparedListener(VideoPreviewActivity paramVideoPreviewActivity)
  {
    activity = paramVideoPreviewActivity;
  }
  
  @Override
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    activity.findViewById(R.id.loading).setVisibility(8);
  }
}
