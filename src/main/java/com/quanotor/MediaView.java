/*
 * A full-screen activity that pages through a chat's media messages (images at level 1, audio at
 * level 2, video at level 3) and builds one page per message. It plays audio inside the page and
 * hands video to an external viewer. onCreate either loads one message by its key and starts a
 * MediaIndexLoader in the background, or takes the chat's whole media list. Pages map onto items
 * in reverse through getMessageAt. Package-level static bridges let the adapter, listeners and
 * runnables read and change private state. Menu actions start crop, picker and share activities,
 * and their results return through onActivityResult under request codes 0 to 6.
 */
package com.quanotor;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvedor.MediaData;
import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.UtilException;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.wallpaper.CropImage;
import com.quanotor.wallpaper.WallpaperCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaView extends DialogToastActivity{
	/**
	 * Filled once by the static initializer. Most extra keys, log texts, MIME types and provider
	 * columns below are read from it by index, so the indices must stay in step with the order of
	 * the table.
	 */
	private static final String[] lookupStrings;
	
	// Decodes the lookup table of strings used throughout this class.
	static {
		// The array holds 95 entries. Each pass of the loop below stores exactly one, at s[id], so
		// the passes fill indices 0 through 94 in order.
		String[] s = new String[95];
		String encString = "";
		// key is the loop's state: -1 on the first pass, then one higher after each store. After
		// each store id is key + 1, which points at the next free slot.
		byte key = -1;
		byte id = 0;
		decode:
		while (true) {
			char[] arrayOfChar = encString.toCharArray();
			// Each character is XORed with one of five fixed values, picked by the character's
			// position modulo 5, so the pattern of values repeats every five characters.
			for (int i = 0, len = arrayOfChar.length; len > i; i++) {
				char c = arrayOfChar[i];
				byte b;
				switch (i % 5) {
				default:
					b = 25;
					break;				
				case 0:
					b = 8;
					break;				
				case 1:
					b = 64;
					break;				
				case 2:
					b = 98;
					break;				
				case 3:
					b = 9;
					break;
				}
				arrayOfChar[i] = (char) (b ^ c);
			}
			
            // The transformed text is interned and then passed through ApplyYou. Only the result
            // of that call goes into the table.
            String lookupString = new String(arrayOfChar).intern();
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(lookupString);
            
            // Every case stores the current result, advances key and id by one and resets the
            // input. The default case handles the starting key of -1 and writes s[0]. For example,
            // with key 4 the pass writes s[5] and leaves key 5 and id 6.
            switch(key) {
                default:
                 s[id] = decoded;
                 key = 0;
                 id = 1;
                 encString = "";
                 break;                  
                case 0:
                 s[id] = decoded;
                 key = 1;
                 id = 2;
                 encString = "";
                 break;                
                case 1:
                 s[id] = decoded;
                 key = 2;
                 id = 3;
                 encString = "";
                 break;                
                case 2:
                 s[id] = decoded;
                 key = 3;
                 id = 4;
                 encString = "";
                 break;                
                case 3:
                 s[id] = decoded;
                 key = 4;
                 id = 5;
                 encString = "";
                 break;			
                case 4:
                 s[id] = decoded;
                 key = 5;
                 id = 6;
                 encString = "";
                 break;
                case 5:
                 s[id] = decoded;
                 key = 6;
                 id = 7;
                 encString = "";
                 break;	
                case 6:
                 s[id] = decoded;
                 key = 7;
                 id = 8;
                 encString = "";
                 break;
                case 7:
                 s[id] = decoded;
                 key = 8;
                 id = 9;
                 encString = "";
                 break;
                case 8:
                 s[id] = decoded;
                 key = 9;
                 id = 10;
                 encString = "";
                 break;
                case 9:
                 s[id] = decoded;
                 key = 10;
                 id = 11;
                 encString = "";
                 break;
                case 10:
                 s[id] = decoded;
                 key = 11;
                 id = 12;
                 encString = "";
                 break;
                case 11:
                 s[id] = decoded;
                 key = 12;
                 id = 13;
                 encString = "";
                 break;
                case 12:
                 s[id] = decoded;
                 key = 13;
                 id = 14;
                 encString = "";
                 break;
                case 13:
                 s[id] = decoded;
                 key = 14;
                 id = 15;
                 encString = "";
                 break;
                case 14:
                 s[id] = decoded;
                 key = 15;
                 id = 16;
                 encString = "";
                 break;
                case 15:
                 s[id] = decoded;
                 key = 16;
                 id = 17;
                 encString = "";
                 break;
                case 16:
                 s[id] = decoded;
                 key = 17;
                 id = 18;
                 encString = "";
                 break;
                case 17:
                 s[id] = decoded;
                 key = 18;
                 id = 19;
                 encString = "";
                 break;
                case 18:
                 s[id] = decoded;
                 key = 19;
                 id = 20;
                 encString = "";
                 break;
                case 19:
                 s[id] = decoded;
                 key = 20;
                 id = 21;
                 encString = "";
                 break;
                case 20:
                 s[id] = decoded;
                 key = 21;
                 id = 22;
                 encString = "";
                 break;	
                case 21:
                 s[id] = decoded;
                 key = 22;
                 id = 23;
                 encString = "";
                 break;
                case 22:
                 s[id] = decoded;
                 key = 23;
                 id = 24;
                 encString = "";
                 break;	
                case 23:
                 s[id] = decoded;
                 key = 24;
                 id = 25;
                 encString = "";
                 break;
                case 24:
                 s[id] = decoded;
                 key = 25;
                 id = 26;
                 encString = "";
                 break;
                case 25:
                 s[id] = decoded;
                 key = 26;
                 id = 27;
                 encString = "";
                 break;
                case 26:
                 s[id] = decoded;
                 key = 27;
                 id = 28;
                 encString = "";
                 break;
                case 27:
                 s[id] = decoded;
                 key = 28;
                 id = 29;
                 encString = "";
                 break;
                case 28:
                 s[id] = decoded;
                 key = 29;
                 id = 30;
                 encString = "";
                 break;
                case 29:
                 s[id] = decoded;
                 key = 30;
                 id = 31;
                 encString = "";
                 break;                
                case 30:
                 s[id] = decoded;
                 key = 31;
                 id = 32;
                 encString = "";
                 break;                
                case 31:
                 s[id] = decoded;
                 key = 32;
                 id = 33;
                 encString = "";
                 break;                
                case 32:
                 s[id] = decoded;
                 key = 33;
                 id = 34;
                 encString = "";
                 break;                
                case 33:
                 s[id] = decoded;
                 key = 34;
                 id = 35;
                 encString = "";
                 break;
                case 34:
                 s[id] = decoded;
                 key = 35;
                 id = 36;
                 encString = "";
                 break;
                case 35:
                 s[id] = decoded;
                 key = 36;
                 id = 37;
                 encString = "";
                 break;
                case 36:
                 s[id] = decoded;
                 key = 37;
                 id = 38;
                 encString = "";
                 break;                
                case 37:
                 s[id] = decoded;
                 key = 38;
                 id = 39;
                 encString = "";
                 break;                
                case 38:
                 s[id] = decoded;
                 key = 39;
                 id = 40;
                 encString = "";
                 break;                
                case 39:
                 s[id] = decoded;
                 key = 40;
                 id = 41;
                 encString = "";
                 break;                
                case 40:
                 s[id] = decoded;
                 key = 41;
                 id = 42;
                 encString = "";
                 break;
                case 41:
                 s[id] = decoded;
                 key = 42;
                 id = 43;
                 encString = "";
                 break;
                case 42:
                 s[id] = decoded;
                 key = 43;
                 id = 44;
                 encString = "";
                 break;
                case 43:
                 s[id] = decoded;
                 key = 44;
                 id = 45;
                 encString = "";
                 break;                
                case 44:
                 s[id] = decoded;
                 key = 45;
                 id = 46;
                 encString = "";
                 break;                
                case 45:
                 s[id] = decoded;
                 key = 46;
                 id = 47;
                 encString = "";
                 break;                
                case 46:
                 s[id] = decoded;
                 key = 47;
                 id = 48;
                 encString = "";
                 break;                
                case 47:
                 s[id] = decoded;
                 key = 48;
                 id = 49;
                 encString = "";
                 break;
                case 48:
                 s[id] = decoded;
                 key = 49;
                 id = 50;
                 encString = "";
                 break;
                case 49:
                 s[id] = decoded;
                 key = 50;
                 id = 51;
                 encString = "";
                 break;
                case 50:
                 s[id] = decoded;
                 key = 51;
                 id = 52;
                 encString = "";
                 break; 
                case 51:
                 s[id] = decoded;
                 key = 52;
                 id = 53;
                 encString = "";
                 break; 
                case 52:
                 s[id] = decoded;
                 key = 53;
                 id = 54;
                 encString = "";
                 break;               
                case 53:
                 s[id] = decoded;
                 key = 54;
                 id = 55;
                 encString = "";
                 break;               
                case 54:
                 s[id] = decoded;
                 key = 55;
                 id = 56;
                 encString = "";
                 break;               
                case 55:
                 s[id] = decoded;
                 key = 56;
                 id = 57;
                 encString = "";
                 break;               
                case 56:
                 s[id] = decoded;
                 key = 57;
                 id = 58;
                 encString = "";
                 break;
                case 57:
                 s[id] = decoded;
                 key = 58;
                 id = 59;
                 encString = "";
                 break;
                case 58:
                 s[id] = decoded;
                 key = 59;
                 id = 60;
                 encString = "";
                 break;
                case 59:
                 s[id] = decoded;
                 key = 60;
                 id = 61;
                 encString = "";
                 break;                
                case 60:
                 s[id] = decoded;
                 key = 61;
                 id = 62;
                 encString = "";
                 break;                
                case 61:
                 s[id] = decoded;
                 key = 62;
                 id = 63;
                 encString = "";
                 break;                
                case 62:
                 s[id] = decoded;
                 key = 63;
                 id = 64;
                 encString = "";
                 break;                
                case 63:
                 s[id] = decoded;
                 key = 64;
                 id = 65;
                 encString = "";
                 break;
                case 64:
                 s[id] = decoded;
                 key = 65;
                 id = 66;
                 encString = "";
                 break;
                case 65:
                 s[id] = decoded;
                 key = 66;
                 id = 67;
                 encString = "";
                 break;
                case 66:
                 s[id] = decoded;
                 key = 67;
                 id = 68;
                 encString = "";
                 break; 
                case 67:
                 s[id] = decoded;
                 key = 68;
                 id = 69;
                 encString = "";
                 break; 
                case 68:
                 s[id] = decoded;
                 key = 69;
                 id = 70;
                 encString = "";
                 break; 
                case 69:
                 s[id] = decoded;
                 key = 70;
                 id = 71;
                 encString = "";
                 break; 
                case 70:
                 s[id] = decoded;
                 key = 71;
                 id = 72;
                 encString = "";
                 break;
                case 71:
                 s[id] = decoded;
                 key = 72;
                 id = 73;
                 encString = "";
                 break;
                case 72:
                 s[id] = decoded;
                 key = 73;
                 id = 74;
                 encString = "";
                 break;
                case 73:
                 s[id] = decoded;
                 key = 74;
                 id = 75;
                 encString = "";
                 break;                
                case 74:
                 s[id] = decoded;
                 key = 75;
                 id = 76;
                 encString = "";
                 break;                
                case 75:
                 s[id] = decoded;
                 key = 76;
                 id = 77;
                 encString = "";
                 break;                
                case 76:
                 s[id] = decoded;
                 key = 77;
                 id = 78;
                 encString = "";
                 break;                
                case 77:
                 s[id] = decoded;
                 key = 78;
                 id = 79;
                 encString = "";
                 break;
                case 78:
                 s[id] = decoded;
                 key = 79;
                 id = 80;
                 encString = "";
                 break;
                case 79:
                 s[id] = decoded;
                 key = 80;
                 id = 81;
                 encString = "";
                 break;
                case 80:
                 s[id] = decoded;
                 key = 81;
                 id = 82;
                 encString = "";
                 break;
                case 81:
                 s[id] = decoded;
                 key = 82;
                 id = 83;
                 encString = "";
                 break;                
                case 82:
                 s[id] = decoded;
                 key = 83;
                 id = 84;
                 encString = "";
                 break;                
                case 83:
                 s[id] = decoded;
                 key = 84;
                 id = 85;
                 encString = "";
                 break;                
                case 84:
                 s[id] = decoded;
                 key = 85;
                 id = 86;
                 encString = "";
                 break;                
                case 85:
                 s[id] = decoded;
                 key = 86;
                 id = 87;
                 encString = "";
                 break;
                case 86:
                 s[id] = decoded;
                 key = 87;
                 id = 88;
                 encString = "";
                 break;
                case 87:
                 s[id] = decoded;
                 key = 88;
                 id = 89;
                 encString = "";
                 break;
                case 88:
                 s[id] = decoded;
                 key = 89;
                 id = 90;
                 encString = "";
                 break;
                case 89:
                 s[id] = decoded;
                 key = 90;
                 id = 91;
                 encString = "";
                 break;                
                case 90:
                 s[id] = decoded;
                 key = 91;
                 id = 92;
                 encString = "";
                 break;                
                case 91:
                 s[id] = decoded;
                 key = 92;
                 id = 93;
                 encString = "";
                 break;                
                case 92:
                 s[id] = decoded;
                 key = 93;
                 id = 94;
                 encString = "";
                 break;
                 
                // Key 93 is the last state: it writes s[94] and leaves the labelled loop, so the
                // table is complete before it is published.
                case 93:
                 s[id] = decoded;
              break decode; 
                 
			}
		}
		// Assigned only after every slot is written, so no reader can see a partly filled final
		// field.
		lookupStrings = s;
	}
	
    /**
     * Menu item ids given to menu.add and matched in onOptionsItemSelected and
     * onPrepareOptionsMenu.
     */
    private static final int DELETE_MEDIA = 7;
    private static final int SHARE_MEDIA = 9;
    /**
     * This is a menu group id, not an item id, so sharing the value 1 with SET_AS_WALLPAPER causes
     * no clash. onPrepareOptionsMenu shows or hides the whole group at once.
     */
    private static final int UTILITIES_SUBMENU = 1;
    private static final int ASSIGN_TO_CONTACT = 0;
    private static final int SET_AS_WALLPAPER = 1;
    private static final int VIEW_IN_GALLERY = 2;
    private static final int ROTATE_IMAGE_LEFT = 3;
    private static final int ROTATE_IMAGE_RIGHT = 4;
    private static final int SET_AS_PROFILE_PHOTO_WA_GALLERY = 5;
    private static final int SET_AS_GROUP_ICON_WA_GALLERY = 6;
    private static final int ALL_MEDIA = 8;
    private static final int FORWARD_MESSAGE = 10;
    /**
     * Background loader started in onCreate. createItemView asks it to load each page's photo, and
     * onBackPressed and onDestroy interrupt it and drop it.
     */
    private PhotoViewOwner loaderThread;
    private String chatJid;
    /**
     * Key of the message the viewer was opened on. It stays null when the intent carries only a
     * chat id.
     */
    private MessageKey messageKey;
    /**
     * The chat's media messages. getMessageAt reads this list in reverse, so page 0 is its last
     * element.
     */
    private ArrayList items;
    /**
     * A page position, not a list position. setCurrentItem and navigate keep it in step with the
     * pager.
     */
    private int currentIndex;
    private MediaView$MediaViewPager pager;
    private MediaPagerAdapter adapter;
    private AudioPlayer audioPlayer;
    /**
     * Message on the current page. setCurrentItem compares it with the newly selected page so it
     * does not rebuild the audio player for the same message.
     */
    private Packet currentMessage;
    /**
     * Set only when the viewer opened with the thumbnail zoom. While it is non-null, back, up and
     * all-media run animateExit, and finish switches off the window transition.
     */
    private Packet transitionMessage;
    /**
     * Opaque black drawable behind the pager. The enter and exit animations drive its alpha.
     */
    private Drawable background;
    /**
     * While true, setFooterVisible ignores every request, so footer toggles from gestures or
     * lifecycle callbacks cannot cut into the zoom animation.
     */
    private boolean animating;
    private int lastPosition;
    /**
     * Scale and offset of the pager relative to the source thumbnail. They are written through the
     * static setters, and they are the start of animateEnter and the end of animateExit.
     */
    private float scaleX;
    private float scaleY;
    private int translationX;
    private int translationY;
    /**
     * Screen orientation recorded in animateEnter. If it has changed, animateExit shrinks the
     * pager about its centre instead.
     */
    private int orientation;
    private VoiceNoteSeekBar seekBar;
    private ImageButton playButton;
    private TextView progressText;
    /**
     * Progress handler created in onCreate. openMedia sends it message 0 when playback starts.
     */
    private Handler handler14;
    /**
     * Audio state codes: 0 after stopAudio, 5 once a player is prepared, and 4 after openMedia has
     * started playback.
     */
    private int playbackState = 0;
    /**
     * Group chosen for a new group icon. It is saved and restored across recreation so the
     * request-code 5 result still knows the target.
     */
    private String recipientJid;
    private MediaIndexLoader loadTask;
    /**
     * Contact picked for assign-to-contact. onSaveInstanceState keeps it across recreation so the
     * crop result under request code 1 can still find the contact.
     */
    private Uri mediaUri;
    /**
     * Whether captions, the sender line and the action bar are shown. Each new page copies this
     * value in createItemView.
     */
    private boolean footerVisible = true;
    private StatusListener mediaListener;
    private int systemUiFlags;
    private android.view.View.OnClickListener clickListener;

    public MediaView()
    {
        // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024),
        // so content lays out behind a status bar that stays visible. setFooterVisible adds the
        // hiding flags on top of this value.
        systemUiFlags = 1280;
        // Registered with App in onCreate and removed in onDestroy.
        mediaListener = new MediaViewListener(this);
        clickListener = new MediaViewClickListener2(this);
    }

    /**
     * Builds a plain launch intent with the chat id and the message key wrapped as a
     * ParcelableKey. It carries no boolean extra, so the boolean check in onCreate sees its
     * default of false and no entry zoom runs.
     */
    public static Intent createIntent(Packet packet, String s, Context context)
    {
        Intent intent = new Intent(context, MediaView.class);
        intent.putExtra(lookupStrings[60], s);
        intent.putExtra(lookupStrings[61], new ParcelableKey(packet.connection));
        return intent;
    }

    /**
     * Like createIntent, but it also adds the source view's screen location, width, height and a
     * true flag.
     */
    public static Intent createIntentFromView(Packet packet, String s, Context context, View view)
    {
        Intent intent = new Intent(context, MediaView.class);
        intent.putExtra(lookupStrings[50], s);
        intent.putExtra(lookupStrings[52], new ParcelableKey(packet.connection));
        int ai[] = new int[2];
        // getLocationOnScreen fills ai with the view's left and top edges in screen pixels.
        view.getLocationOnScreen(ai);
        intent.putExtra("", ai[0]);
        intent.putExtra("", ai[1]);
        intent.putExtra(lookupStrings[53], view.getWidth());
        intent.putExtra(lookupStrings[49], view.getHeight());
        intent.putExtra(lookupStrings[51], true);
        return intent;
    }

    /**
     * Builds one pager page for a message. Audio messages (level 2) get the audio layout, and
     * every other level gets the photo layout with a zoomable PhotoView. It then fills the
     * caption, sender and group-name views, which the code expects to find in both layouts.
     */
    private View createItemView(Packet packet)
    {
        int debugFlagOn = App.debugFlag;
        ViewGroup viewGroup;
        buildMedia:
        {
            if (packet.level == 2)
            {
                viewGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.media_view_audio, null);
                if (debugFlagOn == 0)
                    break buildMedia;
            }
            viewGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.media_view_photo, null);
            // Anonymous subclass that ties zoom gestures to the footer: zooming hides the footer,
            // and it returns only at the minimum scale.
            PhotoView photoView = new PhotoView(this) {

                @Override
                public boolean interceptMoveLeft(float f, float f1)
                {
                    return super.interceptMoveLeft(f, f1);
                }

                @Override
                public boolean interceptMoveRight(float f, float f1)
                {
                    return super.interceptMoveRight(f, f1);
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionevent)
                {
                    // The test runs before super handles the tap. So the footer is shown if the
                    // photo was zoomed in when tapped, and hidden if it was at the minimum scale.
                    setFooterVisible(getScale() != getMinScale());
                    return super.onDoubleTap(motionevent);
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector)
                {
                    setFooterVisible(false);
                    return super.onScaleBegin(scalegesturedetector);
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector scalegesturedetector)
                {
                    super.onScaleEnd(scalegesturedetector);
                    setFooterVisible(getScale() == getMinScale());
                }
            };
            // Index 0 matters because findPhotoView looks for the PhotoView as the page's first
            // child.
            viewGroup.addView(photoView, 0);
            photoView.setInitialFitTolerance(0.2F);
            boolean flag1;
            boolean flag2;
            if (packet.level == 1)
                flag1 = true;
            else
                flag1 = false;
            // Level 1 marks an image and level 3 a video. When App.debugFlag is zero, audio pages
            // never reach this point.
            photoView.setIsImage(flag1);
            if (packet.level == 3)
                flag2 = true;
            else
                flag2 = false;
            photoView.setIsVideo(flag2);
            MediaData mediaData = (MediaData)packet.payload;
            // Warns only about incoming media whose transfer has not finished. Own messages never
            // trigger the warning.
            if (!packet.connection.fromMe && !mediaData.transferred)
                App.showDialogToast(this, getString(getNotReadyWarning(packet.level)));
            // The cached bitmap, possibly null, is shown at once. The loader thread is then asked
            // to fill the view for this packet.
            Bitmap bitmap = BitmapLoader.getBitmap(packet);
            photoView.setPhoto(bitmap);
            if (loaderThread != null)
                loaderThread.load(packet, photoView);
            if (packet.level == 1)
            {
                // With no bitmap, an image page shows the attach_gallery drawable's bitmap.
                // Tapping an image page toggles the footer.
                if (bitmap == null)
                    photoView.setPhoto(((BitmapDrawable)getResources().getDrawable(R.drawable.attach_gallery)).getBitmap());
                photoView.setOnClickListener(new MediaViewToggleListener(this));
                if (debugFlagOn == 0)
                    break buildMedia;
            }
            if (packet.level == 3)
            {
                // With no bitmap, a video page shows the attach_video bitmap. Tapping it goes
                // through MediaViewClickListener with this packet.
                if (bitmap == null)
                    photoView.setPhoto(((BitmapDrawable)getResources().getDrawable(R.drawable.attach_video)).getBitmap());
                photoView.setOnClickListener(new MediaViewClickListener(this, packet));
            }
        }
        TextView textView = (TextView)viewGroup.findViewById(R.id.caption);
        DisplayScale.applyRegularTypeface(textView);
        // An empty or null caption hides the caption view (8 is GONE). TextFormatter renders the
        // caption text with the view's own paint.
        if (TextUtils.isEmpty(packet.footer))
        {
            textView.setVisibility(8);
            if (debugFlagOn != 0)
            {
                textView.setText(TextFormatter.format(packet.footer, getBaseContext(), textView.getPaint()));
                textView.setVisibility(0);
            }
        } else
        {
            textView.setText(TextFormatter.format(packet.footer, getBaseContext(), textView.getPaint()));
            textView.setVisibility(0);
        }
        TextView textView1 = (TextView)viewGroup.findViewById(R.id.sender);
        sender:
        {
            // Own messages show the "you" string, a separator and the message time. Other messages
            // show a contact name in the same format.
            if (packet.connection.fromMe)
            {
                textView1.setText(getString(R.string.you) + ViewInflater.getSeparator() + " " + DateFormatter.getDateTimeText(this, App.getSortKey(packet)));
                if (debugFlagOn == 0)
                    break sender;
            }
            String s;
            // In a group chat, a message with a recipient shows that recipient's name. In every
            // other case the chat contact's name is used.
            if (JidUtils.isGroupJid(packet.connection.remoteJid) && packet.recipient != null)
            {
                s = App.contactStore.getContact(packet.recipient).getDisplayName(this);
                if (debugFlagOn != 0)
                    s = App.contactStore.getContact(chatJid).getDisplayName(this);
            } else
            {
                s = App.contactStore.getContact(chatJid).getDisplayName(this);
            }
            textView1.setText("" + TextFormatter.format(s, getBaseContext()) + ViewInflater.getSeparator() + " " + DateFormatter.getDateTimeText(this, App.getSortKey(packet)));
        }
        TextView textView2 = (TextView)viewGroup.findViewById(R.id.group_name);
        // The group-name line appears only when the chat id is a group id.
        if (JidUtils.isGroupJid(chatJid))
        {
            textView2.setVisibility(0);
            textView2.setText(TextFormatter.format(App.contactStore.getContact(chatJid).getDisplayName(this), getBaseContext(), textView2.getPaint()));
            if (debugFlagOn != 0)
                textView2.setVisibility(8);
        } else
        {
            textView2.setVisibility(8);
        }
        // Each new page takes the current footer state, so a page built while the footer is hidden
        // matches the other pages.
        viewGroup.findViewById(R.id.footer).setVisibility(!footerVisible ? 8 : 0);
        return viewGroup;
    }

    /**
     * Writes a photo for raw contact l. It looks for an existing data row using a selection built
     * from lookupStrings and l, and takes the first row's id, or -1 when no row matches. It then
     * updates that row, or inserts a new row with the same values.
     */
    public static void saveContactPhoto(ContentResolver contentresolver, byte abyte0[], long l)
    {
        ContentValues contentvalues;
        String s;
        Cursor cursor;
        int i;
        contentvalues = new ContentValues();
        s = lookupStrings[83] + l + lookupStrings[82] + lookupStrings[85] + lookupStrings[86] + lookupStrings[89] + "";
        cursor = contentresolver.query(android.provider.ContactsContract.Data.CONTENT_URI, null, s, null, null);
        i = cursor.getColumnIndexOrThrow(lookupStrings[91]);
        int j;
        // Only the first matching row counts. -1 means there is no existing row and sends the code
        // down the insert path.
        if (cursor.moveToFirst())
            j = cursor.getInt(i);
        else
            j = -1;
        cursor.close();
        contentvalues.put(lookupStrings[92], Long.valueOf(l));
        contentvalues.put(lookupStrings[84], Integer.valueOf(1));
        contentvalues.put(lookupStrings[87], abyte0);
        contentvalues.put(lookupStrings[90], lookupStrings[88]);
        // When App.debugFlag is set, an insert follows the update as well.
        if (j >= 0)
        {
            contentresolver.update(android.provider.ContactsContract.Data.CONTENT_URI, contentvalues, lookupStrings[93] + j, null);
            if (App.debugFlag == 0)
                return;
        }
        contentresolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, contentvalues);
    }

    /**
     * Applies a wallpaper, either from explicit values when uri is null or from the cropped image
     * at uri. It then asks the media scanner to index uri. Its only caller, the request-code 0
     * result, passes a non-null uri.
     */
    private void setWallpaper(Uri uri, int ai, int j, int k)
    {
        if (uri == null)
        {
            WallpaperCache.applyWallpaper(this, true, ai, null, j, k);
            if (App.debugFlag != 0)
                WallpaperCache.applyWallpaper(this, false, -1, uri, 0, 0);
        } else
        {
            WallpaperCache.applyWallpaper(this, false, -1, uri, 0, 0);
        }
        MediaUtils.notifyMediaScanner(this, uri);
    }

    /**
     * Video is handed to an external viewer. Audio plays in the page's own controls, starting from
     * position i when i is above zero.
     */
    private void openMedia(Packet packet, int i)
    {
        int debugFlagOn = App.debugFlag;
        String s = lookupStrings[4];
        // Any voice note playing elsewhere is stopped first.
        VoiceNotePlayer.stopCurrent();
        MediaData mediadata = (MediaData)packet.payload;
        if (packet.level == 3)
        {
            Intent intent = new Intent(lookupStrings[0]);
            intent.setDataAndType(Uri.fromFile(mediadata.file), lookupStrings[7]);
            // Only on devices whose manufacturer name starts with lookupStrings[1] are the
            // intent's handlers logged. If one has the class name lookupStrings[2], the intent is
            // pinned to the component named by lookupStrings[6] and [3].
            if (Build.MANUFACTURER.startsWith(lookupStrings[1]))
            {
                List<ResolveInfo> list = App.instance.getPackageManager().queryIntentActivities(intent, 0);
                if (list != null)
                {
                    Iterator<ResolveInfo> iterator = list.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                            break;
                        ResolveInfo resolveinfo = iterator.next();
                        Log.i(resolveinfo.activityInfo.packageName + lookupStrings[5] + resolveinfo.activityInfo.name);
                        if (resolveinfo.activityInfo.name.equals(lookupStrings[2]))
                            intent.setClassName(lookupStrings[6], lookupStrings[3]);
                    } while (debugFlagOn == 0);
                }
            }
            App.startActivitySafely(this, intent);
            if (debugFlagOn == 0)
                return;
        }
        if (packet.level == 2)
        {
            // setupAudioPlayer releases any earlier player and prepares a new one for this
            // packet's file.
            setupAudioPlayer(packet);
            if (audioPlayer != null)
            {
                playbackState = 4;
                handler14.sendEmptyMessage(0);
                playButton.setImageResource(R.drawable.mviewer_pause);
                App.isVolumeAudible(this);
                audioPlayer.start();
                // Seeking happens after start, and the seek bar is then set from the player's
                // actual position rather than from i.
                if (i > 0)
                {
                    audioPlayer.seekTo(i);
                    seekBar.setProgress(audioPlayer.getPosition());
                }
            }
        }
    }

    /**
     * Plays the exit zoom on API 12 and later. Over 240 ms the pager scales and moves back to the
     * stored thumbnail geometry while fading out, and the background fades from opaque to clear.
     * The runnable is handed to MediaViewAnimationListener.
     */
    private void animateExit(Runnable runnable)
    {
        if (isHoneycombMr1OrLater())
        {
            View view = pager;
            Packet packet = getMessageAt(pager.getCurrentItem());
            // The thumbnail geometry fits only if the orientation is unchanged and the current
            // page is still the opening message. Otherwise the pivot moves to the centre and the
            // offsets become 0, so the pager shrinks in place.
            if (getResources().getConfiguration().orientation != orientation || packet == null || !packet.connection.equals(messageKey))
            {
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                translationX = 0;
                translationY = 0;
            }
            view.animate().setDuration(240L).scaleX(scaleX).scaleY(scaleY).translationX(translationX).translationY(translationY).alpha(0.0F).setListener(new MediaViewAnimationListener(this, runnable));
            // Animates an int property of the background, named by lookupStrings[94], from 255
            // down to 0.
            ObjectAnimator objectanimator = ObjectAnimator.ofInt(background, lookupStrings[94], new int[] {
                255, 0
            });
            objectanimator.setDuration(240L);
            objectanimator.setInterpolator(new DecelerateInterpolator());
            objectanimator.start();
        }
    }

    /**
     * Page-change work, reached through setCurrentPage. It rebinds audio when a different audio
     * page is selected, stops audio on any other page, resets zoom, and updates currentMessage,
     * currentIndex and the title.
     */
    private void setCurrentItem(int i)
    {
        Packet packet = getMessageAt(i);
        if (packet != null && packet.level == 2)
        {
            // Comparing message keys stops a repeated selection of the same audio page from
            // tearing down its player.
            if (currentMessage == null || !currentMessage.connection.equals(packet.connection))
            {
                setupAudioPlayer(packet);
                if (App.debugFlag != 0)
                    stopAudio();
            }
        } else
        {
            stopAudio();
        }
        // Runs only on a real index change when there was a previous message. It resets the
        // PhotoView of the newly selected packet.
        if (currentIndex != i && currentMessage != null && currentMessage.connection != null)
        {
            PhotoView photoview1 = findPhotoView(packet);
            if (photoview1 != null)
                photoview1.resetTransformations();
        }
        currentMessage = packet;
        currentIndex = i;
        updateTitle(i);
    }

    /**
     * Binds the audio controls of the packet's page and prepares a fresh AudioPlayer for its file.
     * The page must already be attached and tagged with packet.connection, because the view found
     * here is used without a null check.
     */
    private void setupAudioPlayer(Packet packet)
    {
        Log.i(lookupStrings[14] + packet.connection.id);
        View view = pager.findViewWithTag(packet.connection);
        progressText = (TextView)view.findViewById(R.id.progress_tv);
        seekBar = (VoiceNoteSeekBar)view.findViewById(R.id.audio_seekbar);
        seekBar.setOnSeekBarChangeListener(new MediaSeekBarListener(this, null));
        playButton = (ImageButton)view.findViewById(R.id.audio_control_btn);
        MediaPlayPauseListener mediaplaypauselistener = new MediaPlayPauseListener(this, seekBar, playButton);
        playButton.setOnClickListener(mediaplaypauselistener);
        View view1 = view.findViewById(R.id.audio_icon);
        setIcon:
        {
            // With the footer visible, tapping the audio icon plays or pauses. With the footer
            // hidden, the tap goes to MediaViewToggleClickListener, which wraps the same
            // play/pause listener.
            if (footerVisible)
            {
                view1.setOnClickListener(mediaplaypauselistener);
                if (App.debugFlag == 0)
                    break setIcon;
            }
            view1.setOnClickListener(new MediaViewToggleClickListener(this, mediaplaypauselistener));
        }
        // The old player is stopped, reset and released before a new one is made, so only one
        // player is held at a time.
        if (audioPlayer != null)
        {
            if (audioPlayer.isPlaying())
                audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        try
        {
            audioPlayer = AudioPlayer.create(((MediaData)packet.payload).file.getAbsolutePath());
            audioPlayer.setOnErrorListener(new MediaErrorListener(this));
            audioPlayer.prepare();
            Log.i(lookupStrings[15] + audioPlayer.getDuration());
            playbackState = 5;
            // Durations are in milliseconds. The label uses whole seconds, while the seek bar
            // maximum keeps milliseconds. Example: 83500 ms gives formatElapsedTime(83), shown as
            // "01:23", and a seek bar maximum of 83500.
            progressText.setText(DateUtils.formatElapsedTime(audioPlayer.getDuration() / 1000));
            seekBar.setMax(audioPlayer.getDuration());
        }
        catch (IOException ioexception1)
        {
            // A load failure shows gallery_audio_cannot_load, and dismissing that message finishes
            // the activity through onMessageDismissed.
            Log.logErrorException(ioexception1);
            showMessage(R.string.gallery_audio_cannot_load);
        }
        // Whatever the outcome, the controls end at position 0 with the play icon.
        seekBar.setProgress(0);
        playButton.setImageDrawable(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.mviewer_play)));
    }

    /**
     * Shows or hides the footer of every attached page, together with the action bar and the
     * system bars. It does nothing while the zoom animation runs or when the state would not
     * change, so repeated calls cost nothing.
     */
    private void setFooterVisible(boolean flag)
    {
        int i = App.debugFlag;
        if (animating || footerVisible == flag)
            return;
        footerVisible = flag;
        int j = pager.getChildCount();
        int l = 0;
        while (l < j)
        {
            // Each attached page's footer fades over 400 ms. A hidden footer becomes INVISIBLE (4)
            // rather than GONE, so the page layout does not shift.
            View view = pager.getChildAt(l).findViewById(R.id.footer);
            Animation animation;
            if (flag)
            {
                animation = new AlphaAnimation(0.0F, 1.0F);
                view.setVisibility(0);
            } else
            {
                animation = new AlphaAnimation(1.0F, 0.0F);
                view.setVisibility(4);
            }
            animation.setDuration(400L);
            view.setAnimation(animation);
            l++;
            // When App.debugFlag is set, only the first attached page is updated.
            if (i != 0)
                break;
        }
        if (flag)
        {
            getSupportActionBar().show();
            if (i != 0)
                getSupportActionBar().hide();
        } else
        {
            getSupportActionBar().hide();
        }
        // System UI flags need API 11. Hiding adds SYSTEM_UI_FLAG_LOW_PROFILE (1) and
        // SYSTEM_UI_FLAG_FULLSCREEN (4), so 1280 | 5 gives 1285. Showing puts back 1280.
        if (android.os.Build.VERSION.SDK_INT >= 11)
        {
            int k = systemUiFlags;
            if (!flag)
                k |= 5;
            pager.setSystemUiVisibility(k);
        }
    }

    /**
     * Finds the PhotoView on the page tagged with the packet's key, relying on createItemView
     * placing it at child index 0. It returns null for an absent page, an audio page, or a page
     * with any other first child.
     */
    private PhotoView findPhotoView(Packet packet)
    {
        View view = pager.findViewWithTag(packet.connection);
        if (view != null && (view instanceof ViewGroup))
        {
            View view1 = ((ViewGroup)view).getChildAt(0);
            if (view1 != null)
            {
                if (view1 instanceof PhotoView)
                    return (PhotoView)view1;
            }
        }
        return null;
    }

    /**
     * Moves one page: direction 1 goes back and any other value goes forward. currentIndex stays
     * between 0 and items.size() - 1; for example, with 3 items a forward step from index 2 does
     * nothing. Audio always stops first.
     */
    private void navigate(int i)
    {
        stopAudio();
        if (i == 1)
        {
            if (currentIndex <= 0)
                return;
            currentIndex = -1 + currentIndex;
            pager.setCurrentItem(currentIndex);
            // When App.debugFlag is set, a backward step also goes on to the forward check.
            if (App.debugFlag == 0)
                return;
        }
        if (currentIndex < -1 + items.size())
        {
            currentIndex = 1 + currentIndex;
            pager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Turns the current image a quarter turn, clockwise when flag is true. It rewrites the file's
     * EXIF orientation, rebuilds the message thumbnail, refreshes stored metadata and turns the
     * on-screen PhotoView to match.
     */
    private void rotateImage(boolean flag)
    {
        int j = App.debugFlag;
        try
        {
            Packet packet = getMessageAt(currentIndex);
            MediaData mediadata = (MediaData)packet.payload;
            ExifInterface exifinterface = new ExifInterface(mediadata.file.getAbsolutePath());
            // A missing orientation reads as 1, which means normal.
            int k = exifinterface.getAttributeInt(lookupStrings[57], 1);
            // Step the EXIF orientation by a quarter turn in the requested direction.
            switch (k)
            {
            // With EXIF codes 1 (normal), 6 (90° clockwise), 3 (180°) and 8 (270°), clockwise goes
            // 1 to 6 to 3 to 8 to 1, and counter-clockwise goes 1 to 8 to 3 to 6 to 1. 0 is
            // handled like 1. Mirrored codes 2, 4, 5 and 7 are written back unchanged.
            case 0:
            case 1:
                k = flag ? 6 : 8;
                if (j == 0)
                    break;
            case 6:
                k = flag ? 3 : 1;
                if (j == 0)
                    break;
            case 3:
                if (j == 0)
                {
                    k = flag ? 8 : 6;
                    break;
                }
            case 8:
                k = !flag ? 3 : 1;
                break;
            default:
                break;
            }
            exifinterface.setAttribute(lookupStrings[58], Integer.toString(k));
            exifinterface.saveAttributes();
            try
            {
                // The thumbnail is rebuilt from the file with its new orientation, bounded to 100
                // by 100 and stored on the packet as a JPEG at quality 80. Memory or decode
                // failures are only logged, so the rotation itself still stands.
                Bitmap bitmap = MediaUtils.loadScaledBitmap(Uri.fromFile(mediadata.file), 100, 100);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytearrayoutputstream);
                packet.setBytes(bytearrayoutputstream.toByteArray());
                try
                {
                    bytearrayoutputstream.close();
                }
                catch (IOException ioexception1) { }
                bitmap.recycle();
            }
            catch (OutOfMemoryError outofmemoryerror)
            {
                Log.logErrorWithCause(lookupStrings[59], outofmemoryerror);
            }
            catch (UtilException utilexception)
            {
                Log.logErrorWithCause(lookupStrings[55], utilexception);
            }
            // Saving EXIF changes the file length, so the size is read again. Face coordinates are
            // cleared because they no longer match the turned image, and the cached bitmap is
            // evicted so the next load reads the new file.
            mediadata.fileSize = mediadata.file.length();
            mediadata.faceX = 0;
            mediadata.faceY = 0;
            BitmapLoader.evict(packet);
            App.messageSender.updateMessage(packet);
            // The view turns in place only if its page is attached.
            PhotoView photoview = findPhotoView(packet);
            if (photoview == null)
                return;
            if (flag)
            {
                photoview.rotateClockwise();
                if (j != 0)
                    photoview.rotateCounterClockwise();
            } else
            {
                photoview.rotateCounterClockwise();
            }
            photoview.requestLayout();
            photoview.invalidate();
        }
        catch (IOException ioexception)
        {
            // A failure to read or save the EXIF data is logged, and the thumbnail, metadata and
            // view updates are skipped.
            Log.logErrorWithCause(lookupStrings[56], ioexception);
        }
    }

    /**
     * Maps a media level to the warning shown when incoming media has not been transferred yet.
     * Unknown levels get the generic text.
     */
    public static int getNotReadyWarning(int i)
    {
        switch (i)
        {
        case 2: // '\002'
            return R.string.gallery_audio_notready_warning;

        case 1: // '\001'
            return R.string.gallery_image_notready_warning;

        case 3: // '\003'
            return R.string.gallery_video_notready_warning;

        default:
            return R.string.gallery_notready_warning;
        }
    }

    /**
     * API 12 is where View.animate() and ViewPropertyAnimator appear, and the zoom animations use
     * them.
     */
    public static boolean isHoneycombMr1OrLater()
    {
        return android.os.Build.VERSION.SDK_INT >= 12;
    }

    /**
     * Package-level static bridges: other classes in the package call these to reach private
     * fields and methods, so renaming a private member means changing its bridge as well.
     */
    static Packet getMessageAt(MediaView view, int i)
    {
        return view.getMessageAt(i);
    }

    static int getItemCount(MediaView view)
    {
        return view.items.size();
    }

    static View createItemView(MediaView view, Packet packet)
    {
        return view.createItemView(packet);
    }

    static void setupAudioPlayer(MediaView view, Packet packet)
    {
        view.setupAudioPlayer(packet);
    }

    static void setCurrentPage(MediaView view, int i)
    {
        view.setCurrentItem(i);
    }

    static AudioPlayer getPlayer(MediaView view)
    {
        return view.audioPlayer;
    }

    static Handler getProgressHandler(MediaView view)
    {
        return view.handler14;
    }

    static TextView getTimeText(MediaView view)
    {
        return view.progressText;
    }

    /**
     * Lets outside callers turn the footer lock on or off. While it is on, setFooterVisible does
     * nothing.
     */
    static void setAnimating(MediaView view, boolean animating)
    {
        view.animating = animating;
    }

    static float getZoomX(MediaView view)
    {
        return view.scaleX;
    }

    static void setZoomX(MediaView view, float zoom)
    {
        view.scaleX = zoom;
    }

    static float getZoomY(MediaView view)
    {
        return view.scaleY;
    }

    static void setZoomY(MediaView view, float zoom)
    {
        view.scaleY = zoom;
    }

    static int getOffsetX(MediaView view)
    {
        return view.translationX;
    }

    static void setOffsetX(MediaView view, int offset)
    {
        view.translationX = offset;
    }

    static int getOffsetY(MediaView view)
    {
        return view.translationY;
    }

    static void setOffsetY(MediaView view, int offset)
    {
        view.translationY = offset;
    }

    /**
     * Runs animateEnter for callers outside the class.
     */
    static void startZoomAnimation(MediaView view)
    {
        view.animateEnter();
    }

    static int getPlaybackState(MediaView view)
    {
        return view.playbackState;
    }

    static void setPlaybackState(MediaView view, int state)
    {
        view.playbackState = state;
    }

    static VoiceNoteSeekBar getProgressBar(MediaView view)
    {
        return view.seekBar;
    }

    static ImageButton getPlayButton(MediaView view)
    {
        return view.playButton;
    }

    static int getLastPosition(MediaView view)
    {
        return view.lastPosition;
    }

    /**
     * lastPosition is only stored and read through these two bridges.
     */
    static void setLastPosition(MediaView view, int position)
    {
        view.lastPosition = position;
    }

    static String getChatKey(MediaView view)
    {
        return view.chatJid;
    }

    static MessageKey getCurrentMessageKey(MediaView view)
    {
        return view.messageKey;
    }

    static ArrayList getMediaItems(MediaView view)
    {
        return view.items;
    }

    /**
     * Replaces the media list. getMessageAt and updateTitle map page indices onto the new list
     * from then on.
     */
    static void setMediaItems(MediaView view, ArrayList items)
    {
        view.items = items;
    }

    static int getCurrentIndex(MediaView view)
    {
        return view.currentIndex;
    }

    static void setCurrentIndex(MediaView view, int index)
    {
        view.currentIndex = index;
    }

    static MediaPagerAdapter getPagerAdapter(MediaView view)
    {
        return view.adapter;
    }

    static MediaView$MediaViewPager getViewPager(MediaView view)
    {
        return view.pager;
    }

    static void stopAudio(MediaView view)
    {
        view.stopAudio();
    }

    static void navigate(MediaView view, int direction)
    {
        view.navigate(direction);
    }

    static boolean isFooterVisible(MediaView view)
    {
        return view.footerVisible;
    }

    static void setFooterVisible(MediaView view, boolean visible)
    {
        view.setFooterVisible(visible);
    }

    static void openMedia(MediaView view, Packet packet, int position)
    {
        view.openMedia(packet, position);
    }

    /**
     * Pages run in reverse list order: page i reads element size - 1 - i. With 5 items, page 0 is
     * element 4 and page 4 is element 0, and any i of 5 or more gives null.
     */
    private Packet getMessageAt(int i)
    {
        int j = items.size();
        if (i < j)
            return (Packet)items.get(j - i - 1);
        else
            return null;
    }

    /**
     * Tears down the player and resets the controls to the start. Each step checks for null, so it
     * also works when nothing was ever set up.
     */
    private void stopAudio()
    {
        if (audioPlayer != null)
        {
            if (audioPlayer.isPlaying())
                audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
            // State 0 is set only when a player existed.
            playbackState = 0;
        }
        if (seekBar != null)
            seekBar.setProgress(0);
        if (playButton != null)
            playButton.setImageDrawable(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.mviewer_play)));
        if (progressText != null)
            progressText.setText(DateUtils.formatElapsedTime(0L));
    }

    /**
     * Shares the current file through a chooser. The MIME type comes from the level:
     * lookupStrings[13] for images, [11] for audio and [9] for video. Other levels send no type.
     */
    private void shareMedia()
    {
        int i = App.debugFlag;
        Packet packet = getMessageAt(currentIndex);
        Intent intent = new Intent(lookupStrings[12]);
        switch (packet.level)
        {
        case 1: // '\001'
            intent.setType(lookupStrings[13]);
            break;

        case 2: // '\002'
            intent.setType(lookupStrings[11]);
            // When App.debugFlag is set, the later cases overwrite the audio type, ending on
            // lookupStrings[13].
            if (i == 0)
                break;

        case 3: // '\003'
            intent.setType(lookupStrings[9]);
            if (i == 0)
                break;
            intent.setType(lookupStrings[13]);
            break;

        default:
            break;
        }
        MediaData mediadata = (MediaData)packet.payload;
        // The file goes as a file Uri extra under lookupStrings[10].
        intent.putExtra(lookupStrings[10], Uri.fromFile(mediadata.file));
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The title reads "x of y" with a 1-based page number; page 0 of 7 items passes 1 and 7 to
     * media_view_x_of_y. Invalidating the menu makes onPrepareOptionsMenu show the image tools
     * only on image pages.
     */
    private void updateTitle(int i)
    {
        Packet packet = getMessageAt(i);
        if (packet != null)
        {
            getSupportActionBar().setTitle(getString(R.string.media_view_x_of_y, new Object[] {
                Integer.valueOf(i + 1), Integer.valueOf(items.size())
            }));
            invalidateOptionsMenu();
        }
    }

    /**
     * Opens the current page's media at position i, and does nothing when that page has no
     * message.
     */
    private void openCurrentMedia(int i)
    {
        Packet packet = getMessageAt(currentIndex);
        if (packet != null)
            openMedia(packet, i);
    }

    /**
     * Entry zoom on API 12 and later. The background fades in over 240 ms, and the pager starts at
     * the stored scale and offset and animates to identity over 240 ms. The opening message's page
     * fades in over 120 ms.
     */
    private void animateEnter()
    {
        if (isHoneycombMr1OrLater())
        {
            // Saved so that animateExit can tell whether the screen was rotated in between.
            orientation = getResources().getConfiguration().orientation;
            ObjectAnimator objectanimator = ObjectAnimator.ofInt(background, lookupStrings[48], new int[] {
                0, 255
            });
            objectanimator.setDuration(240L);
            objectanimator.setInterpolator(new AccelerateInterpolator());
            objectanimator.start();
            View view = pager;
            // With the pivot at the top-left corner, the stored offset places the thumbnail's
            // corner and the stored scale gives its size relative to the pager.
            view.setPivotX(0.0F);
            view.setPivotY(0.0F);
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
            // transitionMessage must be set before this runs, and only onCreate's animated path
            // sets it.
            View view1 = pager.findViewWithTag(transitionMessage.connection);
            if (view1 != null)
            {
                view1.setAlpha(0.0F);
                view1.animate().setDuration(120L).alpha(1.0F).setInterpolator(new DecelerateInterpolator(2.0F));
            }
            view.animate().setDuration(240L).scaleX(1.0F).scaleY(1.0F).translationX(0.0F).translationY(0.0F).setListener(new MediaViewAnimListener(this));
        }
    }

    /**
     * Errors that stop the viewer close it once dismissed: low memory during layout inflation, and
     * an audio file that cannot load.
     */
    @Override
    public void onMessageDismissed(int i)
    {
        switch (i)
        {
        case R.string.error_low_on_memory: 
        case R.string.gallery_audio_cannot_load: 
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * When the custom exit zoom was used, the default window transition is switched off so it does
     * not play on top of it.
     */
    @Override
    public void finish()
    {
        super.finish();
        if (isHoneycombMr1OrLater() && transitionMessage != null)
            overridePendingTransition(0, 0);
    }

    /**
     * Logs the memory state before and after an explicit garbage collection request.
     */
    public void releaseMemory()
    {
        App.checkMemory();
        System.gc();
        App.checkMemory();
    }

    /**
     * Finishes the multi-step flows started from the menu. Request codes: 0 wallpaper crop, 1
     * contact-photo crop, 2 contact picked, 3 own profile crop, 4 group picked, 5 group icon crop,
     * 6 forward target. A result of -1 is RESULT_OK and 0 is RESULT_CANCELED.
     */
    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        int m = App.debugFlag;
        // A request code falls through to the next handler only while App.debugFlag is set.
        switch (i)
        {
        case 0:
            // Only an OK result that carries data applies the cropped wallpaper.
            if (j != -1 || intent == null || intent.getData() == null)
                return;
            setWallpaper(intent.getData(), -1, 0, 0);
            if (m == 0)
                return;

        case 3:
            // An OK result builds the profile thumbnail and, if that works, shows the
            // non-cancelable dialog 0. A cancelled result that still carries data is reported as a
            // crop error.
            if (j == -1)
            {
                boolean flag = ProfilePhotoHelper.createThumbnail(App.contactStore.getCurrentUser(), this);
                if (!flag)
                    return;
                showDialog(0);
                if (m == 0)
                    return;
            }
            if (j != 0 || intent == null)
                return;
            ProfilePhotoHelper.reportCropError(intent, this);
            if (m == 0)
                return;

        case 1:
            {
                if (j != -1 || intent == null)
                    return;
                // Crop result for assign-to-contact: the cropped bitmap is encoded again as a JPEG
                // at quality 100 and stored on the contact that request code 2 saved in mediaUri.
                boolean flag1 = intent.hasExtra(lookupStrings[62]);
                if (!flag1)
                    return;
                Bitmap bitmap = (Bitmap)intent.getParcelableExtra(lookupStrings[71]);
                Log.i(lookupStrings[65] + bitmap.getWidth() + lookupStrings[75] + mediaUri);
                if (Uri.withAppendedPath(mediaUri, lookupStrings[78]) == null)
                    return;
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
                byte abyte0[] = bytearrayoutputstream.toByteArray();
                try
                {
                    bytearrayoutputstream.close();
                }
                catch (IOException ioexception) { }
                // The id at the end of mediaUri selects the contact's raw contacts. Only the first
                // one receives the photo, and every id is logged.
                long l = ContentUris.parseId(mediaUri);
                Cursor cursor = getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                    lookupStrings[79]
                }, lookupStrings[64], new String[] {
                    String.valueOf(l)
                }, null);
                int k = 0;
                while (cursor.moveToNext())
                {
                    long l1 = cursor.getLong(0);
                    if (k == 0)
                    {
                        saveContactPhoto(App.contentResolver, abyte0, l1);
                        k = 1;
                    }
                    Log.i(lookupStrings[72] + l1);
                    if (m != 0)
                        break;
                }
                cursor.close();
                if (m == 0)
                    return;
            }

        case 2:
            {
                if (j != -1 || intent == null)
                    return;
                // The picked contact is kept in mediaUri for the later crop result. The current
                // file is cropped square to small_avatar_size, and the result returns under
                // request code 1.
                mediaUri = intent.getData();
                Uri uri = Uri.fromFile(((MediaData)getMessageAt(currentIndex).payload).file);
                int k = (int)App.instance.getResources().getDimension(R.dimen.small_avatar_size);
                Intent intent1 = new Intent(this, CropImage.class);
                intent1.putExtra(lookupStrings[69], k);
                intent1.putExtra(lookupStrings[70], k);
                intent1.putExtra(lookupStrings[76], 1);
                intent1.putExtra(lookupStrings[73], true);
                intent1.putExtra(lookupStrings[66], true);
                intent1.putExtra(lookupStrings[81], true);
                intent1.setData(uri);
                intent1.putExtra(lookupStrings[68], WallpaperCache.newWallpaperUri());
                intent1.putExtra(lookupStrings[80], android.graphics.Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent1, 1);
                if (m == 0)
                    return;
            }

        case 4:
            {
                if (j != -1 || intent == null)
                    return;
                // The picked group's id is kept in recipientJid, and the current file goes to
                // launchCrop, whose result returns as request code 5.
                recipientJid = intent.getStringExtra(lookupStrings[77]);
                Intent intent2 = new Intent();
                Uri uri1 = Uri.fromFile(((MediaData)getMessageAt(currentIndex).payload).file);
                intent2.setData(uri1);
                ProfilePhotoHelper.launchCrop(intent2, App.contactStore.getContact(recipientJid), this, 5, this);
                if (m == 0)
                    return;
            }

        case 5:
            // Needs recipientJid, either from request code 4 or from the saved state after
            // recreation. Success shows dialog 1.
            if (j == -1 && recipientJid != null)
            {
                boolean flag2 = ProfilePhotoHelper.createThumbnail(App.contactStore.getContact(recipientJid), this);
                if (!flag2)
                    return;
                showDialog(1);
                if (m == 0)
                    return;
            }
            if (j != 0 || intent == null)
                return;
            ProfilePhotoHelper.reportCropError(intent, this);
            if (m == 0)
                return;

        case 6:
            // Forwards the current page's message to the picked contact and opens that
            // conversation. An unknown contact gives invalid_message_forward, and a missing
            // message gives message_forward_failed.
            if (j == -1 && intent != null)
            {
                Packet packet = getMessageAt(currentIndex);
                if (packet != null)
                {
                    Contact contact = App.contactStore.getContact(intent.getStringExtra(lookupStrings[67]));
                    if (contact != null)
                    {
                        App.forwardMessage(packet, contact);
                        startActivity(Conversation.createIntent(contact));
                        if (m != 0)
                        {
                            Log.w(lookupStrings[63]);
                            App.showToast(this, R.string.invalid_message_forward, 0);
                        }
                    } else
                    {
                        Log.w(lookupStrings[63]);
                        App.showToast(this, R.string.invalid_message_forward, 0);
                    }
                    if (m == 0)
                        return;
                }
                Log.w(lookupStrings[74]);
                App.showToast(this, R.string.message_forward_failed, 0);
            }
            return;

        default:
            return;
        }
    }

    /**
     * With the entry zoom active, back first stops the photo loader and the index task, then plays
     * the exit zoom with FinishRunnable. Otherwise the normal back handling applies.
     */
    @Override
    public void onBackPressed()
    {
        if (isHoneycombMr1OrLater() && transitionMessage != null)
        {
            if (loaderThread != null)
            {
                loaderThread.interrupt();
                loaderThread = null;
            }
            if (loadTask != null)
            {
                loadTask.cancelLoad();
                loadTask = null;
            }
            animateExit(new FinishRunnable(this));
            if (App.debugFlag == 0)
                return;
        }
        super.onBackPressed();
    }

    /**
     * A screen rotation brings back the footer and the action bar.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        setFooterVisible(true);
    }

    /**
     * Sets up the viewer from its intent: either one message given by key, with MediaIndexLoader
     * started in the background, or the chat's whole media list. It then builds the pager and the
     * black background and, on a fresh start from a thumbnail, the entry zoom.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        Packet packet = null;
        Log.i(lookupStrings[33]);
        App.checkMemory();
        // Feature 5 is FEATURE_INDETERMINATE_PROGRESS. It is requested before super.onCreate
        // because window features must be set before any content, and it backs the spinner shown
        // while MediaIndexLoader runs.
        supportRequestWindowFeature(5);
        super.onCreate(bundle);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_actionbar_background)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new MediaThumbDrawable(this));
        try
        {
            setContentView(getLayoutInflater().inflate(R.layout.media_view, null, false));
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            // On running out of memory, the native heap size in KB is logged, caches are trimmed
            // and the error is shown. The return leaves the pager unset, and dismissing the error
            // finishes the activity.
            Log.e(lookupStrings[40] + Debug.getNativeHeapAllocatedSize() / 1024L + lookupStrings[44]);
            MediaUtils.trimCache();
            showMessage(R.string.error_low_on_memory);
            return;
        }
        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
            return;
        }
        // The loader starts before any page is built, so createItemView can give it work.
        loaderThread = new PhotoViewOwner(this, null);
        loaderThread.start();
        chatJid = intent.getStringExtra(lookupStrings[38]);
        // Takes a reference on the chat's bitmaps, which onDestroy gives back with decrementRef.
        BitmapLoader.incrementRef(chatJid);
        ParcelableKey parcelableKey = (ParcelableKey)intent.getParcelableExtra(lookupStrings[34]);
        Packet packet2;
        Packet packet1;
        if (parcelableKey != null)
        {
            messageKey = parcelableKey.key;
            items = new ArrayList();
            Log.i(lookupStrings[39] + messageKey.remoteJid + lookupStrings[41] + messageKey.fromMe + lookupStrings[31] + messageKey.id);
            packet2 = App.messageSender.getMessage(messageKey);
            // An unknown key ends the activity at once.
            if (packet2 == null)
            {
                finish();
                return;
            }
            items.add(packet2);
            // Only an audio or video opening message is passed to the adapter and made current. An
            // opening image is not.
            if (packet2.level != 2 && packet2.level != 3)
                packet1 = null;
            else
                packet1 = packet2;
            // The title is off and the spinner on while MediaIndexLoader runs.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            setSupportProgressBarIndeterminateVisibility(true);
            loadTask = new MediaIndexLoader(this);
            TaskRunner.execute(loadTask, new Void[0]);
        } else
        {
            // Without a key, the whole list comes from the message store and messageKey stays
            // null.
            items = App.messageSender.getMediaMessages(chatJid);
            packet2 = null;
            packet1 = null;
        }
        Log.i(lookupStrings[32] + messageKey);
        currentIndex = 0;
        PhotoView.videoPlayBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.mviewer_videoplay)).getBitmap();
        handler14 = new MediaViewProgressHandler(this);
        // After recreation, no starting message is preselected.
        if (bundle == null)
            packet = packet1;
        currentMessage = packet;
        adapter = new MediaPagerAdapter(this, packet);
        pager = new MediaView$MediaViewPager(this, this, null);
        ((ViewGroup)findViewById(R.id.pager_container)).addView(pager);
        pager.setAdapter(adapter);
        updateTitle(currentIndex);
        // System UI flags need API 11.
        if (android.os.Build.VERSION.SDK_INT >= 11)
            pager.setSystemUiVisibility(systemUiFlags);
        View view1 = findViewById(R.id.pager_container);
        // Opaque black (0xFF000000); animateEnter and animateExit drive its alpha.
        background = new ColorDrawable(-16777216);
        view1.setBackgroundDrawable(background);
        // The entry zoom needs a fresh start, a single image opened by key, API 12 and the boolean
        // extra. When it runs, the action bar and footer start hidden, and animating blocks footer
        // changes until it is cleared.
        if (bundle == null && packet2 != null && packet2.level == 1 && isHoneycombMr1OrLater() && intent.getBooleanExtra(lookupStrings[42], false))
        {
            transitionMessage = packet2;
            animating = true;
            View view3 = pager;
            int j = intent.getIntExtra("", 0);
            int k = intent.getIntExtra("", 0);
            int l = intent.getIntExtra(lookupStrings[36], 0);
            int i1 = intent.getIntExtra(lookupStrings[37], 0);
            getSupportActionBar().hide();
            footerVisible = false;
            // A pre-draw listener runs after layout, when the pager has its size. It receives the
            // thumbnail's x, y, width and height read from the extras.
            view3.getViewTreeObserver().addOnPreDrawListener(new MediaViewPreDrawListener(this, view3, j, k, l, i1));
        }
        // Restores the pending contact and group targets saved by onSaveInstanceState.
        if (bundle != null)
        {
            mediaUri = (Uri)bundle.getParcelable(lookupStrings[43]);
            recipientJid = bundle.getString(lookupStrings[35]);
        }
        App.addListener(mediaListener);
    }

    /**
     * Dialog ids: 2 deletes the current message, and 0 and 1 are non-cancelable progress dialogs
     * for the profile photo and group icon updates that onActivityResult shows.
     */
    @Override
    protected Dialog onCreateDialog(int i)
    {
        switch (i)
        {
        case 2: // '\002'
            Packet packet = getMessageAt(currentIndex);
            ArrayList arraylist = new ArrayList();
            arraylist.add(packet);
            boolean flag;
            Dialog dialog1;
            // Tells the removal callback whether the deleted item was on the last page, as with
            // index 4 of 5 items.
            if (currentIndex == -1 + items.size())
                flag = true;
            else
                flag = false;
            dialog1 = DeleteMessagesDialogs.createDeleteDialog(this, arraylist, chatJid, 2, new MediaItemRemovedCallback(this, packet, flag));
            return dialog1;

        case 0: // '\0'
            ProgressDialog progressdialog = new ProgressDialog(this);
            progressdialog.setMessage(getString(R.string.updating_profile_photo_dialog_title));
            progressdialog.setIndeterminate(true);
            progressdialog.setCancelable(false);
            return progressdialog;

        case 1: // '\001'
            ProgressDialog progressdialog1 = new ProgressDialog(this);
            progressdialog1.setMessage(getString(R.string.updating_group_icon_dialog_title));
            progressdialog1.setIndeterminate(true);
            progressdialog1.setCancelable(false);
            return progressdialog1;
        }
        return super.onCreateDialog(i);
    }

    /**
     * All media and forward always show as actions (2 is SHOW_AS_ACTION_ALWAYS). The image tools
     * share the group UTILITIES_SUBMENU so they can be hidden together.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuItem menuitem = menu.add(0, ALL_MEDIA, 0, R.string.all_media);
        menuitem.setIcon(R.drawable.ic_action_all_media);
        MenuItemCompat.setShowAsAction(menuitem, 2);
        MenuItem menuitem1 = menu.add(0, FORWARD_MESSAGE, 0, R.string.conversation_menu_forward);
        menuitem1.setIcon(R.drawable.ic_action_forward);
        MenuItemCompat.setShowAsAction(menuitem1, 2);
        MenuItem menuitem2 = menu.add(0, SHARE_MEDIA, 0, R.string.share);
        menuitem2.setIcon(R.drawable.ic_action_share);
        MenuItem menuitem3 = menu.add(UTILITIES_SUBMENU, SET_AS_PROFILE_PHOTO_WA_GALLERY, 0, R.string.set_as_profile_photo_wa_gallery);
        menuitem3.setIcon(R.drawable.ic_menu_contact);
        MenuItem menuitem4 = menu.add(UTILITIES_SUBMENU, SET_AS_GROUP_ICON_WA_GALLERY, 0, R.string.set_as_group_icon_wa_gallery);
        menuitem4.setIcon(R.drawable.ic_menu_group);
        MenuItem menuitem5 = menu.add(UTILITIES_SUBMENU, ASSIGN_TO_CONTACT, 0, R.string.assign_to_contact);
        menuitem5.setIcon(R.drawable.ic_menu_contact);
        MenuItem menuitem6 = menu.add(UTILITIES_SUBMENU, SET_AS_WALLPAPER, 0, R.string.use_as_wallpaper);
        menuitem6.setIcon(R.drawable.ic_menu_wallpaper);
        MenuItem menuitem7 = menu.add(UTILITIES_SUBMENU, VIEW_IN_GALLERY, 0, R.string.view_in_gallery);
        menuitem7.setIcon(R.drawable.ic_menu_media);
        MenuItem menuitem8 = menu.add(UTILITIES_SUBMENU, ROTATE_IMAGE_LEFT, 0, R.string.rotate_left);
        menuitem8.setIcon(R.drawable.ic_menu_rotate_left);
        MenuItem menuitem9 = menu.add(UTILITIES_SUBMENU, ROTATE_IMAGE_RIGHT, 0, R.string.rotate_right);
        menuitem9.setIcon(R.drawable.ic_menu_rotate_right);
        MenuItem menuitem10 = menu.add(0, DELETE_MEDIA, 0, R.string.delete);
        menuitem10.setIcon(R.drawable.ic_menu_delete);
        return true;
    }

    /**
     * Releases what onCreate set up: the photo views, the loader thread, the index task, the
     * bitmap reference on the chat and the App listener.
     */
    @Override
    public void onDestroy()
    {
        int i = App.debugFlag;
        Log.i(lookupStrings[8]);
        if (pager != null)
        {
            int j = 0;
            // Releases PhotoView children of the pager. When App.debugFlag is set, only the first
            // child is checked.
            do
            {
                if (j >= pager.getChildCount())
                    break;
                View view = pager.getChildAt(j);
                if (view instanceof PhotoView)
                    ((PhotoView)view).release();
                j++;
            } while (i == 0);
        }
        if (loaderThread != null)
        {
            loaderThread.interrupt();
            loaderThread = null;
        }
        if (loadTask != null)
        {
            loadTask.cancelLoad();
            loadTask = null;
        }
        currentMessage = null;
        // chatJid is still null if onCreate returned early, so the decrement is guarded.
        if (chatJid != null)
            BitmapLoader.decrementRef(chatJid);
        App.removeListener(mediaListener);
        App.checkMemory();
        super.onDestroy();
    }

    /**
     * Menu dispatch. Most actions start another activity, and onActivityResult handles its result
     * under the request code given here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = App.debugFlag;
        // A menu action falls through to the next one only while App.debugFlag is set.
        switch (menuitem.getItemId())
        {
        case SET_AS_WALLPAPER:
            {
                int j;
                int k;
                // Portrait (orientation 1) uses the decor height minus the header and status bar
                // as j, and the decor width as k. Landscape uses the width minus the same bars,
                // and the height. Example: a 1080 by 1920 portrait decor with a 112 px header and
                // a 50 px status bar gives j 1758 and k 1080.
                if (getResources().getConfiguration().orientation == 1)
                {
                    j = getWindow().getDecorView().getHeight() - (int)getResources().getDimension(R.dimen.header_height) - DisplayScale.getInstance().getStatusBarHeight();
                    k = getWindow().getDecorView().getWidth();
                    if (i != 0)
                    {
                        j = getWindow().getDecorView().getWidth() - (int)getResources().getDimension(R.dimen.header_height) - DisplayScale.getInstance().getStatusBarHeight();
                        k = getWindow().getDecorView().getHeight();
                    }
                } else
                {
                    j = getWindow().getDecorView().getWidth() - (int)getResources().getDimension(R.dimen.header_height) - DisplayScale.getInstance().getStatusBarHeight();
                    k = getWindow().getDecorView().getHeight();
                }
                Uri uri = Uri.fromFile(((MediaData)getMessageAt(currentIndex).payload).file);
                Log.i(lookupStrings[18] + j);
                Intent intent = new Intent(this, CropImage.class);
                intent.putExtra(lookupStrings[21], k);
                intent.putExtra(lookupStrings[20], j);
                intent.putExtra(lookupStrings[24], 1);
                intent.putExtra(lookupStrings[25], true);
                intent.putExtra(lookupStrings[23], true);
                intent.setData(uri);
                intent.putExtra(lookupStrings[16], WallpaperCache.newWallpaperUri());
                intent.putExtra(lookupStrings[22], android.graphics.Bitmap.CompressFormat.JPEG.toString());
                // The crop result returns under request code 0 and is applied by setWallpaper.
                startActivityForResult(intent, 0);
                if (i == 0)
                    return true;
            }

        case ASSIGN_TO_CONTACT:
            // Picks a contact under request code 2, and its result leads to a crop under request
            // code 1.
            startActivityForResult(new Intent(lookupStrings[27], android.provider.ContactsContract.Contacts.CONTENT_URI), 2);
            if (i == 0)
                return true;

        case SET_AS_PROFILE_PHOTO_WA_GALLERY:
            {
                Intent intent5 = new Intent();
                intent5.setData(Uri.fromFile(((MediaData)getMessageAt(currentIndex).payload).file));
                // The crop result for the user's own profile photo returns under request code 3.
                ProfilePhotoHelper.launchCrop(intent5, App.contactStore.getCurrentUser(), this, 3, this);
                if (i == 0)
                    return true;
            }

        case SET_AS_GROUP_ICON_WA_GALLERY:
            {
                Intent intent3 = new Intent(this, ContactPicker.class);
                intent3.putExtra(lookupStrings[29], true);
                // The picked group returns under request code 4, which starts the icon crop.
                startActivityForResult(intent3, 4);
                if (i == 0)
                    return true;
            }

        case VIEW_IN_GALLERY:
            {
                Packet packet2 = getMessageAt(currentIndex);
                Uri uri3 = Uri.fromFile(((MediaData)packet2.payload).file);
                Intent intent4 = new Intent(lookupStrings[17]);
                // Only images get a data Uri and a type. Other levels launch the view action with
                // neither.
                switch (packet2.level)
                {
                case 1: // '\001'
                    intent4.setDataAndType(uri3, lookupStrings[26]);
                    break;

                default:
                    break;
                }
                App.startActivitySafely(this, intent4);
                if (i == 0)
                    return true;
            }

        case ROTATE_IMAGE_LEFT:
            rotateImage(false);
            if (i == 0)
                return true;

        case ROTATE_IMAGE_RIGHT:
            rotateImage(true);
            if (i == 0)
                return true;

        case DELETE_MEDIA:
            showDialog(2);
            if (i == 0)
                return true;

        case SHARE_MEDIA:
            shareMedia();
            if (i == 0)
                return true;

        case FORWARD_MESSAGE:
            {
                Intent intent = new Intent(this, ContactPicker.class);
                intent.putExtra(lookupStrings[19], true);
                startActivityForResult(intent, 6);
                if (i == 0)
                    return true;
            }

        case ALL_MEDIA:
            {
                // With the launch flag and an entry zoom, the exit zoom runs and
                // MediaViewFinishRunnable takes over. Otherwise transitionMessage is cleared so
                // finish keeps its window transition, and the gallery starts with a scene
                // transition before this activity finishes.
                if (isHoneycombMr1OrLater() && getIntent().getBooleanExtra(lookupStrings[28], false) && transitionMessage != null)
                {
                    animateExit(new MediaViewFinishRunnable(this));
                    if (i == 0)
                        return true;
                }
                transitionMessage = null;
                Intent intent6 = new Intent(this, MediaGallery.class);
                intent6.putExtra(lookupStrings[30], chatJid);
                ActivityCompat.startActivity(this, intent6, ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair[0]).toBundle());
                finish();
                if (i == 0)
                    return true;
            }

        case android.R.id.home:
            // Up plays the exit zoom when the entry zoom was used, and otherwise finishes at once.
            if (isHoneycombMr1OrLater() && transitionMessage != null)
            {
                animateExit(new UpNavigationRunnable(this));
                if (i == 0)
                    return true;
            }
            finish();
            return true;

        default:
            return true;
        }
    }

    /**
     * The index task is cancelled only when the activity is finishing, so a plain pause lets it
     * keep running.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (isFinishing() && loadTask != null)
        {
            loadTask.cancelLoad();
            loadTask = null;
        }
    }

    /**
     * Returns false for an empty menu so that it is not shown. The image tools appear only when
     * the current page is an image (level 1), and the other actions whenever the pager exists.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (menu.size() == 0)
            return false;
        boolean flag;
        MenuItem menuitem;
        MenuItem menuitem1;
        MenuItem menuitem2;
        MenuItem menuitem3;
        if (pager == null || getMessageAt(pager.getCurrentItem()) == null || getMessageAt(pager.getCurrentItem()).level != 1)
            flag = false;
        else
            flag = true;
        menu.setGroupVisible(UTILITIES_SUBMENU, flag);
        menuitem = menu.findItem(DELETE_MEDIA);
        if (pager == null)
            flag = false;
        else
            flag = true;
        menuitem.setVisible(flag);
        menuitem1 = menu.findItem(SHARE_MEDIA);
        if (pager == null)
            flag = false;
        else
            flag = true;
        menuitem1.setVisible(flag);
        menuitem2 = menu.findItem(FORWARD_MESSAGE);
        if (pager == null)
            flag = false;
        else
            flag = true;
        menuitem2.setVisible(flag);
        menuitem3 = menu.findItem(ALL_MEDIA);
        if (pager == null)
            flag = false;
        else
            flag = true;
        menuitem3.setVisible(flag);
        return true;
    }

    /**
     * Every return to the screen brings the footer back.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        setFooterVisible(true);
    }

    /**
     * Keeps the pending crop targets so request codes 1 and 5 can still finish after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (mediaUri != null)
            bundle.putParcelable(lookupStrings[47], mediaUri);
        if (recipientJid != null)
            bundle.putString(lookupStrings[46], recipientJid);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i(lookupStrings[45]);
    }

    /**
     * Leaving the screen stops audio and resets the footer, so the viewer returns in its plain
     * state.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        stopAudio();
        setFooterVisible(true);
        Log.i(lookupStrings[54]);
    }
}
