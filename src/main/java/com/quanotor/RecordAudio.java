/*
 * Runs a screen that either records a new audio clip or previews an existing audio file, then
 * plays it back with a seek bar before the user sends it. onCreate picks one of three starts:
 * preview mode from intent extras, a recording path restored from saved state, or a fresh
 * recording into a new unique file through StorageBackend. The integer state field drives
 * updateControls: 0 ready to record, 1 stop, 3 playing, 4 ready to play, 5 player just loaded. The
 * static accessors let the separate listener and handler classes, which receive this activity,
 * read and change its private fields.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.WhatsAppLibLoader;

import java.io.File;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

public class RecordAudio extends DialogToastActivity {

   private static final String[] strings;
   /**
    * Current phase of the screen, read by updateControls and onDestroy and changed both here and
    * through setState by the helper classes.
    */
   private int state;
   private long playbackPosition;
   private ImageButton playButton;
   private Button cancelButton;
   private Button controlButton;
   private ProgressBar progressBar2;
   private TextView durationText;
   private TextView positionText;
   private SeekBar seekBar;
   private String fileName;
   /**
    * Non-null only while a recording is set up; releaseRecorder and onDestroy finish it.
    */
   private StorageBackend recorder;
   private boolean isPreviewMode;
   /**
    * File the player loads, either the preview path from the intent, the restored path, or one set
    * by a helper through setPreviewFile.
    */
   private File previewFile;
   private AudioPlayer player;
   /**
    * Created last in onCreate; startPlayback sends it message 0.
    */
   private Handler progressHandler;
   private View buttonSeparator;

   public RecordAudio() {
      this.state = 0;
   }

   /**
    * Setters return the value they store, so a caller can assign and use it in one expression.
    */
   static long setPlaybackPosition(RecordAudio audio, long playbackPosition) {
      audio.playbackPosition = playbackPosition;
      return playbackPosition;
   }

   static TextView getDurationText(RecordAudio audio) {
      return audio.durationText;
   }

   static File setPreviewFile(RecordAudio audio, File previewFile) {
      audio.previewFile = previewFile;
      return previewFile;
   }

   /**
    * Calls commit and then open on the recorder, each in its own try, so a failure in the first
    * still runs the second. It then fills the progress bar and loads previewFile, which must
    * already point at the recorded file.
    */
   private void releaseRecorder() {
      if(this.recorder != null) {
         try {
            this.recorder.commit();
         } catch (Exception e) {
            Log.logErrorException(e);
         }

         try {
            this.recorder.open();
         } catch (Exception e) {
            Log.logErrorException(e);
         }

         this.recorder = null;
      }

      this.progressBar2.setProgress(this.progressBar2.getMax());
      this.loadPreviewPlayer();
   }

   static void updateControlsFor(RecordAudio audio, int state) {
      audio.updateControls(state);
   }

   static int getState(RecordAudio audio) {
      return audio.state;
   }

   /**
    * Discards any earlier player with reset and release before creating a new one, so two players
    * never hold the file at once. After a successful prepare, state becomes 5 and the seek bar and
    * duration label take the clip length.
    */
   private void loadPreviewPlayer() {
      try {
         if(this.player != null) {
            this.player.reset();
            this.player.release();
            this.player = null;
         }

         this.player = AudioPlayer.create(this.previewFile.getAbsolutePath());
         this.player.setOnPreparedListener(new RecordAudioPreparedListener(this));
         this.player.setOnErrorListener(new RecordAudioErrorListener(this));
         this.player.prepare();
         Log.i(strings[14] + this.player.getDuration());
         this.state = 5;
         this.seekBar.setMax(this.player.getDuration());
         // Integer division drops the milliseconds, so a duration of 65400 ms becomes 65 s and
         // shows as "01:05".
         this.durationText.setText(DateUtils.formatElapsedTime(this.player.getDuration() / 1000));
      } catch (IOException e) {
         Log.logErrorException(e);
         this.showMessage(R.string.error_load_preview_audio);
      }

      // Runs whether or not loading failed, so playback always restarts from zero with the play
      // icon shown.
      this.seekBar.setProgress(0);
      this.playButton.setImageResource(R.drawable.mviewer_play);
   }

   /**
    * Visibility values are the View constants 0 VISIBLE, 4 INVISIBLE and 8 GONE; the seek bar and
    * progress bar swap as INVISIBLE so the layout keeps their space.
    */
   private void updateControls(int state) {
      int p = App.debugFlag;
      switch(state) {
      case 0:
         this.controlButton.setText(R.string.record_audio_record);
         this.cancelButton.setVisibility(0);
         this.buttonSeparator.setVisibility(0);
         this.playButton.setVisibility(8);
         this.positionText.setVisibility(0);
         this.progressBar2.setVisibility(0);
         this.seekBar.setVisibility(4);
         this.progressBar2.setProgress(0);
         // With App.debugFlag zero each case stops after its own settings; otherwise control falls
         // into the next case, whose settings overwrite these.
         if(p == 0) {
            break;
         }
      case 1:
         this.controlButton.setText(R.string.record_audio_stop);
         this.cancelButton.setVisibility(8);
         this.buttonSeparator.setVisibility(8);
         this.playButton.setVisibility(8);
         this.positionText.setVisibility(0);
         this.progressBar2.setVisibility(0);
         this.seekBar.setVisibility(4);
         if(p == 0) {
            break;
         }
      case 3:
         this.controlButton.setText(R.string.record_audio_send);
         this.cancelButton.setVisibility(0);
         this.buttonSeparator.setVisibility(0);
         this.playButton.setVisibility(0);
         this.playButton.setImageResource(R.drawable.mviewer_pause);
         this.positionText.setVisibility(8);
         this.progressBar2.setVisibility(4);
         this.seekBar.setVisibility(0);
         // The maximum stays 0 when no player has been loaded yet.
         this.seekBar.setMax(this.player != null?this.player.getDuration():0);
         if(p == 0) {
            break;
         }
      case 4:
         this.controlButton.setText(R.string.record_audio_send);
         this.cancelButton.setVisibility(0);
         this.buttonSeparator.setVisibility(0);
         this.playButton.setVisibility(0);
         this.playButton.setImageResource(R.drawable.mviewer_play);
         this.positionText.setVisibility(8);
         this.progressBar2.setVisibility(4);
         this.seekBar.setVisibility(0);
         this.seekBar.setMax(this.player != null?this.player.getDuration():0);
         if(p == 0) {
            break;
         }
      // State 5 only resets the icon, while state 2 and unknown values change nothing.
      case 5:
         this.playButton.setImageResource(R.drawable.mviewer_play);
      case 2:
      default:
         break;
      }

   }

   static void startPlaybackFor(RecordAudio audio, int pos) {
      audio.startPlayback(pos);
   }

   static int setState(RecordAudio audio, int state) {
      audio.state = state;
      return state;
   }

   static TextView getPositionText(RecordAudio audio) {
      return audio.positionText;
   }

   /**
    * Playback always begins on a freshly loaded player, so the state becomes 3 and the handler
    * starts ticking before the sound starts.
    */
   private void startPlayback(int pos) {
      this.loadPreviewPlayer();
      if(this.player != null) {
         this.state = 3;
         this.progressHandler.sendEmptyMessage(0);
         this.playButton.setImageResource(R.drawable.mviewer_pause);
         App.isVolumeAudible(this);
         this.player.start();

         // A new player starts at the beginning, so the seek only runs for a positive position, in
         // the same units as the seek bar's maximum.
         if(pos > 0) {
            this.player.seekTo(pos);
            this.seekBar.setProgress(this.player.getPosition());
         }
      }

   }

   static Handler getProgressHandler(RecordAudio audio) {
      return audio.progressHandler;
   }

   static SeekBar getSeekBar(RecordAudio audio) {
      return audio.seekBar;
   }

   static boolean isPreviewing(RecordAudio audio) {
      return audio.isPreviewMode;
   }

   static String getFileName(RecordAudio audio) {
      return audio.fileName;
   }

   static void releaseRecorderFor(RecordAudio audio) {
      audio.releaseRecorder();
   }

   static ImageButton getPlayButton(RecordAudio audio) {
      return audio.playButton;
   }

   static StorageBackend getRecorder(RecordAudio audio) {
      return audio.recorder;
   }

   static AudioPlayer getPlayer(RecordAudio audio) {
      return audio.player;
   }

   static File getPreviewFile(RecordAudio audio) {
      return audio.previewFile;
   }

   static long getPlaybackPosition(RecordAudio audio) {
      return audio.playbackPosition;
   }

   static ProgressBar getProgressBar(RecordAudio audio) {
      return audio.progressBar2;
   }

   /**
    * The three error messages that leave the screen unusable close it once dismissed; any other
    * message keeps it open.
    */
   @Override
   public void onMessageDismissed(int messageId) {
      switch(messageId) {
      case R.string.error_no_disc_space:
      case R.string.error_setup_recorder:
      case R.string.gallery_audio_cannot_load:
         this.finish();
         break;
      default:
         break;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      int p = App.debugFlag;
      // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires it to be requested before the
      // content view is set.
      this.supportRequestWindowFeature(1);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.recordaudio);
      Log.i(strings[9]);
      if(!WhatsAppLibLoader.loadNativeLibs(null)) {
         Log.i(strings[0]);
         this.finish();
      } else {
         // Closes unless a current user exists and the saved version equals 3.
         if(App.currentUser == null || App.getSavedVersion(this) != 3) {
            this.finish();
            return;
         }

         // Without the expected storage state, dialog 0 is shown and onCreate returns before
         // listeners and progressHandler are set.
         if(Environment.getExternalStorageState().equals(strings[10])) {
            this.isPreviewMode = this.getIntent().getBooleanExtra(strings[5], false);
            this.fileName = this.getIntent().getStringExtra(strings[1]);
            this.durationText = (TextView)this.findViewById(R.id.record_audio_status_tv);
            this.positionText = (TextView)this.findViewById(R.id.record_audio_status_tv_1);
            this.cancelButton = (Button)this.findViewById(R.id.record_audio_cancel_btn);
            this.buttonSeparator = this.findViewById(R.id.record_audio_btn_separator);
            this.playButton = (ImageButton)this.findViewById(R.id.record_audio_play_btn);
            this.controlButton = (Button)this.findViewById(R.id.record_audio_control_btn);
            this.progressBar2 = (ProgressBar)this.findViewById(R.id.record_audio_progress);
            this.seekBar = (SeekBar)this.findViewById(R.id.audio_seekbar);
         } else {
            this.showDialog(0);
            return;
         }

         this.seekBar.setOnSeekBarChangeListener(new RecordAudioSeekListener(this));
         // In preview mode with App.debugFlag zero, the break skips both recording setup and the
         // disk-space check.
         setup: {
            if(this.isPreviewMode) {
               String message = this.getIntent().getStringExtra(strings[4]);
               this.previewFile = new File(message);
               ConversationHolder previewAudioTitle = Conversation.getActive();
               if(previewAudioTitle.isValid()) {
                  previewAudioTitle.getConversation().previewingAudio = true;
               }

               this.controlButton.setText(R.string.send);
               this.findViewById(R.id.preview_name_tv).setVisibility(0);
               ((TextView)this.findViewById(R.id.title_tv)).setText(R.string.preview_audio);
               ((TextView)this.findViewById(R.id.preview_name_tv)).setText(this.previewFile.getName());
               Log.i(strings[2] + message);
               this.loadPreviewPlayer();
               this.state = 4;
               if(p == 0) {
                  break setup;
               }
            }

            // A non-null saved path means the activity is being recreated after
            // onSaveInstanceState stored a finished recording.
            CharSequence savedPath = null;
            if(savedInstanceState != null) {
               savedPath = savedInstanceState.getCharSequence(strings[6]);
            }

            recorderSetup: {
               if(savedPath != null) {
                  this.previewFile = new File(savedPath.toString());
                  this.progressBar2.setProgress(this.progressBar2.getMax());
                  this.loadPreviewPlayer();
                  this.playbackPosition = 0L;
                  this.state = 4;
                  if(p == 0) {
                     break recorderSetup;
                  }
               }

               // A new recording starts with the duration label at 120 s ("02:00") and the
               // position at "00:00".
               File outputFile = MediaUtils.newUniqueFile(this, "", (byte)2, 0, false);
               this.recorder = StorageBackend.create(outputFile.getAbsolutePath(), App.logLevel >= 3?strings[7]:strings[3]);
               this.durationText.setText(DateUtils.formatElapsedTime(120L));
               this.positionText.setText(DateUtils.formatElapsedTime(0L));
            }

            // The required free space is ConfigStore.threadCount megabytes; for example, 5 gives 5
            // * 1024 * 1024 = 5242880 bytes. Returning here leaves the buttons without listeners,
            // and dismissing the message finishes the activity.
            if(App.getExternalStorageAvailable() < ConfigStore.threadCount * 1024 * 1024) {
               Log.w(strings[8]);
               this.showMessage(R.string.error_no_disc_space);
               return;
            }
         }

         // Listeners and the handler are attached only after the starting state is known, so the
         // first callbacks see a consistent screen.
         this.updateControls(this.state);
         this.cancelButton.setOnClickListener(new RecordAudioCancelListener(this));
         this.controlButton.setOnClickListener(new RecordAudioClickListener2(this));
         this.playButton.setOnClickListener(new RecordAudioClickListener(this));
         this.progressHandler = new RecordAudioHandler(this);
      }

   }

   @Override
   public Dialog onCreateDialog(int id) {
      switch(id) {
      case 0:
         // The removable-storage check picks both the title and the message, and the OK button
         // goes to RecordAudioDismissListener.
         return (new AlertDialog.Builder(this)).setTitle(App.isStorageRemovable()?R.string.record_need_sd_card_title:R.string.record_need_sd_card_title_shared_storage).setMessage(App.isStorageRemovable()?R.string.record_need_sd_card_message:R.string.record_need_sd_card_message_shared_storage).setPositiveButton(R.string.ok, new RecordAudioDismissListener(this)).create();
      default:
         return super.onCreateDialog(id);
      }
   }

   @Override
   public void onDestroy() {
      Log.i(strings[12]);
      super.onDestroy();
      // State 1 means a recording was still running when the screen was destroyed.
      if(this.state == 1) {
         Log.i(strings[13]);
      }

      // Same commit-then-open sequence as releaseRecorder, each step in its own try, but recorder
      // is not cleared here.
      try {
         if(this.recorder != null) {
            this.recorder.commit();
         }
      } catch (Exception e) {
         Log.logErrorException(e);
      }

      try {
         if(this.recorder != null) {
            this.recorder.open();
         }
      } catch (Exception e) {
         Log.logErrorException(e);
      }

      // A playing player is stopped before reset and release; an idle one only gets reset and
      // release.
      if(this.player != null) {
         if(this.player.isPlaying()) {
            Log.i(strings[11]);
            this.player.stop();
         }

         this.player.reset();
         this.player.release();
      }

   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Only a non-preview recording past state 0 is saved, so recreation takes the restore path
      // in onCreate instead of starting a new file.
      if(this.state != 0 && this.previewFile != null && !this.isPreviewMode) {
         outState.putCharSequence(strings[15], this.previewFile.getAbsolutePath());
      }

   }

   // Decodes the XOR-obfuscated strings
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[16];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its index mod 5, so the key
            // sequence repeats every five characters; the result goes through yo.ApplyYou and is
            // interned.
            switch(i % 5) {
            case 0:
               key = 60;
               break;
            case 1:
               key = 7;
               break;
            case 2:
               key = 19;
               break;
            case 3:
               key = 54;
               break;
            default:
               key = 114;
               break;
            }
            chars[i] = (char)(key ^ chars[i]);
         }
         decoded[index] = yo.ApplyYou(new String(chars).intern());
      }
      strings = decoded;
   }
}
