/*
 * Moves the header, toolbar, photo and title of an info screen as its list scrolls, and colours
 * the toolbar once the header is fully collapsed. prepare() finds the child views and attaches
 * ChatInfoScrollListener3 and LayoutReadyListener, which call back into onScrollChanged and
 * onLayoutReady. savedScroll is filled by setScrollPos or onRestoreInstanceState and read by
 * onLayoutReady when layout is ready.
 */
package com.quanotor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

// Root of the contact / group / list info screens: a list under a header (photo, title, toolbar) that the list
// scrolls away until only the toolbar is left, which then takes the header colour. The scroll position
// survives a rotation, and the postponed enter transition starts once it is restored.
public class ChatInfoLayout extends FrameLayout {
	private ListView listView;
	private View headerView;
	private View toolbar;
	private ImageView photoView;
	private TextView titleView;
	private int collapsedPaddingLeft;
	private int collapsedPaddingRight;
	private int color;
	/**
	 * Null means nothing to restore; onLayoutReady then passes 0 to ScrollRestoreRunnable.
	 */
	private Integer savedScroll;

	public ChatInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Header with a photo: opens showing the photo at 16:9.
	public void initHeader() {
		prepare();
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatInfoLayoutScrollListener(this));
	}

	/**
	 * Must run after the children are inflated and before setColor or setOnPhotoClickListener,
	 * which use the views found here.
	 */
	public void prepare() {
		listView = (ListView) findViewById(android.R.id.list);
		headerView = findViewById(R.id.header);
		toolbar = findViewById(R.id.toolbar);
		photoView = (ImageView) findViewById(R.id.picture);
		titleView = (TextView) findViewById(R.id.conversation_contact_name);
		listView.setOnScrollListener(new ChatInfoScrollListener3(this));
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
	}

	// Pads the list end so that short content can still scroll the header away.
	public void bindLayout(View header, View footer, View padding, Adapter adapter) {
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatInfoLayoutListener2(this, header, adapter, footer, padding));
	}

	public void setCollapsedPadding(int left, int right) {
		collapsedPaddingLeft = left;
		collapsedPaddingRight = right;
	}

	public void setColor(int color) {
		this.color = color;
		headerView.setBackgroundColor(color);
		updateHeader();
	}

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setOnPhotoClickListener(View.OnClickListener listener) {
		photoView.setOnClickListener(listener);
	}

	public void setScrollPos(int scroll) {
		savedScroll = Integer.valueOf(scroll);
	}

	private void updateHeader() {
		if (listView == null || listView.getChildCount() == 0) {
			return;
		}
		// Once the first row has left the screen the scroll is treated as unbounded, so offset
		// clamps to maxScroll and the header stays collapsed.
		int scroll = listView.getFirstVisiblePosition() == 0 ? -listView.getChildAt(0).getTop() : Integer.MAX_VALUE;
		// The header can travel until only the toolbar height is left; for a 300 px header and a
		// 56 px toolbar that is 244 px.
		int maxScroll = Math.max(headerView.getHeight() - toolbar.getHeight(), 0);
		int offset = Math.min(Math.max(scroll, 0), maxScroll);
		headerView.setTranslationY(-offset);
		// Moving the toolbar down by the same amount the header moved up keeps it fixed on screen.
		// With the first row's top at -100, offset is 100: the header goes to -100 and the toolbar
		// to +100.
		toolbar.setTranslationY(offset);
		// The photo gets half of the offset, so in the example above it moves up only 50 px on
		// screen.
		photoView.setTranslationY(offset / 2);
		// Fraction of the collapse, from 0 to 1; 100 / 244 gives about 0.41. A header no taller
		// than the toolbar counts as fully collapsed.
		float collapsed = maxScroll == 0 ? 1.0F : (float) offset / maxScroll;
		if (titleView != null) {
			titleView.setPadding((int) (collapsedPaddingLeft * collapsed), titleView.getPaddingTop(),
					(int) (collapsedPaddingRight * collapsed), titleView.getPaddingBottom());
		}
		// The colour appears only at full collapse; otherwise the toolbar is transparent, so the
		// header shows through it.
		toolbar.setBackgroundColor(offset >= maxScroll ? color : 0);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		// Saved only while the first row is visible. The value is that row's top, zero or
		// negative, not the positive scroll that updateHeader computes.
		if (listView != null && listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0) {
			state.putInt("scroll", listView.getChildAt(0).getTop());
		}
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		if (bundle.containsKey("scroll")) {
			savedScroll = Integer.valueOf(bundle.getInt("scroll"));
		}
		super.onRestoreInstanceState(bundle.getParcelable("super"));
	}

	static ListView getListView(ChatInfoLayout layout) {
		return layout.listView;
	}

	static View getContentView(ChatInfoLayout layout) {
		return layout.getChildAt(0);
	}

	static ImageView getPhotoView(ChatInfoLayout layout) {
		return layout.photoView;
	}

	static View getRootView(ChatInfoLayout layout) {
		return layout;
	}

	static boolean hasSavedScroll(ChatInfoLayout layout) {
		return layout.savedScroll != null;
	}

	static void onLayoutReady(ChatInfoLayout layout) {
		// Posted rather than run directly, so the restore runs after the current layout pass.
		layout.listView.post(new ScrollRestoreRunnable(layout, layout.savedScroll == null ? 0 : layout.savedScroll.intValue()));
	}

	static void onScrollChanged(ChatInfoLayout layout) {
		layout.updateHeader();
	}
}
