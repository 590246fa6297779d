/*
 * Polls voice-note playback. While the player is playing, it moves the waveform to the current
 * position and re-sends itself every 50 ms. Once playback has ended, it calls stop unless the
 * player is already stopped.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class MessagePollHandler extends Handler
{
    final VoiceNotePlayer player;

    MessagePollHandler(VoiceNotePlayer voicenoteplayer)
    {
        player = voicenoteplayer;
    }

  public void handleMessage(Message message)
  {
    // A null player ends the polling, because no further message is sent.
    if (VoiceNotePlayer.getPlayer(player) != null)
    {
            if (!VoiceNotePlayer.getPlayer(player).isPlaying())
            {
                if (!VoiceNotePlayer.isStopped(player))
                    player.stop();
            }
            else
            {
                VoiceNotePlayer voicenoteplayer = player;
                VoiceNotePlayer.updateWaveform(voicenoteplayer, player.getPosition());
                sendEmptyMessageDelayed(0, 50L);
            }
        }
    }
}
