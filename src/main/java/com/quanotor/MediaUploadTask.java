/*
 * Handles the events of the upload half of a MediaTransferTask. onTagged receives the upload URL,
 * rewrites it and saves it on the message. It then either hands the URL to an UploadRunnable when
 * a media key is set, or starts a multipart upload itself. startUpload opens the media stream,
 * encrypting it when a key is set, and builds an HttpMultipartUpload over a HashingInputStream
 * with the form fields. onCode and onEvent cancel the owner's timeout task and post a failure or
 * success runnable to the app handler.
 */
package com.quanotor;

import android.util.Base64;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MediaUploadTask
    implements com.quanotor.protocol.EventListener
{
  /**
   * Thirteen texts built by the static initializer. They serve as log prefixes, the Mac algorithm
   * and key names, a separator and form field names.
   */
  private static final String[] strings;
  final MediaTransferTask owner;
  public String url;
  public String remoteJid;
  public String mimeType;
  public String directPath;
  @Deprecated
  public long timestamp;
  /**
   * When non-null, uploads are encrypted and carry an HMAC field. hasMediaKey tests only for null.
   */
  public byte[] mediaKey;
  public String fileSha256;
  public String fileEncSha256;

  public MediaUploadTask(MediaTransferTask paramMediaTransferTask)
  {
    owner = paramMediaTransferTask;
  }

  @Nullable
  private InputStream openMediaStream()
  {
    InputStream localInputStream2;
    try
    {
      InputStream localInputStream1 = owner.openInputStream();
      localInputStream2 = hasMediaKey() ? new EncryptedMacInputStream(localInputStream1, new CryptoKeys(MediaTransferTask.getMediaData(owner).cipherKey, MediaTransferTask.getMediaData(owner).hmacKey, MediaTransferTask.getMediaData(owner).iv, MediaTransferTask.getMediaData(owner).refKey)) : localInputStream1;
    }
    catch (IOException localIOException)
    {
      Log.logErrorWithCause(strings[0], localIOException);
      localInputStream2 = null;
    }
    return localInputStream2;
  }

  @NonNull
  private String computeHmac(String paramString1, String paramString2, byte[] paramArrayOfByte)
  {
    int flag = App.debugFlag;
    StringBuilder localStringBuilder = new StringBuilder();
    Mac localMac;
    try
    {
      localMac = Mac.getInstance(strings[1]);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      // A missing algorithm or an unusable key is rethrown as AssertionError, an unchecked error,
      // so callers declare nothing.
      throw new AssertionError(localNoSuchAlgorithmException);
    }
    try
    {
      localMac.init(new SecretKeySpec(paramArrayOfByte, strings[3]));
    }
    catch (InvalidKeyException localInvalidKeyException)
    {
      throw new AssertionError(localInvalidKeyException);
    }
    for (String str2 : (Collection<String>)App.contactStore.resolveRecipients(paramString1, paramString2))
    {
      localMac.reset();
      // Flags 10 are Base64.NO_WRAP (2) plus URL_SAFE (8): one line of URL-safe text made from
      // bytes 0 to 19 of the MAC.
      String str3 = Base64.encodeToString(localMac.doFinal(str2.getBytes()), 0, 20, 10);
      if (localStringBuilder.length() > 0)
        localStringBuilder.append(strings[2]);
      localStringBuilder.append(str3);
      if (flag != 0)
        break;
    }
    return localStringBuilder.toString();
  }

  /**
   * Static entry point that starts an upload of this task's media to the given URL with the given
   * int.
   */
  static void startUploadFor(MediaUploadTask paramMediaUploadTask, String paramString, int paramInt)
  {
    paramMediaUploadTask.startUpload(paramString, paramInt);
  }

  private void postMessage(String paramString)
  {
    // The URL goes to an UploadRunnable that TaskExecutor runs.
    com.lanvedor.util.TaskExecutor.execute(new UploadRunnable(this, paramString));
  }

  private void postFailure()
  {
    // Failure and success runnables are posted to the app's handler, not run in place.
    App.instance.getHandler().post(new FailedGenericRunnable(this));
  }

  private void postSuccess()
  {
    App.instance.getHandler().post(new CancelTaskRunnable2(this));
  }

  private void startUpload(String paramString, int paramInt)
  {
    // A null stream means the media could not be opened, so the failure is posted and no
    // connection is built.
    InputStream localInputStream = openMediaStream();
    if (localInputStream == null)
    {
      postFailure();
    }
    else
    {
      ProfileResponseCallback localProfileResponseCallback = new ProfileResponseCallback(this);
      // The same HashingInputStream is the upload body and also the source given to the lazy
      // Base64EncodingCallable field.
      HashingInputStream localHashingInputStream = new HashingInputStream(localInputStream);
      // The new upload is stored on the owner before any fields are added, because the field calls
      // below fetch it back from there.
      MediaTransferTask.setConnection(owner, new HttpMultipartUpload(paramString, localHashingInputStream, paramInt, localProfileResponseCallback, null));
      formFields:
      {
        // With a media key, the request gets a lazy field, an HMAC field, and the owner flag
        // setCancelledByUser(true). Without one, it gets the user's jabber id plus a suffix and
        // the connection id.
        if (hasMediaKey())
        {
          MediaTransferTask.getConnection(owner).addLazyField(strings[7], new Base64EncodingCallable(this, localHashingInputStream));
          MediaTransferTask.getConnection(owner).addFormField(strings[9], computeHmac(owner.message.connection.id, owner.message.sender, MediaTransferTask.getMediaData(owner).refKey));
          MediaTransferTask.setCancelledByUser(owner, true);
          if (App.debugFlag == 0)
            break formFields;
        }
        MediaTransferTask.getConnection(owner).addFormField(strings[10], App.currentUser.jabber_id + strings[8]);
        MediaTransferTask.getConnection(owner).addFormField(strings[6], owner.message.connection.id);
      }
      // Success is posted only once the connection and all its fields are in place.
      postSuccess();
    }
  }

  private boolean hasMediaKey()
  {
    return mediaKey != null;
  }

  @Override
  public void onCode(int paramInt)
  {
    // A response code ends the wait: it is logged with the connection, the timeout is cancelled
    // and a failure is posted.
    Log.w(strings[4] + paramInt + " " + owner.message.connection);
    MediaTransferTask.getTimeoutTask(owner).cancel();
    postFailure();
  }

  @Override
  public void onEvent(com.quanotor.protocol.MediaInfo paramMediaInfo)
  {
    if (paramMediaInfo != null)
      Log.i(strings[12] + com.lanvedor.util.MediaUtils.normalizeUrlString(paramMediaInfo.mimeType) + " " + paramMediaInfo.hash + " " + paramMediaInfo.timestamp + " " + owner.message.connection);
    // A null info is logged with strings[11]. It leaves canRetry false, but success is still
    // posted and owner.response holds the null.
    if ((paramMediaInfo == null) || (App.debugFlag != 0))
      Log.i(strings[11] + owner.message.connection);
    MediaTransferTask.getTimeoutTask(owner).cancel();
    owner.response = paramMediaInfo;
    MediaTransferTask.setRetryScheduled(owner, true);
    owner.canRetry = paramMediaInfo != null;
    postSuccess();
  }

  @Override
  public void onTagged(String paramString1, String paramString2, int paramInt)
  {
    Log.i(strings[5] + com.lanvedor.util.MediaUtils.normalizeUrlString(paramString1) + " " + paramString2 + " " + paramInt + " " + owner.message.connection);
    MediaTransferTask.getTimeoutTask(owner).cancel();
    // The rewritten URL is saved on the message before the upload begins, so it is kept whichever
    // upload path follows.
    String str = App.rewriteUrlAuthority(paramString1);
    owner.message.mediaUrl = str;
    App.messageSender.saveMessage(owner.message);
    // With a media key, the upload runs through postMessage. Otherwise startUpload runs right here
    // on the calling thread.
    if (hasMediaKey())
    {
      postMessage(str);
      if (App.debugFlag == 0)
        return;
    }
    startUpload(str, paramInt);
  }

  static
  {
    // Same scheme as the other tables: thirteen strings XORed by index modulo 5, then passed
    // through ApplyYou.
    String[] arrayOfString1 = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] arrayOfString2 = new String[13];
    for (int k = 0; k < arrayOfString1.length; k++)
    {
      char[] arrayOfChar = arrayOfString1[k].toCharArray();
      for (int n = 0; n < arrayOfChar.length; n++)
      {
        int m;
        switch (n % 5)
        {
        case 0:
          m = 0x37;
          break;
        case 1:
          m = 0x2D;
          break;
        case 2:
          m = 0x1D;
          break;
        case 3:
          m = 0x55;
          break;
        default:
          m = 0x73;
          break;
        }
        arrayOfChar[n] = ((char)(m ^ arrayOfChar[n]));
      }
      arrayOfString2[k] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString2;
  }
}
