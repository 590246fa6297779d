/*
 * Callable that returns the digest of a HashingInputStream as a Base64 string; call simply
 * delegates to encodeBase64.
 */
package com.quanotor;

import android.util.Base64;

import java.util.concurrent.Callable;

class Base64EncodingCallable
  implements Callable<String>
{
  final MediaUploadTask owner;
  final HashingInputStream source;
  
  Base64EncodingCallable(MediaUploadTask paramMediaUploadTask, HashingInputStream paramHashingInputStream)
  {
    this.owner = paramMediaUploadTask;
    this.source = paramHashingInputStream;
  }
  
  public String encodeBase64()
  {
    // Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
    return Base64.encodeToString(this.source.getDigest(), 2);
  }
  
  @Override
  public String call()
  {
    return encodeBase64();
  }
}
