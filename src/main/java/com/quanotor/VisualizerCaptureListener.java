/*
 * Receives audio Visualizer captures for a VoiceNotePlayer. Only waveform bytes are forwarded, and
 * only when the player has a waveform listener; FFT captures are ignored.
 */
package com.quanotor;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener
  implements Visualizer.OnDataCaptureListener
{
  final VoiceNotePlayer owner;
  
  VisualizerCaptureListener(VoiceNotePlayer paramVoiceNotePlayer)
  {
    this.owner = paramVoiceNotePlayer;
  }
  
  public void onFftDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
  }
  
  public void onWaveFormDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
    // The listener is read from the player on each capture, so one set or cleared later takes
    // effect on the next callback.
    if (VoiceNotePlayer.getWaveformListener(this.owner) != null) {
      VoiceNotePlayer.getWaveformListener(this.owner).onBytesReceived(paramArrayOfByte);
    }
  }
}
