/*
 * Base activity for chat info screens. countExistingMedia walks a chat's stored messages, counts
 * media whose file is still on disk and hands up to 12 of them to a callback. showMediaCard
 * renders such a list as a horizontal strip of thumbnail buttons, with a trailing more tile for 12
 * or more. showPicture fills the header image and takes the layout color from a Palette of the
 * bitmap or from a fallback resource. onCreate requests window features and, from API 21, sets up
 * fade and optional shared-element reveal transitions before calling super.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.ErrorNotifier;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ChatInfoActivity extends DialogToastListActivity {
    /**
     * Name of the boolean intent extra that, on API 21 and up, turns on the shared-element reveal
     * in onCreate.
     */
    private static final String sharedElementExtraKey;

    // Decodes the intent extra key.
    static {
        // Each char is XORed with one of five keys picked by its position modulo 5, and the
        // interned result is passed through ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;

        for (int pos = 0; length > pos; ++pos) {
            int toCompareTwo;
            switch (pos % 5) {
                case 0:
                    toCompareTwo = 24;
                    break;
                case 1:
                    toCompareTwo = 31;
                    break;
                case 2:
                    toCompareTwo = 99;
                    break;
                case 3:
                    toCompareTwo = 100;
                    break;
                default:
                    toCompareTwo = 29;
                    break;
            }

            char current = chars[pos];
            char decoded = (char) (toCompareTwo ^ current);
            chars[pos] = decoded;
        }
        String compareTwo = new String(chars);
        String interned = compareTwo.intern();
        sharedElementExtraKey = jo.yousef.whatsapp.yo.ApplyYou(interned);
    }

    /**
     * Counts every message of the chat given by compareId whose media file exists, and reports the
     * first 12 to mediaListener exactly once. The report comes as soon as the 12th is found, or
     * after the loop with however many were collected. Example: 20 usable files trigger the
     * callback at the 12th with 12 packets and return 20. Five files trigger it after the loop
     * with 5 and return 5. A null cursor triggers it with an empty list and returns 0.
     */
    protected static int countExistingMedia(Context appContext, String compareId, ArrayListCallback mediaListener) {
        int flagCheck = App.debugFlag;
        boolean enoughMedia = false;
        int mediaCount = 0;
        ArrayList tempList = new ArrayList(12);
        Cursor cursor = App.messageSender.query(compareId);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Packet mediaPacket = App.messageSender.readMessage(cursor, compareId);
                    // A row is skipped when its payload is null, when media received from others
                    // is not yet transferred, when it has no file, or when the file is missing. A
                    // non-null payload is cast to MediaData.
                    if (mediaPacket.payload == null) {

                    } else {
                        MediaData mediaData = (MediaData) mediaPacket.payload;
                        if (!mediaPacket.connection.fromMe && !mediaData.transferred) {

                        } else {
                            File tempFile = mediaData.file;
                            if (tempFile == null) {

                            } else {
                                Uri fileUri = Uri.fromFile(mediaData.file);
                                File fi = new File(fileUri.getPath());
                                boolean fileExists = fi.exists();
                                if (!fileExists) {

                                } else {
                                    mediaCount += 1;
                                    // Only the first 12 media items are passed on.
                                    if (!enoughMedia) {
                                        tempList.add(mediaPacket);
                                        int notEnoughEnoughMedia = tempList.size();
                                        if (notEnoughEnoughMedia == 12) {
                                            enoughMedia = true;
                                            // The callback receives this same list object. Once
                                            // enoughMedia is set nothing more is added to it,
                                            // though counting goes on.
                                            mediaListener.onListReady(tempList);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // When App.debugFlag is non-zero the loop stops after the first row.
                    if (flagCheck != 0) {
                        break;
                    }
                }
            } catch (SQLiteDiskIOException e) {
                // A disk I/O failure is reported to the user through ErrorNotifier and then
                // rethrown. The finally block closes the cursor in both cases.
                ErrorNotifier.notifyError(appContext, R.string.error_msgstore_db_diskio);
                throw e;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        if (!enoughMedia) {
            mediaListener.onListReady(tempList);
        }

        return mediaCount;
    }

    /**
     * Hides the photo progress and shows the thumbnail, or drawableRef when the thumbnail is null.
     * With a bitmap, the layout color is set later by PaletteColorListener once
     * Palette.generateAsync finishes, not during this call.
     */
    void showPicture(Bitmap thumbnail, int drawableRef, int colorRef) {
        ChatInfoLayout layout = (ChatInfoLayout) findViewById(R.id.content);
        layout.findViewById(R.id.photo_progress).setVisibility(8);
        ImageView imageView = (ImageView) layout.findViewById(R.id.picture);
        if (thumbnail != null) {
            int flagCheck = App.debugFlag;
            PaletteColorListener paletteListener = new PaletteColorListener(this, layout);
            Palette.generateAsync(thumbnail, paletteListener);
            imageView.setImageBitmap(thumbnail);
            // When App.debugFlag is zero the bitmap path ends here; otherwise the fallback
            // drawable and color below replace it.
            if (flagCheck == 0) {
                return;
            }
        }

        imageView.setImageResource(drawableRef);
        Resources appResources = this.getResources();
        int thumbnailColor = appResources.getColor(colorRef);
        layout.setColor(thumbnailColor);
        // Color 0 is fully transparent, so on the fallback path both shades show no color.
        findViewById(R.id.bottom_shade).setBackgroundColor(0);
        findViewById(R.id.top_shade).setBackgroundColor(0);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // From API 21 the status bar gets the same color darkened by scaling its HSL lightness
            // to 80%. Lightness 0.5 becomes 0.4, with hue and saturation unchanged.
            float[] hsl = new float[3];
            BitmapUtils.colorToHsl(thumbnailColor, hsl);
            float lightness = hsl[2];
            float newLight = lightness * 8.0F / 10.0F;
            hsl[2] = newLight;
            int darkerColor = BitmapUtils.hslToRgb(hsl);
            Window window = this.getWindow();
            window.setStatusBarColor(darkerColor);
        }

    }

    protected void showMediaCard(ArrayList mediaList, String jid) {
        int checkFlag = App.debugFlag;
        View mediaCardView = this.findViewById(R.id.media_card);
        // A null or empty list hides the card. Otherwise the thumbnail row is rebuilt from
        // scratch, so a second call replaces the earlier thumbnails.
        if (mediaList == null || mediaList.isEmpty()) {
            mediaCardView.setVisibility(8);
            if (checkFlag == 0) {
                return;
            }
        }

        mediaCardView.setVisibility(0);
        ViewGroup mediaCardList = (ViewGroup) this.findViewById(R.id.media_thumbs);
        mediaCardList.removeAllViews();
        int mediaSize = this.getResources().getDimensionPixelSize(R.dimen.medium_thumbnail_size);
        int mediaPadding = this.getResources().getDimensionPixelSize(R.dimen.medium_thumbnail_padding);
        float mediaRadius = this.getResources().getDimensionPixelSize(R.dimen.media_thumb_radius);
        ImageView moreMediaIcon = new ImageView(this);
        int moreMediaBack = R.drawable.selector_orange_gradient;
        moreMediaIcon.setBackgroundResource(moreMediaBack);
        // Each tile, including the chevron more tile, is a square of mediaSize plus mediaPadding,
        // with that padding on every side.
        int containerSize = mediaSize + mediaPadding;
        ViewGroup.LayoutParams moreMediaContainer = new ViewGroup.LayoutParams(containerSize, mediaSize + mediaPadding);
        moreMediaIcon.setLayoutParams(moreMediaContainer);
        moreMediaIcon.setPadding(mediaPadding, mediaPadding, mediaPadding, mediaPadding);
        CursorPreloader moreMediaListener = new CursorPreloader(this, jid);
        moreMediaIcon.setOnClickListener(moreMediaListener);
        int chevronRes = R.drawable.group_info_chevron_right;
        Drawable moreMediaRef = this.getResources().getDrawable(chevronRes);
        MirroredInsetDrawable moreMediaDrawable = new MirroredInsetDrawable(moreMediaRef);
        moreMediaIcon.setImageDrawable(moreMediaDrawable);
        ImageView.ScaleType moreMediaArrowScale = ImageView.ScaleType.CENTER;
        moreMediaIcon.setScaleType(moreMediaArrowScale);
        Iterator mediaListIterator = mediaList.iterator();

        while (true) {
            while (mediaListIterator.hasNext()) {
                Packet mediaPacket = (Packet) mediaListIterator.next();
                ThumbnailTextButton thumbButton = new ThumbnailTextButton(this);

                try {
                    ImageView.ScaleType cropType = ImageView.ScaleType.CENTER_CROP;
                    thumbButton.setScaleType(cropType);
                    ViewGroup.LayoutParams buttonContainer = new ViewGroup.LayoutParams(mediaSize + mediaPadding, mediaSize + mediaPadding);
                    thumbButton.setLayoutParams(buttonContainer);
                    thumbButton.setPadding(mediaPadding, mediaPadding, mediaPadding, mediaPadding);
                    thumbButton.setRadius(mediaRadius);
                    // The label size is a sixth of the thumbnail size; for example, mediaSize 96
                    // gives 16.
                    int textSize = mediaSize / 6;
                    thumbButton.setTextSize(textSize);
                    thumbButton.setTextGravity(5);
                    String thumbNailDurationText;
                    // Video and audio thumbnails show their duration, or their size if it is unknown.
                    if (mediaPacket.level == 3 || mediaPacket.level == 2) {
                        // A non-zero channel is formatted as elapsed seconds, so 75 becomes 01:15.
                        // A zero channel shows sequenceNo as a short file size. When App.debugFlag
                        // is non-zero, the size replaces the duration.
                        if (mediaPacket.channel != 0) {
                            thumbNailDurationText = DateUtils.formatElapsedTime(mediaPacket.channel);
                            if (checkFlag != 0) {
                                thumbNailDurationText = Formatter.formatShortFileSize(App.instance, mediaPacket.sequenceNo);
                            }
                        } else {
                            thumbNailDurationText = Formatter.formatShortFileSize(App.instance, mediaPacket.sequenceNo);
                        }
                        thumbButton.setText(thumbNailDurationText);
                        if (mediaPacket.level == 3) {
                            thumbButton.setIcon(getResources().getDrawable(R.drawable.mark_video));
                        }
                    }

                } catch (SQLiteDiskIOException e) {
                    throw e;
                }

                // Clicks go to a MediaThumbClickListener for this packet and jid. The bitmap is
                // loaded through BitmapLoader.display with a MediaThumbnailLoader sized to
                // mediaSize.
                MediaThumbClickListener thumbListener = new MediaThumbClickListener(this, mediaPacket, jid);
                thumbButton.setOnClickListener(thumbListener);
                MediaThumbnailLoader cardThumbnailLoader = new MediaThumbnailLoader(this, mediaSize);
                BitmapLoader.display(mediaPacket, thumbButton, cardThumbnailLoader);
                mediaCardList.addView(thumbButton);
                // When App.debugFlag is non-zero only the first thumbnail is added.
                if (checkFlag != 0) {
                    break;
                }
            }

            // The more tile is added only for lists of 12 or more, the same cap countExistingMedia
            // puts on its callback list.
            if (mediaList.size() >= 12) {
                mediaCardList.addView(moreMediaIcon);
            }

            ViewInflater.applyLayout(mediaCardList);
            boolean layoutLeftToRight = App.isLeftToRight();
            // For right-to-left layouts, a ScrollToEndListener2 is attached to the scroller's
            // global layout pass. Both branches return, so the outer loop runs once.
            if (!layoutLeftToRight) {
                HorizontalScrollView mediaScroller = (HorizontalScrollView) this.findViewById(R.id.media_scroller);
                ViewTreeObserver scrollerObserver = mediaScroller.getViewTreeObserver();
                ScrollToEndListener2 scrollListener = new ScrollToEndListener2(this, mediaScroller);
                scrollerObserver.addOnGlobalLayoutListener(scrollListener);
                return;
            }

            return;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // All features are requested before super.onCreate and before any content is set, as
        // Window.requestFeature requires.
        Window window = this.getWindow();
        boolean extraValue = true;

        try {
            // 13 is Window.FEATURE_ACTIVITY_TRANSITIONS and is requested on every version. 12 is
            // FEATURE_CONTENT_TRANSITIONS and is requested only on API 21+ when the intent extra
            // is true. It goes with a RevealTransition on the R.string.transition_photo name as
            // the shared-element enter transition.
            window.requestFeature(13);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Intent intent = this.getIntent();
                boolean extraFlag = intent.getBooleanExtra(sharedElementExtraKey, false);
                if (extraFlag) {
                    window.requestFeature(12);
                    RevealTransition enterTransition = new RevealTransition();
                    int transitionNameRes = R.string.transition_photo;
                    String transitionName = this.getString(transitionNameRes);
                    enterTransition.addTarget(transitionName);
                    window.setSharedElementEnterTransition(enterTransition);
                }

                // One Fade serves as both the enter and exit transition. Status and navigation bar
                // backgrounds are excluded, so those bars do not fade with the content.
                Fade transitionFade = new Fade();
                int excludedId = android.R.id.statusBarBackground;
                transitionFade.excludeTarget(excludedId, extraValue);
                excludedId = android.R.id.navigationBarBackground;
                transitionFade.excludeTarget(excludedId, extraValue);
                window.setExitTransition(transitionFade);
                window.setEnterTransition(transitionFade);
                // The flag added is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and the one cleared is
                // FLAG_TRANSLUCENT_STATUS. Together they let the window paint the status bar color
                // that showPicture sets.
                window.addFlags(-2147483648);
                window.clearFlags(67108864);
            }
        } catch (SQLiteDiskIOException x) {
            throw x;
        }

        // 5 is Window.FEATURE_INDETERMINATE_PROGRESS, requested through the support library.
        this.supportRequestWindowFeature(5);
        super.onCreate(icicle);
    }
}
