/*
 * Runs a tabbed media gallery screen; mediaType picks the tab and the kind of chooser intent, with
 * 1 meaning the first tab and images and 4 the second tab and video. onCreate takes mediaType from
 * the launching intent, falling back to a saved preference, then builds the pager and tab strip.
 * When the intent carries a source media Uri, onCreate also starts MediaPicker at once with
 * request code 0 and copied extras. onActivityResult passes results for request codes 0 and 1 back
 * to the caller and finishes, and onDestroy saves mediaType to preferences. A nonzero
 * MediaGalleryBase.stopRequested changes several branches, for instance limiting the menu loop to
 * one pass.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;

import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TruncationHelper;
import com.lanvedor.util.TextFormatter;
import com.quanotor.App;
import com.quanotor.DialogToastActivity;
import com.quanotor.PagerSlidingTabStrip;
import com.quanotor.R;

import java.util.ArrayList;
import java.util.List;

import jo.yousef.whatsapp.yo;

public class GalleryPicker extends DialogToastActivity {
    /**
     * Holds intent actions, MIME types, extra keys, preference names and log text, and is filled
     * once by the static initializer at the end of the class.
     */
    private static final String[] strings;
    /**
     * 1 and 4 are the only values the code branches on; 1 is also the fallback when neither the
     * intent nor preferences supply a value.
     */
    private int mediaType = 1;

    /**
     * These static accessors let other classes in the package read and write mediaType on a given
     * picker; setMediaType returns the stored value so it can be used inline.
     */
    static int getMediaType(GalleryPicker picker) {
        return picker.mediaType;
    }

    static int setMediaType(GalleryPicker picker, int mediaType) {
        picker.mediaType = mediaType;
        return mediaType;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int stopState = MediaGalleryBase.stopRequested;
        Intent intent;

        // The intent asks for video only when mediaType is 4 and no stop is requested, and for
        // images otherwise; each case has its own action and MIME type.
        if(mediaType == 4 && stopState == 0)
        {
            intent = new Intent(strings[22], MediaStore.Video.Media.INTERNAL_CONTENT_URI);
            intent.setType(strings[24]);
        } else {
            intent = new Intent(strings[23], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType(strings[25]);
        }

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        int intentCount = resolveInfos.size();

        // If no activity resolves the intent, the menu is never inflated, yet true is still
        // returned, so no menu items appear.
        if (intentCount > 0) {
            getMenuInflater().inflate(R.menu.gallery_picker, menu);
            MenuItem menuItem = menu.findItem(R.id.more);
            SubMenu subMenu = menuItem.getSubMenu();
            // The submenu is cleared before filling so it lists only resolved apps, and the
            // default item is hidden.
            subMenu.clear();
            MenuItem menuDefault = menu.findItem(R.id.default_item);
            menuDefault.setVisible(false);

            // Each resolved activity becomes one submenu item with its icon and label, and its
            // click listener gets that ResolveInfo and the shared intent; a nonzero stop state
            // keeps only the first.
            for(int i = 0; intentCount > i; i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                Drawable icon = resolveInfo.loadIcon(packageManager);
                MenuItem item = subMenu.add(resolveInfo.loadLabel(packageManager));
                item.setIcon(icon);
                item.setOnMenuItemClickListener(new ResolverMenuClickListener(this, resolveInfo, intent));

                if(stopState != 0) {
                    break;
                }
            }
        }

        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        int stopState = MediaGalleryBase.stopRequested;
        Log.i(strings[17]);
        // Window features can only be requested before the content view is installed, so these
        // requests come before super.onCreate and setContentView.
        supportRequestWindowFeature(5);

        // Activity transitions exist only from API 21; features 13 and 12 are
        // Window.FEATURE_CONTENT_TRANSITIONS and FEATURE_ACTIVITY_TRANSITIONS. The exit fade and
        // the reenter explode both exclude the status and navigation bar backgrounds, so those
        // bars stay still during the animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.requestFeature(13);
            window.requestFeature(12);

            Transition fade = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setExitTransition(fade);

            Transition explode = TransitionInflater.from(this).inflateTransition(android.R.transition.explode);
            explode.excludeTarget(android.R.id.statusBarBackground, true);
            explode.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setReenterTransition(explode);
        }

        super.onCreate(bundle);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Right-to-left layouts get the back indicator wrapped in MirroredInsetDrawable, while
        // left-to-right layouts keep the default indicator.
        if(!App.isLeftToRight()) {
            getSupportActionBar().setHomeAsUpIndicator(new MirroredInsetDrawable(getResources()
                    .getDrawable(R.drawable.ic_back_teal)));
        }

        ActionBar actionBar2 = getSupportActionBar();
        actionBar2.setDisplayHomeAsUpEnabled(true);
        // The title becomes the formatted chat name only when the extra is present and not empty;
        // otherwise the action bar keeps its default title.
        String chatName = getIntent().getStringExtra(strings[18]);

        if(!TextUtils.isEmpty(chatName)) {
            actionBar2.setTitle(TextFormatter.format(chatName, getBaseContext()));
        }

        // -1 marks a missing extra, so in that case the saved preference is used, or 1 when
        // nothing is saved.
        mediaType = getIntent().getIntExtra(strings[19], -1);
        if(mediaType == -1) {
            mediaType = getSharedPreferences(strings[20], Context.MODE_PRIVATE).
                            getInt(strings[12], 1);
        }

        setContentView(R.layout.gallery_picker);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // ViewPager treats a limit below 1 as 1, so it still keeps one page on each side of the
        // current one.
        viewPager.setOffscreenPageLimit(0);

        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(galleryPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new GalleryPageChangeListener(this,
                galleryPagerAdapter));
        pagerSlidingTabStrip.setTextColorResource(R.color.accent);

        // mediaType 1 opens on tab 0 and 4 opens on tab 1, with no smooth scroll; any other value
        // leaves the pager on its default page and highlights no tab.
        if (mediaType == 1) {
            viewPager.setCurrentItem(0, false);
            galleryPagerAdapter.highlightTab(0);

            if(stopState != 0) {
                flagEnabled = !flagEnabled;
            }
        }

        if (mediaType == 4) {
            viewPager.setCurrentItem(1, false);
            galleryPagerAdapter.highlightTab(1);
        }

        ViewCompat.setElevation(pagerSlidingTabStrip, getResources().getDimension(R.dimen.actionbar_elevation));

        // With a source Uri present, the gallery hands off at once to MediaPicker under request
        // code 0 and copies each extra to its new key. Missing extras take defaults: true for the
        // boolean, Long.MAX_VALUE for the long and Integer.MAX_VALUE for the int.
        ArrayList<Parcelable> excludeList= getIntent().getParcelableArrayListExtra(strings[5]);
        Uri sourceMedia = getIntent().getParcelableExtra(strings[6]);

        if(sourceMedia != null) {
            Intent intent = new Intent(strings[10], sourceMedia);
            intent.putExtra(strings[7], mediaType);
            intent.putExtra(strings[11], getIntent().getBooleanExtra(strings[2], true));
            intent.putExtra(strings[15], getIntent().getStringExtra(strings[13]));
            intent.putExtra(strings[21], getIntent().getStringExtra(strings[3]));
            intent.putExtra(strings[16], getIntent().getLongExtra(strings[14], Long.MAX_VALUE));
            intent.putExtra(strings[4], getIntent().getIntExtra(strings[8], Integer.MAX_VALUE));
            intent.putExtra(strings[9], excludeList);
            intent.setClass(this, MediaPicker.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        int stopState = MediaGalleryBase.stopRequested;
        // Request 0 is the MediaPicker started at the end of onCreate.
        switch(requestCode) {
            case 0:
                // On success the picker's data goes back to the caller, with a flag extra added
                // for video, and the activity finishes. A zero stop state ends the method here;
                // otherwise the next check returns too, because the code is not 2.
                if(resultCode == RESULT_OK) {
                    if(mediaType == 4) {
                        resultData.putExtra(strings[1], true);
                    }
                    setResult(RESULT_OK, resultData);
                    finish();

                    if(stopState == 0) {
                        return;
                    }
                }

                // Result code 2 is passed on without data. Any other code, such as a cancel,
                // returns without finishing and leaves the gallery open. Only code 2 with a
                // nonzero stop state reaches the request 1 block, which calls finish() again.
                if(resultCode == 2) {
                    setResult(2);
                    finish();

                    if(stopState == 0) {
                        return;
                    }
                } else {
                    return;
                }
                // falls through to the request 1 handling

            case 1:
                // For request 1, success returns the data with a different flag extra added for
                // video, and the activity finishes whatever the result code.
                if(resultCode == RESULT_OK) {
                    if(mediaType == 4) {
                        resultData.putExtra(strings[0], true);
                    }
                    setResult(RESULT_OK, resultData);
                }
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(strings[26]);
        super.onDestroy();
        // Trims the thumbnail cache, then saves mediaType with commit(), which writes
        // synchronously before this method returns.
        ThumbnailLoader.trimCache();
        SharedPreferences sharedPreferences = getSharedPreferences(strings[28], Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(strings[27], mediaType).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The home button simply finishes the activity rather than navigating to a parent.
            case android.R.id.home:
                finish();
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // Search is consumed only when App.releaseChannel is 3; otherwise control falls
                // through to default key handling.
                if(App.releaseChannel == 3) {
                    TruncationHelper.processRootView(this, false);
                    return true;
                }

            default:
                return super.onKeyDown(keyCode, e);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // All menu content is built in onCreateOptionsMenu; this adds nothing.
        return super.onPrepareOptionsMenu(menu);
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[29];
        String current = "";
        int step = -1;
        String[] result = decoded;
        int index = 0;
        while (true) {
            // Each pass XORs the characters of current with a key chosen by position modulo 5 (39,
            // 57, 98, 26, 121); position 6 uses 57 because 6 % 5 is 1. The text then goes through
            // yo.ApplyYou and is stored at index.
            char[] chars = current.toCharArray();
            for (int k = 0, len = chars.length; len > k; k++) {
                char ch = chars[k];
                switch (k % 5) {
                    case 0:
                        ch = (char) (ch ^ 39);
                        break;
                    case 1:
                        ch = (char) (ch ^ 57);
                        break;
                    case 2:
                        ch = (char) (ch ^ 98);
                        break;
                    case 3:
                        ch = (char) (ch ^ 26);
                        break;
                    default:
                        ch = (char) (ch ^ 121);
                }
                chars[k] = ch;
            }
            current = yo.ApplyYou((new String(chars)).intern());
            // step runs from -1 to 27, and each case stores the text and advances index and step
            // by one. Case 27 fills slot 28, the last of 29, and falls out to the break.
            switch (step) {
                default:
                    decoded[index] = current;
                    current = "";
                    index = 1;
                    step = 0;
                    result = decoded;
                    continue;
                case 0:
                    decoded[index] = current;
                    current = "";
                    index = 2;
                    step = 1;
                    result = decoded;
                    continue;
                case 1:
                    decoded[index] = current;
                    current = "";
                    index = 3;
                    step = 2;
                    result = decoded;
                    continue;
                case 2:
                    decoded[index] = current;
                    index = 4;
                    current = "";
                    step = 3;
                    result = decoded;
                    continue;
                case 3:
                    decoded[index] = current;
                    index = 5;
                    current = "";
                    step = 4;
                    result = decoded;
                    continue;
                case 4:
                    decoded[index] = current;
                    index = 6;
                    current = "";
                    step = 5;
                    result = decoded;
                    continue;
                case 5:
                    decoded[index] = current;
                    index = 7;
                    current = "";
                    step = 6;
                    result = decoded;
                    continue;
                case 6:
                    decoded[index] = current;
                    index = 8;
                    current = "";
                    step = 7;
                    result = decoded;
                    continue;
                case 7:
                    decoded[index] = current;
                    index = 9;
                    current = "";
                    step = 8;
                    result = decoded;
                    continue;
                case 8:
                    decoded[index] = current;
                    index = 10;
                    current = "";
                    step = 9;
                    result = decoded;
                    continue;
                case 9:
                    decoded[index] = current;
                    index = 11;
                    current = "";
                    step = 10;
                    result = decoded;
                    continue;
                case 10:
                    decoded[index] = current;
                    index = 12;
                    current = "";
                    step = 11;
                    result = decoded;
                    continue;
                case 11:
                    decoded[index] = current;
                    index = 13;
                    current = "";
                    step = 12;
                    result = decoded;
                    continue;
                case 12:
                    decoded[index] = current;
                    index = 14;
                    current = "";
                    step = 13;
                    result = decoded;
                    continue;
                case 13:
                    decoded[index] = current;
                    index = 15;
                    current = "";
                    step = 14;
                    result = decoded;
                    continue;
                case 14:
                    decoded[index] = current;
                    index = 16;
                    current = "";
                    step = 15;
                    result = decoded;
                    continue;
                case 15:
                    decoded[index] = current;
                    index = 17;
                    current = "";
                    step = 16;
                    result = decoded;
                    continue;
                case 16:
                    decoded[index] = current;
                    index = 18;
                    current = "";
                    step = 17;
                    result = decoded;
                    continue;
                case 17:
                    decoded[index] = current;
                    index = 19;
                    current = "";
                    step = 18;
                    result = decoded;
                    continue;
                case 18:
                    decoded[index] = current;
                    index = 20;
                    current = "";
                    step = 19;
                    result = decoded;
                    continue;
                case 19:
                    decoded[index] = current;
                    index = 21;
                    current = "";
                    step = 20;
                    result = decoded;
                    continue;
                case 20:
                    decoded[index] = current;
                    index = 22;
                    current = "";
                    step = 21;
                    result = decoded;
                    continue;
                case 21:
                    decoded[index] = current;
                    index = 23;
                    current = "";
                    step = 22;
                    result = decoded;
                    continue;
                case 22:
                    decoded[index] = current;
                    index = 24;
                    current = "";
                    step = 23;
                    result = decoded;
                    continue;
                case 23:
                    decoded[index] = current;
                    index = 25;
                    current = "";
                    step = 24;
                    result = decoded;
                    continue;
                case 24:
                    decoded[index] = current;
                    index = 26;
                    current = "";
                    step = 25;
                    result = decoded;
                    continue;
                case 25:
                    decoded[index] = current;
                    index = 27;
                    current = "";
                    step = 26;
                    result = decoded;
                    continue;
                case 26:
                    decoded[index] = current;
                    index = 28;
                    current = "";
                    step = 27;
                    result = decoded;
                    continue;
                case 27:
                    decoded[index] = current;
            }
            break;
        }
        // strings is assigned only after all 29 slots are stored.
        strings = result;
    }
}
