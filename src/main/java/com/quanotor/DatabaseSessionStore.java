/*
 * Implements the libsignal SignedPreKeyStore on top of a RecoveringDatabaseHelper, parsing
 * serialized SignedPreKeyRecord blobs out of query results. A static initializer fills a 13-entry
 * string table, and the queries and log calls take their table, column, selection, ordering and
 * message text from it by position. loadSessionRecord returns the first row of one ordered query,
 * and getIdentityKeyPair repackages that record as CipherParams. loadSignedPreKey looks a record
 * up by id, and containsSignedPreKey answers by trying that lookup. Listing, storing and removing
 * throw UnsupportedOperationException, and checked failures leave the class unwrapped through
 * rethrowUnchecked.
 */
package com.quanotor;

import android.database.Cursor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CipherParams;

import java.io.IOException;

import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.state.SignedPreKeyStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;

public final class DatabaseSessionStore implements SignedPreKeyStore {
   /**
    * Filled once by the static initializer. Slots 0, 1 and 3 feed the first query, slots 10, 5 and
    * 11 feed the lookup by id, and the remaining slots are log text.
    */
   private static final String[] strings;
   private final RecoveringDatabaseHelper database;

   // Decodes the obfuscated string table.
   static {
      // Each pass XORs the characters of encoded with a key that repeats every five positions,
      // passes the result through ApplyYou, and stores it at index. The state switch then picks
      // the next slot.
      String[] decoded = new String[13];
      String encoded = "";
      int state = -1;
      String[] result = decoded;
      int index = 0;
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            // The key depends on position mod 5. For example, position 7 gives 7 % 5 = 2, so that
            // character is XORed with 15.
            switch (pos % 5) {
               case 0:
                  key = 112;
                  break;
               case 1:
                  key = 39;
                  break;
               case 2:
                  key = 15;
                  break;
               case 3:
                  key = 110;
                  break;
               default:
                  key = 81;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         // The starting state -1 falls to default and fills slot 0. Each later state fills the
         // slot in index and moves index one ahead, so slots fill strictly from 0 to 12.
         switch (state) {
            case 0:
               decoded[index] = value;
               encoded = "";
               index = 2;
               decoded = result;
               state = 1;
               continue;
            case 1:
               decoded[index] = value;
               encoded = "";
               index = 3;
               decoded = result;
               state = 2;
               continue;
            case 2:
               decoded[index] = value;
               encoded = "";
               index = 4;
               decoded = result;
               state = 3;
               continue;
            case 3:
               decoded[index] = value;
               index = 5;
               decoded = result;
               encoded = "";
               state = 4;
               continue;
            case 4:
               decoded[index] = value;
               index = 6;
               encoded = "";
               state = 5;
               decoded = result;
               continue;
            case 5:
               decoded[index] = value;
               index = 7;
               encoded = "";
               state = 6;
               decoded = result;
               continue;
            case 6:
               decoded[index] = value;
               index = 8;
               encoded = "";
               state = 7;
               decoded = result;
               continue;
            case 7:
               decoded[index] = value;
               index = 9;
               encoded = "";
               state = 8;
               decoded = result;
               continue;
            case 8:
               decoded[index] = value;
               index = 10;
               encoded = "";
               state = 9;
               decoded = result;
               continue;
            case 9:
               decoded[index] = value;
               index = 11;
               encoded = "";
               state = 10;
               decoded = result;
               continue;
            case 10:
               decoded[index] = value;
               index = 12;
               encoded = "";
               state = 11;
               decoded = result;
               continue;
            // The final state stores slot 12 and publishes the table to the static field. This
            // break and the one after the switch end the outer loop.
            case 11:
               decoded[index] = value;
               strings = result;
               break;
            default:
               decoded[index] = value;
               encoded = "";
               index = 1;
               decoded = result;
               state = 0;
               continue;
         }
         break;
      }
   }

   DatabaseSessionStore(RecoveringDatabaseHelper database) {
      this.database = database;
   }

   /**
    * Returns the record from the first row of the query ordered by strings[3]. It returns null
    * when there are no rows, or when the blob does not parse as a SignedPreKeyRecord; in that case
    * the IOException is logged rather than thrown.
    */
   private SignedPreKeyRecord loadSessionRecord() {
      try {
         SignedPreKeyRecord record = null;
         Cursor cursor = this.database.getWritableDatabase().query(strings[0], new String[] { strings[1] }, null, null, null, null, strings[3], "");
         if (!cursor.moveToNext()) {
            cursor.close();
            return record;
         }

         // The blob is copied out before the cursor is closed, because cursor data cannot be read
         // after close.
         byte[] blob = cursor.getBlob(0);
         cursor.close();

         try {
            SignedPreKeyRecord loaded = new SignedPreKeyRecord(blob);
            Log.i(strings[2]);
            record = loaded;
         } catch (IOException e) {
            Log.logErrorWithCause(strings[4], e);
         }

         return record;
      } catch (Throwable e) {
         // Any Throwable, checked or not, is rethrown as is, without wrapping.
         throw rethrowUnchecked(e);
      }
   }

   /**
    * Builds CipherParams from three parts of the stored record: its id packed into three bytes by
    * ByteUtil.mediumToByteArray, the serialized public key without its first byte, and the
    * record's signature.
    */
   public CipherParams getIdentityKeyPair() {
      SignedPreKeyRecord record = this.loadSessionRecord();
      byte[] serialized = record.getKeyPair().getPublicKey().serialize();
      // Strip the first byte of the serialized key.
      byte[] keyBytes = new byte[serialized.length - 1];
      // For example, a 33-byte serialized key gives a 32-byte array holding source bytes 1 through
      // 32.
      System.arraycopy(serialized, 1, keyBytes, 0, keyBytes.length);
      CipherParams bundle = new CipherParams(org.whispersystems.libsignal.util.ByteUtil.mediumToByteArray(record.getId()), keyBytes, record.getSignature());
      Log.i(strings[12]);
      return bundle;
   }

   /**
    * Queries table strings[10] for column strings[5], using selection strings[11] with keyId bound
    * as text. A missing row or an unparsable blob both become an InvalidKeyIdException whose
    * message ends with keyId.
    */
   @Override
   public SignedPreKeyRecord loadSignedPreKey(int keyId) throws InvalidKeyIdException {
      try {
         Cursor cursor = this.database.getWritableDatabase()
            .query(strings[10], new String[] { strings[5] }, strings[11], new String[] { String.valueOf(keyId) }, null, null, null);
         if (!cursor.moveToNext()) {
            cursor.close();
            throw new InvalidKeyIdException(strings[8] + keyId);
         }

         try {
            SignedPreKeyRecord record = new SignedPreKeyRecord(cursor.getBlob(0));
            cursor.close();
            Log.i(strings[9] + keyId);
            return record;
         } catch (IOException e) {
            Log.logErrorWithCause(strings[6] + keyId, e);
            throw new InvalidKeyIdException(strings[7] + keyId);
         }
      } catch (Throwable e) {
         // The InvalidKeyIdException thrown above is also caught here and rethrown unchanged, so
         // callers still receive it as that type.
         throw rethrowUnchecked(e);
      }
   }

   // The library's SignedPreKeyStore asks for more than this store does: it only loads signed pre keys by id, which
   // is all that session building and decryption call.
   @Override
   public java.util.List<SignedPreKeyRecord> loadSignedPreKeys() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void storeSignedPreKey(int keyId, SignedPreKeyRecord record) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean containsSignedPreKey(int keyId) {
      // Runs a full load: a missing row or a bad blob gives false, while any other failure
      // propagates from loadSignedPreKey.
      try {
         loadSignedPreKey(keyId);
         return true;
      } catch (InvalidKeyIdException e) {
         return false;
      }
   }

   @Override
   public void removeSignedPreKey(int keyId) {
      throw new UnsupportedOperationException();
   }

   /**
    * T is inferred as RuntimeException at each call site, so the language lets any Throwable be
    * thrown without a throws clause. The return type lets callers write throw rethrowUnchecked(e)
    * so the branch visibly ends; the method never returns.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
      throw (T)e;
   }
}
