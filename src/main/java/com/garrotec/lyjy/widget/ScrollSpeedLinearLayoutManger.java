/*
 * Replaces the default smooth scroll with a new scroller per call whose time per pixel is doubled,
 * so a scroll to a position takes twice as long as with the stock scroller.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list manager whose smooth scroll to a position runs slower than the default.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // calculateSpeedPerPixel returns milliseconds per pixel, so doubling it halves the
                // speed: a base of 0.1 ms per pixel becomes 0.2.
                return 2f * super.calculateSpeedPerPixel(displayMetrics);
            }
        };
        // The target is set before startSmoothScroll, which starts moving toward it.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
