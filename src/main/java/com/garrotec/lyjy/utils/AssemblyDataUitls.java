/*
 * Turns the nearby live lessons into home-screen rows. For each lesson it compares the current
 * time with the lesson's begin and end to set a live state. Times are parsed from "yyyy-MM-dd
 * HH:mm:ss" strings in the China locale. Any time that cannot be parsed counts as 0.
 */
package com.garrotec.lyjy.utils;

import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 组装列表数据
 */
public class AssemblyDataUitls {

    /**
     * One row per lesson in server order; state 1 while the lesson is on (begin ≤ now < end),
     * else 0. Null when there is nothing to show.
     */
    public static List<HomeLiveListBean> getHomeLiveList(LiveNearBean bean) {
        // Returns null rather than an empty list, so callers must check for null.
        if (bean == null || bean.getItems() == null || bean.getItems().isEmpty()) {
            return null;
        }
        // One clock reading is used for every lesson, so all rows are judged at the same instant.
        long now = System.currentTimeMillis();
        List<HomeLiveListBean> list = new ArrayList<>();
        for (LiveNearBean.Items item : bean.getItems()) {
            // For example, begin 10:00, end 11:00 and now 10:30 give 1. At 11:00 exactly the
            // result is 0, because the end is excluded. An unparseable end always gives 0.
            int state = time(item.getLiveBeginTime()) <= now && now < time(item.getLiveEndTime()) ? 1 : 0;
            list.add(new HomeLiveListBean(item.getId(), item.getAdminBaseResourceId(), item.getTitle(), item.getName(),
                    item.getCoverPic(), item.getLiveBeginTime(), item.getLiveEndTime(), item.getTeachers(), item.isMake(), state));
        }
        return list;
    }

    private static long time(String s) {
        try {
            // A new formatter on each call means no SimpleDateFormat is shared, since that class
            // is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
