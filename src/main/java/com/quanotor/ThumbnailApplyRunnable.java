package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

// Applies a loaded avatar to an image view, cross-fading from the current image.
final class ThumbnailApplyRunnable implements Runnable {
    private Contact contact;
    private Bitmap bitmap;
    private ImageView image;
    final AvatarLoader avatarLoader;

    public ThumbnailApplyRunnable(AvatarLoader avatarLoader, Bitmap bitmap, ImageView image,
             Contact contact) {
        this.avatarLoader = avatarLoader;
        this.bitmap = bitmap;
        this.image = image;
        this.contact = contact;
    }

    @Override
    public void run() {
        // If the contact key has not changed in the mean time:
        if(image.getTag() != null && image.getTag().equals(contact.cacheKey(AvatarLoader.getSize(avatarLoader), AvatarLoader.getRadius(avatarLoader)))) {
            if(bitmap != null) {
                final Drawable[] oldNew = new Drawable[2];
                oldNew[0] = image.getDrawable();
                oldNew[1] = new BitmapDrawable(bitmap);
                final TransitionDrawable crossFade = new TransitionDrawable(oldNew);
                crossFade.setCrossFadeEnabled(false);
                crossFade.startTransition(300);
                image.setImageDrawable(crossFade);
                if(App.debugFlag == 0)return;
            }

            final Bitmap avatar = contact.getDefaultAvatar();

            // Set the bitmap unless it already has the same default
            if(!(image.getDrawable() instanceof BitmapDrawable) ||
                    ((BitmapDrawable) image.getDrawable()).getBitmap() != avatar) {
                image.setImageBitmap(avatar);
            }
        }
    }
}
