/*
 * Scrolls itself by posting one runnable on the view's message queue every 16 ms while running is
 * set; start, stop, touches and detachment switch the loop on or off.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls itself a few pixels at a time while started; a touch pauses it.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long DELAY = 16;
    private boolean running;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Moves 2 px across and 2 px down per step, about 125 px a second each way at one
                // step per 16 ms.
                smoothScrollBy(2, 2);
                postDelayed(this, DELAY);
            }
        }
    };

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Stopping first removes any queued step, so repeated starts never run two loops at once.
        stop();
        running = true;
        postDelayed(step, DELAY);
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A finger going down halts the loop so the user can drag freely; lifting or
            // cancelling starts it again.
            stop();
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Halts the loop so no posted step runs while the view is off the window.
        stop();
        super.onDetachedFromWindow();
    }
}
