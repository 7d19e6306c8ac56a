/*
 * Supplies the tab library with one title view per entry of the titles list and one underline
 * indicator. Each title's tap moves the shared pager to the same index, so titles and pager pages
 * have to match in order and count.
 */
package com.garrotec.lyjy.widget.indicator;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Tab titles for a question-bank pager: grey, the current one blue and underlined; a tap turns
 * the pager to that page.
 */
public class QuestionNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Stored as given, not copied.
     */
    private final List<String> titles;
    private final ViewPager viewPager;

    public QuestionNavigatorAdapter(List<String> titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setNormalColor(Color.parseColor("#666666"));
        titleView.setSelectedColor(Color.parseColor("#0384FC"));
        // index is captured per view, so each title turns the pager to its own page; e.g. the
        // third title sets item 2.
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // 2 dp converted to pixels for the line thickness.
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setColors(Color.parseColor("#0384FC"));
        return indicator;
    }
}
