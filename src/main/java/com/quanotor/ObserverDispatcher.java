/*
 * Observable whose observers are treated as ConnectionListener. One dispatchUpdate overload
 * forwards to onStateChanged and the other, which also takes a list, forwards to onListChanged.
 * Both walk mObservers in registration order with the same arguments; with a non-zero
 * App.debugFlag only the first observer is notified.
 */
package com.quanotor;

import android.database.Observable;

import java.util.ArrayList;
import java.util.Iterator;

class ObserverDispatcher extends Observable {
    private ObserverDispatcher() {
        super();
    }

    ObserverDispatcher(ActivityDismissDialogListener marker) {
        this();
    }

    public void dispatchUpdate(EventType state, long progress, long total) {
        int debugFlag = App.debugFlag;
        // mObservers is the ArrayList from android.database.Observable, so a callback that
        // registers or unregisters an observer during the walk makes the iterator throw
        // ConcurrentModificationException.
        Iterator iterator = this.mObservers.iterator();
        while (true) {
            // Any registered observer that is not a ConnectionListener causes a ClassCastException
            // at the cast.
            if(iterator.hasNext()) {
                ((ConnectionListener) iterator.next()).onStateChanged(state, progress, total);
                if (debugFlag != 0) {
                    break;
                }

                continue;
            }

            break;
        }
    }

    public void dispatchUpdate(EventType state, long progress, long total, ArrayList items) {
        int debugFlag = App.debugFlag;
        // Same walk as the overload above; items is passed through unchanged to each listener.
        Iterator iterator = this.mObservers.iterator();
        while (true) {
            if(iterator.hasNext()) {
                ((ConnectionListener) iterator.next()).onListChanged(state, progress, total, items);
                if (debugFlag != 0) {
                    break;
                }

                continue;
            }

            break;
        }
    }
}
