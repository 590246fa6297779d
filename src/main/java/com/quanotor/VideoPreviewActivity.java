/*
 * Shows a chosen video before it is sent, so the user can play it, trim a range, add a caption and
 * see a size and duration estimate for the selected range. start() launches it for a result,
 * passing the file path and a title. onCreate reads the video metadata first and hands the path
 * straight back if that fails. Otherwise it caps the trim length by the size limit and builds the
 * range bar, timeline, player, seek bar and caption controls. Static accessors expose trim state,
 * views and updateEstimate to the listener classes constructed in onCreate. onDestroy interrupts
 * the frame thread and removes the layout listener that onCreate registered.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.ProcessingException;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.VideoMetadata;

import java.io.File;

public class VideoPreviewActivity extends DialogToastActivity {
   private View rootView;
   private ImageView thumbView;
   private TextView trimInfo;
   private TextView sizeText;
   private TextView durationText;
   private VideoView videoView;
   private VideoMetadata mediaInfo;
   private ConversationTextEntry captionEntry;
   private File videoFile;
   private FrameLayout rangeBarHolder;
   private FrameLayout timelineHolder;
   private RangeSeekBar rangeSeekBar;
   private VideoTimelineView timelineView;
   private ImageButton emojiButton;
   private ImageView videoControl;
   private SeekBar seekBar;
   private EmojiPopupWindow inputHelper;
   /**
    * Set and read only through the static accessors.
    */
   private boolean ready;
   private boolean trimmed;
   /**
    * Trim bounds in milliseconds, the unit estimateSize and the seek bar use; onCreate starts them
    * at 0 and the full duration.
    */
   private long trimStart;
   private long trimEnd;
   /**
    * Longest side of the estimated output frame; onCreate lowers it to the video's own longest
    * side when that is under 640.
    */
   private int maxDimension = 640;
   /**
    * Overwritten by every estimate that reaches the re-encode branch.
    */
   private float bitrateScale = 3.0F;
   /**
    * Longest selectable range in ms whose estimate stays under ConfigStore.threadCount MiB; equals
    * the full duration when the whole video fits.
    */
   private long maxTrimLength;
   /**
    * Registered at the end of onCreate and removed in onDestroy.
    */
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
   private FrameSeekThread frameLoader;
   /**
    * Filled once by the static initializer; its entries serve as intent extra keys and log
    * messages.
    */
   private static final String[] strings;

   // Estimates the size of the sent video for the selected range and shows it with the duration.
   private long estimateSize(long start, long end) {
      int flag = App.debugFlag;
      long duration = end - start;
      // Ranges shorter than one second are costed as one second, so a 300 ms selection estimates
      // and displays as 0:01.
      if(duration < 1000L) {
         duration = 1000L;
      }

      long size;
      // When the whole, untrimmed video already fits within ConfigStore.threadCount MiB, the
      // file's own length is reported unchanged.
      if(start == 0L && end == this.mediaInfo.getDuration() && this.videoFile.length() <= ConfigStore.threadCount * 1048576L) {
         size = this.videoFile.length();
         if(flag == 0) {
            this.sizeText.setText(Formatter.formatShortFileSize(this, size));
            this.durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
            return size;
         }
      }

      if(MediaFiles.isSeekable(this.videoFile)) {
         // Compressed sources that fail fitsSizeEstimate are scaled by the share of duration kept:
         // a 20 MB, 60 s file trimmed to 15 s shows 5 MB.
         if(!this.mediaInfo.fitsSizeEstimate() && MediaFiles.isCompressed(this.videoFile)) {
            size = this.videoFile.length() * duration / this.mediaInfo.getDuration();
            if(flag == 0) {
               this.sizeText.setText(Formatter.formatShortFileSize(this, size));
               this.durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
               return size;
            }
         }

         // Otherwise the output frame is scaled so its longer side equals maxDimension, keeping
         // the aspect ratio: 1920x1080 with maxDimension 640 gives 640x360, and 720x1280 gives
         // 360x640.
         int width = this.mediaInfo.getWidth();
         int height = this.mediaInfo.getHeight();
         int outWidth;
         int outHeight;
         if(width >= height) {
            outWidth = this.maxDimension;
            outHeight = height * outWidth / width;
            if(flag != 0) {
               outHeight = this.maxDimension;
               outWidth = width * outHeight / height;
            }
         } else {
            outHeight = this.maxDimension;
            outWidth = width * outHeight / height;
         }

         this.bitrateScale = MediaUtils.computeQualityFactor(outWidth, outHeight, duration);
         // Bytes are pixels times quality factor times whole seconds divided by 8, plus 96 kbit/s
         // of audio (12000 bytes per second). At 640x360, factor 3.0 and 10 s this is
         // 230400*3*10/8 = 864000 plus 120000 = 984000. Seconds are truncated, so 10.9 s counts as
         // 10.
         size = (long)((float)(outHeight * outWidth) * this.bitrateScale * (float)(duration / 1000L) / 8.0F + (float)(96000L * (duration / 1000L) / 8L));
         if(flag != 0) {
            size = this.videoFile.length() * duration / this.mediaInfo.getDuration();
         }
      } else {
         // Non-seekable files use the estimate proportional to duration.
         size = this.videoFile.length() * duration / this.mediaInfo.getDuration();
      }

      this.sizeText.setText(Formatter.formatShortFileSize(this, size));
      this.durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
      return size;
   }

   /**
    * Returns the video path to the caller with result code 1 and closes; onCreate calls it when
    * the metadata cannot be read.
    */
   private void returnResult() {
      Intent intent = new Intent();
      intent.putExtra(strings[8], this.videoFile.getAbsolutePath());
      this.setResult(1, intent);
      this.finish();
   }

   /**
    * Starts the preview for a result with request code 24. The title uses the contact's display
    * name, and broadcast contacts get the group confirmation wording when App.debugFlag is 0.
    */
   public static void start(Activity activity, Contact contact, File file) {
      Intent intent = new Intent(activity, VideoPreviewActivity.class);
      intent.putExtra(strings[7], file.getAbsolutePath());
      String title;
      if(contact.isBroadcast()) {
         title = activity.getString(R.string.group_confirm_sharing_title, new Object[]{contact.getDisplayName(activity)});
         if(App.debugFlag != 0) {
            title = activity.getString(R.string.sent_to_person, new Object[]{contact.getDisplayName(activity)});
         }
      } else {
         title = activity.getString(R.string.sent_to_person, new Object[]{contact.getDisplayName(activity)});
      }

      intent.putExtra(strings[6], title);
      activity.startActivityForResult(intent, 24);
   }

   private void setControlsVisible(boolean visible) {
      // Only a change of state animates, so repeated calls with the same value do not restart the
      // 300 ms fade; visibility 0 is VISIBLE and 8 is GONE.
      if(visible && this.videoControl.getVisibility() != 0) {
         this.videoControl.setVisibility(0);
         this.sizeText.setVisibility(0);
         this.durationText.setVisibility(0);
         Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
         fadeIn.setDuration(300L);
         this.videoControl.startAnimation(fadeIn);
         this.sizeText.startAnimation(fadeIn);
         this.durationText.startAnimation(fadeIn);
         if(App.debugFlag == 0) {
            return;
         }
      }

      if(!visible && this.videoControl.getVisibility() != 8) {
         this.videoControl.setVisibility(8);
         this.sizeText.setVisibility(8);
         this.durationText.setVisibility(8);
         Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
         fadeOut.setDuration(300L);
         this.videoControl.startAnimation(fadeOut);
         this.sizeText.startAnimation(fadeOut);
         this.durationText.startAnimation(fadeOut);
      }

   }

   // Accessors used by the listener classes of this screen.
   static long setTrimStart(VideoPreviewActivity activity, long value) {
      // Each setter returns the value it has just stored.
      activity.trimStart = value;
      return value;
   }

   /**
    * Besides returning the estimate, this refreshes the size and duration labels.
    */
   static long updateEstimate(VideoPreviewActivity activity, long start, long end) {
      return activity.estimateSize(start, end);
   }

   static ConversationTextEntry getCaptionEntry(VideoPreviewActivity activity) {
      return activity.captionEntry;
   }

   static void showControls(VideoPreviewActivity activity, boolean visible) {
      activity.setControlsVisible(visible);
   }

   static long setTrimEnd(VideoPreviewActivity activity, long value) {
      activity.trimEnd = value;
      return value;
   }

   static boolean isReady(VideoPreviewActivity activity) {
      return activity.ready;
   }

   static boolean setReady(VideoPreviewActivity activity, boolean ready) {
      activity.ready = ready;
      return ready;
   }

   static VideoMetadata getMediaInfo(VideoPreviewActivity activity) {
      return activity.mediaInfo;
   }

   static boolean setTrimmed(VideoPreviewActivity activity, boolean trimmed) {
      activity.trimmed = trimmed;
      return trimmed;
   }

   static boolean isTrimmed(VideoPreviewActivity activity) {
      return activity.trimmed;
   }

   static long getTrimEnd(VideoPreviewActivity activity) {
      return activity.trimEnd;
   }

   static EmojiPopupWindow getInputHelper(VideoPreviewActivity activity) {
      return activity.inputHelper;
   }

   static long getTrimStart(VideoPreviewActivity activity) {
      return activity.trimStart;
   }

   static ImageView getVideoControl(VideoPreviewActivity activity) {
      return activity.videoControl;
   }

   static View getRootView(VideoPreviewActivity activity) {
      return activity.rootView;
   }

   static SeekBar getSeekBar(VideoPreviewActivity activity) {
      return activity.seekBar;
   }

   static TextView getTrimInfo(VideoPreviewActivity activity) {
      return activity.trimInfo;
   }

   static RangeSeekBar getRangeSeekBar(VideoPreviewActivity activity) {
      return activity.rangeSeekBar;
   }

   static ImageButton getEmojiButton(VideoPreviewActivity activity) {
      return activity.emojiButton;
   }

   static FrameSeekThread getFrameLoader(VideoPreviewActivity activity) {
      return activity.frameLoader;
   }

   static VideoView getVideoView(VideoPreviewActivity activity) {
      return activity.videoView;
   }

   static File getVideoFile(VideoPreviewActivity activity) {
      return activity.videoFile;
   }

   /**
    * timeUs is in microseconds, as MediaMetadataRetriever.getFrameAtTime expects. Any Exception
    * from the retriever, or a NoSuchMethodError at runtime, falls back to the file's embedded
    * thumbnail.
    */
   public Bitmap extractFrame(long timeUs) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      Bitmap frame;

      try {
         retriever.setDataSource(this.videoFile.getAbsolutePath());
         frame = retriever.getFrameAtTime(timeUs);
      } catch (Exception e) {
         Log.e(strings[0] + e.toString());
         frame = MediaUtils.loadEmbeddedThumbnail(this.videoFile.getAbsolutePath());
      } catch (NoSuchMethodError e) {
         Log.e(strings[1] + e.toString());
         frame = MediaUtils.loadEmbeddedThumbnail(this.videoFile.getAbsolutePath());
      }

      // Reached on both the success path and the fallback path.
      MediaUtils.release(retriever);
      return frame;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      Log.i(strings[4]);
      super.onCreate(savedInstanceState);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.rootView = ViewInflater.inflate(this.getLayoutInflater(), R.layout.video_preview, null, false);
      this.setContentView(this.rootView);
      // The path and an optional title come from the launching intent; an empty title leaves the
      // default action bar title in place.
      String path = this.getIntent().getStringExtra(strings[3]);
      this.videoFile = new File(path);
      String title = this.getIntent().getStringExtra(strings[2]);
      if(!TextUtils.isEmpty(title)) {
         this.getSupportActionBar().setTitle(TextFormatter.format(title, this.getBaseContext()));
      }

      // Everything below depends on the metadata. If it cannot be read, the screen returns at once
      // and skips all view setup, which is why onDestroy null-checks frameLoader.
      try {
         this.mediaInfo = new VideoMetadata(this.videoFile);
      } catch (ProcessingException e) {
         Log.e(strings[5]);
         this.returnResult();
         return;
      }

      this.thumbView = (ImageView)this.findViewById(R.id.thumb);
      this.trimInfo = (TextView)this.findViewById(R.id.trim_info);
      this.sizeText = (TextView)this.findViewById(R.id.size);
      this.durationText = (TextView)this.findViewById(R.id.duration);
      this.trimStart = 0L;
      this.trimEnd = this.mediaInfo.getDuration();
      // Never scales up: a 480x360 video gets maxDimension 480, and a 1920x1080 one gets 640.
      this.maxDimension = Math.min(640, Math.max(this.mediaInfo.getWidth(), this.mediaInfo.getHeight()));
      this.maxTrimLength = this.mediaInfo.getDuration();
      long estimatedSize = this.estimateSize(this.trimStart, this.trimEnd);
      // An oversize estimate shrinks the allowed length in proportion. With a cap of 16 MiB
      // (16777216 bytes), a 60000 ms video estimated at 33554432 bytes may be trimmed to at most
      // 30000 ms.
      if(estimatedSize > ConfigStore.threadCount * 1048576L) {
         this.maxTrimLength = this.mediaInfo.getDuration() * ConfigStore.threadCount * 1048576L / estimatedSize;
      }

      this.rangeBarHolder = (FrameLayout)this.findViewById(R.id.range_bar_holder);
      Long minValue = Long.valueOf(0L);
      Long maxValue = Long.valueOf(this.mediaInfo.getDuration());
      Long maxRange;
      // A range limit is passed only when the cap cuts the video short; otherwise the bar gets 0.
      if(this.maxTrimLength < this.mediaInfo.getDuration()) {
         maxRange = Long.valueOf(this.maxTrimLength);
      } else {
         maxRange = Long.valueOf(0L);
      }

      this.rangeSeekBar = new RangeSeekBar(minValue, maxValue, maxRange, this);
      // When capped, the selection becomes the first maxTrimLength ms and the labels are
      // recomputed for that range.
      if(this.maxTrimLength < this.mediaInfo.getDuration()) {
         this.trimEnd = this.maxTrimLength;
         RangeSeekBar rangeBar = this.rangeSeekBar;
         Long selectedMax = Long.valueOf(this.trimEnd);
         rangeBar.setSelectedMaxValue(selectedMax);
         this.estimateSize(this.trimStart, this.trimEnd);
      }

      // 72 dp and 38 dp are converted to pixels with the screen density.
      this.rangeSeekBar.setSlowScrubStep(72.0F * this.getResources().getDisplayMetrics().density);
      this.rangeSeekBar.setTopExtension((int)(38.0F * this.getResources().getDisplayMetrics().density));
      this.rangeSeekBar.setOnRangeSeekBarChangeListener(new VideoRangeListener(this));
      this.rangeSeekBar.setNotifyWhileDragging(true);
      this.rangeBarHolder.addView(this.rangeSeekBar);
      this.timelineHolder = (FrameLayout)this.findViewById(R.id.timeline_holder);
      this.timelineView = new VideoTimelineView(this);
      this.timelineView.setVideoFile(this.videoFile);
      this.timelineHolder.addView(this.timelineView);
      Button sendButton = (Button)this.findViewById(R.id.ok_btn);
      sendButton.setText(R.string.send_button);
      sendButton.setOnClickListener(new VideoDoneClickListener(this));
      ((Button)this.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelClickListener(this));
      this.videoView = (VideoView)this.findViewById(R.id.video);
      // The loading view is shown and the prepared listener attached before setVideoPath begins
      // loading the file.
      this.findViewById(R.id.loading).setVisibility(0);
      this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
      this.videoView.setVideoPath(this.videoFile.getAbsolutePath());
      this.videoView.requestFocus();
      this.videoView.seekTo(1);
      // The frame thread runs at priority 4, one below Thread.NORM_PRIORITY, and is asked for the
      // frame at time 0 right away; onDestroy interrupts it.
      this.frameLoader = new FrameSeekThread(this);
      this.frameLoader.setPriority(4);
      this.frameLoader.start();
      this.frameLoader.requestFrame(0L);
      this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
      // Seek bar units are milliseconds of the whole video, with the long duration cast to int.
      this.seekBar.setMax((int)this.mediaInfo.getDuration());
      this.seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
      this.videoControl = (ImageView)this.findViewById(R.id.video_control);
      // One play listener serves both the video area and the control icon.
      VideoPlayClickListener playClickListener = new VideoPlayClickListener(this);
      this.findViewById(R.id.video_holder).setOnClickListener(playClickListener);
      this.videoControl.setOnClickListener(playClickListener);
      this.emojiButton = (ImageButton)this.findViewById(R.id.emoji_picker_btn);
      this.emojiButton.setOnClickListener(new VideoPreviewClickListener(this));
      this.captionEntry = (ConversationTextEntry)this.findViewById(R.id.caption);
      this.captionEntry.setInputEnterDone(true);
      // The caption is capped at 160 code points, and CharacterLimitWatcher is given the counter
      // view.
      InputFilter[] filters = new InputFilter[]{new CodePointLengthFilter(160)};
      this.captionEntry.setFilters(filters);
      this.captionEntry.setOnEditorActionListener(new HideKeyboardOnEnter(this));
      TextView counterView = (TextView)this.findViewById(R.id.counter);
      this.captionEntry.addTextChangedListener(new CharacterLimitWatcher(this, counterView));
      this.inputHelper = new VideoPreviewPopup(this, this);
      this.inputHelper.setListener(new VideoPreviewInputListener(this));
      this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
   }

   @Override
   public void onDestroy() {
      Log.i(strings[9]);
      super.onDestroy();
      // frameLoader is null when onCreate returned early after a metadata failure.
      if(this.frameLoader != null) {
         this.frameLoader.interrupt();
         this.frameLoader = null;
      }

      // Removes the listener added at the end of onCreate.
      if(this.rootView != null) {
         this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
      }

   }

   // Decodes the string table.
   static {
      // A state machine runs from -1 to 8. The first pass fills slot 0 and each later state fills
      // the next slot. State 8 fills slot 9 and publishes the table to strings. Each character is
      // XORed with a key picked by its position mod 5, and every result passes through ApplyYou
      // before it is stored.
      String[] table = new String[10];
      String encoded = "";
      int state = -1;
      String[] target = table;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 65;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 77;
            }

            chars[pos] = (char)(key ^ c);
         }

         String decoded = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = table;
            state = 1;
            continue;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = table;
            state = 2;
            continue;
         case 2:
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = table;
            state = 3;
            continue;
         case 3:
            target[index] = decoded;
            index = 5;
            target = table;
            encoded = "";
            state = 4;
            continue;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            target = table;
            continue;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            target = table;
            continue;
         case 6:
            target[index] = decoded;
            index = 8;
            encoded = "";
            state = 7;
            target = table;
            continue;
         case 7:
            target[index] = decoded;
            index = 9;
            encoded = "";
            state = 8;
            target = table;
            continue;
         case 8:
            target[index] = decoded;
            strings = table;
            break;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = table;
            state = 0;
            continue;
         }
         break;
      }
   }
}
