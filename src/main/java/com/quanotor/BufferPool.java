/*
 * Recycles byte arrays. release pushes a non-null array onto the front of a list, and acquire
 * takes the first listed array at least as long as the request or else allocates a new one. Every
 * list access is synchronized on the pool.
 */
package com.quanotor;

import java.util.Iterator;
import java.util.LinkedList;

public class BufferPool {
   private LinkedList buffers = new LinkedList();
   private int totalAllocated = 0;


   public void clear() {
      synchronized(this) {
         this.buffers.clear();
         this.totalAllocated = 0;
      }
   }

   public void release(byte[] buffer) {
      synchronized(this) {
         if(buffer != null) {
            this.buffers.addFirst(buffer);
         }
      }
   }

   public byte[] acquire(int size) {
      int flag = App.debugFlag;
      synchronized(this) {
         Iterator iterator = this.buffers.iterator();

         while(iterator.hasNext()) {
            byte[] buffer = (byte[])iterator.next();
            // A reused array can be longer than requested. For example, after release of an
            // 8192-byte array, acquire(4096) returns that 8192-byte array.
            if(buffer.length >= size) {
               iterator.remove();
               return buffer;
            }

            if(flag != 0) {
               break;
            }
         }

         this.totalAllocated += size;
         return new byte[size];
      }
   }
}
