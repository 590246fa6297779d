/*
 * Builds, for each candidate in params.candidates, a summary of the per-message byte counts that
 * exceed that candidate's duration threshold, then sends the resulting list and a labelled reply
 * to jid. For each candidate it fetches a count map from App.messageSender, keyed by a MessageKey
 * made from token, isVideo and callId. It turns each qualifying entry into an AccessEntry with a
 * level from 4 down to 1 and keeps the largest qualifying count. Candidates with no qualifying
 * entries are dropped, so the list that is sent can be empty.
 */
package com.quanotor;

import com.quanotor.protocol.AccessEntry;
import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.ProtocolEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class AccessEntryRunnable
  implements Runnable
{
  /**
   * Decoded once when the class loads and passed as the last argument of the final sendWithSender
   * call.
   */
  private static final String label = decode("");
  final ProtocolEventListener listener;
  final CallParams params;
  final String jid;
  /**
   * Passed through unchanged as the third argument of App.sendListWithType.
   */
  final int count;
  final String sender;
  
  // Strings are stored XOR-encoded and decoded when the class loads.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 67;
        break;
      case 1:
        j = 38;
        break;
      case 2:
        j = 28;
        break;
      case 3:
        j = 33;
        break;
      default:
        j = 38;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  AccessEntryRunnable(ProtocolEventListener paramProtocolEventListener, CallParams paramCallParams, String paramString1, int paramInt, String paramString2)
  {
    this.listener = paramProtocolEventListener;
    this.params = paramCallParams;
    this.jid = paramString1;
    this.count = paramInt;
    this.sender = paramString2;
  }
  
  @Override
  public void run()
  {
    // A nonzero App.debugFlag makes both the outer and the inner loop stop after their first pass.
    int j = App.debugFlag;
    List localList = new ArrayList();
    for (CallParams localCallParams : (Vector<CallParams>)this.params.candidates)
    {
      Map localMap = App.messageSender.getCounts(new MessageKey(localCallParams.token, localCallParams.isVideo, localCallParams.callId));
      Vector localVector = new Vector(localMap.size());
      long l1 = 0L;
      for (Map.Entry localEntry : (Set<Map.Entry>)localMap.entrySet())
      {
        MessageKey localMessageKey = (MessageKey)localEntry.getKey();
        String str = localMessageKey.id;
        boolean bool = localMessageKey.fromMe;
        MediaCounts localMediaCounts = (MediaCounts)localEntry.getValue();
        long l2 = 0L;
        AccessEntry localAccessEntry;
        // The checks run from typeEightBytes down to totalBytes, and the first count strictly
        // greater than duration sets the level. With duration 100, typeEightBytes 50 and
        // typeThirteenBytes 200, the entry gets level 3 and l2 is 200. A count equal to duration
        // does not qualify.
        if (localMediaCounts.typeEightBytes > localCallParams.duration)
        {
          localAccessEntry = new AccessEntry(str, bool, 4);
          l2 = localMediaCounts.typeEightBytes;
        }
        else if (localMediaCounts.typeThirteenBytes > localCallParams.duration)
        {
          localAccessEntry = new AccessEntry(str, bool, 3);
          l2 = localMediaCounts.typeThirteenBytes;
        }
        else if (localMediaCounts.typeFiveBytes > localCallParams.duration)
        {
          localAccessEntry = new AccessEntry(str, bool, 2);
          l2 = localMediaCounts.typeFiveBytes;
        }
        else if (localMediaCounts.totalBytes > localCallParams.duration)
        {
          localAccessEntry = new AccessEntry(str, bool, 1);
          l2 = localMediaCounts.totalBytes;
        }
        else
        {
          localAccessEntry = null;
        }
        if (localAccessEntry != null)
        {
          localVector.add(localAccessEntry);
          // l1 holds the largest qualifying count across the entries and becomes the result's
          // duration.
          if (l2 > l1) {
            l1 = l2;
          }
        }
        if (j != 0) {
          break;
        }
      }
      CallParams localResult;
      // A result is made only for a candidate with at least one AccessEntry, and it sets just
      // token, duration and candidates.
      if (localVector.size() > 0)
      {
        localResult = new CallParams();
        localResult.token = localCallParams.token;
        localResult.duration = l1;
        localResult.candidates = localVector;
      }
      else
      {
        localResult = null;
      }
      if (localResult != null) {
        localList.add(localResult);
      }
      if (j != 0) {
        break;
      }
    }
    // Both sends run even when localList is empty.
    App.sendListWithType(this.jid, localList, this.count);
    App.sendWithSender(this.jid, this.sender, label);
  }
}
