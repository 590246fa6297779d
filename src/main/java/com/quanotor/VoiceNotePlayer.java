/*
 * Plays a voice note from a message's media file through an AudioPlayer, one player at a time, and
 * reports progress, state changes and a waveform to the registered callbacks. play() creates or
 * resumes the player, takes audio focus, posts message 0 to the handler, registers the proximity
 * listener and stores itself in the static instance; pause() and stop() undo these steps, and
 * stop() also clears instance. setEarpieceMode moves a playing note between the voice-call and
 * music streams by rebuilding the player, and dims the screen while on the earpiece. setMessage
 * must be called before play(), because the payload file and connection are read from the message.
 * The static bridge methods at the end let the helper classes in this package read and drive
 * private state.
 */
package com.quanotor;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.lanvedor.MediaData;
import com.lanvedor.util.ArrayUtils;
import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.io.IOException;

public class VoiceNotePlayer
{
  /**
   * Nine strings filled in by the static block and used as log text, system service names and a
   * manufacturer to match.
   */
  private static final String[] lookupStrings;
  private static AudioManager audioManager;
  /**
   * Synthetic waveform shared by all instances, built on first use and inverted in place, so its
   * phase carries over between notes.
   */
  private static byte[] waveformBuffer;
  /**
   * The player that last started successfully; play() sets it only after the player starts, and
   * stop() clears it.
   */
  public static VoiceNotePlayer instance;
  private Activity activity;
  private int duration;
  private AudioManager.OnAudioFocusChangeListener focusListener;
  private Handler handler = new MessagePollHandler(this);
  /**
   * True while output goes to the earpiece; it only becomes true while a note is playing.
   */
  private boolean nearEar;
  private AudioPlayer player;
  private ProgressCallback playbackCallback;
  /**
   * Last known playback position in milliseconds, set by seeks and progress updates and restored
   * when play() resumes.
   */
  private int position;
  private Packet message;
  private Visualizer visualizer;
  private SensorEventListener proximityListener;
  private SensorManager sensorManager;
  private Sensor proximitySensor;
  /**
   * Window brightness saved on entering earpiece mode and put back on leaving it.
   */
  private float savedBrightness;
  /**
   * Time play() was last called, so setEarpieceMode can tell whether playback started less than
   * 1.5 s ago.
   */
  private long startTime;
  /**
   * Extra MediaPlayer prepared only for the listed devices on API 17 and 18; stop() releases it.
   */
  private MediaPlayer mediaPlayer;
  private int frameCounter;
  private ByteArrayCallback waveformListener;
  /**
   * Set when playback is paused by pause() or by leaving earpiece mode; play() and stop() clear
   * it.
   */
  private boolean stopped;
  /**
   * Eleven model names from the static block; play() checks Build.MODEL against them.
   */
  private static String[] deviceModels;

  public VoiceNotePlayer(Activity paramActivity)
  {
    this.activity = paramActivity;
    if (audioManager == null)
      audioManager = (AudioManager)this.activity.getApplicationContext().getSystemService(lookupStrings[0]);
  }

  /**
   * Creates the focus listener lazily and reuses it, so abandonAudioFocus passes the same object
   * that requestAudioFocus registered.
   */
  private AudioManager.OnAudioFocusChangeListener getFocusListener()
  {
    if (focusListener == null)
      focusListener = new AudioFocusIgnorer(this);
    return focusListener;
  }

  /** 
     * Sets the audio playing mode. Either earpiece or loudspeaker.
     * @param earpieceMode
   */
  protected void setEarpieceMode(boolean earpieceMode)
  {
    // When App.active2 is set, every request is treated as speaker mode.
    if (App.active2)
    {
      earpieceMode = false;
    }

    if (nearEar == earpieceMode)
      return;
    // Switching to the earpiece only happens while a note is playing.
    if ((earpieceMode) && ((player == null) || (!player.isPlaying()))) {
      return;
    }

    Log.i(lookupStrings[8] + earpieceMode);
    this.nearEar = earpieceMode;
    Window localWindow = this.activity.getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();

    if (earpieceMode)
    {
      // Brightness is saved here only, so it is restored only after an earpiece switch has
      // happened.
      this.savedBrightness = localLayoutParams.screenBrightness;
      localLayoutParams.screenBrightness = 0.1F;
    }
    else
    {
      localLayoutParams.screenBrightness = this.savedBrightness;
    }
    localWindow.setAttributes(localLayoutParams);
    if (this.playbackCallback != null)
      this.playbackCallback.onToggle(earpieceMode);
    if (this.player == null)
      return;

    if (!this.player.isPlaying())
      return;

    // The player cannot change stream in place, so it is released and a new one is built on the
    // other stream from the same file.
    int currentPosition = this.player.getPosition();

    this.player.stop();
    this.player.reset();
    this.player.release();
    this.player = null;

    MediaData localMediaData = (MediaData)this.message.payload;
    try
    {
      this.player = AudioPlayer.create(localMediaData.file.getAbsolutePath());
      if (earpieceMode)
      {
        AudioManager audioMgr = (AudioManager)this.activity.getSystemService(lookupStrings[7]);

        audioMgr.setSpeakerphoneOn(false);

        this.player.setStreamType(AudioManager.STREAM_VOICE_CALL);
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

      }else {
          this.player.setStreamType(AudioManager.STREAM_MUSIC);
          activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      }

      this.player.prepare();

      // resume one second earlier than where playback was interrupted
      currentPosition -= 1000;
      this.position = Math.max(0, currentPosition);
      this.player.seekTo(this.position);

      // Going to the earpiece always resumes. Going back to the speaker resumes only within 1.5 s
      // of play(); otherwise the note is left paused, marked stopped and focus is given up.
      if ((earpieceMode) || (System.currentTimeMillis() - this.startTime < 1500L)) {
        this.player.start();
        return;
      }
      this.stopped = true;
      notifyStateChanged();
      abandonAudioFocus();
      return;
    }
    catch (IOException localIOException)
    {
      App.showToast(this.activity.getApplicationContext(), R.string.gallery_audio_cannot_load, 0);
    }
  }

  private void requestAudioFocus()
  {
    // Mode 1 messages ask for transient focus that lets others duck; every other mode asks for
    // full focus.
    if (Build.VERSION.SDK_INT > 7)
      audioManager.requestAudioFocus(getFocusListener(), AudioManager.STREAM_MUSIC, this.message.mode == 1 ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN);
  }

  private void abandonAudioFocus()
  {
    if (Build.VERSION.SDK_INT > 7)
      audioManager.abandonAudioFocus(getFocusListener());
  }

  private void registerSensor()
  {
    // The null check keeps the listener from being registered twice; unregisterSensor resets
    // sensorManager so a later play() registers again.
    if (this.sensorManager == null)
    {
      this.sensorManager = ((SensorManager)this.activity.getSystemService(lookupStrings[6]));
      // Type 8 is the platform's proximity sensor constant, and rate 2 is the UI delay.
      this.proximitySensor = this.sensorManager.getDefaultSensor(8);
      this.proximityListener = new ProximitySensorListener(this);
      this.sensorManager.registerListener(this.proximityListener, this.proximitySensor, 2);
    }
  }

  private void unregisterSensor()
  {
    if (this.sensorManager != null)
    {
      this.sensorManager.unregisterListener(this.proximityListener, this.proximitySensor);
      this.sensorManager = null;
    }
  }

  /**
   * Takes a position in milliseconds and reports it as progress. When a waveform listener exists
   * but no Visualizer is running, it also feeds the listener the synthetic buffer.
   */
  private void updateWaveform(int paramInt)
  {
      this.position = paramInt;
      if (this.playbackCallback != null)
          this.playbackCallback.onProgress(paramInt);

      if ((this.waveformListener == null) || (this.visualizer != null)) {
          return;
      }
      this.frameCounter = (1 + this.frameCounter);
          // a synthetic waveform stands in when no visualizer is available
          if (waveformBuffer == null) {
              waveformBuffer = new byte[128];
              for (int i = 0; i < waveformBuffer.length; ++i) {
                  // Each sample multiplies a fast sine by two slower absolute sines, giving bursts
                  // in the range -1..1 that are scaled by 64 around 128. At i = 0 all terms are 0,
                  // so the sample is 128.
                  double x = Math.sin(i * Math.PI * 32.0d / (double) waveformBuffer.length)
                          * Math.abs(Math.sin(i * Math.PI * 4.0d / (double) waveformBuffer.length))
                          * Math.abs(Math.sin(i * Math.PI * 1.0d / (double) waveformBuffer.length));
                  waveformBuffer[i] = (byte) ((x * 64.0d) + 128.0d);
              }
          }
          // Every fourth update, each sample is mirrored around 128 in unsigned terms: for example
          // 200 becomes 56, and 128 stays 128.
          if (this.frameCounter % 4 == 0)
              for (int i = 0; i < waveformBuffer.length; ++i) waveformBuffer[i] = (byte) (256 - waveformBuffer[i]);
          this.waveformListener.onBytesReceived(waveformBuffer);
  }

  private void notifyStateChanged()
  {
    if (this.playbackCallback != null)
      this.playbackCallback.onOpen();
  }

  private void notifyPaused()
  {
    if (this.playbackCallback != null)
      this.playbackCallback.onClose();
  }

  private void notifyResumed()
  {
    if (this.playbackCallback != null)
      this.playbackCallback.onCancel();
  }

  private void notifyCompleted()
  {
    if (this.playbackCallback != null)
      this.playbackCallback.onRetry();
  }

  public static boolean isAnyPlaying()
  {
    return (instance != null) && (instance.isPlaying());
  }

  public static boolean isNearEar()
  {
    return (instance != null) && (instance.nearEar);
  }

  public static void pauseCurrent()
  {
    if (instance != null)
      instance.pause();
  }

  public static void stopCurrent()
  {
    if (instance != null)
      instance.stop();
  }

  public static boolean isPlayingMessage(Packet paramPacket)
  {
    // Matches by connection, so a different Packet object for the same message still counts as
    // playing.
    return (instance != null) && (paramPacket.connection.equals(instance.message.connection));
  }

  public int getDuration()
  {
    return this.duration;
  }

  public void setPlaybackCallback(ProgressCallback paramProgressCallback)
  {
    this.playbackCallback = paramProgressCallback;
  }

  public void setWaveformListener(ByteArrayCallback paramByteArrayCallback)
  {
    this.waveformListener = paramByteArrayCallback;
  }

  public void setMessage(Packet paramPacket)
  {
    this.message = paramPacket;
  }

  public void seekTo(int paramInt)
  {
    this.position = paramInt;
    if (this.player != null)
      this.player.seekTo(paramInt);
  }

  public void play()
  {
      // Only one note plays at a time, so any other active player is stopped first, along with the
      // notification player.
      if (instance != null && instance != this) {
          instance.stop();
      }
      App.notificationPlayer.stop();
      if (!App.isVolumeAudible(this.activity))
          this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

      requestAudioFocus();
      this.startTime = System.currentTimeMillis();
      boolean result = true;

      // With no player, this path builds and starts one from position; otherwise the branch after
      // it resumes the paused player.
      if (this.player == null) {
          Log.i(lookupStrings[4]);
          // on listed API 17-18 devices a separate MediaPlayer is prepared for the same file
          if (this.waveformListener != null && Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 18
                  && lookupStrings[1].equals(Build.MANUFACTURER) && ArrayUtils.contains(deviceModels,Build.MODEL)) {
              try {
                  MediaData mediaData = (MediaData) this.message.payload;
                  mediaPlayer = new MediaPlayer();
                  mediaPlayer.setDataSource(mediaData.file.getAbsolutePath());
                  mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                  mediaPlayer.prepare();
              } catch (IOException e) {Log.logErrorException(e);}
          }
          try {
              MediaData mediaData = (MediaData) this.message.payload;
              this.player = AudioPlayer.create(mediaData.file.getAbsolutePath());
              this.player.setStreamType(AudioManager.STREAM_MUSIC);
              this.player.prepare();
              this.player.seekTo(this.position);
              this.player.start();
              this.duration = player.getDuration();

              // Message 0 starts the handler's polling; stop() removes it.
              this.handler.sendEmptyMessage(0);

              // For an incoming mode 1 note whose size is neither 9 nor 10, status 9 is set
              // locally; App.updateStatus is called only when YoHidePlay returns false.
              if (!message.connection.fromMe && message.mode == 1 && message.size != 9 && message.size != 10) {
                  App.messageSender.setStatus(message.connection, 9);
                  if (!jo.yousef.whatsapp.yo.YoHidePlay(message.connection))
                      App.updateStatus(message);
              }
          } catch (IOException e) {
              Log.logErrorException(e);
              App.showToast(this.activity.getApplicationContext(), R.string.gallery_audio_cannot_load, 0);
              result = false;
          }
          if (result) {
              if ((this.waveformListener != null) && (Build.VERSION.SDK_INT >= 9)) {

                  try {
                      // Session 0 captures the output mix at the largest capture size and half the
                      // maximum rate, with both waveform and FFT data. If setup fails, visualizer
                      // stays null and updateWaveform falls back to the synthetic buffer.
                      this.visualizer = new Visualizer(0);
                      this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                      this.visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, true, true);
                      this.visualizer.setEnabled(true);
                  } catch (Exception e1) {
                      Log.e(lookupStrings[3] + e1.toString());
                  }
              }

              notifyResumed();
              registerSensor();
              // instance is set only on success; a failed load goes through stop(), which leaves
              // it null.
              instance = this;
          } else {
              stop();
          }
          return;
      }
      Log.i(lookupStrings[2]);
      this.player.seekTo(this.position);
      this.player.start();
      this.stopped = false;

      this.handler.sendEmptyMessage(0);
      notifyPaused();
      registerSensor();
  }

  public void togglePlayback()
  {
      if (instance != null && instance != this) instance.stop();
      // Stops any other active player first, then starts this one if it is not already playing,
      // and pauses it otherwise.
      if ((this.player == null) || (!this.player.isPlaying()))
      {
          play();
          return;
      }
      pause();
  }

  public void pause()
  {
      // Focus is given up even when nothing was playing.
      if ((this.player != null) && (this.player.isPlaying()))
      {
          this.player.pause();
          this.stopped = true;
          notifyStateChanged();
      }
      abandonAudioFocus();
  }

  public void stop()
  {
      Log.i(lookupStrings[5]);
      if (this.player != null) {
          if (this.player.isPlaying()) {
              this.player.stop();
          }
          this.player.reset();
          this.player.release();
          this.player = null;
      }
      if (mediaPlayer != null) {
          mediaPlayer.reset();
          mediaPlayer.release();
          mediaPlayer = null;
      }
      if (this.visualizer != null) {
          this.visualizer.setEnabled(false);
          this.visualizer = null;
      }
      // While on the earpiece, the proximity listener stays registered after stop.
      if (!(this.nearEar)) {
          unregisterSensor();
      }
      abandonAudioFocus();
      // Integer.MIN_VALUE is the platform's default stream value, so the volume keys go back to
      // the default stream.
      this.activity.setVolumeControlStream(Integer.MIN_VALUE);

      this.position = 0;
      this.stopped = false;
      this.handler.removeMessages(0);
      instance = null;
      // Callbacks see the completed state only after position, stopped, the handler message and
      // instance have all been reset.
      notifyCompleted();
  }

  public int getPosition()
  {
    // Takes the larger of the tracked and reported positions. Example: right after seekTo(5000), a
    // player still reporting 4990 gives 5000.
    return this.player == null ? 0 : Math.max(this.position, this.player.getPosition());
  }

  public boolean isPlaying()
  {
    return (this.player != null) && (this.player.isPlaying());
  }

  static void updateWaveform(VoiceNotePlayer paramVoiceNotePlayer, int paramInt)
  {
    paramVoiceNotePlayer.updateWaveform(paramInt);
  }

  static boolean isStopped(VoiceNotePlayer paramVoiceNotePlayer)
  {
    return paramVoiceNotePlayer.stopped;
  }

  static AudioPlayer getPlayer(VoiceNotePlayer paramVoiceNotePlayer)
  {
    return paramVoiceNotePlayer.player;
  }

  static Sensor getProximitySensor(VoiceNotePlayer paramVoiceNotePlayer)
  {
    return paramVoiceNotePlayer.proximitySensor;
  }

  static void releaseSensor(VoiceNotePlayer paramVoiceNotePlayer)
  {
    paramVoiceNotePlayer.unregisterSensor();
  }

  static ByteArrayCallback getWaveformListener(VoiceNotePlayer paramVoiceNotePlayer)
  {
    return paramVoiceNotePlayer.waveformListener;
  }

  // decodes the lookup strings (9) followed by the device model list (11)
  static {
    // Each entry is XORed with a key that repeats every five characters, passed through ApplyYou
    // and interned. i runs from -1: after nine entries (i == 7) the array is kept as the lookup
    // strings and a new one of 11 begins, which is filled up to i == 18 and becomes deviceModels.
    String str = "";
    String[] arrayOfString1 = new String[9];
    String[] decodedLookupStrings = arrayOfString1;
    int i = -1;
    int j = 0;
    while (true)
    {
      char[] arrayOfChar = str.toCharArray();
      int k = arrayOfChar.length;
      for (int m = 0; k > m; m++)
      {
        int n;
        switch (m % 5)
        {
        case 0:
          n = 62;
          break;
        case 1:
          n = 52;
          break;
        case 2:
          n = 86;
          break;
        case 3:
          n = 72;
          break;
        default:
          n = 51;
          break;
        }
        arrayOfChar[m] = (char)(n ^ arrayOfChar[m]);
      }
      str = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
      arrayOfString1[j] = str;
      if (i == 7)
      {
        decodedLookupStrings = arrayOfString1;
        arrayOfString1 = new String[11];
        j = 0;
      }
      else if (i == 18)
      {
        break;
      }
      else
      {
        j++;
      }
      str = "";
      i++;
    }
    lookupStrings = decodedLookupStrings;
    deviceModels = arrayOfString1;
  }
}
