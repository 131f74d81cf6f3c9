/*
 * Carousel built on RecyclerView. DiscreteScrollLayoutManager lays out the cards, a
 * PagerSnapHelper with a fixed-duration scroller settles one card in the centre, and
 * applyItemTransformation reshapes every child after each layout and scroll. When scrolling goes
 * idle, the snapped card's position is stored in the layout manager and every listener is told.
 */
package ru.bellabex.carsharing.views.pager;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal card carousel: one card snaps to the centre, its neighbours peek at the sides, each card is
 * shaped by the item transformer by its distance from the centre, and listeners hear of the new centre
 * card when a swipe settles.
 */
public class CardPager extends RecyclerView {

    public interface PageChangeListener<VH extends RecyclerView.ViewHolder> {
        void onPageSelected(VH holder, int position);
    }

    private final DiscreteScrollLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper;
    private final List<PageChangeListener> pageChangeListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    /**
     * Duration of each snap animation. It is read when a snap starts, so a change affects only
     * later snaps.
     */
    private int itemTransitionTimeMillis = 150;

    public CardPager(Context context) {
        this(context, null);
    }

    public CardPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new DiscreteScrollLayoutManager(context);
        setLayoutManager(layoutManager);
        // Cards fill the width less this padding on each side, so the centred card leaves room for the
        // neighbours to peek.
        int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());
        // Lets the neighbour cards draw inside the side padding instead of being clipped.
        setClipToPadding(false);
        snapHelper = new PagerSnapHelper() {
            @Override
            protected LinearSmoothScroller createSnapScroller(final LayoutManager manager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        int[] distance = calculateDistanceToFinalSnap(manager, targetView);
                        // Uses the fixed itemTransitionTimeMillis instead of a distance-based
                        // duration, so every snap takes the same time.
                        action.update(distance[0], distance[1], itemTransitionTimeMillis, mDecelerateInterpolator);
                    }
                };
            }
        };
        snapHelper.attachToRecyclerView(this);
    }

    public void addPageChangeListener(PageChangeListener<?> listener) {
        // Listeners are kept for the pager's lifetime; nothing here removes them.
        pageChangeListeners.add(listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    public void setCurrentItem(int position) {
        scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applies the transform after layout, because children may have moved or been added
        // without any scroll.
        applyItemTransformation();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a settled scroll reports; the dragging and settling states are skipped.
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View centre = snapHelper.findSnapView(layoutManager);
        if (centre == null) {
            return;
        }
        int position = getChildAdapterPosition(centre);
        // Skips a view not bound to an adapter position and a settle on the card that is already
        // current, so listeners hear each change only once.
        if (position == NO_POSITION || position == layoutManager.getCurrentPosition()) {
            return;
        }
        layoutManager.setCurrentPosition(position);
        ViewHolder holder = getChildViewHolder(centre);
        // Iterates over a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (PageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageSelected(holder, position);
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child that has not been measured has width 0, which would divide by zero below.
            if (child.getWidth() == 0) {
                continue;
            }
            // position is the child's centre offset from the pager's centre, measured in child
            // widths: 0 when centred, negative to the left. E.g. a pager 1000 wide and a child
            // spanning 600 to 1400 give (1000 - 500) / 800 = 0.625.
            float position = ((child.getLeft() + child.getRight()) / 2f - centre) / child.getWidth();
            itemTransformer.transformItem(child, position);
        }
    }
}
