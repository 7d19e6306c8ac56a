package com.garrotec.lyjy.ui.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list row that carries one item and its row type (20 unless set).
 */
public class ExpandSub<T> implements MultiItemEntity {
    private final T data;
    private int itemType = 20;

    public ExpandSub(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
