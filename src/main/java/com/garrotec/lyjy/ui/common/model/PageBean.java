package com.garrotec.lyjy.ui.common.model;

import java.util.List;

/**
 * One page of a list: its items and the size of the whole list.
 */
public class PageBean<T> {

    private List<T> items;
    private int totalCount;

    public List<T> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
