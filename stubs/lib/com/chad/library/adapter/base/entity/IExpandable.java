// Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable (not served by any registry).
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item with sub-items that the adapter shows after it once expanded.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
