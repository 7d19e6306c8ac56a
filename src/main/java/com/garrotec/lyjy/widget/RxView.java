/*
 * Wraps a click listener so taps closer together than the window are dropped; each wrapped
 * listener keeps its own last-tap time.
 */
package com.garrotec.lyjy.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second tap within 500 ms.
 */
public class RxView {

    private static final long WINDOW_MS = 500;

    public static void clicks(View view, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting one window in the past lets the first tap always pass.
            private long last = -WINDOW_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Dropped taps do not update last, so the window counts from the last accepted
                // tap.
                if (now - last < WINDOW_MS) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
