/*
 * Keeps per-jid lists of MediaInfo2 entries delivered through the PrefStore callbacks, plus a
 * persisted sharing expiry time per jid. The entry map is guarded by its own monitor, and each
 * PrefStore callback that edits it then notifies the registered update listeners. The expiry map
 * is loaded lazily from SharedPreferences under a separate lock on first use, written back on
 * every change, and drives one delayed task on the app handler, posted for the earliest future
 * expiry. getInt and clear hand work to LocationSharingService through intents, getInt only after
 * the expiry check passes.
 */
package com.quanotor;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvedor.util.Log;
import com.quanotor.protocol.MediaInfo2;
import com.quanotor.protocol.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LocationSharingCache implements PrefStore {
    /**
     * Log messages, preference names, keys and intent actions, looked up by index and filled once
     * in the static initializer.
     */
    private static final String[] strings;

    public static final LocationSharingCache instance;

    /**
     * Maps a jid to its list of MediaInfo2 entries; every read and write synchronizes on this map
     * itself, not on lock.
     */
    private final HashMap locationsByJid = new HashMap();
    // map of jid -> expiry time in millis since epoch
    private HashMap expiries;
    /**
     * Expiry listeners are handed out through getExpiryListeners; update listeners are notified by
     * the PrefStore methods.
     */
    private final ArrayList expiryListeners = new ArrayList();
    private final ArrayList updateListeners = new ArrayList();
    private final Object lock = new Object();
    /**
     * A single task instance, so removeCallbacks in scheduleNextExpiry can cancel the pending post
     * before a new one is made.
     */
    private Runnable expiryTask = new ExpiredEntryCleaner(this);

    /**
     * Joins entries as jid#millis separated by commas, e.g. a=100 and b=200 give "a#100,b#200" or
     * the reverse, since HashMap order is unspecified; callers run it while holding lock.
     */
    private String serializeExpiries()  {
        boolean debugFlag = App.debugFlag != 0;
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) expiries.entrySet()) {
            String jid = (String)entry.getKey();
            Long value = (Long) entry.getValue();
            if(builder.length() != 0)
                builder.append(',');
            builder.append(jid).append('#').append(value);
            if(debugFlag)
                break;
        }
        return builder.toString();
    }

    /**
     * Called only from inside synchronized(lock) blocks while expiries is still null. It parses
     * the stored value into a new map, drops entries whose jid is no longer a known contact, and
     * rewrites preferences only if something was dropped.
     */
    private void loadExpiries() {
        boolean debugFlag = App.debugFlag != 0;
        this.expiries = new HashMap();
        SharedPreferences prefs = App.instance.getSharedPreferences(strings[18], 0);
        String str = prefs.getString(strings[20], "");
        Log.i(strings[21] + str);
        if(str.length() > 0 ) {
            boolean changed = false;
            String pairsStr[] = str.split("");
            // Walking from the last piece to the first means the first occurrence processed is
            // kept; any later repeat of that jid is logged and skipped, and the rewrite then
            // removes it from storage.
            for(int i = pairsStr.length - 1; i >= 0; i--) {
                String s = pairsStr[i];
                // Pieces of one character or fewer are ignored without marking a change.
                if(s.length() > 1) {
                    String pair[] = s.split("");
                    if(App.contactStore.getContact(pair[0]) != null) {
                        if(this.expiries.containsKey(pair[0])) {
                            Log.e(strings[22] + pair[0]);
                            changed = true;
                            if(!debugFlag)
                                continue;
                        }
                        // A non-numeric stored time makes Long.parseLong throw out of this method.
                        this.expiries.put(pair[0], Long.parseLong(pair[1]));
                        if(debugFlag)
                            changed = true;
                    } else {
                        changed = true;
                    }
                }
                if(debugFlag)
                    break;
            }

            if(changed) {
                SharedPreferences.Editor editor = prefs.edit();
                String ms = serializeExpiries();
                // When nothing survives, the key is removed instead of saving an empty value.
                if(this.expiries.isEmpty()) {
                    editor.remove(strings[24]);
                    if(debugFlag)
                        editor.putString(strings[19], ms);
                } else {
                    editor.putString(strings[19], ms);
                }
                Log.e(strings[23] + ms);
                // commit writes synchronously; a failure is only logged, so memory and storage can
                // differ until the next write.
                if(!editor.commit())
                    Log.e(strings[17]);
            }
        }
        // Runs even when nothing was stored, which cancels any earlier post.
        scheduleNextExpiry();
    }

    /**
     * Cancels the pending task and reposts it for the smallest stored time; e.g. with times
     * now+60000 and now+300000 it waits 60000 ms. If the smallest time is already past or is 0,
     * nothing is posted.
     */
    private void scheduleNextExpiry() {
        boolean debugFlag = App.debugFlag != 0;
        App.instance.getHandler().removeCallbacks(this.expiryTask);
        Long long1 = null;
        synchronized (this.lock) {
            for(Iterator iterator = this.expiries.entrySet().iterator(); iterator.hasNext();) {
                Long long2 = (Long)((Map.Entry)iterator.next()).getValue();
                if(long1 == null || long2 < long1)
                    long1 = long2;
                if(debugFlag)
                    break;
            }
        }
        if(long1 != null && long1.longValue() > System.currentTimeMillis())
            App.instance.getHandler().postDelayed(this.expiryTask, long1.longValue() - System.currentTimeMillis());
    }

    // Accessors used by the helper runnables of this cache
    static HashMap getExpiries(LocationSharingCache cache) {
        return cache.expiries;
    }

    static Object getLock(LocationSharingCache cache) {
        return cache.lock;
    }

    static void scheduleNextExpiry(LocationSharingCache cache) {
        cache.scheduleNextExpiry();
    }

    static ArrayList getExpiryListeners(LocationSharingCache cache) {
        return cache.expiryListeners;
    }

    /**
     * The contains check makes registration idempotent, so a listener added twice is notified once
     * and removed by a single call.
     */
    public void addExpiryListener(StringResultCallback callback) {
        if(!expiryListeners.contains(callback))
            expiryListeners.add(callback);
    }
    
    public void addUpdateListener(ProtocolListener listener) {
        if(!updateListeners.contains(listener))
            updateListeners.add(listener);
    }

    @Override
    public void clear() {
        // Neither map is touched here; the service is only started with the action from the string
        // table.
        Log.i(strings[4]);
        Intent intent = new Intent(App.instance, LocationSharingService.class);
        intent.setAction(strings[3]);
        App.instance.startService(intent);
    }

    /**
     * An unknown jid returns early with no write, reschedule or post. Otherwise the remaining map
     * is persisted and OpenKeyRunnable is posted under the lock; after the lock is released the
     * timer is rebuilt and AppOperationRunnable is posted, both for this jid.
     */
    public void removeExpiry(String s) {
        synchronized (lock) {
            if(expiries == null) {
                loadExpiries();
            }
            if(expiries.remove(s) == null) {
                return;
            }
            SharedPreferences.Editor editor = App.instance.getSharedPreferences(strings[28], 0).edit();
            String ms = serializeExpiries();
            if(expiries.isEmpty()) {
                editor.remove(strings[26]);
                if(App.debugFlag != 0)
                    editor.putString(strings[27], ms);
            } else {
                editor.putString(strings[27], ms);
            }
            if(!editor.commit())
                Log.e(strings[25]);
            App.instance.getHandler().post(new OpenKeyRunnable(this, s));
        }
        scheduleNextExpiry();
        App.instance.getHandler().post(new AppOperationRunnable(this, s));
    }

    public void removeExpiryListener(StringResultCallback callback) {
        expiryListeners.remove(callback);
    }

    public void removeUpdateListener(ProtocolListener listener) {
        updateListeners.remove(listener);
    }

    /**
     * Builds a fresh list holding the same MediaInfo2 objects, empty for an unknown jid. An entry
     * counts only if it has a duration and durationMs plus 7,200,000 ms (two hours) is still after
     * now, e.g. durationMs of one hour ago stays active for another hour.
     */
    public ArrayList getActiveLocations(String s) {
        boolean debugFlag = App.debugFlag != 0;
        synchronized (this.locationsByJid) {
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist2 = (ArrayList)this.locationsByJid.get(s);
            if(arraylist2 != null) {
                for(Iterator iterator = arraylist2.iterator(); iterator.hasNext();) {
                    MediaInfo2 mediainfo2 = (MediaInfo2)iterator.next();
                    if(mediainfo2.hasDuration() && mediainfo2.durationMs + 7200000L > System.currentTimeMillis())
                        arraylist.add(mediainfo2);
                    if(debugFlag)
                        break;
                }
            }
            return arraylist;
        }
    }

    /**
     * Active means a stored time of 0 or one in the future; a past time is removed through
     * removeExpiry, which re-enters the same monitor, and false is returned.
     */
    public boolean isSharingActive(String s) {
        synchronized (lock) {
            if(expiries == null) {
                loadExpiries();
            }
            if(expiries.containsKey(s)) {
                long long1 = (Long) expiries.get(s);
                if(long1 == 0L || long1 > System.currentTimeMillis())
                    return true;
                removeExpiry(s);
            }
            return false;
        }
    }

    /**
     * Overwrites any earlier time for the jid and persists the whole map, then rebuilds the timer
     * and posts ProfileRunnable for the jid.
     */
    public void putExpiry(String s, long long1) {
        synchronized(lock) {
            if(expiries == null) {
                loadExpiries();
            }
            expiries.put(s, long1);
            SharedPreferences.Editor editor = App.instance.getSharedPreferences(strings[0], 0).edit();
            editor.putString(strings[1], serializeExpiries());
            if(!editor.commit())
                Log.e(strings[2]);
        }
        scheduleNextExpiry();
        App.instance.getHandler().post(new ProfileRunnable(this, s));
    }

    @Override
    public int getInt(String s, long long1) {
        // Returns 0 after passing long1 to LocationSharingService as an extra when sharing with s
        // is active; otherwise returns 401 and sends no intent.
        Log.i(strings[6] + s + strings[8] + long1);
        int statusCode;
        if(isSharingActive(s)) {
            Intent intent = new Intent(App.instance, LocationSharingService.class);
            intent.setAction(strings[10]);
            intent.putExtra(strings[9], long1);
            App.instance.startService(intent);
            statusCode = 0;
        } else {
            Log.w(strings[7] + s + strings[5]);
            statusCode = 401;
        }
        return statusCode;
    }

    @Override
    public void putPreferences(String s, MediaInfo2 amediainfo2[]) {
        boolean debugFlag = App.debugFlag != 0;
        Log.i(strings[11] + s + " " + amediainfo2.length);
        synchronized(locationsByJid) {
            ArrayList arraylist = (ArrayList)this.locationsByJid.get(s);
            if(arraylist == null) {
                arraylist = new ArrayList();
                this.locationsByJid.put(s, arraylist);
                if(debugFlag)
                    arraylist.clear();
            } else {
                arraylist.clear();
            }
            arraylist.addAll(Arrays.asList(amediainfo2));
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
                MediaInfo2 mediainfo22 = (MediaInfo2)iterator.next();
                Log.i(strings[12] + mediainfo22.label + " " + mediainfo22.hasDuration());
                if(mediainfo22.hasDuration()) {
                    MediaInfo2 mediainfo23 = mediainfo22;
                    for(Iterator iterator1 = updateListeners.iterator(); iterator1.hasNext();) {
                        ProtocolListener mpprotocollistener = (ProtocolListener)iterator1.next();
                        mpprotocollistener.onMessage(mediainfo23);
                        if(debugFlag)
                            break;
                    }

                }
                if(debugFlag)
                    break;
            }

        }
    }

    @Override
    public void putPreference(MediaInfo2 mediainfo2) {
        boolean debugFlag = App.debugFlag != 0;
        Log.i(strings[29] + mediainfo2);
        synchronized(locationsByJid) {
            for(ArrayList arraylist : (Collection<ArrayList>) locationsByJid.values()) {
                Iterator iterator = arraylist.iterator();
                while(iterator.hasNext()) {
                    MediaInfo2 mediainfo22 = (MediaInfo2)iterator.next();
                    if(mediainfo22.label.equals(mediainfo2.label)) {
                        mediainfo22.weight = mediainfo2.weight;
                        mediainfo22.score = mediainfo2.score;
                        mediainfo22.retries = mediainfo2.retries;
                        mediainfo22.scale = mediainfo2.scale;
                        mediainfo22.priority = mediainfo2.priority;
                        mediainfo22.durationMs = mediainfo2.durationMs;
                        if(!debugFlag)
                            break;
                    }
                    if(debugFlag)
                        break;
                }
                if(debugFlag)
                    break;
            }
        }
        MediaInfo2 mediainfo23 = mediainfo2;
        Iterator iterator2 = updateListeners.iterator();
        do {
            if(!iterator2.hasNext())
                break;
            ProtocolListener mpprotocollistener = (ProtocolListener)iterator2.next();
            mpprotocollistener.onMessage(mediainfo23);
            if(debugFlag)
                break;
        } while(true);
    }

    @Override
    public void putString(String s, String s1) {
        boolean debugFlag = App.debugFlag != 0;
        Log.i(strings[14] + s1 + strings[13] + s);
        synchronized(locationsByJid) {
            ArrayList arraylist = (ArrayList)locationsByJid.get(s);
            if(arraylist == null) {
                arraylist = new ArrayList();
                locationsByJid.put(s, arraylist);
            }
            boolean flag = false;
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
                MediaInfo2 mediainfo2 = (MediaInfo2)iterator.next();
                if(mediainfo2.label.equals(s1))
                    flag = true;
                if(debugFlag)
                    break;
            }

            if(!flag) {
                MediaInfo2 mediainfo22 = new MediaInfo2();
                mediainfo22.label = s1;
                arraylist.add(mediainfo22);
            }
        }
        for(Iterator iterator1 = updateListeners.iterator(); iterator1.hasNext();) {
            ProtocolListener mpprotocollistener = (ProtocolListener)iterator1.next();
            mpprotocollistener.onStatusUpdate(s, s1);
            if(debugFlag)
                break;
        }

    }

    @Override
    public void removeString(String s, String s1) {
        boolean debugFlag = App.debugFlag != 0;
        Log.i(strings[15] + s1 + strings[16] + s);
        synchronized(locationsByJid) {
            ArrayList arraylist = (ArrayList)locationsByJid.get(s);
            if(arraylist != null) {
                for(Iterator iterator1 = arraylist.iterator(); iterator1.hasNext();) {
                    MediaInfo2 mediainfo2 = (MediaInfo2)iterator1.next();
                    if(mediainfo2.label.equals(s1)) {
                        // The break right after remove keeps the loop from advancing an iterator
                        // over a list that was just changed.
                        arraylist.remove(mediainfo2);
                        if(!debugFlag)
                            break;
                    }
                    if(debugFlag)
                        break;
                }

            }
        }
        for(Iterator iterator = updateListeners.iterator(); iterator.hasNext();) {
            ProtocolListener mpprotocollistener = (ProtocolListener)iterator.next();
            mpprotocollistener.onAddressUpdate(s, s1);
            if(debugFlag)
                break;
        }

    }

    // Decodes the string table, then creates the shared instance
    static 
    {

    	// Thirty slots, matching the highest index used, 29.
    	String decodestring[] = new String[30];
    	for (int n = 0; n < decodestring.length; n++)
    	{
    	String decodetext = "";
    	char[] decodechars = decodetext.toCharArray();
    	int decodelen = decodechars.length;
    	for (int i = 0; decodelen > i; i++)
    	{
    	char charData = decodechars[i];
    	// Each character is XORed with one of five values chosen by its index mod 5, so the key
    	// repeats every five characters.
    	switch (i%5)
    	{
    	case 0:
    	charData ^= 0x25;
    	break;
    	case 1:
    	charData ^= 0x29;
    	break;
    	case 2:
    	charData ^= 0x61;
    	break;
    	case 3:
    	charData ^= 'f';
    	break;
    	default:
    	charData ^= 'j';	
    	break;
    	}
    	decodechars[i] = charData;
    	}
    	// Each result is passed through ApplyYou and interned before being stored.
    	decodestring[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(decodechars).intern());
    	}
    	strings = decodestring;
    	// Created only after strings is assigned, since the instance's methods read the table.
    	instance = new LocationSharingCache();

    }

}
