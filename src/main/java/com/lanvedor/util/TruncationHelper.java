/*
 * Captures images of the current activity window and records, for the visible TextViews in it,
 * whether the last line of text measures wider than the view's content area. The results are
 * appended as one JSON line per page to a metadata file in a per-language cache folder. initPage,
 * reached through openPage, sets the page key, language folder, image counter and append writer,
 * then relaunches the activity. processGroup, processRootView or processTextViews compute a
 * capture key, call saveBitmap to store a PNG and get an image index, and add one entry per
 * qualifying TextView to pageEntries; saveAndReset then writes the JSON, deletes leftover images
 * and clears the page. All state is static and shared, so the order open, capture, save must be
 * kept: while no page is open, captures store no image and add no entry.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.App;
import com.quanotor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jo.yousef.whatsapp.yo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruncationHelper {

    /**
     * Table of 55 entries, filled once by the static initializer. Log messages, JSON keys,
     * file-name parts and dialog texts are all looked up here by index, so indexes must stay in
     * step with that initializer.
     */
    private static final String[] strings;

    /**
     * Root views passed through processTextViews. Entries are only ever added, never removed, and
     * the set lives for the whole process.
     */
    private static Set seenViews;

    /**
     * Maps each captured Bitmap to the image index it was saved under. Matches are found by
     * iterating and calling sameAs, which compares pixels, not by key lookup.
     */
    private static Map bitmapIndex;

    /**
     * Set once in the static initializer and used as the first part of every image file name, in
     * both saveBitmap and saveAndReset.
     */
    private static String filePrefix;

    /**
     * Second part of every image file name. It is changed only through setFileTag.
     */
    private static String fileTag;

    /**
     * Maps a page key to the highest image index that page reached when it was last saved, so
     * reopening the page continues its numbering. It is cleared when the language changes or a new
     * language folder is made.
     */
    private static Map pageIndexes;

    /**
     * Append writer on the language's metadata file. It is non-null only between a successful
     * initPage and saveAndReset, and entries are skipped while it is null.
     */
    private static FileWriter writer;

    /**
     * Name of the open page, with spaces turned into underscores. Null means no page is open, and
     * the capture methods check for that.
     */
    private static String pageKey;

    /**
     * Highest image index handed out for the open page. A new capture key raises it by one, and a
     * capture found identical to an earlier image takes it back down by one.
     */
    private static int counter;

    private static JSONObject metadata;

    /**
     * One array per measured TextView, holding image name, full text, available width, measured
     * width and an overflow flag.
     */
    private static JSONArray pageEntries;

    public static boolean truncationEnabled;

    /**
     * When true, processGroup paints every collected TextView opaque green, whether or not an
     * entry is written for it.
     */
    private static boolean highlightEnabled;

    /**
     * Maps a capture key to the image index it was saved under. Callers read it right after
     * saveBitmap to learn which image their views belong to.
     */
    private static Map viewIndex;

    /**
     * Language folder of the last opened page. initPage compares the new folder with it to detect
     * a language switch.
     */
    private static String language;

    /**
     * Language folder under App.cacheDir that holds the images and the metadata file. It is set by
     * initPage and nulled by saveAndReset.
     */
    public static File cacheDir;

    static void openPage(CharSequence charsequence, Activity activity) {
        initPage(charsequence, activity);
    }

    /**
     * Finishes the open page: writes metadata as a single JSON line, records the counter, removes
     * stale images and clears all page state. Write errors are only logged, and the reset still
     * runs after them.
     */
    public static void saveAndReset() {
        int i = Log.bypassFlag;
        try
        {
            if(writer != null)
            {
                metadata.put(strings[30], strings[31]);
                metadata.put(strings[36], language);
                metadata.put(strings[33], pageEntries);
                writer.write(metadata.toString() + "\n");
                writer.flush();
                writer.close();
            }
        }
        catch(IOException ioexception)
        {
            Log.e(strings[34] + ioexception.toString());
        }
        catch(JSONException jsonexception)
        {
            Log.e(strings[32] + jsonexception.toString());
        }
        // Keeps the final counter so the next initPage for the same page resumes numbering after
        // it.
        pageIndexes.put(pageKey, Integer.valueOf(counter));
        // Deletes images numbered above the counter, left by an earlier, longer run of this page.
        // It stops at the first missing file. Example: counter 4, with files 5 and 6 present and 7
        // absent, deletes 5 and 6.
        int j = counter + 1;
        do
        {
            String s;
            File file;
            // Both branches give the plain decimal number with no padding, so 7 becomes "7" and 12
            // becomes "12".
            if(j < 10)
                s = "" + j;
            else
                s = String.valueOf(j);
            file = new File(cacheDir, filePrefix + fileTag + "" + pageKey + "" + s + strings[37]);
            // When Log.bypassFlag is nonzero, the file is deleted without checking and the loop
            // ends after one pass.
            if(file.exists() || i != 0)
                file.delete();
            else
                break;
            j++;
        } while(i == 0);
        // From here until the next initPage, captures write nothing because pageKey is null.
        writer = null;
        pageKey = null;
        counter = 0;
        metadata = null;
        pageEntries = null;
        viewIndex = null;
        bitmapIndex = null;
        cacheDir = null;
        Log.i(strings[35]);
    }

    /**
     * Saves the root window of view as a PNG, with l as the capture key; flag asks for the window
     * to be drawn over the full screen behind it. With flag set, a window is skipped unless its
     * height is more than 25 pixels below the display height. Example: on a 1920-pixel display, a
     * 1900-pixel window is skipped, while a 1200-pixel one is captured.
     */
    private static void saveBitmap(View view, long l, boolean flag, Activity activity) {
        int i = Log.bypassFlag;
        WindowManager windowmanager = (WindowManager) activity.getSystemService(strings[42]);
        Display display = windowmanager.getDefaultDisplay();
        int j = display.getHeight();
        int k = display.getWidth();
        View view1 = view.getRootView();
        if(view1 != null)
        {
            // The drawing cache must be enabled for getDrawingCache to return the window's bitmap.
            // It is left enabled afterward.
            view1.setDrawingCacheEnabled(true);
            Bitmap bitmap = view1.getDrawingCache();
            if(bitmap != null)
            {
                int i1 = bitmap.getHeight();
                if(!flag || i1 < j - 25)
                {
                    // These maps are null after saveAndReset, so they are recreated here. The
                    // pageKey check below then still returns before anything is written.
                    if(viewIndex == null)
                        viewIndex = new HashMap();
                    if(bitmapIndex == null)
                        bitmapIndex = new HashMap();
                    if(pageKey == null)
                    {
                        Log.i(strings[38]);
                        return;
                    }
                    try
                    {
                        int j1 = 0;
                        boolean flag1 = true;
                        // A key seen before reuses its earlier index, and when Log.bypassFlag is
                        // zero the counter does not move. Otherwise a new index is handed out:
                        // counter 2 becomes index 3, and the counter becomes 3.
                        if(viewIndex.containsKey(Long.valueOf(l)))
                        {
                            j1 = ((Integer)viewIndex.get(Long.valueOf(l))).intValue();
                            Log.i(strings[48] + j1);
                            if(i == 0)
                                flag1 = false;
                        }
                        if(flag1)
                        {
                            j1 = counter + 1;
                            counter = j1;
                            Log.i(strings[43] + j1);
                        }
                        Bitmap bitmap1;
                        // The activity's content root is drawn onto a display-sized bitmap, and
                        // the captured window is drawn on top at its on-screen position. This way
                        // a smaller window appears over the screen behind it.
                        if(flag)
                        {
                            Log.i(strings[45]);
                            try
                            {
                                bitmap1 = Bitmap.createBitmap(k, j, android.graphics.Bitmap.Config.RGB_565);
                            }
                            catch(OutOfMemoryError outofmemoryerror1)
                            {
                                // Garbage collection is requested first, and the retry uses the
                                // ARGB_4444 config.
                                System.gc();
                                bitmap1 = Bitmap.createBitmap(k, j, android.graphics.Bitmap.Config.ARGB_4444);
                            }
                            Canvas canvas = new Canvas(bitmap1);
                            View view2 = activity.findViewById(android.R.id.content).getRootView();
                            view2.draw(canvas);
                            int[] ai = new int[2];
                            view1.getLocationOnScreen(ai);
                            canvas.drawBitmap(bitmap, ai[0], ai[1], null);
                            if(i != 0)
                            {
                                Log.i(strings[40]);
                                bitmap1 = bitmap;
                            }
                        } else
                        {
                            Log.i(strings[40]);
                            bitmap1 = bitmap;
                        }
                        // Reuse the index of an identical earlier capture and drop entries more than three pages old.
                        HashSet hashset = new HashSet();
                        boolean flag2 = false;
                        Bitmap bitmap2;
                        // Only with flag set is each stored bitmap compared against the captured
                        // and the composed image. Entries more than three indexes behind the
                        // counter are marked for removal. Example: counter 7 marks index 3 (7-3=4)
                        // but keeps index 4. A match breaks the loop before that entry is marked,
                        // so entries after it go unchecked this time.
                        for(Iterator iterator = bitmapIndex.keySet().iterator(); iterator.hasNext();)
                        {
                            bitmap2 = (Bitmap)iterator.next();
                            int i2 = ((Integer)bitmapIndex.get(bitmap2)).intValue();
                            if(flag && (bitmap2.sameAs(bitmap1) || bitmap2.sameAs(bitmap)))
                            {
                                Log.i(strings[39] + bitmap2.sameAs(bitmap1) + strings[44] + bitmap2.sameAs(bitmap));
                                flag2 = true;
                                j1 = i2;
                                if(i == 0)
                                    break;
                            }
                            if(counter - i2 > 3)
                                hashset.add(bitmap2);
                            if(i != 0)
                                break;
                        }

                        // Removal happens after the scan because removing during keySet iteration
                        // would throw ConcurrentModificationException.
                        for(Iterator iterator2 = hashset.iterator(); iterator2.hasNext();)
                        {
                            bitmapIndex.remove((Bitmap)iterator2.next());
                            if(i != 0)
                                break;
                        }

                        // A match found after a new index was handed out gives that number back.
                        // Example: counter 5 goes to 6, a match with index 4 brings the counter
                        // back to 5, and file 4 is rewritten.
                        if(flag2 && flag1)
                        {
                            counter--;
                            Log.i(strings[46] + counter);
                        }
                        String s;
                        File file;
                        if(j1 < 10)
                            s = "" + j1;
                        else
                            s = String.valueOf(j1);
                        // The file name is filePrefix, fileTag, pageKey and the index, followed by
                        // a suffix from the table.
                        file = new File(cacheDir, filePrefix + fileTag + "" + pageKey + "" + s + strings[49]);
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap1.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileoutputstream);
                        viewIndex.put(Long.valueOf(l), Integer.valueOf(j1));
                        // Both the raw window bitmap and the composed one are stored, so a later
                        // capture can match either of them.
                        bitmapIndex.put(bitmap, Integer.valueOf(j1));
                        bitmapIndex.put(bitmap1, Integer.valueOf(j1));
                        fileoutputstream.flush();
                        fileoutputstream.close();
                        Log.i(strings[50] + j1);
                    }
                    catch(FileNotFoundException filenotfoundexception)
                    {
                        // If opening the file fails, the counter has already advanced but
                        // viewIndex gets no entry. The caller then finds no index for its key and
                        // returns.
                        Log.e(strings[47] + filenotfoundexception.toString());
                    }
                    catch(IOException ioexception)
                    {
                        Log.e(strings[51] + ioexception.toString());
                    }
                    return;
                }
                Log.i(strings[41] + i1);
            }
        }
        return;
    }

    /**
     * Inflation goes through GalleryEventCallback together with aview, which is the only way
     * results come back. An InflateException ends the method silently.
     */
    private static void inflateWithViews(String s, AttributeSet attributeset, LayoutInflater layoutinflater, View aview[]) {
        try
        {
            layoutinflater.inflate(new GalleryEventCallback(aview, layoutinflater, s, attributeset), null, false);
        }
        catch(InflateException inflateexception)
        {
            return;
        }
    }

    /**
     * Walks up from view toward its root view. It returns false when any view on the way, before
     * the root, is not VISIBLE (0), or when a parent is null. It returns true on reaching the root
     * or a parent that is not a View. The root's own visibility is never checked.
     */
    private static boolean isVisibleInRoot(View view) {
        View view1 = view.getRootView();
        View view2 = view;
        do
        {
            if(view2 == view1)
                return true;
            if(view2.getVisibility() != 0)
                return false;
            ViewParent viewparent = view2.getParent();
            if(viewparent == null)
                return false;
            if(!(viewparent instanceof View))
                return true;
            view2 = (View)viewparent;
            if(view2 == null)
                return false;
        } while(true);
    }

    /**
     * A LayoutInflater accepts a factory only once and throws if a second is set. The check avoids
     * that and leaves an existing factory in place.
     */
    public static void installFactory(Activity activity) {
        if(LayoutInflater.from(activity).getFactory() != null)
        {
            Log.i(strings[24]);
            return;
        } else
        {
            LayoutInflater.from(activity).setFactory(new ViewFactory(activity));
            return;
        }
    }

    /**
     * Throws unless App.releaseChannel is 3, and does nothing while no page is open. Like
     * installFactory, it keeps an existing factory rather than setting a second one.
     */
    public static void installLayoutFactory(Activity activity) {
        if(App.releaseChannel != 3)
            throw new UnsupportedOperationException();
        Log.i(strings[5]);
        if(pageKey == null)
            return;
        LayoutInflater layoutinflater = activity.getLayoutInflater();
        if(layoutinflater.getFactory() != null)
        {
            Log.i(strings[6]);
            return;
        } else
        {
            layoutinflater.setFactory(new ViewHost(activity));
            return;
        }
    }

    /**
     * Opens a page. The page text becomes the key, for example "Chat List" becomes "Chat_List".
     * The language folder name comes from the default Locale, some languages being swapped for a
     * table entry and others getting the country code appended.
     */
    private static void initPage(CharSequence charsequence, Activity activity) {
        int i = Log.bypassFlag;
        String s = charsequence.toString().replace(' ', '_');
        String s1 = strings[7];
        String s2 = strings[14];
        String s3 = Locale.getDefault().getLanguage();
        String s4 = Locale.getDefault().getCountry();
        // When Log.bypassFlag is zero, the first matching rule ends the block, so at most one
        // rewrite applies.
        languageCheck:
        {
            if(s3.equalsIgnoreCase(strings[10]))
            {
                s3 = strings[13];
                if(i == 0)
                    break languageCheck;
            }
            if(s3.equalsIgnoreCase(strings[17]))
            {
                s3 = strings[12];
                if(i == 0)
                    break languageCheck;
            }
            if(s3.equalsIgnoreCase(strings[18]))
            {
                s3 = s3 + "" + s4;
                if(i == 0)
                    break languageCheck;
            }
            if(s3.equalsIgnoreCase(strings[20]) && strings[22].equalsIgnoreCase(s4))
                s3 = s3 + "" + s4;
        }
        // Image numbering is kept per language folder, so saved counters are dropped when the
        // language differs from the last page's.
        if(!s3.equalsIgnoreCase(language))
            pageIndexes.clear();
        File file = App.cacheDir;
        File file1 = new File(file, strings[19]);
        if(!file1.exists())
        {
            file1.mkdir();
            Log.i(strings[21]);
        }
        file = new File(file1, s3);
        if(!file.exists())
        {
            file.mkdir();
            pageIndexes.clear();
            Log.i(strings[8] + s3 + strings[16]);
        }
        cacheDir = file;
        File file2 = new File(cacheDir, strings[11] + s3 + strings[23]);
        pageKey = s;
        // The counter resumes from the value saveAndReset stored for this page, and starts at 0
        // otherwise.
        if(pageIndexes.containsKey(s) && i == 0)
        {
            counter = ((Integer)pageIndexes.get(s)).intValue();
        } else
        {
            counter = 0;
        }
        try
        {
            if(!file2.exists())
                file2.createNewFile();
            // Append mode makes each saveAndReset add one new line instead of replacing earlier
            // pages. If opening fails, writer stays as it was and the error is only logged.
            writer = new FileWriter(file2.getAbsoluteFile(), true);
        }
        catch(IOException ioexception)
        {
            Log.e(strings[9] + ioexception.toString());
        }
        language = s3;
        viewIndex = new HashMap();
        bitmapIndex = new HashMap();
        metadata = new JSONObject();
        pageEntries = new JSONArray();
        Log.i(strings[15] + pageKey);
        // The activity is relaunched with its own intent so its views are created again after the
        // page state above is in place.
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    /**
     * Builds, but does not show, a dialog from truncation_setup_dialog. Its positive button gets a
     * SaveTextDialogListener holding the series field and both checkboxes.
     */
    public static AlertDialog.Builder createTruncationDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(strings[52]);
        builder.setMessage(strings[53]);
        LayoutInflater layoutinflater = activity.getLayoutInflater();
        View view = layoutinflater.inflate(R.layout.truncation_setup_dialog, null);
        builder.setView(view);
        EditText edittext = (EditText)view.findViewById(R.id.series_entry);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.chkOrientation);
        CheckBox checkbox1 = (CheckBox)view.findViewById(R.id.chkVisual);
        builder.setPositiveButton(strings[54], new SaveTextDialogListener(edittext, checkbox, checkbox1, activity));
        return builder;
    }

    static void inflateViews(String s, AttributeSet attributeset, LayoutInflater layoutinflater, View aview[]) {
        inflateWithViews(s, attributeset, layoutinflater, aview);
    }

    static void captureView(View view, long l, boolean flag, Activity activity) {
        saveBitmap(view, l, flag, activity);
    }

    static boolean isViewVisible(View view) {
        return isVisibleInRoot(view);
    }

    /**
     * Returns its argument so the call can be used inside an expression.
     */
    static String setFileTag(String s) {
        fileTag = s;
        return s;
    }

    static boolean setHighlightEnabled(boolean flag) {
        highlightEnabled = flag;
        return flag;
    }

    static FileWriter getWriter() {
        return writer;
    }

    /**
     * Returns pageKey, not filePrefix.
     */
    static String getFilePrefix() {
        return pageKey;
    }

    static Set getSeenViews() {
        return seenViews;
    }

    static Map getViewIndex() {
        return viewIndex;
    }

    static JSONArray getPageEntries() {
        return pageEntries;
    }

    /**
     * Runs processGroup on the root of the content view. The root must be a ViewGroup for the cast
     * to succeed.
     */
    public static void processRootView(Activity activity, boolean flag) {
        View view = activity.findViewById(android.R.id.content);
        ViewGroup viewgroup = (ViewGroup)view.getRootView();
        processGroup(viewgroup, activity, flag);
    }

    /**
     * Captures each TextView's root window separately and records one entry per TextView. The loop
     * stops for good at the first TextView with empty text.
     */
    public static void processTextViews(Activity activity, ViewGroup viewgroup) {
        int k = Log.bypassFlag;
        Log.i(strings[27]);
        List list = new ArrayList();
        collectTextViews(viewgroup, list);
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            TextView textview = (TextView)iterator.next();
            if(textview.getText().length() <= 0)
                break;
            View view = textview.getRootView();
            seenViews.add(view);
            // The capture key is the drawing time plus the hash code plus the area. Example: time
            // 1000, hash 42 and a 100 by 50 view give 1000+42+5000=6042.
            long l = view.getDrawingTime() + view.hashCode() + view.getHeight() * view.getWidth() + 0L;
            Log.i(strings[25] + l);
            // flag is true, so a window nearly as tall as the display stores nothing. The check
            // below then ends the whole method.
            saveBitmap(textview, l, true, activity);
            if(viewIndex == null || !viewIndex.containsKey(Long.valueOf(l)))
            {
                Log.i(strings[28]);
                return;
            }
            int i1 = ((Integer)viewIndex.get(Long.valueOf(l))).intValue();
            Log.i(strings[29] + i1);
            Layout layout = textview.getLayout();
            TextPaint textpaint = textview.getPaint();
            CharSequence charsequence1 = textview.getText();
            Log.i(strings[26] + charsequence1);
            int i = textview.getLineCount();
            CharSequence charsequence = charsequence1;
            // Only the last line is measured. Its text runs from that line's start to its end
            // offset in the layout.
            if(i > 0)
            {
                int j = i - 1;
                int j1 = layout.getLineStart(j);
                j = layout.getLineEnd(j);
                charsequence = charsequence1.subSequence(j1, j);
                if(k != 0)
                    charsequence = charsequence1;
            }
            String s = charsequence1.toString();
            float f1 = textview.getWidth() - textview.getCompoundPaddingLeft() - textview.getCompoundPaddingRight();
            float f = textpaint.measureText(charsequence, 0, charsequence.length());
            // Views with no content width, hidden views, empty text or no open writer are skipped;
            // when Log.bypassFlag is nonzero, the method returns instead.
            if(f1 <= 0.0F || !isVisibleInRoot(textview) || TextUtils.isEmpty(s) || writer == null)
            {
                if(k != 0)
                    return;
                continue;
            }
            JSONArray jsonarray = new JSONArray();
            String s1;
            if(i1 < 10)
                s1 = "" + i1;
            else
                s1 = String.valueOf(i1);
            jsonarray.put(pageKey + "" + s1);
            jsonarray.put(s);
            jsonarray.put(Double.valueOf(f1));
            jsonarray.put(Double.valueOf(f));
            // The overflow flag is true when the measured width is greater than the width
            // available. Example: 310.0 measured against 300.0 available gives true.
            if(f > f1)
            {
                jsonarray.put(true);
                if(k != 0)
                    jsonarray.put(false);
            } else
            {
                jsonarray.put(false);
            }
            pageEntries.put(jsonarray);
            if(k != 0)
                return;
        }

    }

    /**
     * Adds TextViews depth-first in child order. When Log.bypassFlag is zero, a ViewGroup returns
     * after its children and is never checked as a TextView itself.
     */
    private static void collectTextViews(View view, List list) {
        int i = Log.bypassFlag;
        if(view instanceof ViewGroup)
        {
            int j = ((ViewGroup)view).getChildCount();
            int k = 0;
            do
            {
                if(k >= j)
                    break;
                collectTextViews(((ViewGroup)view).getChildAt(k), list);
                k++;
            } while(i == 0);
            if(i == 0)
                return;
        }
        if(view instanceof TextView)
            list.add((TextView)view);
    }

    /**
     * Captures the group's window once, then records an entry for each visible, non-empty TextView
     * under it. Unlike processTextViews, an empty view is skipped rather than ending the loop.
     */
    public static void processGroup(ViewGroup viewgroup, Activity activity, boolean flag) {
        int l = Log.bypassFlag;
        if(pageKey == null)
            return;
        Log.i(strings[0]);
        long l1 = viewgroup.getDrawingTime();
        int i = viewgroup.hashCode();
        int i1 = viewgroup.getHeight();
        int j1 = viewgroup.getWidth();
        // The key is built from the group's drawing time, hash code and area, the same way
        // processTextViews builds one.
        l1 = l1 + (long)i + 0L + (long)(i1 * j1);
        Log.i(strings[4] + l1);
        saveBitmap(viewgroup, l1, flag, activity);
        // No index means the capture was skipped or failed, and then no entries are written.
        if(viewIndex == null || !viewIndex.containsKey(Long.valueOf(l1)))
        {
            Log.i(strings[3]);
            return;
        }
        int j2 = ((Integer)viewIndex.get(Long.valueOf(l1))).intValue();
        Log.i(strings[1] + j2);
        List list = new ArrayList();
        collectTextViews(viewgroup, list);
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            TextView textview = (TextView)iterator.next();
            Layout layout1 = textview.getLayout();
            TextPaint textpaint = textview.getPaint();
            CharSequence charsequence = textview.getText();
            if(highlightEnabled)
                textview.setTextColor(0xff00ff00);
            int i2 = textview.getLineCount();
            CharSequence charsequence1 = charsequence;
            if(i2 > 0)
            {
                int k = i2 - 1;
                int k1 = layout1.getLineStart(k);
                k = layout1.getLineEnd(k);
                charsequence1 = charsequence.subSequence(k1, k);
                if(l != 0)
                    charsequence1 = charsequence;
            }
            float f = textpaint.measureText(charsequence1, 0, charsequence1.length());
            float f1 = textview.getWidth() - textview.getCompoundPaddingLeft() - textview.getCompoundPaddingRight();
            String s1 = charsequence.toString();
            Log.i(strings[2] + s1);
            // The same conditions as in processTextViews decide whether an entry is written.
            // Entries also use the same five-field layout.
            if(f1 > 0.0F && isVisibleInRoot(textview) && !TextUtils.isEmpty(s1) && writer != null)
            {
                JSONArray jsonarray = new JSONArray();
                String s = "";
                if(j2 < 10)
                    s = s + "" + j2;
                else
                    s = String.valueOf(j2);
                jsonarray.put(pageKey + "" + s);
                jsonarray.put(s1);
                jsonarray.put(Double.valueOf(f1));
                jsonarray.put(Double.valueOf(f));
                if(f > f1)
                {
                    jsonarray.put(true);
                    if(l != 0)
                        jsonarray.put(false);
                } else
                {
                    jsonarray.put(false);
                }
                pageEntries.put(jsonarray);
            }
            if(l != 0)
                return;
        }
    }

    // Builds the string table by XOR-decoding each entry.
    static 
    {
    	// The loop is a chain of states. id starts at -1, so the default case fills slot 0; each
    	// numbered case fills the next slot and advances. Case 53 fills slot 54 and leaves the
    	// loop, so all 55 slots are filled in order before strings is assigned.
    	String[] newStrings = new String[55];
		String key = "";
		int id = -1;
		String[] xorDecStrings = newStrings;
		int index = 0;
		while (true) {
			char[] xorString = key.toCharArray();
			int size = xorString.length;
			// Character i is XORed with the mask chosen by i % 5, so the five masks repeat every
			// five characters.
			for (int i = 0; size > i; i++) {
				char letter = xorString[i];
				int mask;
				switch (i % 5) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 42;
					break;
				default:
					mask = 118;
					break;
				}

				xorString[i] = (char) (mask ^ letter);
			}
			String ebyte = yo.ApplyYou(new String(xorString).intern());
			switch (id) {
			case 0:
				xorDecStrings[index] = ebyte;
				id = 1;
				index = 2;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 1:
				xorDecStrings[index] = ebyte;
				id = 2;
				index = 3;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 2:
				xorDecStrings[index] = ebyte;
				id = 3;
				index = 4;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 3:
				xorDecStrings[index] = ebyte;
				id = 4;
				index = 5;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 4:
				xorDecStrings[index] = ebyte;
				id = 5;
				index = 6;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 5:
				xorDecStrings[index] = ebyte;
				id = 6;
				index = 7;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 6:
				xorDecStrings[index] = ebyte;
				id = 7;
				index = 8;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 7:
				xorDecStrings[index] = ebyte;
				id = 8;
				index = 9;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 8:
				xorDecStrings[index] = ebyte;
				id = 9;
				index = 10;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 9:
				xorDecStrings[index] = ebyte;
				id = 10;
				index = 11;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 10:
				xorDecStrings[index] = ebyte;
				id = 11;
				index = 12;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 11:
				xorDecStrings[index] = ebyte;
				id = 12;
				index = 13;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 12:
				xorDecStrings[index] = ebyte;
				id = 13;
				index = 14;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 13:
				xorDecStrings[index] = ebyte;
				id = 14;
				index = 15;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 14:
				xorDecStrings[index] = ebyte;
				id = 15;
				index = 16;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 15:
				xorDecStrings[index] = ebyte;
				id = 16;
				index = 17;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 16:
				xorDecStrings[index] = ebyte;
				id = 17;
				index = 18;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 17:
				xorDecStrings[index] = ebyte;
				id = 18;
				index = 19;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 18:
				xorDecStrings[index] = ebyte;
				id = 19;
				index = 20;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 19:
				xorDecStrings[index] = ebyte;
				id = 20;
				index = 21;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 20:
				xorDecStrings[index] = ebyte;
				id = 21;
				index = 22;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 21:
				xorDecStrings[index] = ebyte;
				id = 22;
				index = 23;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 22:
				xorDecStrings[index] = ebyte;
				id = 23;
				index = 24;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 23:
				xorDecStrings[index] = ebyte;
				id = 24;
				index = 25;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 24:
				xorDecStrings[index] = ebyte;
				id = 25;
				index = 26;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 25:
				xorDecStrings[index] = ebyte;
				id = 26;
				index = 27;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 26:
				xorDecStrings[index] = ebyte;
				id = 27;
				index = 28;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 27:
				xorDecStrings[index] = ebyte;
				id = 28;
				index = 29;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 28:
				xorDecStrings[index] = ebyte;
				id = 29;
				index = 30;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 29:
				xorDecStrings[index] = ebyte;
				id = 30;
				index = 31;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 30:
				xorDecStrings[index] = ebyte;
				id = 31;
				index = 32;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 31:
				xorDecStrings[index] = ebyte;
				id = 32;
				index = 33;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 32:
				xorDecStrings[index] = ebyte;
				id = 33;
				index = 34;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 33:
				xorDecStrings[index] = ebyte;
				id = 34;
				index = 35;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 34:
				xorDecStrings[index] = ebyte;
				id = 35;
				index = 36;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 35:
				xorDecStrings[index] = ebyte;
				id = 36;
				index = 37;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 36:
				xorDecStrings[index] = ebyte;
				id = 37;
				index = 38;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 37:
				xorDecStrings[index] = ebyte;
				id = 38;
				index = 39;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 38:
				xorDecStrings[index] = ebyte;
				id = 39;
				index = 40;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 39:
				xorDecStrings[index] = ebyte;
				id = 40;
				index = 41;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 40:
				xorDecStrings[index] = ebyte;
				id = 41;
				index = 42;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 41:
				xorDecStrings[index] = ebyte;
				id = 42;
				index = 43;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 42:
				xorDecStrings[index] = ebyte;
				id = 43;
				index = 44;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 43:
				xorDecStrings[index] = ebyte;
				id = 44;
				index = 45;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 44:
				xorDecStrings[index] = ebyte;
				id = 45;
				index = 46;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 45:
				xorDecStrings[index] = ebyte;
				id = 46;
				index = 47;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 46:
				xorDecStrings[index] = ebyte;
				id = 47;
				index = 48;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 47:
				xorDecStrings[index] = ebyte;
				id = 48;
				index = 49;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 48:
				xorDecStrings[index] = ebyte;
				id = 49;
				index = 50;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 49:
				xorDecStrings[index] = ebyte;
				id = 50;
				index = 51;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 50:
				xorDecStrings[index] = ebyte;
				id = 51;
				index = 52;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 51:
				xorDecStrings[index] = ebyte;
				id = 52;
				index = 53;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 52:
				xorDecStrings[index] = ebyte;
				id = 53;
				index = 54;
				key = "";
				xorDecStrings = newStrings;
				continue;

			case 53:
				xorDecStrings[index] = ebyte;
				break;

			default:
				xorDecStrings[index] = ebyte;
				id = 0;
				index = 1;
				key = "";
				xorDecStrings = newStrings;
				continue;
			}

			strings = newStrings;
			break;
		}

		// Initial state is no open page. The counter is -1 until initPage sets it.
		writer = null;
		pageKey = null;
		char[] xorString = "".toCharArray();
		int size = xorString.length;

		// Uses the same five-mask XOR as the table entries.
		for (int i = 0; size > i; i++) {
			char letter = xorString[i];
			int mask;
			switch (i % 5) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 42;
				break;
			default:
				mask = 118;
				break;
			}

			xorString[i] = (char) (mask ^ letter);
		}

		filePrefix = yo.ApplyYou(new String(xorString).intern());
		fileTag = null;
        counter = -1;
        metadata = null;
        pageEntries = null;
        truncationEnabled = false;
        // seenViews and pageIndexes are created once here and are never replaced, so they persist
        // across pages.
        seenViews = new HashSet();
        viewIndex = null;
        bitmapIndex = null;
        pageIndexes = new HashMap();
        highlightEnabled = false;
        language = "";
        cacheDir = null;
    }
}
