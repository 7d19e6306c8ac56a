package com.garrotec.lyjy.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The scrolling tab row of the 题库 tab.
 */
public class MyCommonNavigator extends CommonNavigator {

    public MyCommonNavigator(Context context) {
        super(context);
        setAdjustMode(false);
    }
}
