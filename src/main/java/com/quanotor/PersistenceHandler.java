/*
 * Main-thread Handler that saves LocationShareManager.expiryByKey to its cache file and clears
 * that cache, driven by message codes. scheduleSave posts code 1 after 2 seconds. A code-1 message
 * writes the map with Java serialization while holding the map's lock, then stores the session id
 * in a preference. saveNow posts code 2, which cancels queued work, deletes the file under the
 * same lock and removes a preference value.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.util.Log;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import jo.yousef.whatsapp.yo;

class PersistenceHandler extends Handler
{

    private static final String lookupKeys[];

    static 
    {
        // Decodes five strings into lookupKeys. Each outer pass fills one slot, step moves index
        // from 0 up to 4, and the step-3 pass breaks out.
        String strings[] = new String[5];
        int step = -1;
        int index = 0;
        String encoded = "";
        while(true)
        {
            char chars[] = encoded.toCharArray();
            for(int k = 0, length = chars.length; length > k; k++)
            {
                char key;
                switch(k % 5)
                {
                default:
                    key = 'D';
                    break;

                case 0:
                    key = '\b';
                    break;

                case 1:
                    key = '\r';
                    break;

                case 2:
                    key = '=';
                    break;

                case 3:
                    key = '\004';
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }

            String decoded = yo.ApplyYou((new String(chars)).intern());
            switch(step)
            {
            case 0:
                strings[index] = decoded;
                encoded = "";
                index = 2;
                step = 1;
                continue;

            case 1:
                strings[index] = decoded;
                encoded = "";
                index = 3;
                step = 2;
                continue;

            case 2:
                strings[index] = decoded;
                encoded = "";
                index = 4;
                step = 3;
                continue;

            case 3:
                strings[index] = decoded;
                break;

            default:
                strings[index] = decoded;
                encoded = "";
                index = 1;
                step = 0;
                continue;
            }
            break;
        }
        lookupKeys = strings;
    }

    public PersistenceHandler()
    {
        // Bound to the main looper, so handleMessage and the file I/O inside it run on the UI
        // thread.
        super(Looper.getMainLooper());
    }

    public void scheduleSave()
    {
        // Calls are coalesced. If scheduleSave runs at 0 s, 1 s and 1.5 s, the first message
        // arrives at 2 s and removeMessages(1) drops the other two. One write happens, 2 s after
        // the first call.
        sendEmptyMessageDelayed(1, 2000L);
    }

    public void saveNow()
    {
        sendEmptyMessage(2);
    }

    // Message 1 writes the cache to disk; message 2 (or a failed write in debug mode) deletes it.
    public void handleMessage(Message message)
    {
        boolean flag;
        flag = App.debugFlag != 0;
        
        if(message.what == 1)
        {
            removeMessages(1);
            // A queued code-2 message wins: with debugFlag zero, no write happens when a delete is
            // already pending.
            if(hasMessages(2) && !flag)
                return;
            try {
                // The map is locked during serialization so writers on other threads cannot change
                // it mid-write; the delete path takes the same lock.
                synchronized(LocationShareManager.expiryByKey)
                {
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(LocationShareManager.getCacheFile()));
                    objectOutputStream.writeObject(LocationShareManager.expiryByKey);
                    objectOutputStream.close();
                }
                // The session id is stored only after the file write succeeds, since an exception
                // skips this line.
                LocationShareManager.saveStringPref(lookupKeys[2], lookupKeys[0], LocationShareManager.sessionId);
                return;
            }catch(Exception exception){
                Log.logErrorWithCause(lookupKeys[3], exception);
                // With debugFlag zero, a failed write is only logged; the file and preference are
                // left as they are.
                if(!flag)return;
            }
        }
        else
        if(message.what != 2)
            return;
        
        // Both codes are dropped so a queued save cannot recreate the file right after it is
        // deleted.
        removeMessages(1);
        removeMessages(2);
        synchronized(LocationShareManager.expiryByKey)
        {
            LocationShareManager.getCacheFile().delete();
        }
        // The preference removal happens outside the lock, after the file is gone.
        LocationShareManager.removePrefValue(lookupKeys[1], lookupKeys[4]);
    }

}
