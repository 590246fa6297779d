/*
 * Lazily created singleton that queues media packets for a MediaTranscodeThread worker.
 * queueTransfer marks a packet as transferring with zero progress and saves that through
 * App.messageSender. It then appends the packet to the queue under the queue's own lock, wakes
 * waiters and starts the worker on first use. The queue, handler, wake lock and error reporting
 * are exposed through static accessors that take the instance.
 */
package com.quanotor;

import android.os.Handler;
import android.os.PowerManager;

import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.CrashLogEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;

public class MediaTransferManager
{
  private static MediaTransferManager instance;
  private static final String[] strings;
  /**
   * Created on the thread that first calls getInstance, which therefore needs a Looper.
   */
  private Handler handler = new Handler();
  /**
   * Shared with the worker; additions here hold its monitor.
   */
  private ArrayList queue = new ArrayList();
  private MediaTranscodeThread worker;
  /**
   * Stays null when the system returns no PowerManager.
   */
  private PowerManager.WakeLock wakeLock;
  
  static
  {
    // decode the XOR-obfuscated strings
    String[] arrayOfString = new String[4];
    String[] encoded = { "", "", "", "" };
    for (int j = 0; j < encoded.length; j++)
    {
      char[] arrayOfChar = encoded[j].toCharArray();
      int length = arrayOfChar.length;
      for (int i = 0; length > i; i++)
      {
        char c = arrayOfChar[i];
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 42;
          break;
        case 1: 
          key = 69;
          break;
        case 2: 
          key = 52;
          break;
        case 3: 
          key = 53;
          break;
        default: 
          key = 53;
        }
        arrayOfChar[i] = ((char)(key ^ c));
      }
      arrayOfString[j] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  private MediaTransferManager()
  {
    PowerManager localPowerManager = (PowerManager)App.instance.getSystemService(strings[1]);
    if (localPowerManager != null) {
      // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running.
      this.wakeLock = localPowerManager.newWakeLock(1, strings[0]);
    }
  }
  
  /**
   * Synchronized, so concurrent first calls still create a single instance.
   */
  public static synchronized MediaTransferManager getInstance()
  {
    if (instance == null) {
      instance = new MediaTransferManager();
    }
    return instance;
  }
  
  static ArrayList getQueue(MediaTransferManager paramMediaTransferManager)
  {
    return paramMediaTransferManager.queue;
  }
  
  private static void logError(Exception paramException)
  {
    CrashLogEvent localCrashLogEvent = new CrashLogEvent();
    // The exception field gets a fixed decoded tag, while the reason carries the exception's
    // toString.
    localCrashLogEvent.exception = strings[2];
    localCrashLogEvent.reason = paramException.toString();
    FieldStatsCache.recordRecord(App.instance, localCrashLogEvent);
  }
  
  static Handler getHandler(MediaTransferManager paramMediaTransferManager)
  {
    return paramMediaTransferManager.handler;
  }
  
  static void reportError(Exception paramException)
  {
    logError(paramException);
  }
  
  static PowerManager.WakeLock getWakeLock(MediaTransferManager paramMediaTransferManager)
  {
    return paramMediaTransferManager.wakeLock;
  }
  
  public void queueTransfer(Packet paramPacket)
  {
    paramPacket.size = 1;
    MediaData localMediaData = (MediaData)paramPacket.payload;
    localMediaData.transferring = true;
    localMediaData.progress = 0L;
    App.messageSender.updateMessage(paramPacket, false, -1);
    synchronized (this.queue)
    {
      Log.i(strings[3] + paramPacket.connection.id + " " + localMediaData.file.getAbsolutePath());
      this.queue.add(paramPacket);
      // notifyAll wakes every thread waiting on the queue's monitor.
      this.queue.notifyAll();
    }
    // The worker is created once per manager at priority 1, Thread.MIN_PRIORITY, and later packets
    // reuse it.
    if (this.worker == null)
    {
      this.worker = new MediaTranscodeThread(this);
      this.worker.setPriority(1);
      this.worker.start();
    }
  }
}
