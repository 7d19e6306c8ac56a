/*
 * Holds a parsed ad list; each Item carries an id, title, image, link and sort order, but only the
 * image address can be read.
 */
package com.garrotec.lyjy.ui.main.home.model;

import java.util.List;

/**
 * 广告列表
 */
public class ADGetListBean {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private String id;
        private String title;
        private String picUrl;
        private String linkUrl;
        private int sort;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
