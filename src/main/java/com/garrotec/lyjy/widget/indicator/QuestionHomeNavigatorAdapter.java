package com.garrotec.lyjy.widget.indicator;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Subject tabs of the 题库 tab, styled as QuestionNavigatorAdapter.
 */
public class QuestionHomeNavigatorAdapter extends QuestionNavigatorAdapter {

    public QuestionHomeNavigatorAdapter(List<String> titles, ViewPager viewPager) {
        super(titles, viewPager);
    }
}
