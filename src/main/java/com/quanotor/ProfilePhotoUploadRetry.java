/*
 * Sends copies of a message back to the same chat five times: once when first run, then every 2
 * seconds through the given handler. Each copy gets a fresh key and the original's fields. Text
 * messages (level 0) get the attempt number appended. Image messages (level 1) get the number
 * drawn in the middle of the picture, re-encoded as JPEG. The attempt counter is the only state
 * kept between runs.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ProfilePhotoUploadRetry implements Runnable
{
  private static final String[] strings;
  /**
   * Counts completed runs. It labels the current copy and is incremented at the end of run.
   */
  int attempt;
  final Conversation conversation;
  final Handler handler;
  final Packet message;

  // Decodes the obfuscated string table.
  static
  {
    String[] arrayOfEncoded = { "", "", "" };
    String[] arrayOfString = new String[arrayOfEncoded.length];
    for (int i = 0; i < arrayOfEncoded.length; i++)
    {
      char[] arrayOfChar = arrayOfEncoded[i].toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++)
      {
        int key;
        switch (j % 5)
        {
        case 0: 
          key = 70;
          break;
        case 1: 
          key = 29;
          break;
        case 2: 
          key = 78;
          break;
        case 3: 
          key = 122;
          break;
        default: 
          key = 108;
          break;
        }
        arrayOfChar[j] = ((char)(key ^ arrayOfChar[j]));
      }
      arrayOfString[i] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  ProfilePhotoUploadRetry(Conversation paramConversation, Packet paramPacket, Handler paramHandler)
  {
    conversation = paramConversation;
    message = paramPacket;
    handler = paramHandler;
    attempt = 0;
  }
  
  @Override
  public void run()
  {
    int i = App.debugFlag;
    // The new ID is a prefix plus System.currentTimeMillis, so each copy gets a distinct key while
    // keeping the original's chat and direction.
    Packet localPacket = new Packet(new MessageKey(message.connection.remoteJid, message.connection.fromMe, strings[1] + Long.toString(System.currentTimeMillis())));
    localPacket.recipient = message.recipient;
    // A message with state 0 copies its text; other states copy the raw data bytes.
    if (message.state == 0) {
      localPacket.setText(message.getText());
    }
    if ((message.state != 0) || (i != 0)) {
      localPacket.setBytes(message.getDataBytes());
    }
    localPacket.timestamp = message.timestamp;
    localPacket.size = message.size;
    localPacket.latitude = message.latitude;
    localPacket.longitude = message.longitude;
    localPacket.mediaUrl = message.mediaUrl;
    localPacket.level = message.level;
    localPacket.name = message.name;
    localPacket.sequenceNo = message.sequenceNo;
    localPacket.channel = message.channel;
    localPacket.mode = message.mode;
    localPacket.title = message.title;
    localPacket.payload = message.payload;
    // For level 0 the text becomes the original text, then a separator string, then the attempt
    // number. For example, the third run appends the separator and then 2.
    if (message.level == 0) {
      localPacket.setText(localPacket.getText() + strings[0] + attempt + "");
    }
    if (message.level == 1)
    {
      // Draw the attempt number onto a copy of the image.
      Bitmap localBitmap1 = BitmapLoader.getBitmap(message);
      // Drawing happens on a new bitmap of the same size and config, so the source bitmap is left
      // unchanged.
      Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1.getWidth(), localBitmap1.getHeight(), localBitmap1.getConfig());
      Canvas localCanvas = new Canvas(localBitmap2);
      Paint localPaint = new Paint();
      localPaint.setAntiAlias(true);
      localPaint.setFilterBitmap(true);
      localPaint.setDither(true);
      localCanvas.drawBitmap(localBitmap1, 0.0F, 0.0F, localPaint);
      TextPaint localTextPaint = new TextPaint();
      localTextPaint.setAntiAlias(true);
      // -1 is opaque white (0xFFFFFFFF).
      localTextPaint.setColor(-1);
      localTextPaint.setTextSize(36.0F);
      localTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
      localTextPaint.setTextAlign(Paint.Align.CENTER);
      // CENTER alignment centers the text horizontally, and y is the baseline, so the number sits
      // just above the middle. For example, a 640x480 image puts the baseline at (320, 240).
      localCanvas.drawText(Integer.toString(attempt), localBitmap1.getWidth() / 2, localBitmap1.getHeight() / 2, localTextPaint);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // The image is encoded as JPEG at quality 80. These bytes replace the copy's data, and its
      // state is set to 1.
      localBitmap2.compress(Bitmap.CompressFormat.JPEG, 80, localByteArrayOutputStream);
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      BitmapUtils.closeQuietly(localByteArrayOutputStream);
      localPacket.state = 1;
      localPacket.setBytes(arrayOfByte);
      if (localPacket.connection.fromMe)
      {
        MediaData localMediaData = new MediaData();
        // For outgoing messages, the copy's payload must be a MediaData, because its file is
        // copied into a new uniquely named file. A failed copy is only logged, and the send still
        // goes ahead.
        localMediaData.file = App.getFileInDirDefault(MediaUtils.generateUniqueId() + strings[2], (byte)1, true);
        try
        {
          MediaUtils.copyFile(((MediaData)localPacket.payload).file, localMediaData.file);
        }
        catch (IOException localIOException)
        {
          Log.logErrorException(localIOException);
        }
        App.sendMediaMessage(message.connection.remoteJid, localPacket.getDataBytes(), localMediaData, localPacket.level, localPacket.mode);
        if (i != 0) {
          App.messageSender.send(localPacket);
        }
      }
      else
      {
        // Incoming image copies are handed straight to messageSender.
        App.messageSender.send(localPacket);
      }
      if (i != 0) {
        App.messageSender.send(localPacket);
      }
    }
    else
    {
      App.messageSender.send(localPacket);
    }
    // Runs with attempt 0 to 3 reschedule themselves. The run with attempt 4 raises it to 5 and
    // stops, so there are five runs in all, counting the first.
    if (++attempt < 5) {
      handler.postDelayed(this, 2000L);
    }
  }
}
