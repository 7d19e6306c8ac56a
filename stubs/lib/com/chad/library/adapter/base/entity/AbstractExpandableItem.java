// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem (not served by any registry).
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An expandable item that keeps its sub-items and whether it is open.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    private boolean expanded;
    private List<T> subItems;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<T> subItems) {
        this.subItems = subItems;
    }
}
