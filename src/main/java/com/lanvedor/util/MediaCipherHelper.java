/*
 * Wraps media streams in cipher layers chosen by a CryptType and copies the bytes through a shared
 * buffer, in both directions. A singleton built on first use creates sixteen Cipher objects in its
 * constructor. Ten of them are keyed once there from the string table, BillingKeys.cipherKey and
 * IntegrityGuard. The CRYPT6, legacy and gzip ciphers are instead keyed on every call from the
 * caller's mediaKeys and jpegThumbnail bytes. decryptStream and encryptStream share one switch
 * layout, so each type is read back through the same layer that wrote it. The static block fills
 * the string table with every algorithm name, key text and log message before the constructor can
 * run.
 */
package com.lanvedor.util;

import android.util.Base64;

import com.quanotor.BillingKeys;
import com.quanotor.IntegrityGuard;
import com.quanotor.MediaProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jo.yousef.whatsapp.yo;

public class MediaCipherHelper {
   /**
    * Forty-six entries, filled in slot order by the static block and read by fixed index below, so
    * reordering the table changes which algorithm, key or message each call receives.
    */
   private static final String[] strings;
   /**
    * Assigned on the first getInstance call and kept even when the constructor failed, so a failed
    * setup is not retried; callers check isInitialized.
    */
   private static MediaCipherHelper instance;
   /**
    * A 128 KiB chunk buffer reused by both copy loops; it and the cipher fields belong to the one
    * shared instance, so two streams must not run through this object at the same time.
    */
   byte[] buffer = new byte[131072];
   /**
    * Becomes true only when every getInstance and init call in the constructor succeeded; while it
    * is false, both stream methods end in IllegalStateException.
    */
   private boolean initialized = false;
   /**
    * Each encrypt cipher pairs with the decrypt cipher of the same role. The first five pairs are
    * keyed once and reused, because a Cipher returns to its initialized state after the doFinal
    * that CipherInputStream issues at end of stream and CipherOutputStream issues on close.
    */
   private Cipher encryptPrimaryCipher;
   private Cipher encryptSecondaryCipher;
   private Cipher encryptTertiaryCipher;
   private Cipher encryptIvCipherA;
   private Cipher encryptIvCipherB;
   /**
    * The CRYPT6, legacy and gzip ciphers are only created in the constructor and get their key and
    * IV during each stream call.
    */
   private Cipher encryptCrypt6Cipher;
   private Cipher encryptLegacyCipher;
   private Cipher encryptGzipCipher;
   private Cipher decryptPrimaryCipher;
   private Cipher decryptSecondaryCipher;
   private Cipher decryptTertiaryCipher;
   private Cipher decryptIvCipherA;
   private Cipher decryptIvCipherB;
   private Cipher decryptCrypt6Cipher;
   private Cipher decryptLegacyCipher;
   private Cipher decryptGzipCipher;

   private MediaCipherHelper() {
      try {
         // getBytes with a charset name is the call that can throw UnsupportedEncodingException.
         SecretKeySpec primaryKey = new SecretKeySpec(BillingKeys.cipherKey.getBytes(strings[5]), strings[12]);
         // Flag 0 is Base64.DEFAULT; a malformed entry makes decode throw
         // IllegalArgumentException, which none of the catches below handles, so it escapes to
         // getInstance.
         SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(strings[14], 0), strings[10]);
         // The decoded bytes pass through IntegrityGuard.xorWithCachedId before becoming a key.
         // This one key then serves the tertiary cipher and both IV ciphers.
         SecretKeySpec ivSecretKey = new SecretKeySpec(IntegrityGuard.xorWithCachedId(Base64.decode(strings[2], 0)), strings[1]);
         // One fixed IV is shared by both IV cipher pairs.
         IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(strings[20], 0));
         this.encryptPrimaryCipher = Cipher.getInstance(strings[4]);
         this.encryptSecondaryCipher = Cipher.getInstance(strings[0]);
         this.encryptTertiaryCipher = Cipher.getInstance(strings[27]);
         this.encryptIvCipherA = Cipher.getInstance(strings[18]);
         this.encryptIvCipherB = Cipher.getInstance(strings[21]);
         this.encryptCrypt6Cipher = Cipher.getInstance(strings[6]);
         this.encryptLegacyCipher = Cipher.getInstance(strings[3]);
         this.encryptGzipCipher = Cipher.getInstance(strings[25]);
         this.decryptPrimaryCipher = Cipher.getInstance(strings[22]);
         this.decryptSecondaryCipher = Cipher.getInstance(strings[15]);
         this.decryptTertiaryCipher = Cipher.getInstance(strings[19]);
         this.decryptIvCipherA = Cipher.getInstance(strings[13]);
         this.decryptIvCipherB = Cipher.getInstance(strings[16]);
         this.decryptCrypt6Cipher = Cipher.getInstance(strings[8]);
         this.decryptLegacyCipher = Cipher.getInstance(strings[7]);
         this.decryptGzipCipher = Cipher.getInstance(strings[26]);
         // Mode 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE. If any step above throws,
         // initialized stays false and the later fields stay null, which is why the stream methods
         // test the flag before touching a cipher.
         this.encryptPrimaryCipher.init(1, primaryKey);
         this.encryptSecondaryCipher.init(1, secretKey);
         this.encryptTertiaryCipher.init(1, ivSecretKey);
         this.encryptIvCipherA.init(1, ivSecretKey, ivParameterSpec);
         this.encryptIvCipherB.init(1, ivSecretKey, ivParameterSpec);
         this.decryptPrimaryCipher.init(2, primaryKey);
         this.decryptSecondaryCipher.init(2, secretKey);
         this.decryptTertiaryCipher.init(2, ivSecretKey);
         this.decryptIvCipherA.init(2, ivSecretKey, ivParameterSpec);
         this.decryptIvCipherB.init(2, ivSecretKey, ivParameterSpec);
         this.initialized = true;
      } catch (UnsupportedEncodingException ex) {
         // Checked setup failures are only logged, leaving a constructed but uninitialized helper.
         Log.logWarnWithCause(strings[24], ex);
      } catch (NoSuchPaddingException ex) {
         Log.logWarnWithCause(strings[11], ex);
      } catch (NoSuchAlgorithmException ex) {
         Log.logWarnWithCause(strings[9], ex);
      } catch (InvalidKeyException ex) {
         Log.logWarnWithCause(strings[23], ex);
      } catch (InvalidAlgorithmParameterException ex) {
         Log.logWarnWithCause(strings[17], ex);
      }

   }

   public static MediaCipherHelper getInstance() {
      try {
         // The null check has no locking; the first call builds the helper and later calls reuse
         // it.
         if(instance == null) {
            instance = new MediaCipherHelper();
         }
      } catch (IllegalStateException ex) {
         throw ex;
      }

      // Returned even when its setup failed, so isInitialized is the way to tell.
      return instance;
   }

   /**
    * Builds a decrypting InputStream over input for cryptType, then copies it to output in
    * buffer-sized chunks until end of stream. Neither stream is closed here, so the caller owns
    * both. Any exception, including checked IOExceptions, reaches the caller as it is through
    * sneakyThrow.
    */
   public void decryptStream(InputStream input, OutputStream output, int mediaId, int mediaKeysLen, long bytesTotal, MediaProgressListener progressListener, CryptType cryptType, byte[] mediaKeys, byte[] jpegThumbnail) {
      try {
         // Read once at entry, so every branch in this call sees the same value.
         int bypass = Log.bypassFlag;
         if(!this.initialized) {
            throw new IllegalStateException(strings[43]);
         }

         InputStream decryptStream;
         // Each case only runs on into the following wrappers while the bypass flag is set.
         selected: {
            gzipSegment: {
               legacySegment: {
                  ivB: {
                     ivA: {
                        tertiary: {
                           // ordinalMap turns the enum ordinal into a case number. With the flag
                           // clear, each case applies exactly one layer: 1 primary, 2 secondary, 3
                           // tertiary, 4 and 5 the IV ciphers, 6 and 7 the segment cipher, 8 the
                           // gzip segment. Any other number copies input unchanged. For example,
                           // case 3 breaks out of the tertiary block, lands on the tertiary
                           // wrapper and then leaves through selected.
                           switch(CryptTypeOrdinalMap.ordinalMap[cryptType.ordinal()]) {
                           case 1:
                              decryptStream = new CipherInputStream(input, this.decryptPrimaryCipher);
                              if(bypass == 0) {
                                 break selected;
                              }

                              input = decryptStream;
                              break;
                           case 2:
                              break;
                           case 3:
                              break tertiary;
                           case 4:
                              break ivA;
                           case 5:
                              break ivB;
                           case 6:
                           case 7:
                              break legacySegment;
                           case 8:
                              break gzipSegment;
                           default:
                              decryptStream = input;
                              break selected;
                           }

                           decryptStream = new CipherInputStream(input, this.decryptSecondaryCipher);
                           if(bypass == 0) {
                              break selected;
                           }

                           input = decryptStream;
                        }

                        decryptStream = new CipherInputStream(input, this.decryptTertiaryCipher);
                        if(bypass == 0) {
                           break selected;
                        }

                        input = decryptStream;
                     }

                     decryptStream = new CipherInputStream(input, this.decryptIvCipherA);
                     if(bypass == 0) {
                        break selected;
                     }

                     input = decryptStream;
                  }

                  decryptStream = new CipherInputStream(input, this.decryptIvCipherB);
                  if(bypass == 0) {
                     break selected;
                  }

                  input = decryptStream;
               }

               // mediaKeys becomes the key and jpegThumbnail the IV.
               SecretKeySpec legacySegmentDecryptionKey = new SecretKeySpec(mediaKeys, strings[44]);
               IvParameterSpec ivSegmentDecParms = new IvParameterSpec(jpegThumbnail);

               try {
                  Cipher segmentCipher;
                  // CRYPT6 takes its own cipher; the other type that reaches here, case 6 or 7,
                  // uses the legacy one.
                  if(cryptType == CryptType.CRYPT6) {
                     segmentCipher = this.decryptCrypt6Cipher;
                  } else {
                     segmentCipher = this.decryptLegacyCipher;
                  }

                  // Re-initialized on every call, so this call's key and IV replace those of the
                  // previous call.
                  segmentCipher.init(2, legacySegmentDecryptionKey, ivSegmentDecParms);
                  decryptStream = new CipherInputStream(input, segmentCipher);
                  break selected;
               } catch (InvalidKeyException ex) {
                  // With a rejected key the input is copied through undecrypted rather than
                  // failing the call.
                  Log.logWarnWithCause(strings[41], ex);
                  decryptStream = input;
                  break selected;
               } catch (InvalidAlgorithmParameterException ex) {
                  Log.logWarnWithCause(strings[40], ex);
                  if(bypass == 0) {
                     decryptStream = input;
                     break selected;
                  }
               }
            }

            SecretKeySpec contactSegmentDecryptionKey = new SecretKeySpec(mediaKeys, strings[42]);
            IvParameterSpec contactSegmentDecParms = new IvParameterSpec(jpegThumbnail);

            try {
               this.decryptGzipCipher.init(2, contactSegmentDecryptionKey, contactSegmentDecParms);
               CipherInputStream fis = new CipherInputStream(input, this.decryptGzipCipher);
               // Bytes are decrypted first and decompressed second, which undoes encryptStream's
               // order. Building the GZIPInputStream already reads the gzip header, so a wrong key
               // can surface here as an IOException.
               decryptStream = new GZIPInputStream(fis);
            } catch (InvalidKeyException ex) {
               Log.logWarnWithCause(strings[45], ex);
               decryptStream = input;
            } catch (InvalidAlgorithmParameterException ex) {
               Log.logWarnWithCause(strings[39], ex);
               decryptStream = input;
            }
         }

         long currBytes = 0L;

         // A read may return fewer bytes than the buffer holds, so the running total adds each
         // read count. For example, reads of 131072, 131072 and 37856 bytes report totals of
         // 131072, 262144 and 300000.
         while(true) {
            int read = decryptStream.read(this.buffer);
            if(read < 0) {
               return;
            }

            output.write(this.buffer, 0, read);
            currBytes += (long)read;
            // Updates are sent only with a listener and a positive mediaKeysLen; bytesTotal is
            // passed through and never compared with currBytes.
            if(progressListener != null && mediaKeysLen > 0) {
               progressListener.onUpdate(currBytes, bytesTotal, mediaId, mediaKeysLen);
               if(bypass != 0) {
                  return;
               }
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword only tells the compiler that this path
         // ends.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Wraps output in the encrypting layer for cryptType, copies all of input into it, then closes
    * output. Closing writes the final cipher block and any gzip trailer. Closing the wrapped chain
    * also closes the caller's output stream, while input is left open. IOExceptions during the
    * copy are logged rather than thrown.
    */
   public void encryptStream(InputStream input, OutputStream output, CryptType cryptType, byte[] mediaKeys, byte[] jpegThumbnail) {
      int bypass = Log.bypassFlag;
      // An uninitialized helper skips all of the work and reaches the IllegalStateException at the
      // end.
      if(this.initialized) {
         boolean failed = false;

         try {
            try {
               // Each case only runs on into the following wrappers while the bypass flag is set.
               selected: {
                  gzipSegment: {
                     legacySegment: {
                        ivB: {
                           ivA: {
                              tertiary: {
                                 // The case numbers match decryptStream, so each type is written
                                 // with the layer that reads it back. The default case leaves
                                 // output unwrapped, so the bytes are copied as they are.
                                 switch(CryptTypeOrdinalMap.ordinalMap[cryptType.ordinal()]) {
                                 case 1:
                                    output = new CipherOutputStream(output, this.encryptPrimaryCipher);
                                    if(bypass == 0) {
                                       break selected;
                                    }
                                    break;
                                 case 2:
                                    break;
                                 case 3:
                                    break tertiary;
                                 case 4:
                                    break ivA;
                                 case 5:
                                    break ivB;
                                 case 6:
                                 case 7:
                                    break legacySegment;
                                 case 8:
                                    break gzipSegment;
                                 default:
                                    break selected;
                                 }

                                 output = new CipherOutputStream(output, this.encryptSecondaryCipher);
                                 if(bypass == 0) {
                                    break selected;
                                 }
                              }

                              output = new CipherOutputStream(output, this.encryptTertiaryCipher);
                              if(bypass == 0) {
                                 break selected;
                              }
                           }

                           output = new CipherOutputStream(output, this.encryptIvCipherA);
                           if(bypass == 0) {
                              break selected;
                           }
                        }

                        output = new CipherOutputStream(output, this.encryptIvCipherB);
                        if(bypass == 0) {
                           break selected;
                        }
                     }

                     // The key and IV come from the caller exactly as in the segment branch of
                     // decryptStream.
                     IvParameterSpec segmentEncParms = new IvParameterSpec(jpegThumbnail);
                     SecretKeySpec segmentEncryptionKey = new SecretKeySpec(mediaKeys, strings[31]);

                     try {
                        Cipher segmentCipher;
                        if(cryptType == CryptType.CRYPT6) {
                           segmentCipher = this.encryptCrypt6Cipher;
                        } else {
                           segmentCipher = this.encryptLegacyCipher;
                        }

                        segmentCipher.init(1, segmentEncryptionKey, segmentEncParms);
                        output = new CipherOutputStream(output, segmentCipher);
                     } catch (InvalidKeyException ex) {
                        // If init fails, output stays unwrapped and this type is written without
                        // its segment layer.
                        Log.logWarnWithCause(strings[28], ex);
                     } catch (InvalidAlgorithmParameterException ex) {
                        Log.logWarnWithCause(strings[36], ex);
                     }

                     if(bypass == 0) {
                        break selected;
                     }
                  }

                  IvParameterSpec contactSegmentEncParms = new IvParameterSpec(jpegThumbnail);
                  SecretKeySpec contactSegmentEncryptionKey = new SecretKeySpec(mediaKeys, strings[38]);

                  try {
                     this.encryptGzipCipher.init(1, contactSegmentEncryptionKey, contactSegmentEncParms);
                     CipherOutputStream cipherStream = new CipherOutputStream(output, this.encryptGzipCipher);
                     // Compression sits on top of the cipher, so data is gzipped first and
                     // encrypted second, the order decryptStream undoes.
                     output = new GZIPOutputStream(cipherStream);
                  } catch (InvalidKeyException ex) {
                     // On failure the output is left unwrapped, so the data is neither compressed
                     // nor encrypted.
                     Log.logWarnWithCause(strings[29], ex);
                  } catch (InvalidAlgorithmParameterException ex) {
                     Log.logWarnWithCause(strings[34], ex);
                  }
               }

               // Copies until input reports end of stream by returning -1.
               do {
                  int read = input.read(this.buffer);
                  if(read < 0) {
                     break;
                  }

                  output.write(this.buffer, 0, read);
               } while(bypass == 0);
            } catch (IOException ex) {
               // A copy failure is logged and recorded; the output is still closed below.
               Log.e(strings[37] + ex.toString());
               failed = true;
            }
         } catch (Throwable thrown) {
            // Any other throwable still closes the output chain before it is rethrown, so the
            // caller's stream is not left open.
            try {
               output.close();
            } catch (IOException ex) {
               Log.e(strings[35] + ex.toString());
            }

            throw thrown;
         }

         // Both branches close the output in the same way and differ only in their log message.
         // The close is what makes each CipherOutputStream call doFinal and flush its last padded
         // block.
         if(failed) {
            try {
               output.close();
            } catch (IOException ex) {
               Log.e(strings[33] + ex.toString());
            }
         } else {
            try {
               output.close();
            } catch (IOException ex) {
               Log.e(strings[32] + ex.toString());
            }
         }

         if(bypass == 0) {
            return;
         }
      }

      // Reached when initialized is false.
      throw new IllegalStateException(strings[30]);
   }

   /**
    * Lets callers check before streaming, because getInstance returns a helper even after a failed
    * setup.
    */
   public boolean isInitialized() {
      return this.initialized;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
      // it is. T is inferred as RuntimeException at the call site, which lets a checked exception
      // pass without a throws clause.
      throw (T) thrown;
   }

   static {
      // Fills the table one slot per pass. Each pass runs the characters of key through an XOR
      // mask picked by position, interns the result, hands it to ApplyYou and stores the returned
      // value at slot.
      String[] current = new String[46];
      String key = "";
      // index starts at -1, so the first pass takes the default branch, which stores slot 0 and
      // moves on to slot 1.
      int index = -1;
      String[] decoded = current;
      int slot = 0;

      // Decodes the string table.
      decode:
      while(true) {
         char[] chars = key.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte mask;
            // The masks repeat every five characters; for example, position 7 gives 7 % 5 = 2 and
            // uses the same mask as position 2.
            switch(pos % 5) {
            case 0:
               mask = 38;
               break;
            case 1:
               mask = 62;
               break;
            case 2:
               mask = 51;
               break;
            case 3:
               mask = 84;
               break;
            default:
               mask = 127;
            }

            chars[pos] = (char)(ch ^ mask);
         }

         String interned = (new String(chars)).intern();
         String value = yo.ApplyYou(interned);
         // Each case k stores slot k+1 and advances both counters. Case 0 stores slot 1 and sets
         // slot 2, and case 44 stores slot 45 and ends the loop, giving 46 passes in all.
         switch(index) {
         case 0:
            decoded[slot] = value;
            key = "";
            slot = 2;
            current = decoded;
            index = 1;
            break;
         case 1:
            decoded[slot] = value;
            key = "";
            slot = 3;
            current = decoded;
            index = 2;
            break;
         case 2:
            decoded[slot] = value;
            slot = 4;
            current = decoded;
            key = "";
            index = 3;
            break;
         case 3:
            decoded[slot] = value;
            slot = 5;
            key = "";
            index = 4;
            current = decoded;
            break;
         case 4:
            decoded[slot] = value;
            slot = 6;
            key = "";
            index = 5;
            current = decoded;
            break;
         case 5:
            decoded[slot] = value;
            slot = 7;
            key = "";
            index = 6;
            current = decoded;
            break;
         case 6:
            decoded[slot] = value;
            slot = 8;
            key = "";
            index = 7;
            current = decoded;
            break;
         case 7:
            decoded[slot] = value;
            slot = 9;
            key = "";
            index = 8;
            current = decoded;
            break;
         case 8:
            decoded[slot] = value;
            slot = 10;
            key = "";
            index = 9;
            current = decoded;
            break;
         case 9:
            decoded[slot] = value;
            slot = 11;
            key = "";
            index = 10;
            current = decoded;
            break;
         case 10:
            decoded[slot] = value;
            slot = 12;
            key = "";
            index = 11;
            current = decoded;
            break;
         case 11:
            decoded[slot] = value;
            slot = 13;
            key = "";
            index = 12;
            current = decoded;
            break;
         case 12:
            decoded[slot] = value;
            slot = 14;
            key = "";
            index = 13;
            current = decoded;
            break;
         case 13:
            decoded[slot] = value;
            slot = 15;
            key = "";
            index = 14;
            current = decoded;
            break;
         case 14:
            decoded[slot] = value;
            slot = 16;
            key = "";
            index = 15;
            current = decoded;
            break;
         case 15:
            decoded[slot] = value;
            slot = 17;
            key = "";
            index = 16;
            current = decoded;
            break;
         case 16:
            decoded[slot] = value;
            slot = 18;
            key = "";
            index = 17;
            current = decoded;
            break;
         case 17:
            decoded[slot] = value;
            slot = 19;
            key = "";
            index = 18;
            current = decoded;
            break;
         case 18:
            decoded[slot] = value;
            slot = 20;
            key = "";
            index = 19;
            current = decoded;
            break;
         case 19:
            decoded[slot] = value;
            slot = 21;
            key = "";
            index = 20;
            current = decoded;
            break;
         case 20:
            decoded[slot] = value;
            slot = 22;
            key = "";
            index = 21;
            current = decoded;
            break;
         case 21:
            decoded[slot] = value;
            slot = 23;
            key = "";
            index = 22;
            current = decoded;
            break;
         case 22:
            decoded[slot] = value;
            slot = 24;
            key = "";
            index = 23;
            current = decoded;
            break;
         case 23:
            decoded[slot] = value;
            slot = 25;
            key = "";
            index = 24;
            current = decoded;
            break;
         case 24:
            decoded[slot] = value;
            slot = 26;
            key = "";
            index = 25;
            current = decoded;
            break;
         case 25:
            decoded[slot] = value;
            slot = 27;
            key = "";
            index = 26;
            current = decoded;
            break;
         case 26:
            decoded[slot] = value;
            slot = 28;
            key = "";
            index = 27;
            current = decoded;
            break;
         case 27:
            decoded[slot] = value;
            slot = 29;
            key = "";
            index = 28;
            current = decoded;
            break;
         case 28:
            decoded[slot] = value;
            slot = 30;
            key = "";
            index = 29;
            current = decoded;
            break;
         case 29:
            decoded[slot] = value;
            slot = 31;
            key = "";
            index = 30;
            current = decoded;
            break;
         case 30:
            decoded[slot] = value;
            slot = 32;
            key = "";
            index = 31;
            current = decoded;
            break;
         case 31:
            decoded[slot] = value;
            slot = 33;
            key = "";
            index = 32;
            current = decoded;
            break;
         case 32:
            decoded[slot] = value;
            slot = 34;
            key = "";
            index = 33;
            current = decoded;
            break;
         case 33:
            decoded[slot] = value;
            slot = 35;
            key = "";
            index = 34;
            current = decoded;
            break;
         case 34:
            decoded[slot] = value;
            slot = 36;
            key = "";
            index = 35;
            current = decoded;
            break;
         case 35:
            decoded[slot] = value;
            slot = 37;
            key = "";
            index = 36;
            current = decoded;
            break;
         case 36:
            decoded[slot] = value;
            slot = 38;
            key = "";
            index = 37;
            current = decoded;
            break;
         case 37:
            decoded[slot] = value;
            slot = 39;
            key = "";
            index = 38;
            current = decoded;
            break;
         case 38:
            decoded[slot] = value;
            slot = 40;
            key = "";
            index = 39;
            current = decoded;
            break;
         case 39:
            decoded[slot] = value;
            slot = 41;
            key = "";
            index = 40;
            current = decoded;
            break;
         case 40:
            decoded[slot] = value;
            slot = 42;
            key = "";
            index = 41;
            current = decoded;
            break;
         case 41:
            decoded[slot] = value;
            slot = 43;
            key = "";
            index = 42;
            current = decoded;
            break;
         case 42:
            decoded[slot] = value;
            slot = 44;
            key = "";
            index = 43;
            current = decoded;
            break;
         case 43:
            decoded[slot] = value;
            slot = 45;
            key = "";
            index = 44;
            current = decoded;
            break;
         case 44:
            decoded[slot] = value;
            // strings is published only after all 46 slots are filled, and instance is left null
            // so the first getInstance builds the helper from the complete table.
            strings = decoded;
            instance = null;
            break decode;
         default:
            decoded[slot] = value;
            key = "";
            slot = 1;
            current = decoded;
            index = 0;
         }
      }
   }
}
