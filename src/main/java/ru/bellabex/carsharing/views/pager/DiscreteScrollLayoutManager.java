/*
 * Lays cards out in one horizontal, non-reversed row and keeps currentPosition as the card asked
 * for most recently. scrollToPosition records the position at once, then either scrolls directly
 * or posts the scroll to the attached RecyclerView when it is called during that view's layout
 * pass. Before onAttachedToWindow there is no view to check, so the scroll runs directly.
 */
package ru.bellabex.carsharing.views.pager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager of CardPager: a horizontal row of cards that keeps track of the card in the centre.
 */
public class DiscreteScrollLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;
    /**
     * NO_POSITION until the first scrollToPosition or setCurrentPosition call.
     */
    private int currentPosition = RecyclerView.NO_POSITION;

    public DiscreteScrollLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    /**
     * A scroll asked for while the cards are being laid out (InfiniteScrollAdapter centres itself when it
     * creates its first card) is run right after that layout, or it would be lost.
     */
    @Override
    public void scrollToPosition(final int position) {
        // Set before the possible post, so getCurrentPosition already returns the new value while
        // the scroll waits.
        currentPosition = position;
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    DiscreteScrollLayoutManager.super.scrollToPosition(position);
                }
            });
        } else {
            super.scrollToPosition(position);
        }
    }
}
