/*
 * Builds the FAQ screen: a toolbar whose up arrow acts as back, and a multi-level list filled from
 * the shared FaqCatalog items. buildItems turns the catalog entries into TreeItem nodes, recursing
 * only under level-1 entries, and the result goes to FaqAdapter together with the list view.
 */
package ru.bellabex.carsharing.activities.faq;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.multilevelview.MultiLevelRecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.bellabex.carsharing.model.FaqCatalog;
import ru.bellabex.carsharing.model.FaqItem;
import ru.bellabex.carsharing.model.TreeItem;
import ru.bellabex.carsharing.smartwheels.R;

public class FaqListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The back arrow is tinted with the header icon color, and SRC_ATOP keeps the arrow's
            // shape while replacing its color.
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            upArrow.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        MultiLevelRecyclerView faqList = findViewById(R.id.faq_list);
        // Row clicks are handled by the listener each FaqViewHolder sets on its row, and this call
        // clears the listeners registered on the list itself.
        faqList.removeItemClickListeners();
        faqList.setLayoutManager(new LinearLayoutManager(this));

        List<?> values = buildItems(0, FaqCatalog.getInstance().items);
        // With an empty catalog no adapter is set and the list stays blank.
        if (values.size() != 0) {
            // The unchecked cast holds because buildItems adds only TreeItem objects.
            FaqAdapter faqAdapter = new FaqAdapter(this, (List<TreeItem>) values, faqList);
            faqList.setAdapter(faqAdapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Recursive step: `level` goes to the constructor, then setLevel applies the entry's own
     * level. Only level-1 entries show their title and recurse into children; any other level
     * shows its question as the row text.
     */
    private List<?> buildItems(int level, ArrayList<FaqItem> faqItems) {

        List<TreeItem> ret = new ArrayList<TreeItem>();
        for (FaqItem faqItem : faqItems) {
            TreeItem item = new TreeItem(level);
            item.setId(faqItem.getId());
            item.setLevel(faqItem.getLevel());
            // Example: a level-1 entry with two children becomes a node showing its title and
            // holding two nodes that show their questions. A level-1 entry with null children
            // becomes a node with no children.
            if (faqItem.getLevel() == 1) {
                item.setQuestion(faqItem.getTitle());
                if (faqItem.getChildren() != null) {
                    item.addChildren((List) buildItems(level + 1, faqItem.getChildren()));
                }
            } else {
                item.setQuestion(faqItem.getQuestion());
            }
            ret.add(item);
        }
        return ret;
    }
}
