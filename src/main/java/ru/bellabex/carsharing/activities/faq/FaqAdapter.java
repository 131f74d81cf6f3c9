/*
 * Shows a tree of FAQ entries as one flat list on top of MultiLevelAdapter, styling each row by
 * its level: level 1 as a light gray header with black text, level 2 as a white row with dark
 * primary text. Each title's start margin is its view type times 20dp, so with density 2 and view
 * type 1 it is 1*20*2+0.5, truncated to 40 px. The icon shows an up or down arrow for entries with
 * children, or a help icon for level-2 leaves. Every view holder gets the same items list and the
 * recycler view, and its click handler toggles the group, turns the arrow and opens
 * FaqQuestionActivity for level-2 rows.
 */
package ru.bellabex.carsharing.activities.faq;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.multilevelview.MultiLevelRecyclerView;

import java.util.List;

import ru.bellabex.carsharing.model.TreeItem;
import ru.bellabex.carsharing.smartwheels.R;

public class FaqAdapter extends com.multilevelview.MultiLevelAdapter {

    private Context context;
    private List<TreeItem> items;
    /**
     * Passed to every holder so that a click can toggle the group at the holder's adapter
     * position.
     */
    private MultiLevelRecyclerView recyclerView;
    /**
     * These hold only the row bound most recently, and each onBindViewHolder call overwrites both
     * before using them.
     */
    private FaqViewHolder currentHolder;
    private TreeItem currentItem;

    FaqAdapter(Context context, List<TreeItem> items, MultiLevelRecyclerView recyclerView) {
        super(items);
        // Kept as the list given to super and shared with every holder, which looks entries up by
        // adapter position.
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_faq_list_item, parent, false);
        return new FaqViewHolder(itemView, recyclerView, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (FaqViewHolder) holder;
        currentItem = items.get(position);
        switch (currentItem.getLevel()) {
            case 1:
                currentHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
                currentHolder.titleView.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case 2:
                currentHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                currentHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                break;
        }
        currentHolder.titleView.setText(currentItem.getQuestion());
        // The arrow appears only for expandable items with at least one child. A level-2 leaf gets
        // the help icon instead, and other rows hide the icon. The image alone shows the state, so
        // a rotation left from a click on a recycled row is undone.
        currentHolder.expandIcon.setRotation(0);
        if (currentItem.hasChildren() && currentItem.getChildren().size() > 0) {
            setExpandIcon(currentHolder.expandIcon, currentItem.isExpanded());
            currentHolder.expandIcon.setVisibility(View.VISIBLE);
        } else if (currentItem.getLevel() == 2) {
            currentHolder.expandIcon.setImageResource(R.drawable.ic_help);
            currentHolder.expandIcon.setVisibility(View.VISIBLE);
        } else {
            currentHolder.expandIcon.setVisibility(View.GONE);
        }
        // Indent the title by 20dp per nesting level
        float scale = context.getResources().getDisplayMetrics().density;
        ((ViewGroup.MarginLayoutParams) currentHolder.titleView.getLayoutParams()).setMarginStart((int) (getItemViewType(position) * 20 * scale + 0.5f));
    }

    /**
     * Up arrow for an expanded group, down arrow for a collapsed one.
     */
    private void setExpandIcon(ImageView expandIcon, boolean isExpanded) {
        expandIcon.setImageResource(isExpanded ? R.drawable.ic_arrow_up :
                R.drawable.ic_arrow_down);
    }

    /**
     * Looks up the title and icon views once and installs the click handler, which works through
     * the shared list and recycler view rather than through the adapter.
     */
    static class FaqViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView expandIcon;

        FaqViewHolder(View itemView, final MultiLevelRecyclerView recyclerView, final List<TreeItem> items) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            expandIcon = itemView.findViewById(R.id.expand_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle comes first, and isExpanded is read after it, so the rotation
                    // follows the state the toggle leaves: -180 degrees when expanded, 0 when
                    // collapsed.
                    recyclerView.toggleItemsGroup(getAdapterPosition());
                    int rotation = 0;
                    if (items.get(getAdapterPosition()).isExpanded()) rotation = -180;
                    expandIcon.animate().rotation(rotation).start();

                    // Level-2 rows open the question screen, passing the shown text as "title" and
                    // the item's id as "id".
                    if (items.get(getAdapterPosition()).getLevel() == 2) {
                        // The context comes from the row's own view, because the static holder has
                        // no reference to the adapter's context.
                        Context context = titleView.getContext();
                        Intent intent = new Intent(context, FaqQuestionActivity.class);
                        intent.putExtra("title", titleView.getText());
                        intent.putExtra("id", items.get(getAdapterPosition()).getId());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
