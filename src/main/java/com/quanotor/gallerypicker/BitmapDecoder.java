/*
 * Gives each loader thread a cancel state in a weak map keyed by the thread. register starts a
 * thread with a fresh state. decode and loadThumbnail check that state before doing any work.
 * cancelThreadDecoding, also run by unregister, marks the state from another thread and asks
 * BitmapFactory and both media store thumbnail providers to stop that thread's work. Thumbnail
 * requests carry the thread id as their group id, which is what allows cancelling them per thread.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.util.WeakHashMap;

/**
 * Decodes bitmaps and media store thumbnails for the gallery's loader threads so that a thread's decoding can be
 * cancelled from outside when the gallery goes away.
 */
final class BitmapDecoder {
    private static BitmapDecoder instance;
    /**
     * Weak keys let the states of threads that are gone be dropped even without unregister.
     */
    private final WeakHashMap<Thread, State> states = new WeakHashMap<>();

    private static final class State {
        boolean cancelled;
        BitmapFactory.Options options;
    }

    private BitmapDecoder() {
    }

    static synchronized BitmapDecoder getInstance() {
        if (instance == null) {
            instance = new BitmapDecoder();
        }
        return instance;
    }

    /**
     * Creates a state on first use, so an unregistered thread also gets one; once cancelled, a
     * state stays cancelled until register replaces it.
     */
    private synchronized State stateOf(Thread thread) {
        State state = this.states.get(thread);
        if (state == null) {
            state = new State();
            this.states.put(thread, state);
        }
        return state;
    }

    synchronized void register(Thread thread) {
        this.states.put(thread, new State());
    }

    synchronized void unregister(Thread thread, ContentResolver resolver) {
        cancelThreadDecoding(thread, resolver);
        this.states.remove(thread);
    }

    /**
     * Marks the state even when the thread is not decoding yet, so its next decode or
     * loadThumbnail returns null at once.
     */
    synchronized void cancelThreadDecoding(Thread thread, ContentResolver resolver) {
        State state = stateOf(thread);
        state.cancelled = true;
        if (state.options != null) {
            state.options.requestCancelDecode();
        }
        // Original id -1 cancels every pending request in the group, here the target thread's id.
        MediaStore.Images.Thumbnails.cancelThumbnailRequest(resolver, -1, thread.getId());
        MediaStore.Video.Thumbnails.cancelThumbnailRequest(resolver, -1, thread.getId());
    }

    Bitmap decode(FileDescriptor descriptor, BitmapFactory.Options options) {
        State state = stateOf(Thread.currentThread());
        // Checking the flag and publishing options under the same lock as cancelThreadDecoding
        // means a cancel either sees options and calls requestCancelDecode, or comes first and
        // this returns null.
        synchronized (this) {
            if (state.cancelled) {
                return null;
            }
            state.options = options;
        }
        // Runs outside the lock so a long decode does not block cancels; a cancelled decode gives
        // null.
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        synchronized (this) {
            // Cleared so a later cancel does not reach the options of a finished decode.
            state.options = null;
        }
        return bitmap;
    }

    Bitmap loadThumbnail(ContentResolver resolver, long id, int kind, BitmapFactory.Options options, boolean video) {
        Thread thread = Thread.currentThread();
        // Only checked before starting; once the call is running, stopping it relies on
        // cancelThumbnailRequest with this thread's id.
        if (stateOf(thread).cancelled) {
            return null;
        }
        return video ? MediaStore.Video.Thumbnails.getThumbnail(resolver, id, thread.getId(), kind, options) : MediaStore.Images.Thumbnails.getThumbnail(resolver, id, thread.getId(), kind, options);
    }
}
