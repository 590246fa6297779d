/*
 * Handles Handler messages that flush the FieldStatsCache output stream, check whether the cached
 * data should be uploaded by size and, for one message code, save the cache state. Each message
 * must carry a Context in obj. The log tag is built once in the static initializer by XOR-ing each
 * character with a key that cycles every five positions, then passing the result through
 * yo.ApplyYou.
 */
package com.lanvedor.fieldstats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

final class FieldStatsFlushHandler implements Handler.Callback
{
    private static final String logTag;
    
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            char c2;
            switch (i % 5) {
                default: {
                    c2 = 'j';
                    break;
                }
                case 0: {
                    c2 = '\f';
                    break;
                }
                case 1: {
                    c2 = '%';
                    break;
                }
                case 2: {
                    c2 = 'm';
                    break;
                }
                case 3: {
                    c2 = '=';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
        }
        logTag = yo.ApplyYou(new String(charArray).intern());
    }
    
    /**
     * Does nothing when no stream is open. A failed flush is only logged, and shouldUploadBySize
     * still runs afterwards.
     */
    private void flushLogs(final Context context) {
        if (FieldStatsCache.getStream() != null) {
            try {
                FieldStatsCache.getStream().flush();
            }
            catch (IOException e) {
                Log.logErrorWithCause(FieldStatsFlushHandler.logTag, e);
            }
            FieldStatsCache.shouldUploadBySize(context);
        }
    }
    
    public boolean handleMessage(final Message message) {
        boolean b = true;
        // Code 1 only flushes; code 0 flushes and then saves state. Any other code returns false,
        // so the Handler falls back to its own handleMessage.
        switch (message.what) {
            default: {
                b = false;
                break;
            }
            case 1: {
                this.flushLogs((Context)message.obj);
                break;
            }
            case 0: {
                this.flushLogs((Context)message.obj);
                FieldStatsCache.saveState((Context)message.obj);
                break;
            }
        }
        return b;
    }
}
