// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served by any registry).
package com.chad.library.adapter.base.entity;

/**
 * An item that says which row type shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
