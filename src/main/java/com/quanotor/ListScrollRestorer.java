/*
 * One-shot layout listener that, on the first global layout pass, unregisters itself and then
 * scrolls the list to the stored position.
 */
package com.quanotor;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.quanotor.observablescrollview.ObservableListView;

final class ListScrollRestorer implements ViewTreeObserver.OnGlobalLayoutListener
{
	@Override
	public void onGlobalLayout()
	{
		// removeOnGlobalLayoutListener exists from API 16 on, and older versions only have
		// removeGlobalOnLayoutListener. Unregistering first keeps later layout passes from
		// resetting the scroll.
		if (Build.VERSION.SDK_INT >= 16) {
			this.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			if (App.debugFlag != 0) {
				this.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}
		this.listView.setSelection(this.position);
	}
	final ObservableListView listView;
	final int position;

	ListScrollRestorer(ObservableListView listView, int position)
	{
		this.listView = listView;
		this.position = position;
	}
}
