package ru.bellabex.carsharing.views.pager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Locale;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Wraps another adapter and feeds elements from it infinitely.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.x> extends RecyclerView.a<T> {

    /**
     * The wrapped adapter supplies every view and binding; this class only maps virtual positions
     * to its indexes.
     */
    private RecyclerView.a<T> wrappedAdapter;

    private DiscreteScrollLayoutManager layoutManager;
    private int offset;

    public InfiniteScrollAdapter(RecyclerView.a<T> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Any change in the wrapped adapter goes through AdapterDataObserver, which re-centres the
        // offset and re-notifies this adapter.
        this.wrappedAdapter.a(new AdapterDataObserver());
    }

    @Override
    public void a(RecyclerView recyclerView) {
        wrappedAdapter.a(recyclerView);
        // Only a CardPager is accepted, and its layout manager is then cast to
        // DiscreteScrollLayoutManager.
        if (!(recyclerView instanceof CardPager)) {
            String msg = recyclerView.getContext().getString(R.string.dsv_ex_msg_adapter_wrong_recycler);
            throw new RuntimeException(msg);
        }
        layoutManager = (DiscreteScrollLayoutManager) recyclerView.getLayoutManager();
        // -1 means "not yet centred"; the first view creation sets the offset to the middle of the
        // range.
        offset = -1;
    }

    @Override
    public void b(RecyclerView recyclerView) {
        wrappedAdapter.b(recyclerView);
        layoutManager = null;
    }

    @Override
    public T a(ViewGroup parent, int viewType) {
        if (offset == -1) resetOffset(0);
        return wrappedAdapter.a(parent, viewType);
    }

    @Override
    public void a(T holder, int position) {
        wrappedAdapter.a(holder, wrapPosition(position));
    }

    @Override
    public int a(int position) {
        return wrappedAdapter.a(wrapPosition(position));
    }

    @Override
    public int a() {
        // With zero or one item the count passes through, so there is no wrapping. Otherwise there
        // are Integer.MAX_VALUE virtual positions.
        return wrappedAdapter.a() <= 1 ? wrappedAdapter.a() : Integer.MAX_VALUE;
    }

    protected int toAdapterPosition(int position) {
        return wrapPosition(position);
    }

    protected int getClosestPosition(int requestedPosition) {
        if (requestedPosition >= wrappedAdapter.a()) {
            String msg = String.format(Locale.US, "requested position is outside adapter's bounds: position=%d, size=%d",
                    requestedPosition, wrappedAdapter.a());
            throw new IndexOutOfBoundsException(msg);
        }

        // offset is the virtual position of wrapped item 0 in the current cycle.
        int calculatedPosition = offset + requestedPosition; // calculate position based on scrolled distance
        int currentPosition = layoutManager.getCurrentPosition();

        if (calculatedPosition == currentPosition) return currentPosition;

        // This picks whichever copy of the item, in this cycle or the neighbouring one, is nearer
        // the current position. With size 5, offset 100, current 104 and requested 0, the
        // candidates are 100 and 105, and 105 is returned.
        if (calculatedPosition < currentPosition) {
            int calculatedPosition2 = requestedPosition + (offset + wrappedAdapter.a());
            return currentPosition - calculatedPosition < calculatedPosition2 - currentPosition ?
                    calculatedPosition : calculatedPosition2;
        } else {
            int calculatedPosition2 = requestedPosition + (offset - wrappedAdapter.a());
            return currentPosition - calculatedPosition2 < calculatedPosition - currentPosition ?
                    calculatedPosition2 : calculatedPosition;
        }
    }

    /**
     * Positions are expected to move one step at a time, so crossing a cycle edge lands on the
     * first or last item and shifts offset by one cycle.
     */
    private int wrapPosition(int position) {
        int diff = position - offset;
        if (diff >= wrappedAdapter.a()) {
            offset += wrappedAdapter.a();
            // Jumps back to the middle before offset can overflow.
            if (Integer.MAX_VALUE - offset <= 100) resetOffset(0);
            return 0;
        }
        if (diff < 0) {
            offset -= wrappedAdapter.a();
            if (offset <= 100) resetOffset(wrappedAdapter.a() - 1);
            return wrappedAdapter.a() - 1;
        }
        return diff;
    }

    private void resetOffset(int targetWrappedPosition) {
        if (a() == 1) {
            offset = 0;
            layoutManager.scrollToPosition(0);
        } else {
            // Integer.MAX_VALUE / 2 leaves about a billion positions of room in each direction.
            offset = 1073741823;
            layoutManager.scrollToPosition(offset + targetWrappedPosition);
        }
    }

    private class AdapterDataObserver extends RecyclerView.c {
        @Override
        public void a() {
            resetOffset(0);
            InfiniteScrollAdapter.this.c();
        }

        @Override
        public void c(int positionStart, int itemCount) {
            // Every change event, whatever its range, triggers the same full reset.
            a();
        }

        @Override
        public void a(int positionStart, int itemCount) {
            a();
        }

        @Override
        public void a(int positionStart, int itemCount, Object payload) {
            a();
        }

        @Override
        public void b(int positionStart, int itemCount) {
            a();
        }

        @Override
        public void a(int fromPosition, int toPosition, int itemCount) {
            a();
        }
    }
}
