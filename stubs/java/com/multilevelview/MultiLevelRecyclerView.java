/* Stand-in for MultiLevelRecyclerView (library not available here): a RecyclerView whose rows expand
   (children inserted below) and collapse (descendants removed) on tap, or through toggleItemsGroup. */
package com.multilevelview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public class MultiLevelRecyclerView extends RecyclerView {

    private MultiLevelAdapter adapter;
    private OnItemTouchListener itemClickListener;

    public MultiLevelRecyclerView(Context context) {
        this(context, null);
    }

    public MultiLevelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // By default a tap on a row expands or collapses it.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        itemClickListener = new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && detector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != NO_POSITION) toggleItemsGroup(position);
                }
                return false;
            }
        };
        addOnItemTouchListener(itemClickListener);
    }

    /** Leaves row clicks to the adapter's own listeners. */
    public void removeItemClickListeners() {
        if (itemClickListener != null) {
            removeOnItemTouchListener(itemClickListener);
            itemClickListener = null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (!(adapter instanceof MultiLevelAdapter)) {
            throw new IllegalStateException("Please set instance of MultiLevelAdapter");
        }
        this.adapter = (MultiLevelAdapter) adapter;
        super.setAdapter(adapter);
    }

    /** Expands the row at position (its children appear below it) or collapses it (all its descendants go). */
    public void toggleItemsGroup(int position) {
        if (adapter == null || position < 0) return;
        List<RecyclerViewItem> items = adapter.getRecyclerViewItemList();
        RecyclerViewItem item = items.get(position);
        if (!item.hasChildren()) return;
        if (item.isExpanded()) {
            int depth = RecyclerViewItem.depthOf(item);
            int count = 0;
            while (position + 1 < items.size() && RecyclerViewItem.depthOf(items.get(position + 1)) > depth) {
                items.remove(position + 1).setExpanded(false);
                count++;
            }
            item.setExpanded(false);
            adapter.notifyItemRangeRemoved(position + 1, count);
        } else {
            items.addAll(position + 1, item.getChildren());
            item.setExpanded(true);
            adapter.notifyItemRangeInserted(position + 1, item.getChildren().size());
        }
    }
}
