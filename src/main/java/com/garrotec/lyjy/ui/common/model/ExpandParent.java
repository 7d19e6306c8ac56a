package com.garrotec.lyjy.ui.common.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group header row (type 10) that carries its item and holds its rows as sub-items.
 */
public class ExpandParent<T> extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    private T parent;

    public T getParent() {
        return parent;
    }

    public void setParent(T parent) {
        this.parent = parent;
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
