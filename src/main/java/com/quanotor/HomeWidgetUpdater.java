/*
 * Keeps a home-screen hero widget refreshed. refresh cancels any running HeroWidgetUpdateTask and
 * starts a new one, which reads this object's context, home manager and widget through the static
 * accessors. splitText cuts a string into a head and a remainder at a break iterator boundary
 * before a target length.
 */
package com.quanotor;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HomeManager;
import com.lanvedor.util.FileSizeUtils;

import java.text.BreakIterator;

public class HomeWidgetUpdater {
    private Context context;
    private GroupedListHeroWidget widget;
    private AsyncTask task;
    private HomeManager homeManager;
    /**
     * counter is static, so it is shared by every updater and changes how splitText treats short
     * strings.
     */
    public static int counter = 0;

    public HomeWidgetUpdater(Context context) {
        this.context = context;
        this.homeManager = HomeManager.getInstance(context);
    }

    static Context getContext(HomeWidgetUpdater updater) {
        return updater.context;
    }

    static GroupedListHeroWidget setWidget(HomeWidgetUpdater updater, GroupedListHeroWidget widget) {
        updater.widget = widget;
        return widget;
    }

    static String[] split(String text, int index) {
        return splitText(text, index);
    }

    static GroupedListHeroWidget getWidget(HomeWidgetUpdater updater) {
        return updater.widget;
    }

    private static String[] splitText(String toSplit, int targetLength) {
        String[] pair = new String[2];
        // While counter is 0, a string that already fits is returned whole with an empty tail;
        // otherwise it still goes through the break iterator.
        if (toSplit.length() <= targetLength) {
            pair[0] = toSplit;
            pair[1] = "";
            if (counter == 0) return pair;
        }
        BreakIterator iterator = FileSizeUtils.getBreakIterator();
        iterator.setText(toSplit);
        // preceding gives the last boundary before targetLength, and 0 means no usable break, so
        // the text is cut hard at targetLength. Example: if the iterator has boundaries 0, 5, 6
        // and 11 in "hello world", splitting at 8 gives "hello " and "world".
        int breakAt = iterator.preceding(targetLength);
        if (breakAt == 0) {
            breakAt = targetLength;
        }
        pair[0] = toSplit.substring(0, breakAt);
        pair[1] = toSplit.substring(breakAt);
        return pair;
    }

    static HomeManager getHomeManager(HomeWidgetUpdater updater) {
        return updater.homeManager;
    }

    public void refresh() {
        int flag = HomeWidgetUpdater.counter;
        // The previous task is cancelled with interruption before it is replaced, so this object
        // tracks at most one update task.
        if (task != null) {
            task.cancel(true);
        }
        task = new HeroWidgetUpdateTask(this);
        TaskRunner.execute(task, new Void[0]);
        // counter advances only while DialogToastActivity.flagEnabled is set, and it becomes the
        // value read before this refresh plus one.
        if (DialogToastActivity.flagEnabled) {
            HomeWidgetUpdater.counter = flag + 1;
        }
    }
}
