/*
 * Builds a horizontal, scrollable row of equal-width tabs for a ViewPager and draws an indicator
 * bar along its bottom edge. setViewPager builds the tabs from the adapter and puts a
 * TabPageChangeListener on the pager. That listener pushes the current position and offset back
 * through the static setters and scrollToChild, and onDraw turns those two values into the
 * indicator's position. A tab click goes through TabClickListener with the tab's index.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Row of tabs above a ViewPager, one per page (the adapter's item view, else its page title),
// with an indicator line that follows the pager as it scrolls.
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Set by setOnPageChangeListener. setViewPager takes the pager's own listener slot, so callers
	 * register here rather than on the pager.
	 */
	ViewPager.OnPageChangeListener delegatePageListener;
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int scrollOffset;
	private ViewPager pager;
	private int currentPosition;
	/**
	 * The fraction, from 0 to 1, of the way from currentPosition to the next page during a swipe.
	 */
	private float currentPositionOffset;
	/**
	 * The last position scrolled to, so repeated calls with the same target skip scrollTo.
	 */
	private int lastScrollX;
	private int textColor = Color.WHITE;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		// Keeps the selected tab 52dp in from the left edge, so part of the tab before it stays
		// visible.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(textColor);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager. The pager must already have its
		// adapter, because it is read on the next line.
		pager.setOnPageChangeListener(new TabPageChangeListener(this, null));
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			// An adapter that supplies its own views gets those views as tabs. Any other adapter
			// gets a centred single-line TextView with the page title.
			if (adapter instanceof ItemViewProvider) {
				tab = ((ItemViewProvider) adapter).getItemView(i);
			} else {
				TextView text = new TextView(getContext());
				text.setText(adapter.getPageTitle(i));
				text.setGravity(Gravity.CENTER);
				text.setSingleLine();
				text.setTextColor(textColor);
				tab = text;
			}
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			// Zero width with weight 1 gives every tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
		}
		currentPosition = pager.getCurrentItem();
		// Posted because child positions are only known after layout, and scrollToChild reads
		// getLeft.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
		indicatorPaint.setColor(textColor);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			// Only TextView tabs are recoloured; views supplied by the adapter keep their own
			// colours, while the indicator still changes.
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(textColor);
			}
		}
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest scrolls to zero. Any other position, or any offset, pulls back by
		// scrollOffset; a tab at left 400 with a 150px offset scrolls to 250.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabsContainer.getChildCount() == 0) {
			return;
		}
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Interpolates toward the next tab while a swipe is under way. With an offset of 0.25,
		// going from a tab spanning 0 to 100 to one spanning 100 to 200, the bar spans 25 to 125.
		if (currentPositionOffset > 0.0F && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * next.getLeft() + (1.0F - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1.0F - currentPositionOffset) * right;
		}
		int height = getHeight();
		// The bar is indicatorHeight tall, flush with the strip's bottom edge.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
		strip.scrollToChild(position, offset);
	}

	static ViewPager getPager(PagerSlidingTabStrip strip) {
		return strip.pager;
	}

	static ViewPager getViewPager(PagerSlidingTabStrip strip) {
		return strip.pager;
	}

	static void setCurrentPosition(PagerSlidingTabStrip strip, int position) {
		strip.currentPosition = position;
	}

	static void setCurrentPositionOffset(PagerSlidingTabStrip strip, float offset) {
		strip.currentPositionOffset = offset;
	}

	static LinearLayout getTabsContainer(PagerSlidingTabStrip strip) {
		return strip.tabsContainer;
	}
}
