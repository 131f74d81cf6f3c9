/* Stand-in for MultiLevelRecyclerView's RecyclerViewItem (library not available here): one row of an
   expandable list that knows its nesting depth, its children and whether it is expanded. */
package com.multilevelview.models;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewItem {

    int level;
    private List<RecyclerViewItem> children = new ArrayList<>();
    private boolean expanded = false;

    public RecyclerViewItem(int level) {
        this.level = level;
    }

    /** Nesting depth given to the constructor; the adapter indents and types rows by it. */
    public static int depthOf(RecyclerViewItem item) {
        return item.level;
    }

    public List<RecyclerViewItem> getChildren() {
        return children;
    }

    public void addChildren(List<RecyclerViewItem> children) {
        this.children.addAll(children);
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
