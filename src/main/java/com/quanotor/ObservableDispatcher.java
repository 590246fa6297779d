/*
 * Fans chat events out to registered observers. Each notify method walks mObservers, the list kept
 * by android.database.Observable, and calls one ChatEventAdapter callback on each observer in
 * registration order. Contact.flag is read once per call; when it is true, only the first observer
 * gets the event. Every registered observer must be a ChatEventAdapter, or the cast throws
 * ClassCastException. Method names and callback names differ, so check the callback before relying
 * on a name.
 */
package com.quanotor;

import android.database.Observable;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

final class ObservableDispatcher extends Observable
{
    ObservableDispatcher()
    {
    }

    public void notifyChanged()
    {
        // With the flag false every observer is called, and with no observers the loop exits at
        // once. The iteration holds no lock, so observers must not register or unregister from
        // inside a callback.
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            chateventadapter.onStateChanged();
            if (flag)
                break;
        } while (true);
    }

    public void notifyMessageUpdated(Packet packet)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyMessageUpdated delivers to onMessageRead.
            chateventadapter.onMessageRead(packet);
            if (flag)
                break;
        } while (true);
    }

    public void notifyMessageIndexed(Packet packet, int i)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyMessageIndexed delivers to onMessageProgress, passing the int through
            // unchanged.
            chateventadapter.onMessageProgress(packet, i);
            if (flag)
                break;
        } while (true);
    }

    public void notifyMessageFlagged(Packet packet, boolean value)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyMessageFlagged delivers to onMessageStatus.
            chateventadapter.onMessageStatus(packet, value);
            if (flag)
                break;
        } while (true);
    }

    public void notifyJidChanged(String s)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyJidChanged delivers the string to onError.
            chateventadapter.onError(s);
            if (flag)
                break;
        } while (true);
    }

    public void notifyListChanged(Collection collection, Map map)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyListChanged delivers both arguments to onDataLoaded.
            chateventadapter.onDataLoaded(collection, map);
            if (flag)
                break;
        } while (true);
    }

    public void notifyMessageRemoved(Packet packet)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyMessageRemoved delivers to onMessageDeleted.
            chateventadapter.onMessageDeleted(packet);
            if (flag)
                break;
        } while (true);
    }

    public void notifyMessageAtIndex(Packet packet, int i)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            // notifyMessageAtIndex delivers to onMessageUpdated.
            chateventadapter.onMessageUpdated(packet, i);
            if (flag)
                break;
        } while (true);
    }

    public void notifyMessageAdded(Packet packet)
    {
        boolean flag = Contact.flag;
        Iterator iterator = mObservers.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            ChatEventAdapter chateventadapter = (ChatEventAdapter)iterator.next();
            chateventadapter.onMessageAdded(packet);
            if (flag)
                break;
        } while (true);
    }

    /**
     * The argument is ignored; this only delegates to the no-arg constructor.
     */
    ObservableDispatcher(Object observableupdate)
    {
        this();
    }
}
