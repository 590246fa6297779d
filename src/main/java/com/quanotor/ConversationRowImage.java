/*
 * A conversation row for image messages: it shows a thumbnail, a transfer control (progress, retry
 * or download) and an optional caption. bindMedia drives the display. It sets the controls from
 * the transfer state and chooses between caption and overlay date. It then decodes only the image
 * bounds from the local file or embedded thumbnail, hands the size to the image view and starts
 * BitmapLoader. The constructor, updateMessage and rebind all funnel into bindMedia. A tap with a
 * local file opens MediaView, and without one it opens MediaGallery.
 */
package com.quanotor;

import android.app.Activity;
import android.util.Base64;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.wamod.utils;
import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.BitmapLoader2;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import jo.yousef.whatsapp.yo;

import java.io.File;
import java.io.IOException;

public class ConversationRowImage extends ConversationRowMedia {
   /**
    * Filled once when the class loads. Index 0 is the EXIF attribute key, and the other entries
    * are log text pieces and intent extra keys read in onRowBound.
    */
   private static final String[] lookupStrings;
   /**
    * Shared by every row and created once, so RowImageView sets their bounds right before each
    * draw.
    */
   public static final Drawable incomingFrame;
   public static final Drawable outgoingFrame;
   private static final Drawable mediaShade;
   /**
    * Shared loader callback, used when no source dimensions could be read.
    */
   private static BitmapLoader2 thumbnailCallback;
   /**
    * Per-row callback built with this row, used when real dimensions are known.
    */
   private BitmapLoader2 imageLoadCallback = new ImageSizeProvider(this);
   /**
    * These initializers run after the superclass constructor returns, so the child views must
    * already be in the hierarchy by then.
    */
   private final TextView controlButton = (TextView) findViewById(com.quanotor.R.id.control_btn);
   private final ConversationRowImage$RowImageView imageView = (ConversationRowImage$RowImageView) findViewById(com.quanotor.R.id.image);
   private final CircularProgressBar progressBar = (CircularProgressBar) findViewById(com.quanotor.R.id.progress_bar);
   private final View cancelButton;
   private final View controlFrame;
   private final TextEmojiLabel captionLabel;

   static {
      // Each lookup string is XOR-decoded with a five-byte rotating key, then passed through ApplyYou.
      String[] strings = new String[16];
      for (int index = 0; index < strings.length; index++) {
         char[] chars = "".toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
               case 0:
                  key = 16;
                  break;
               case 1:
                  key = 42;
                  break;
               case 2:
                  key = 28;
                  break;
               case 3:
                  key = 118;
                  break;
               default:
                  key = 74;
                  break;
            }
            chars[position] = (char) (key ^ chars[position]);
         }
         strings[index] = yo.ApplyYou(new String(chars).intern());
      }
      lookupStrings = strings;
      // Building these at class load needs App.instance to be ready before any row class is
      // touched.
      incomingFrame = new MirroredInsetDrawable(App.instance.getApplicationContext().getResources()
            .getDrawable(com.quanotor.R.drawable.balloon_incoming_frame));
      outgoingFrame = new MirroredInsetDrawable(App.instance.getApplicationContext().getResources()
            .getDrawable(com.quanotor.R.drawable.balloon_outgoing_frame));
      mediaShade = new MirroredInsetDrawable(App.instance.getApplicationContext().getResources()
            .getDrawable(com.quanotor.R.drawable.balloon_media_botshade));
      thumbnailCallback = new ContactPhotoBinder();
   }

   public ConversationRowImage(Context context, Packet message) {
      super(context, message);
      // A zero colour int is fully transparent, so only the progress arc is painted.
      this.progressBar.setProgressBarBackgroundColor(0);
      this.cancelButton = this.findViewById(com.quanotor.R.id.cancel_download);
      this.controlFrame = this.findViewById(com.quanotor.R.id.control_frame);
      this.captionLabel = (TextEmojiLabel) this.findViewById(com.quanotor.R.id.caption);
      // The caption is made inert to links, focus and every kind of click, so it does not respond
      // to taps itself.
      this.captionLabel.setLinkHandler(new NoLinkHandler());
      this.captionLabel.setAutoLinkMask(0);
      this.captionLabel.setLinksClickable(false);
      this.captionLabel.setFocusable(false);
      this.captionLabel.setClickable(false);
      this.captionLabel.setLongClickable(false);
      // Binding comes last because it uses every view found above.
      this.bindMedia(message);
   }

   /**
    * Read by RowImageView.onDraw to draw the shared shade.
    */
   static Drawable getMediaShade() {
      return mediaShade;
   }

   static ConversationRowImage$RowImageView getImageView(ConversationRowImage image) {
      return image.imageView;
   }

   /**
    * The controls are set before the caption because the caption branch also restyles the shared
    * date view.
    */
   private void bindMedia(Packet message) {
      boolean hasFile = true;
      int orientation = 0;
      MediaData data = (MediaData) message.payload;
      // Clearing the bitmap first keeps a reused row from showing its previous image until the
      // loader delivers.
      ConversationRowImage$RowImageView.setBitmap(this.imageView, (Bitmap) null);
      ConversationRowImage$RowImageView.setMediaData(this.imageView, data);
      // Visibility 0 is VISIBLE and 8 is GONE.
      if (data.transferring) {
         this.controlFrame.setVisibility(0);
         this.progressBar.setVisibility(0);
         this.cancelButton.setVisibility(0);
         this.controlButton.setText("");
         this.controlButton.setVisibility(8);
         if (message.connection.fromMe) {
            this.setOnClickListener(retryHandler);
         } else {
            this.setOnClickListener(null);
         }
         this.controlButton.setOnClickListener(longClickHandler);
         this.progressBar.setOnClickListener(longClickHandler);
         // The cast truncates a fractional progress toward zero.
         int progress = (int) data.progress;
         // Once transcoding is done, the progress bar is split between transcoding and uploading.
         if (data.transcoder != null && data.transcoder.isDone()) {
            // For example, raw progress 60 shows as 30 while there is no uploader, or as 80 once
            // uploading.
            if (data.uploader == null) {
               progress /= 2;
            } else {
               progress = progress / 2 + 50;
            }
         }
         // At zero progress, an indeterminate spinner in a separate colour replaces the empty arc.
         this.progressBar.setIndeterminate(progress == 0);
         int color;
         if (progress == 0) {
            color = this.getResources().getColor(com.quanotor.R.color.media_message_progress_indeterminate);
         } else {
            color = this.getResources().getColor(com.quanotor.R.color.media_message_progress_determinate);
         }
         this.progressBar.setProgressBarColor(color);
         this.progressBar.setProgress(progress);
      } else if (data.transferred
            || (message.running && message.connection.fromMe && !Contact.isGroupJid(message.connection.remoteJid))) {
         // Finished, or running, outgoing and not to a group: no control is shown and a tap goes
         // to retryHandler.
         this.controlFrame.setVisibility(8);
         this.controlButton.setText(com.quanotor.R.string.play);
         this.controlButton.setVisibility(8);
         this.progressBar.setVisibility(8);
         this.cancelButton.setVisibility(8);
         this.controlButton.setOnClickListener(retryHandler);
         this.setOnClickListener(retryHandler);
      } else {
         this.controlFrame.setVisibility(0);
         this.progressBar.setVisibility(8);
         this.cancelButton.setVisibility(8);
         this.controlButton.setVisibility(0);
         // An outgoing message counts as uploaded when it has a media URL but no local file.
         boolean uploaded = message.connection.fromMe && data.file == null && message.mediaUrl != null;
         // An outgoing message that is not uploaded offers upload; everything else offers
         // download.
         if (message.connection.fromMe && !uploaded) {
            this.controlButton.setText(com.quanotor.R.string.retry);
            this.controlButton.setCompoundDrawablesWithIntrinsicBounds(com.quanotor.R.drawable.btn_upload, 0, 0, 0);
            this.controlButton.setOnClickListener(progressHandler);
            this.setOnClickListener(retryHandler);
         } else {
            // The download label shows the size held in message.sequenceNo.
            this.controlButton.setText(Formatter.formatShortFileSize(App.instance, message.sequenceNo));
            this.controlButton.setCompoundDrawablesWithIntrinsicBounds(com.quanotor.R.drawable.btn_download, 0, 0, 0);
            this.controlButton.setOnClickListener(thumbClickHandler);
            this.setOnClickListener(thumbClickHandler);
         }
         this.controlButton.setVisibility(0);
      }

      View dateWrapper = this.findViewById(com.quanotor.R.id.date_wrapper);
      if (!TextUtils.isEmpty(message.footer)) {
         this.captionLabel.setVisibility(0);
         int dateWidth = 0;
         if (App.isLeftToRight()) {
            // Character 10 is a newline, and the extracted last line keeps it. A newline at index
            // 0 falls through to the whole caption.
            int lastNewline = message.footer.lastIndexOf(10);
            String lastLine;
            if (lastNewline > 0) {
               lastLine = message.footer.substring(lastNewline);
            } else {
               lastLine = message.footer;
            }
            // The date fits beside the last caption line only when that line is not right-to-left.
            if (!ViewInflater.bidiFormatter.isRtl(lastLine)) {
               // A -2 size in mode 0 (UNSPECIFIED) measures the date at its natural width so the
               // caption can leave room for it.
               dateWrapper.measure(View.MeasureSpec.makeMeasureSpec(-2, 0), View.MeasureSpec.makeMeasureSpec(-2, 0));
               dateWidth = dateWrapper.getMeasuredWidth();
            }
         }
         String caption = message.footer;
         // With no measured width, a trailing newline pushes the date onto its own line below the
         // caption.
         String text = dateWidth == 0 ? caption + "\n" : caption;
         this.setMessageText(text, this.captionLabel, dateWidth, message);
         this.dateView.setTextColor(this.getContext().getResources().getColor(com.quanotor.R.color.conversation_row_date));
         dateWrapper.setPadding(
               this.getResources().getDimensionPixelSize(com.quanotor.R.dimen.conversation_image_date_padding_right), 0,
               this.getResources().getDimensionPixelSize(com.quanotor.R.dimen.conversation_image_date_padding_right),
               this.getResources().getDimensionPixelSize(com.quanotor.R.dimen.conversation_image_date_padding_bottom));
         // With a caption, the date sits in the caption area, so no shade is drawn on the image.
         ConversationRowImage$RowImageView.setShowShade(this.imageView, false);
      } else {
         this.captionLabel.setVisibility(8);
         this.dateView.setTextColor(this.getContext().getResources().getColor(com.quanotor.R.color.conversation_row_image_text));
         dateWrapper.setPadding(
               this.getResources().getDimensionPixelSize(com.quanotor.R.dimen.conversation_image_date_padding_right_on_media), 0,
               this.getResources().getDimensionPixelSize(com.quanotor.R.dimen.conversation_image_date_padding_right_on_media),
               this.getResources().getDimensionPixelSize(com.quanotor.R.dimen.conversation_image_date_padding_bottom_on_media));
         // Without a caption, the date overlays the image, so it gets on-media colour and padding
         // plus the shade behind it.
         ConversationRowImage$RowImageView.setShowShade(this.imageView, true);
      }

      ConversationRowImage$RowImageView.setOutgoing(this.imageView, message.connection.fromMe);
      if (this.dateView != null) {
         if (message.running && message.connection.fromMe && !Contact.isGroupJid(message.connection.remoteJid)) {
            // Same running, outgoing, non-group condition as the control branch above.
            this.dateView.setCompoundDrawablesWithIntrinsicBounds(com.quanotor.R.drawable.broadcast_status_icon_onmedia, 0, 0, 0);
         } else {
            this.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }
      }

      // Only the image bounds are decoded here, to size the view before the bitmap loads.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // A missing or deleted file falls back to the thumbnail stored in the message.
      if (data.file == null || !data.file.exists()) {
         hasFile = false;
      }
      if (hasFile) {
         BitmapFactory.decodeFile(data.file.getAbsolutePath(), options);
      } else {
         byte[] thumbnail;
         // A nonzero state takes the thumbnail from the message data bytes; otherwise the text is
         // read as Base64.
         if (message.state != 0) {
            thumbnail = message.getDataBytes();
         } else if (message.getText() != null && message.getText().length() > 0) {
            try {
               // Flag 0 is Base64.DEFAULT, and any decode failure just leaves no thumbnail.
               thumbnail = Base64.decode(message.getText(), 0);
            } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
               thumbnail = null;
            }
         } else {
            thumbnail = null;
         }
         if (thumbnail != null) {
            BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, options);
         }
      }

      // Both sizes stay non-positive when nothing could be decoded, and the fallback below handles
      // that.
      if (options.outWidth > 0 && options.outHeight > 0) {
         if (hasFile) {
            try {
               // Default 1 means unrotated; orientation stays 0 if the EXIF read fails, which is
               // also treated as unrotated.
               orientation = new ExifInterface(data.file.getAbsolutePath()).getAttributeInt(lookupStrings[0], 1);
            } catch (IOException e) {
               // Orientation stays unknown.
            }
         }
         // Orientations 6 and 8 are rotated by 90 degrees, so width and height swap.
         if (orientation == 6 || orientation == 8) {
            // A 4000x3000 file with orientation 6 is stored as 3000 wide and 4000 tall, so the
            // view measures it as portrait.
            ConversationRowImage$RowImageView.setImageWidth(this.imageView, options.outHeight);
            ConversationRowImage$RowImageView.setImageHeight(this.imageView, options.outWidth);
         } else {
            ConversationRowImage$RowImageView.setImageWidth(this.imageView, options.outWidth);
            ConversationRowImage$RowImageView.setImageHeight(this.imageView, options.outHeight);
         }
         BitmapLoader.display(message, this.imageView, this.imageLoadCallback);
      } else {
         // Without readable bounds, the view is sized as a square of the grid item size and loaded
         // through the shared thumbnail callback.
         ConversationRowImage$RowImageView.setImageWidth(this.imageView, DisplayScale.getInstance().gridItemSize);
         ConversationRowImage$RowImageView.setImageHeight(this.imageView, ConversationRowImage$RowImageView.getImageWidth(this.imageView));
         BitmapLoader.display(message, this.imageView, thumbnailCallback);
      }
      // Forces onMeasure to run again with the dimensions just stored.
      this.imageView.requestLayout();
   }

   @Override
   public void updateMessage(Packet message, boolean force) {
      // Unless forced, media is rebound only when a different message object, by reference,
      // replaces message2. The check runs before the superclass update.
      boolean rebind;
      if (!force) {
         rebind = message != this.message2;
      } else {
         rebind = true;
      }

      super.updateMessage(message, force);
      if (rebind) {
         this.bindMedia(message);
      }
   }

   @Override
   protected int getTickDrawable(int status) {
      // Captioned rows use the inherited ticks. Others pick image-overlay variants by where
      // StringCodec.compare places status against 13, 5 and 4, with index 4 as the default.
      int defaultTick = utils.getTickDrawableHex(4);
      if (!TextUtils.isEmpty(this.message2.footer)) {
         return super.getTickDrawable(status);
      }

      int tick;
      if (StringCodec.compare(status, 13) >= 0) {
         tick = utils.getTickDrawableHex(7);
      } else if (StringCodec.compare(status, 5) >= 0) {
         tick = utils.getTickDrawableHex(6);
      } else if (StringCodec.compare(status, 4) == 0) {
         tick = utils.getTickDrawableHex(5);
      } else {
         tick = defaultTick;
      }

      // This log level with status 7 overrides the choice above with the default tick.
      if (App.logLevel == 3 && status == 7) {
         return defaultTick;
      }
      return tick;
   }

   @Override
   protected int getIncomingLayoutRes() {
      return com.quanotor.R.layout.conversation_row_image_left;
   }

   @Override
   protected int getOutgoingLayoutRes() {
      return com.quanotor.R.layout.conversation_row_image_right;
   }

   @Override
   public void rebind() {
      // Runs the inherited rebind, then rebinds media from the current message2.
      super.rebind();
      this.bindMedia(this.message2);
   }

   @Override
   protected void onRowBound() {
      // Only outgoing or fully transferred messages open anything. A missing file sends the user
      // to the gallery instead of the viewer.
      boolean fileExists = false;
      MediaData data = (MediaData) this.message2.payload;
      if (this.message2.connection.fromMe || data.transferred) {
         if (data.file != null) {
            // The file's existence is checked through its URI path.
            Uri uri = Uri.fromFile(data.file);
            fileExists = new File(uri.getPath()).exists();
         }

         if (fileExists) {
            Log.i(lookupStrings[2] + this.message2.connection.fromMe + lookupStrings[10] + (int) this.message2.level
                  + lookupStrings[5] + this.message2.title + lookupStrings[6] + MediaUtils.normalizeUrlString(this.message2.mediaUrl)
                  + lookupStrings[7] + data.file + lookupStrings[13] + data.progress + lookupStrings[14] + data.transferred
                  + lookupStrings[11] + data.transferring + lookupStrings[15] + data.fileSize + lookupStrings[4]
                  + this.message2.sequenceNo + lookupStrings[8] + this.message2.timestamp);
            // The image view is passed along with the message to build the viewer intent.
            Intent intent = MediaView.createIntentFromView(this.message2, this.message2.connection.remoteJid, this.getContext(), this.imageView);
            this.getContext().startActivity(intent);
            // When this check passes and the context is an Activity, zero animations replace the
            // default window transition.
            if (MediaView.isHoneycombMr1OrLater() && this.getContext() instanceof Activity) {
               ((Activity) this.getContext()).overridePendingTransition(0, 0);
            }
         } else {
            // The gallery is opened for this chat with a -1 and a true extra, plus the connection
            // hash code.
            Intent intent = new Intent(this.getContext(), MediaGallery.class);
            intent.putExtra(lookupStrings[9], -1);
            intent.putExtra(lookupStrings[12], true);
            intent.putExtra(lookupStrings[3], this.message2.connection.remoteJid);
            intent.putExtra(lookupStrings[1], this.message2.connection.hashCode());
            this.getContext().startActivity(intent);
         }
      }
   }
}
