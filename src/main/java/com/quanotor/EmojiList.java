/*
 * The category data is built lazily in static fields and shared by every instance. The pager
 * position and selected tab are static too, so a new keyboard reopens where the last one was left.
 * Picks flow through recordEmoji, which informs the listener and updates the persisted recents
 * list. Long-press and skin tone choices go through an EmojiPickerPopup held in popup. The static
 * accessors let the helper adapters, listeners and handlers reach an instance's views and
 * settings.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

// The emoji keyboard inside an emoji popup: a row of category tabs with a backspace key above a pager with one grid
// per category, the recently used ones first. Emoji are drawn with the system font; taps go to the listener as code
// points (the skin tone, if any, as a second one), backspace as onFinished().
class EmojiList {
	/**
	 * Cap on the recents list, both in memory and on disk; it is also given to the category in
	 * slot 0.
	 */
	private static final int MAX_RECENTS = 35;
	/**
	 * Each row lists inclusive start/end pairs of code points for one category, and categories()
	 * expands every pair. Example: the second row gives 0x1F320-0x1F300+1 = 33 plus
	 * 0x1F37C-0x1F330+1 = 77, so 110 codes.
	 */
	private static final int[][] CATEGORY_RANGES = {
			{0x1F600, 0x1F64F},
			{0x1F300, 0x1F320, 0x1F330, 0x1F37C},
			{0x1F380, 0x1F393, 0x1F3A0, 0x1F3CA, 0x1F3E0, 0x1F3F0, 0x1F400, 0x1F4FC},
			{0x1F680, 0x1F6C5},
			{0x1F500, 0x1F53D, 0x1F550, 0x1F567}};
	private static final int[] DEFAULT_CODES = {0x1F602, 0x1F60D, 0x1F618, 0x1F60A, 0x1F44D, 0x1F64F};
	private static CounterArray[] categories;
	private static ArrayList weights;
	/**
	 * Both start at 1, the first category built from CATEGORY_RANGES.
	 */
	private static int position = 1;
	private static int selectedTab = 1;

	private final Activity activity;
	private final LayoutInflater inflater;
	private final TextView[] tabs;
	private final ViewPager pager;
	private final EmojiPickerAdapter[] adapters;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final View.OnClickListener clickListener = new EmojiPickerClickListener(this);
	private final int cellSize;
	private int columns;
	private View anchor;
	private ProgressListener listener;
	private EmojiPickerPopup popup;

	EmojiList(Activity activity, ViewGroup emojiView) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.cellSize = activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);
		// Every slot starts null and is filled elsewhere, so loops over adapters skip nulls.
		this.adapters = new EmojiPickerAdapter[categories().length];
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabRow = new LinearLayout(activity);
		// categories() on the line above has already set the static array used here.
		tabs = new TextView[categories.length];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new TextView(activity);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setText(TextFormatter.toText(CounterArray.getOffset(categories[i])));
			tabs[i].setOnClickListener(new TabClickListener2(this, categories[i]));
			// Width 0 with weight 1 gives each tab and the backspace key an equal share. With five
			// range rows that is six tabs plus backspace, so seven cells.
			tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, cellSize, 1));
		}
		ImageView backspace = new ImageView(activity);
		backspace.setImageResource(android.R.drawable.ic_input_delete);
		backspace.setClickable(true);
		backspace.setOnTouchListener(new ButtonTouchListener(this, new TabPollHandler(this)));
		tabRow.addView(backspace, new LinearLayout.LayoutParams(0, cellSize, 1));
		root.addView(tabRow);
		pager = new ViewPager(activity);
		pager.setAdapter(new EmojiPagerAdapter(this, null));
		pager.setOnPageChangeListener(new TabPageChangeListener2(this));
		// Full width, and four cells high.
		root.addView(pager, new LinearLayout.LayoutParams(-1, cellSize * 4));
		emojiView.addView(root);
		// Restores the page and tab the last instance left in the static fields.
		pager.setCurrentItem(position);
		updateTabs(this, selectedTab);
	}

	static SharedPreferences getPreferences() {
		return App.instance.getSharedPreferences("emoji", 0);
	}

	/**
	 * Built on the first call and then shared. Slot 0 is the extra category made with MAX_RECENTS;
	 * slots 1 to 5 come from CATEGORY_RANGES in order.
	 */
	static CounterArray[] categories() {
		if (categories == null) {
			categories = new CounterArray[CATEGORY_RANGES.length + 1];
			categories[0] = new EmojiGridAdapter(0, 0x1F552, MAX_RECENTS, null);
			for (int i = 0; i < CATEGORY_RANGES.length; i++) {
				// A first pass counts the codes so the array can be sized exactly; a second pass
				// fills it in range order.
				int count = 0;
				for (int r = 0; r < CATEGORY_RANGES[i].length; r += 2) {
					count += CATEGORY_RANGES[i][r + 1] - CATEGORY_RANGES[i][r] + 1;
				}
				int[] codes = new int[count];
				count = 0;
				for (int r = 0; r < CATEGORY_RANGES[i].length; r += 2) {
					for (int code = CATEGORY_RANGES[i][r]; code <= CATEGORY_RANGES[i][r + 1]; code++) {
						codes[count++] = code;
					}
				}
				categories[i + 1] = new CounterArray(i + 1, codes, codes[0], codes.length, null);
			}
		}
		return categories;
	}

	// The recently used emoji, most used first; kept in a file across starts.
	static ArrayList getWeights() {
		// Loaded once; after that the same list is returned and is changed in place by
		// recordEmoji. If the file cannot be opened or read, it is deleted and the empty list
		// stays.
		if (weights == null) {
			weights = new ArrayList();
			File file = new File(App.instance.getFilesDir(), "emoji_recents");
			if (file.exists()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					try {
						weights = (ArrayList) in.readObject();
					} finally {
						in.close();
					}
				} catch (Exception e) {
					file.delete();
				}
			}
		}
		return weights;
	}

	static int[] getDefaultCodes() {
		return DEFAULT_CODES;
	}

	static Drawable loadDrawable(Context context, int code, int modifier) {
		// A nonzero modifier is appended right after the code, so the glyph is drawn with that
		// tone.
		String text = TextFormatter.toText(code) + (modifier == 0 ? "" : TextFormatter.toText(modifier));
		// The bitmap side is three quarters of a picker cell, and the font is 0.8 of that: a 48 px
		// cell gives a 36 px bitmap and 28.8 px text. x centres the measured width. Because ascent
		// is negative, (size - ascent - descent) / 2 places the baseline so the glyph box is
		// centred vertically.
		int size = context.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item) * 3 / 4;
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(size * 0.8f);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		new Canvas(bitmap).drawText(text, (size - textPaint.measureText(text)) / 2, (size - metrics.ascent - metrics.descent) / 2, textPaint);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	static void setPosition(int newPosition) {
		position = newPosition;
	}

	static int getPosition() {
		return position;
	}

	static void setSelectedTab(int tab) {
		selectedTab = tab;
	}

	static int getSelectedTab() {
		return selectedTab;
	}

	static long getRepeatDelay() {
		return 80;
	}

	static TextView[] getTabs(EmojiList list) {
		return list.tabs;
	}

	static ViewPager getPager(EmojiList list) {
		return list.pager;
	}

	static EmojiPickerAdapter[] getAdapters(EmojiList list) {
		return list.adapters;
	}

	static LayoutInflater getInflater(EmojiList list) {
		return list.inflater;
	}

	static Context context(EmojiList list) {
		return list.activity;
	}

	static int columnCount(EmojiList list) {
		return list.columns;
	}

	static int cellWidth(EmojiList list) {
		return list.cellSize;
	}

	static int cellHeight(EmojiList list) {
		return list.cellSize;
	}

	static View.OnClickListener getClickListener(EmojiList list) {
		return list.clickListener;
	}

	static Paint getPaint(EmojiList list) {
		return list.paint;
	}

	static EmojiList getRepeatTarget(EmojiList list) {
		return list;
	}

	static EmojiPickerPopup getPopup(EmojiList list) {
		return list.popup;
	}

	static void setPopup(EmojiList list, EmojiPickerPopup popup) {
		list.popup = popup;
	}

	/**
	 * Also sets the static tab, so the next instance opens on it.
	 */
	static void selectTab(EmojiList list, int tab) {
		selectedTab = tab;
		updateTabs(list, tab);
	}

	/**
	 * The selected tab is fully opaque and the others are half transparent.
	 */
	static void updateTabs(EmojiList list, int selected) {
		for (int i = 0; i < list.tabs.length; i++) {
			list.tabs[i].setSelected(i == selected);
			list.tabs[i].setAlpha(i == selected ? 1f : 0.5f);
		}
	}

	// First tap on an emoji that comes in skin tones: let the user pick one.
	static void markFirstUse(EmojiList list, EmojiPicker$EmojiImageView view) {
		showVariants(list, view);
	}

	static void showVariants(EmojiList list, EmojiPicker$EmojiImageView view) {
		list.popup = new EmojiPickerPopup(list, view);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		View content = list.popup.getContentView();
		// Centres the popup above the view: x adds half the width difference to the view's left,
		// and y is the view's top minus the popup height. The anchor, when set, only supplies the
		// window; the coordinates still come from the view.
		list.popup.showAtLocation(list.anchor != null ? list.anchor : view, Gravity.NO_GRAVITY,
				location[0] + (view.getWidth() - content.getMeasuredWidth()) / 2, location[1] - content.getMeasuredHeight());
	}

	// Shows the emoji in its skin tones, as a reminder that a long press offers them.
	static void showEmojiHint(EmojiList list, int code, int modifier) {
		StringBuilder tones = new StringBuilder();
		// Five tones, each appended after the code, so the toast shows the emoji five times.
		for (int tone = 0x1F3FB; tone <= 0x1F3FF; tone++) {
			tones.append(TextFormatter.toText(code)).append(TextFormatter.toText(tone));
		}
		App.showToast(list.activity, tones.toString(), 0);
	}

	/**
	 * Records the choice, then refreshes every grid built so far so each one redraws.
	 */
	static void setSkinTone(EmojiList list, int code, int modifier) {
		recordEmoji(list, code, modifier);
		for (EmojiPickerAdapter adapter : list.adapters) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends the code and then any nonzero modifier as two onProgress calls, so a toned emoji
	 * reaches the listener as two code points.
	 */
	static void recordEmoji(EmojiList list, int code, int modifier) {
		if (list.listener != null) {
			list.listener.onProgress(code);
			if (modifier != 0) {
				list.listener.onProgress(modifier);
			}
		}
		ArrayList recents = getWeights();
		EmojiPicker$EmojiWeight used = null;
		for (Object item : recents) {
			EmojiPicker$EmojiWeight weight = (EmojiPicker$EmojiWeight) item;
			// Every entry, the chosen one included, decays by 0.9 before the chosen one gains 1.
			// Example: with weights 3 and 2, picking the second gives 2.7 and 2.8, so it moves
			// ahead.
			weight.weight *= 0.9f;
			if (weight.compareEmoji(code, modifier)) {
				used = weight;
			}
		}
		if (used == null) {
			// A new entry starts at 0 and reaches 1 with the increment below.
			used = new EmojiPicker$EmojiWeight(code, modifier, 0f);
			recents.add(used);
		}
		used.weight += 1f;
		// Sorting comes before trimming, so the entries cut past MAX_RECENTS are the last ones in
		// EmojiWeightComparator order.
		Collections.sort(recents, new EmojiWeightComparator());
		while (recents.size() > MAX_RECENTS) {
			recents.remove(recents.size() - 1);
		}
		try {
			// The whole list is rewritten on each pick. A write failure is only logged, and the
			// in-memory list keeps the update.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(App.instance.getFilesDir(), "emoji_recents")));
			try {
				out.writeObject(recents);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			com.lanvedor.util.Log.e(e.toString());
		}
	}

	void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	void setColumns(int columns) {
		// Grids are refreshed only when the count actually changes.
		if (this.columns != columns) {
			this.columns = columns;
			for (EmojiPickerAdapter adapter : adapters) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	// Touches on the picker go to the skin tone popup while it is open, so a drag can choose a tone.
	void handleTouch(View view, MotionEvent event) {
		if (popup != null && popup.isShowing()) {
			popup.handleHover(view, event);
		}
	}

	// The popup that holds the picker went away: so does an open skin tone popup.
	void onStoreReset() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	// One press of the backspace key (repeated while it is held).
	void step() {
		if (listener != null) {
			listener.onFinished();
		}
	}
}
