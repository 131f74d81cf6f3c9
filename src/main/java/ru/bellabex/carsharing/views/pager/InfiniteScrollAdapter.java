/*
 * Presents a wrapped RecyclerView adapter as an endless list for the card pager. When the wrapped
 * adapter holds two or more items, this adapter reports Integer.MAX_VALUE positions. wrapPosition
 * maps each of them back to a real index, counted from offset. Attaching to a CardPager captures
 * its DiscreteScrollLayoutManager and marks offset unset, and the first onCreateViewHolder then
 * centres the list through resetOffset. Any data change in the wrapped adapter recentres on item 0
 * and rebinds everything. getClosestPosition needs an attached pager, since it reads both offset
 * and the layout manager.
 */
package ru.bellabex.carsharing.views.pager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Locale;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Wraps another adapter and feeds elements from it infinitely.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Source of items and view types; the observer registered in the constructor turns its changes
     * into full refreshes of this adapter.
     */
    private RecyclerView.Adapter<T> wrappedAdapter;

    private DiscreteScrollLayoutManager layoutManager;
    /**
     * Virtual position that shows wrapped item 0; -1 means it has not been set since the last
     * attach.
     */
    private int offset;

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.wrappedAdapter.registerAdapterDataObserver(new AdapterDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        // The cast below also requires the pager's layout manager to be a
        // DiscreteScrollLayoutManager.
        if (!(recyclerView instanceof CardPager)) {
            String msg = recyclerView.getContext().getString(R.string.dsv_ex_msg_adapter_wrong_recycler);
            throw new RuntimeException(msg);
        }
        layoutManager = (DiscreteScrollLayoutManager) recyclerView.getLayoutManager();
        // Forces the next onCreateViewHolder to centre the list again.
        offset = -1;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        layoutManager = null;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Centring waits until the first holder is needed, which happens only after attach, so
        // layoutManager is set here.
        if (offset == -1) resetOffset(0);
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, wrapPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(wrapPosition(position));
    }

    @Override
    public int getItemCount() {
        // With 0 or 1 items the real count is reported, so there is nothing to wrap and
        // wrapPosition is never reached with a zero count.
        return wrappedAdapter.getItemCount() <= 1 ? wrappedAdapter.getItemCount() : Integer.MAX_VALUE;
    }

    protected int toAdapterPosition(int position) {
        return wrapPosition(position);
    }

    /**
     * Returns the virtual position showing requestedPosition that lies nearest the current one,
     * either in this cycle or one cycle away; requestedPosition must be below the wrapped count.
     */
    protected int getClosestPosition(int requestedPosition) {
        if (requestedPosition >= wrappedAdapter.getItemCount()) {
            String msg = String.format(Locale.US, "requested position is outside adapter's bounds: position=%d, size=%d",
                    requestedPosition, wrappedAdapter.getItemCount());
            throw new IndexOutOfBoundsException(msg);
        }

        // Example with 5 items: current is offset+3 and requestedPosition is 1, so
        // calculatedPosition is offset+1.
        int calculatedPosition = offset + requestedPosition; // calculate position based on scrolled distance
        int currentPosition = layoutManager.getCurrentPosition();

        if (calculatedPosition == currentPosition) return currentPosition;

        if (calculatedPosition < currentPosition) {
            int calculatedPosition2 = requestedPosition + (offset + wrappedAdapter.getItemCount());
            // Continuing the example: the candidate one cycle ahead is offset+6; distances 2 and 3
            // pick offset+1.
            return currentPosition - calculatedPosition < calculatedPosition2 - currentPosition ?
                    calculatedPosition : calculatedPosition2;
        } else {
            // Candidate one cycle back, compared the same way against the forward one.
            int calculatedPosition2 = requestedPosition + (offset - wrappedAdapter.getItemCount());
            return currentPosition - calculatedPosition2 < calculatedPosition - currentPosition ?
                    calculatedPosition2 : calculatedPosition;
        }
    }

    /**
     * Maps any virtual position to the wrapped index counted from offset, so cards bound on both
     * sides of the current one (as the pager lays out its neighbours) get their own items.
     */
    private int wrapPosition(int position) {
        int count = wrappedAdapter.getItemCount();
        // The double modulo keeps negative differences in range: with 3 items, offset-1 gives (-1
        // % 3 + 3) % 3 = 2.
        return ((position - offset) % count + count) % count;
    }

    private void resetOffset(int targetWrappedPosition) {
        // getItemCount is 1 only when the wrapped adapter holds exactly one item; offset 0 then
        // maps position 0 to it.
        if (getItemCount() == 1) {
            offset = 0;
            layoutManager.scrollToPosition(0);
        } else {
            // 1073741823 leaves about a billion positions on each side of item 0 before either end
            // of the range.
            offset = Integer.MAX_VALUE / 2;
            layoutManager.scrollToPosition(offset + targetWrappedPosition);
        }
    }

    /**
     * Every change kind goes through onChanged, so any insert, move or update loses the scroll
     * position and returns to wrapped item 0.
     */
    private class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Unattached there is no layout manager; attaching re-centres the offset anyway.
            if (layoutManager != null) resetOffset(0);
            InfiniteScrollAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }
}
