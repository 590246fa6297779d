/*
 * Broadcasts events to observers added through android.database.Observable's registerObserver.
 * Each notify method walks the inherited mObservers list, casts every entry to ResultCallback and
 * forwards its own arguments to one callback method.
 */
package com.quanotor;

import android.app.PendingIntent;
import android.database.Observable;

import java.util.Iterator;

class ObserverNotifier extends Observable {
    private ObserverNotifier() {
    }

    /**
     * The argument is ignored; this only runs the private constructor.
     */
    ObserverNotifier(Object listener) {
        this();
    }

    public void notifyChanged() {
        int debugFlag = App.debugFlag;
        // The list is iterated without holding mObservers' lock. Registering or unregistering from
        // inside a callback makes the next iterator step throw ConcurrentModificationException.
        Iterator observers = this.mObservers.iterator();

        // An entry that is not a ResultCallback throws ClassCastException, and later observers are
        // not called.
        while(observers.hasNext()) {
            ((ResultCallback)observers.next()).onComplete();
            // With debugFlag nonzero only the first observer is notified; the same holds in every
            // notify method.
            if(debugFlag != 0) {
                break;
            }
        }

    }

    public void notifyChangedAt(int value) {
        int debugFlag = App.debugFlag;
        Iterator observers = this.mObservers.iterator();

        while(observers.hasNext()) {
            ((ResultCallback)observers.next()).onProgress(value);
            if(debugFlag != 0) {
                break;
            }
        }

    }

    public void notifyIntent(PendingIntent intent) {
        int debugFlag = App.debugFlag;
        Iterator observers = this.mObservers.iterator();

        while(observers.hasNext()) {
            ((ResultCallback)observers.next()).onPendingIntent(intent);
            if(debugFlag != 0) {
                break;
            }
        }

    }

    public void notifyInfo(JsonPayload2 purchase) {
        int debugFlag = App.debugFlag;
        Iterator observers = this.mObservers.iterator();

        while(observers.hasNext()) {
            ((ResultCallback)observers.next()).onResult(purchase);
            if(debugFlag != 0) {
                break;
            }
        }

    }

    public void notifyIds(Integer code, String[] ids) {
        int debugFlag = App.debugFlag;
        Iterator observers = this.mObservers.iterator();

        while(observers.hasNext()) {
            ((ResultCallback)observers.next()).onStatus(code, ids);
            if(debugFlag != 0) {
                break;
            }
        }

    }
}
