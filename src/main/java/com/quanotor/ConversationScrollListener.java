/*
 * Scroll listener for a Conversation screen. On each scroll it updates the conversation's
 * first-visible and at-bottom state, shows one of two jump buttons depending on scroll direction
 * and position, and shows a date badge for the top message when that message is not from today. It
 * keeps the previous first visible index to tell which way the list moved. It also tells
 * BitmapLoader whether the list is moving, and schedules the conversation's hide runnable once
 * scrolling stops.
 */
package com.quanotor;

import android.os.Build;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DateFormatter;
import com.quanotor.protocol.Packet;

class ConversationScrollListener implements AbsListView.OnScrollListener {
    /**
     * First visible index from the previous onScroll call, compared with the new one to tell
     * scroll direction.
     */
    private int lastFirstVisibleItem;
    final Conversation conversation;

    ConversationScrollListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int flag = App.debugFlag;
        Conversation.setFirstVisibleItem(conversation, firstVisibleItem);
        Conversation.setAtBottom(conversation, false);
        // Reaching the last adapter row marks the conversation as at the bottom. Otherwise
        // transcript mode 0 stops the list from following newly added rows.
        if (firstVisibleItem + visibleItemCount >= conversation.adapter.getCount()) {
            Conversation.setAtBottom(conversation, true);
            if (flag != 0) {
                Conversation.setAtBottom(conversation, false);
                conversation.listView.setTranscriptMode(0);
            }
        } else {
            Conversation.setAtBottom(conversation, false);
            conversation.listView.setTranscriptMode(0);
        }
        // Buttons and badge change only while a scroll is in progress (state 0 is idle), the first
        // visible row actually changed, and at least one row is visible.
        if (!(Conversation.getScrollState(conversation) == 0 || this.lastFirstVisibleItem == firstVisibleItem || visibleItemCount == 0)) {
            // 48 density-independent pixels in pixels, for example 96 at density 2.
            int padding = (int) (Conversation.getDisplayMetrics(conversation).density * 48.0f);
            upButton:
            if (firstVisibleItem > this.lastFirstVisibleItem && Conversation.getUpButton(conversation) != null) {
                // Everything fits on screen: hide the button and skip the position check
                if (totalItemCount - visibleItemCount == 0) {
                    Conversation.getUpButton(conversation).setVisibility(8);
                    if (flag == 0) {
                        break upButton;
                    }
                }
                // Maps the scroll position onto the view height and shows the up button while that
                // point stays above the bottom margin. Example: height 1000, padding 96, 100 rows,
                // 10 visible, first 45 gives 904*45/90 = 452; plus 96 is 548, below 904, so the
                // button shows. At first 90 the result is 1000, so it hides. Visibility 0 is
                // VISIBLE and 8 is GONE.
                if ((((view.getHeight() - padding) * firstVisibleItem) / (totalItemCount - visibleItemCount)) + padding < view.getHeight() - padding) {
                    Conversation.getUpButton(conversation).setVisibility(0);
                    if (Conversation.getDownButton(conversation) != null) {
                        Conversation.getDownButton(conversation).setVisibility(8);
                        if (flag != 0) {
                            Conversation.getUpButton(conversation).setVisibility(8);
                        }
                    }
                } else {
                    Conversation.getUpButton(conversation).setVisibility(8);
                }
            }
            downButton:
            if (firstVisibleItem < this.lastFirstVisibleItem && Conversation.getDownButton(conversation) != null) {
                if (totalItemCount - visibleItemCount == 0) {
                    Conversation.getDownButton(conversation).setVisibility(8);
                    if (flag == 0) {
                        break downButton;
                    }
                }
                // Same mapping without the added padding: the down button shows once the point
                // passes the top margin. With the numbers above, first 5 gives 50, which is not
                // above 96, so it hides; first 20 gives 200, so it shows.
                if (((view.getHeight() - padding) * firstVisibleItem) / (totalItemCount - visibleItemCount) > padding) {
                    Conversation.getDownButton(conversation).setVisibility(0);
                    if (Conversation.getUpButton(conversation) != null) {
                        Conversation.getUpButton(conversation).setVisibility(8);
                        if (flag != 0) {
                            Conversation.getDownButton(conversation).setVisibility(8);
                        }
                    }
                } else {
                    Conversation.getDownButton(conversation).setVisibility(8);
                }
            }
            // Converts the list position to an adapter position. A negative value means a header
            // row is at the top, so the badge is hidden.
            int firstVisPos = firstVisibleItem - conversation.listView.getHeaderViewsCount();
            if (firstVisPos >= 0) {
                Packet sMsg = (Packet) conversation.adapter.getItem(firstVisPos);
                if (sMsg == null || DateFormatter.isSameDay(sMsg.timestamp, System.currentTimeMillis())) {
                    Conversation.getDateBadge(conversation).setVisibility(8);
                } else {
                    Conversation.getDateBadge(conversation).setText(DateFormatter.getRelativeDate(conversation, sMsg.timestamp));
                    Conversation.getDateBadge(conversation).setTextSize(ConversationRow.getDividerTextSize(conversation.getResources()));
                    // Animates only when the badge is just becoming visible. It slides down from
                    // one badge height above its place (Y from -1 to 0, relative to itself) over
                    // 200 ms.
                    if (Conversation.getDateBadge(conversation).getVisibility() != 0) {
                        Conversation.getDateBadge(conversation).setVisibility(0);
                        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                        anim.setDuration(200);
                        Conversation.getDateBadge(conversation).startAnimation(anim);
                        if (flag != 0) {
                            Conversation.getDateBadge(conversation).setVisibility(8);
                        }
                    }
                }
                if (flag != 0) {
                    Conversation.getDateBadge(conversation).setVisibility(8);
                }
            } else {
                Conversation.getDateBadge(conversation).setVisibility(8);
            }
        }
        // Marks image loading as scrolling only when the position actually moved during a non-idle
        // scroll.
        if (!(this.lastFirstVisibleItem == firstVisibleItem || Conversation.getScrollState(conversation) == 0)) {
            BitmapLoader.markScrolling(true);
        }
        // Saved last so the next call can compare direction.
        this.lastFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        boolean scrolling = true;
        // Any non-idle state cancels a pending hide runnable so it cannot fire mid-scroll; fast
        // scroll is enabled only below API 11. Returning to idle schedules the hide runnable after
        // one second.
        if (newState != 0) {
            this.conversation.listView.setFastScrollEnabled(Build.VERSION.SDK_INT < 11);
            Conversation.getHandler(this.conversation).removeCallbacks(Conversation.getHideRunnable(this.conversation));
            if (App.debugFlag != 0) {
                Conversation.getHandler(this.conversation).postDelayed(Conversation.getHideRunnable(this.conversation), 1000);
            }
        } else {
            Conversation.getHandler(this.conversation).postDelayed(Conversation.getHideRunnable(this.conversation), 1000);
        }
        Conversation.setScrollState(this.conversation, newState);
        if (newState == 0) {
            scrolling = false;
        }
        BitmapLoader.markScrolling(scrolling);
    }
}
