/*
 * Works out the language direction once, at class load, and keeps it in static fields. Every
 * inflate overload runs into the five-argument one, which hands the inflated views to the
 * recursive mirror; mirror swaps padding, margins, gravity and RelativeLayout rules and reverses
 * horizontal LinearLayouts. It does this only when enabled is true. setBounds, applyText,
 * formatNumber and getSeparator read rightToLeft or the shared bidiFormatter whatever the API
 * level.
 */
package com.quanotor;

import android.os.Build;
import android.support.v4.text.BidiFormatter;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

// Lays views out for the user's language: mirrors layouts for right-to-left languages where the system can't, and aligns text by its direction.
public class ViewInflater {
	/**
	 * Read from the default locale a single time, so a locale change made later in the same
	 * process is not seen.
	 */
	public static final boolean rightToLeft = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
	// Before Android 4.2 the system doesn't mirror layouts itself.
	public static final boolean enabled = rightToLeft && Build.VERSION.SDK_INT < 17;
	/**
	 * The formatter's context direction follows rightToLeft, and text direction is judged by
	 * RegionalIndicatorRtlHeuristic instead of the default heuristic.
	 */
	public static final BidiFormatter bidiFormatter = new BidiFormatter.Builder(rightToLeft).setTextDirectionHeuristic(new RegionalIndicatorRtlHeuristic()).build();

	/**
	 * Pairs of rule verbs whose values are swapped in a RelativeLayout's rules array, which is
	 * indexed by verb.
	 */
	private static final int[][] MIRRORED_RULES = {
			{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT},
			{RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF},
			{RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_RIGHT}};

	public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root) {
		// attachToRoot follows whether a root was given, as with LayoutInflater's two-argument
		// inflate.
		return inflate(inflater, layoutId, root, root != null, null);
	}

	public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, layoutId, root, attachToRoot, null);
	}

	// Inflates the layout, mirrored where needed except for the views with the kept ids.
	public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot, int[] keptIds) {
		// Counted before inflating, so that when the layout is attached only the newly added
		// children are mirrored, not views the root already held.
		int firstNewChild = root != null ? root.getChildCount() : 0;
		View view = inflater.inflate(layoutId, root, attachToRoot);
		if (enabled) {
			// When attaching to a non-null root, inflate returns the root itself, so mirroring
			// that returned view would also flip the children that were already there.
			if (attachToRoot && root != null) {
				for (int i = firstNewChild; i < root.getChildCount(); i++) {
					mirror(root.getChildAt(i), keptIds);
				}
			} else {
				mirror(view, keptIds);
			}
		}
		return view;
	}

	public static void applyLayout(View view) {
		if (enabled) {
			mirror(view, null);
		}
	}

	private static void mirror(View view, int[] keptIds) {
		// A view with a kept id stops the walk there: its padding, margins, gravity and all its
		// children are left untouched.
		if (keptIds != null) {
			for (int id : keptIds) {
				if (view.getId() == id) {
					return;
				}
			}
		}
		// Left and right padding swap places; top and bottom stay the same.
		view.setPadding(view.getPaddingRight(), view.getPaddingTop(), view.getPaddingLeft(), view.getPaddingBottom());
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			int left = margins.leftMargin;
			margins.leftMargin = margins.rightMargin;
			margins.rightMargin = left;
		}
		// Only one kind of LayoutParams is handled: gravity is mirrored for LinearLayout and
		// FrameLayout params, and RelativeLayout rules are swapped pair by pair, so
		// ALIGN_PARENT_LEFT set and ALIGN_PARENT_RIGHT unset become the reverse.
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).gravity = mirrorGravity(((LinearLayout.LayoutParams) params).gravity);
		} else if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = mirrorGravity(((FrameLayout.LayoutParams) params).gravity);
		} else if (params instanceof RelativeLayout.LayoutParams) {
			int[] rules = ((RelativeLayout.LayoutParams) params).getRules();
			for (int[] pair : MIRRORED_RULES) {
				int rule = rules[pair[0]];
				rules[pair[0]] = rules[pair[1]];
				rules[pair[1]] = rule;
			}
		}
		if (view instanceof TextView) {
			((TextView) view).setGravity(mirrorGravity(((TextView) view).getGravity()));
		}
		// An AdapterView is mirrored itself, but its children are not walked; AdapterView throws
		// on removeAllViews and addView, and its children come from its adapter.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			// Children are mirrored before this group's order is reversed, so each subtree is
			// already flipped when it is moved.
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				mirror(group.getChildAt(i), keptIds);
			}
			// A horizontal LinearLayout also gets its children in reverse order: A, B, C are
			// removed and added back as C, B, A, each keeping its own layout params.
			if (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL) {
				((LinearLayout) group).setGravity(mirrorGravity(((LinearLayout) group).getGravity()));
				View[] children = new View[count];
				for (int i = 0; i < count; i++) {
					children[i] = group.getChildAt(i);
				}
				group.removeAllViews();
				for (int i = count - 1; i >= 0; i--) {
					group.addView(children[i]);
				}
			}
		}
	}

	private static int mirrorGravity(int gravity) {
		// Only the horizontal bits change: LEFT|CENTER_VERTICAL becomes RIGHT|CENTER_VERTICAL.
		// START shares LEFT's bits and so becomes END, while centred, filled or unset horizontal
		// gravity comes back unchanged.
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT;
			case Gravity.RIGHT:
				return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT;
			default:
				return gravity;
		}
	}

	// Sets the padding with start and end swapped for right-to-left languages.
	public static void setBounds(View view, int start, int top, int end, int bottom) {
		// Unlike mirror, this depends on rightToLeft alone, so the swap happens on every API
		// level.
		if (rightToLeft) {
			view.setPadding(end, top, start, bottom);
		} else {
			view.setPadding(start, top, end, bottom);
		}
	}

	// Screens that bring their own toolbar in the layout have no window title.
	public static void applyWindow(Window window) {
		// requestFeature only works before the window's content is set, so this has to come before
		// setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
	}

	public static void setupTextView(TextView view) {
		applyText(view, view.getText());
	}

	// Aligns the view's text to the side its first strong character reads from.
	public static void applyText(TextView view, CharSequence text) {
		// Empty text has no strong character, so the locale direction decides; any other text is
		// judged by the formatter's heuristic.
		boolean rtl = text.length() == 0 ? rightToLeft : bidiFormatter.isRtl(text.toString());
		// The vertical gravity bits are kept, and only the horizontal side is replaced.
		view.setGravity((view.getGravity() & ~Gravity.HORIZONTAL_GRAVITY_MASK) | (rtl ? Gravity.RIGHT : Gravity.LEFT));
	}

	// Keeps a phone number reading left to right inside right-to-left text.
	public static String formatNumber(String number) {
		// Adds directional marks around the number only where they are needed, so that its digits
		// and signs keep their order inside text that reads in the other direction.
		return bidiFormatter.unicodeWrap(number, TextDirectionHeuristicsCompat.LTR);
	}

	public static char getSeparator() {
		String language = Locale.getDefault().getLanguage();
		// Arabic, Persian and Urdu get the Arabic comma U+060C; every other language gets an ASCII
		// comma.
		return "ar".equals(language) || "fa".equals(language) || "ur".equals(language) ? '\u060c' : ',';
	}
}
