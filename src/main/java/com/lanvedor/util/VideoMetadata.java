/*
 * Reads a video file's metadata once, in the constructor, and keeps duration, size, bitrate and
 * rotation for the getters. The constructor logs and throws ProcessingException when the file
 * cannot be opened, the duration is unparsable or zero, or the size cannot be found even from the
 * first frame; bitrate and rotation stay 0 when missing. fitsSizeEstimate combines the stored
 * values into a size estimate and compares it with the file length.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

import jo.yousef.whatsapp.yo;

public class VideoMetadata {
  private long duration;
  private int width;
  private int height;
  private int bitrate;
  private int rotation;
  private File file;

  public VideoMetadata(
    final File file
  ) throws ProcessingException {
    this.file = file;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // On failure the log line carries path, length and existence, and the retriever is released
      // before throwing.
      retriever.setDataSource(this.file.getAbsolutePath());
    } catch (Exception e) {
      Log.e(strings[2] + this.file.getAbsolutePath() + " " + this.file.length() + " " + this.file.exists());
      MediaUtils.release(retriever);
      throw new ProcessingException();
    }
    String durationText = retriever.extractMetadata(9);
    String widthText = retriever.extractMetadata(18);
    String heightText = retriever.extractMetadata(19);
    try {
      this.duration = Long.parseLong(durationText);
    } catch (Exception e) {
      Log.e(strings[6] + durationText + " " + this.file.getAbsolutePath() + " " + this.file.length());
      MediaUtils.release(retriever);
      throw new ProcessingException();
    }
    // A duration that parses as 0 is rejected like an unparsable one.
    if (this.duration == 0L) {
      Log.e(strings[0] + durationText + " " + this.file.getAbsolutePath() + " " + this.file.length());
      MediaUtils.release(retriever);
      throw new ProcessingException();
    }
    try {
      this.width = Integer.parseInt(widthText);
      this.height = Integer.parseInt(heightText);
    } catch (Exception e) {
      Log.w(strings[7] + widthText + strings[3] + heightText + strings[8] + this.file.getAbsolutePath() + " " + this.file.length());
      // Fall back to the size of the first frame
      Bitmap bitmap = null;
      try {
        // Both an Exception and a NoSuchMethodError leave bitmap null, which the check below turns
        // into a ProcessingException.
        bitmap = retriever.getFrameAtTime(0L);
      } catch (Exception | NoSuchMethodError frameError) {
      }
      if (bitmap != null) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
      }
      // A nonzero Log.bypassFlag also throws here even when a frame was read.
      if (bitmap == null || Log.bypassFlag != 0) {
        Log.e(strings[1] + this.file.getAbsolutePath() + " " + this.file.length());
        throw new ProcessingException();
      }
      // A frame with a zero dimension is rejected, so a successful fallback leaves both sizes
      // positive.
      if (this.width == 0 || this.height == 0) {
        Log.e(strings[9] + widthText + strings[4] + heightText + strings[5] + this.file.getAbsolutePath() + " " + this.file.length());
        MediaUtils.release(retriever);
        throw new ProcessingException();
      }
    }
    try {
      // A missing or non-numeric value leaves bitrate at its default 0; rotation below is handled
      // the same way.
      this.bitrate = Integer.parseInt(retriever.extractMetadata(20));
    } catch (Exception e) {
    }
    try {
      this.rotation = Integer.parseInt(retriever.extractMetadata(24));
    } catch (Exception e) {
    }
    MediaUtils.release(retriever);
  }

  public long getDuration() {
    return this.duration;
  }

  public int getBitrate() {
    return this.bitrate;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  /**
   * Scales the larger side down to 640 keeping the aspect ratio, estimates video bytes as width *
   * height * 3 bits per second plus 96000 bits per second of audio, and returns true when that is
   * below 1.5 times the file length.
   */
  public boolean fitsSizeEstimate() {
    int bypass = Log.bypassFlag;
    int scaledWidth = 640;
    int scaledHeight;
    // Videos already within 640x640 keep their size; a nonzero bypass flag skips both this and the
    // portrait branch.
    if (this.width <= 640 && this.height <= 640 && bypass == 0) {
      scaledWidth = this.width;
      scaledHeight = this.height;
    } else if (this.width < this.height && bypass == 0) {
      scaledWidth = this.width * 640 / this.height;
      scaledHeight = 640;
    } else {
      // Landscape or square: 1920x1080 gives 640 wide and 1080 * 640 / 1920 = 360 high.
      scaledHeight = this.height * 640 / this.width;
    }
    // Duration is divided into whole thousands first, so 10000 gives 360 * 640 * 3 * 10 / 8 =
    // 864000 and the audio term 120000; under 1000 both terms are 0.
    final long pixelEstimate = scaledHeight * scaledWidth * 3 * (this.duration / 1000L) / 8L;
    final long audioEstimate = 96000L * (this.duration / 1000L) / 8L;
    final long sizeEstimate = pixelEstimate + audioEstimate;
    final double sourceSize = ((double)this.file.length()) * 1.5;
    return sizeEstimate < sourceSize;
  }

  public int getRotation() {
    return this.rotation;
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[10];
    decoded[0] = decrypt("");
    decoded[1] = decrypt("");
    decoded[2] = decrypt("");
    decoded[3] = decrypt("");
    decoded[4] = decrypt("");
    decoded[5] = decrypt("");
    decoded[6] = decrypt("");
    decoded[7] = decrypt("");
    decoded[8] = decrypt("");
    decoded[9] = decrypt("");
    strings = decoded;
  }

  /**
   * Each char is XORed with 110, 28, 20, 60 or 43 according to its index modulo 5, then the
   * interned string goes through yo.ApplyYou.
   */
  private static String decrypt(final String encoded) {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 5) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 28;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 60;
          break;
        default:
          mask = 43;
          break;
      }
      chars[n] = (char) (mask ^ chars[n]);
    }
    return yo.ApplyYou(new String(chars).intern());
  }
}
