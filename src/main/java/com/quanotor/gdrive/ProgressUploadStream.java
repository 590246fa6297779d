/*
 * Serves as the body stream of an HTTP PUT. Each read goes to the wrapped file stream, and the
 * bytes read are added to a shared AtomicLong and reported to the monitor if there is one. When a
 * monitor exists and is no longer active, the next read aborts the request and returns end of
 * stream. The constructor wraps this stream in an abort subscriber. In the code here, close is the
 * only place that subscriber is unregistered from the default EventBus.
 */
package com.quanotor.gdrive;


import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.client.methods.HttpPut;

// Wraps an upload's file stream, counts the bytes read and aborts the request once the monitor stops.
class ProgressUploadStream extends InputStream {
   final TransferMonitor monitor;
   final BackupSession uploadTask;
   /**
    * Counter supplied by the caller; it grows on every counted read, even when the monitor is
    * null.
    */
   final AtomicLong bytesRead;
   final HttpPut request;
   final FileInputStream fileStream;
   /**
    * Holds the subscriber object only so that close can unregister it; no code here synchronizes
    * on it.
    */
   private final Object lock;

   ProgressUploadStream(BackupSession backupsession, HttpPut httpput, FileInputStream fileinputstream, TransferMonitor googledriveuploadtask, AtomicLong atomiclong) {
      this.uploadTask = backupsession;
      this.request = httpput;
      this.fileStream = fileinputstream;
      this.monitor = googledriveuploadtask;
      this.bytesRead = atomiclong;
      this.lock = new BackupAbortSubscriber(this);
   }

   public int available() {
      try {
         return this.fileStream.available();
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   public void close() {
      try {
         this.fileStream.close();
         de.greenrobot.event.EventBus.getDefault().unregister(this.lock);
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   public void mark(int readLimit) {
      this.fileStream.mark(readLimit);
   }

   public boolean markSupported() {
      return this.fileStream.markSupported();
   }

   public int read() {
      try {
         // A null monitor means no cancel check, so the read always passes through.
         if(this.monitor == null || this.monitor.isActive()) {
            int result = this.fileStream.read();
            // A result of -1 marks end of stream and is not counted; any byte value 0 to 255 adds
            // exactly one.
            if(result >= 0) {
               this.bytesRead.addAndGet(1L);
               if(this.monitor != null) {
                  this.monitor.reportBytes(1L);
               }
            }

            return result;
         } else {
            // Aborting the PUT stops the upload, and returning -1 makes the HTTP client treat the
            // body as finished.
            this.request.abort();
            return -1;
         }
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   public int read(byte[] buffer) {
      try {
         if(this.monitor == null || this.monitor.isActive()) {
            int count = this.fileStream.read(buffer);
            if(count >= 0) {
               this.bytesRead.addAndGet((long)count);
               if(this.monitor != null) {
                  this.monitor.reportBytes((long)count);
               }
            }

            return count;
         } else {
            this.request.abort();
            return -1;
         }
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * For example, a request for 8192 bytes that returns 500 adds 500 to bytesRead and reports 500
    * to the monitor.
    */
   public int read(byte[] buffer, int offset, int length) {
      try {
         if(this.monitor == null || this.monitor.isActive()) {
            int count = this.fileStream.read(buffer, offset, length);
            if(count >= 0) {
               this.bytesRead.addAndGet((long)count);
               if(this.monitor != null) {
                  this.monitor.reportBytes((long)count);
               }
            }

            return count;
         } else {
            this.request.abort();
            return -1;
         }
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * reset, mark and skip go straight to the file stream, so skipped or re-read bytes are not
    * adjusted in bytesRead.
    */
   public synchronized void reset() {
      try {
         this.fileStream.reset();
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   public long skip(long count) {
      try {
         return this.fileStream.skip(count);
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original exception is thrown unchanged; the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
