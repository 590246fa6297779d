package com.wamod;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.App;
import com.quanotor.R;

/**
 * Theming helpers of the mod: the colours chosen in {@link Settings}, kept in the default shared preferences.
 * Unset colours give the app's own look.
 */
public class utils {
	public static final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);

	static final String KEY_DARK_MODE = "wamod_dark_mode";
	static final String KEY_TOOLBAR_COLOR = "wamod_toolbar_color";
	static final String KEY_TOOLBAR_ITEM_COLOR = "wamod_toolbar_item_color";
	static final String KEY_ACTIVE_TAB_COLOR = "wamod_active_tab_color";
	static final String KEY_INACTIVE_TAB_COLOR = "wamod_inactive_tab_color";
	static final String KEY_BUBBLE_COLOR = "wamod_bubble_color_";

	// bubble colours by index: 0 outgoing bubble, 1 outgoing text, 2 time in padded rows, 3 incoming bubble,
	// 4 incoming text, 5 time, 6 sender name; white bubbles leave the drawables as they are
	static final String[] DEFAULT_BUBBLE_COLORS = { "#FFFFFF", "#000000", "#8A000000", "#FFFFFF", "#000000", "#8A000000", "#DE000000" };
	// dark mode colours: 0 primary text, 1 secondary text, 2 divider, 3 background
	private static final int[] DARK_COLORS = { 0xFFFFFFFF, 0xB3FFFFFF, 0x1FFFFFFF, 0xFF212121 };
	// bubbles: incoming, incoming continued, outgoing, outgoing continued
	private static final int[] BUBBLE_DRAWABLES = { R.drawable.balloon_incoming_normal, R.drawable.balloon_incoming_normal_ext,
			R.drawable.balloon_outgoing_normal, R.drawable.balloon_outgoing_normal_ext };
	// ticks: waiting, sent, delivered, read; 4 to 7 the same over media
	private static final int[] TICK_DRAWABLES = { R.drawable.msg_status_gray_waiting, R.drawable.msg_status_server_receive,
			R.drawable.msg_status_client_received, R.drawable.msg_status_client_read, R.drawable.msg_status_gray_waiting_onmedia,
			R.drawable.msg_status_server_receive_onmedia, R.drawable.msg_status_client_received_onmedia, R.drawable.msg_status_client_read_onmedia };

	public static boolean darkMode() {
		return prefs.getBoolean(KEY_DARK_MODE, false);
	}

	public static int getDarkColor(int index) {
		return DARK_COLORS[index];
	}

	/** The colour as "#RRGGBB" or "#AARRGGBB". */
	public static String getBubbleColor(int index) {
		return prefs.getString(KEY_BUBBLE_COLOR + index, DEFAULT_BUBBLE_COLORS[index]);
	}

	public static int getBubbleDrawableHex(int index) {
		return BUBBLE_DRAWABLES[index];
	}

	public static int getTickDrawableHex(int index) {
		return TICK_DRAWABLES[index];
	}

	static int color(String key, int defaultColor) {
		String value = prefs.getString(key, null);
		return value == null ? defaultColor : Color.parseColor(value);
	}

	static int toolbarColor() {
		return color(KEY_TOOLBAR_COLOR, App.instance.getResources().getColor(R.color.primary));
	}

	static int toolbarItemColor() {
		return color(KEY_TOOLBAR_ITEM_COLOR, Color.WHITE);
	}

	public static void loadColors(Toolbar toolbar, Window window) {
		int color = toolbarColor();
		toolbar.setBackgroundColor(color);
		if (Build.VERSION.SDK_INT >= 21) {
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			hsv[2] *= 0.8f;
			window.setStatusBarColor(Color.HSVToColor(Color.alpha(color), hsv));
		}
	}

	public static void tintHomeTabs(HorizontalScrollView tabs) {
		tabs.setBackgroundColor(toolbarColor());
	}

	public static Drawable tintToolbarIcon(Drawable icon) {
		icon.mutate().setColorFilter(toolbarItemColor(), PorterDuff.Mode.SRC_IN);
		return icon;
	}

	public static void tintToolbarItems(ViewGroup toolbar, Resources resources) {
		int color = toolbarItemColor();
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(color);
			} else if (child instanceof ImageView) {
				((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_IN);
			} else if (child instanceof ViewGroup) {
				tintToolbarItems((ViewGroup) child, resources);
			}
		}
	}
}
