/*
 * Builds a vertical list of TextViews, one per entry of SPEEDS in array order, and wires each one
 * to dismiss the dialog and then pass its speed to the SelectSpeed callback.
 */
package com.bokecc.vod.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.vod.inter.SelectSpeed;

/**
 * 倍速选择: one row per speed, the current one highlighted; a tap reports it and closes.
 */
public class SelectSpeedDialog extends Dialog {
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public SelectSpeedDialog(Activity activity, float currentSpeed, SelectSpeed selectSpeed) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (float speed : SPEEDS) {
            TextView row = new TextView(activity);
            // Concatenating the float gives labels such as "0.5x", "1.0x" and "2.0x".
            row.setText(speed + "x");
            row.setGravity(Gravity.CENTER);
            row.setPadding(48, 24, 48, 24);
            // This is exact float equality: a currentSpeed of 1.0f highlights "1.0x", and a value
            // not in SPEEDS highlights no row.
            row.setTextColor(speed == currentSpeed ? Color.parseColor("#FF6600") : Color.BLACK);
            row.setOnClickListener(v -> {
                dismiss();
                // Each lambda captures its own iteration's speed, so every row reports the value
                // it shows.
                selectSpeed.selectedSpeed(speed);
            });
            list.addView(row);
        }
        setContentView(list);
    }
}
