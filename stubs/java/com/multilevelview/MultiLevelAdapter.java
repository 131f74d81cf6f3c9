/* Stand-in for MultiLevelRecyclerView's MultiLevelAdapter (library not available here): a RecyclerView
   adapter over the list of visible rows; the view type of a row is its nesting depth. */
package com.multilevelview;

import android.support.v7.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerViewItem> items;

    @SuppressWarnings("unchecked")
    public MultiLevelAdapter(List<? extends RecyclerViewItem> items) {
        this.items = (List<RecyclerViewItem>) items;
    }

    /** The visible rows; MultiLevelRecyclerView inserts and removes children in this same list. */
    public List<RecyclerViewItem> getRecyclerViewItemList() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return RecyclerViewItem.depthOf(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
