package com.quanotor.gdrive;


import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.EntityEnclosingRequestWrapper;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

class CountingRequestInterceptor implements HttpRequestInterceptor {
   private static final String[] MESSAGES;

   static {
      // Two passes of the loop fill the two slots. Step starts at -1, so the first pass writes
      // slot 0 and switches to step 0; the second pass writes slot 1, assigns MESSAGES and leaves
      // the loop.
      String[] result = new String[2];
      String source = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      while(true) {
         char[] chars = source.toCharArray();
         int length = chars.length;

         // Uses the same position-modulo-5 XOR as the other initializers here, with this class's
         // own five keys.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 91;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 119;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 78;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = yo.ApplyYou(new String(chars).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            MESSAGES = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            source = "";
            step = 0;
            continue;
         }
         break;
      }
   }

   /**
    * Goes up once per process call. That includes requests whose body is skipped and requests that
    * are not wrappers.
    */
   private int requestCount;
   private final int threshold;

   public CountingRequestInterceptor(int threshold) {
      this.threshold = threshold;
   }

   static int getThreshold(CountingRequestInterceptor interceptor) {
      return interceptor.threshold;
   }

   public int getRequestCount() {
      return this.requestCount;
   }

   public void resetRequestCount() {
      this.requestCount = 0;
   }

   public void process(HttpRequest request, HttpContext context) {
      // The count goes up before any check, so requests that are not wrapped still count.
      ++this.requestCount;
      if(request instanceof EntityEnclosingRequestWrapper) {
         HttpEntity entity = ((EntityEnclosingRequestWrapper)request).getEntity();
         if(entity == null) {
            return;
         }

         long contentLength = entity.getContentLength();
         // HttpEntity reports -1 when the length is unknown, so both unknown and zero lengths are
         // logged and the original body is left in place.
         if(contentLength <= 0L) {
            Log.e(MESSAGES[0] + contentLength);
            return;
         }

         // The wrapper receives this interceptor and the original entity, and it replaces the body
         // the client will send.
         WriteProgressHttpEntity progressEntity = new WriteProgressHttpEntity(this, entity);
         ((EntityEnclosingRequestWrapper)request).setEntity(progressEntity);
         if(GoogleDriveService.flagValue == 0) {
            return;
         }
      }

      // An EntityEnclosingRequestWrapper reaches this check only when flagValue is nonzero. Any
      // request that is not a RequestWrapper is logged with its toString.
      if(!(request instanceof RequestWrapper)) {
         Log.e(MESSAGES[1] + request);
      }

   }
}
