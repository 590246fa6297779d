/*
 * Shows contact avatars in ImageViews, using the shared App.bitmapCache when it already holds the
 * bitmap, and otherwise showing the default avatar and queuing a background load. display tags
 * each view with the contact's cache key, so a repeat call for the same key does not reset the
 * view to the placeholder. queueLoad puts a ContactPhotoPair at the front of the ImageViewStack
 * holder list and wakes waiting threads with notifyAll. A single ImageLoaderThread is started the
 * first time a load is queued; cancel interrupts it and clears the field, so the next queued load
 * starts a new thread.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AvatarLoader {


    private final int size;
    private final float radius;
    /**
     * Created by queueLoad on first use; null means no worker has been started or the last one was
     * cancelled.
     */
    private ImageLoaderThread worker = null;

    private ImageViewStack queue = new ImageViewStack(null);

    /**
     * Static accessors expose radius, queue and size to other classes in the package.
     */
    static float getRadius(AvatarLoader avatarloader) {
        return avatarloader.radius;
    }

    static ImageViewStack getQueue(AvatarLoader avatarloader) {
        return avatarloader.queue;
    }

    /**
     * Takes both the avatar size and the corner radius from dimension resources, in pixels.
     */
    public AvatarLoader() {
        this(App.instance.getResources().getDimensionPixelSize(R.dimen.small_avatar_size), App.instance.getResources().getDimensionPixelSize(R.dimen.small_avatar_radius));
    }

    public AvatarLoader(int i, float f1) {
        size = i;
        radius = f1;
    }

    public void cancel() {
        if(worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public void display(Contact contactinfo, ImageView imageview) {
        imageview.setContentDescription(contactinfo.getDisplayName(imageview.getContext()));
        String s = contactinfo.cacheKey(size, radius);
        // A null cache key means no cached image can exist, so the default avatar is shown and no
        // load is queued.
        if(s == null) {
            imageview.setImageBitmap(contactinfo.getDefaultAvatar());
        } else {
            // flag is true when the view is already tagged with this key, for example a recycled
            // row rebound to the same contact; the current image is then left in place until the
            // load completes.
            boolean flag = s.equals(imageview.getTag());
            imageview.setTag(s);
            Bitmap bitmap = (Bitmap)App.bitmapCache.get(s);
            if(bitmap != null) {
                imageview.setImageBitmap(bitmap);
            } else {
                if(!flag) {
                    imageview.setImageBitmap(contactinfo.getDefaultAvatar());
                }
                // Only contacts marked avatarLoadable get a background load; the others keep the
                // default avatar.
                if(contactinfo.avatarLoadable) {
                    queueLoad(contactinfo, imageview);
                }
            }
        }
    }

    private void queueLoad(Contact contactinfo, ImageView imageview) {
        // Both steps lock the same holder list, so the removal and the insert each run without
        // interleaving with other code that locks that list.
        synchronized(ImageViewStack.getHolders(queue)) {
            queue.removeView(imageview);
        }
        ContactPhotoPair contactphotopair = new ContactPhotoPair(contactinfo, imageview);
        synchronized(ImageViewStack.getHolders(queue)) {
            // Index 0 puts the newest request first; notifyAll wakes every thread waiting on the
            // list's monitor.
            ImageViewStack.getHolders(queue).add(0, contactphotopair);
            ImageViewStack.getHolders(queue).notifyAll();
        }
        if(worker == null) {
            worker = new ImageLoaderThread(this);
            // Runs one step below normal priority (NORM_PRIORITY - 1 is 4), so avatar loading
            // yields to normal-priority threads.
            worker.setPriority(Thread.NORM_PRIORITY - 1);
            worker.start();
        }
    }

    static int getSize(AvatarLoader avatarloader) {
        return avatarloader.size;
    }
}
