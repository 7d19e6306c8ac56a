/*
 * Draws a 6 px track with buffered and played bands from values the caller pushes in, and reports
 * touches to a listener without moving its own thumb. setProgress and setSecondaryProgress store
 * their values and invalidate, so onDraw repaints from them. To show a seek, the listener must
 * call setProgress itself.
 */
package com.bokecc.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The CC player's progress bar: played and buffered parts; dragging it seeks to the fraction
 * where the finger is lifted.
 */
public class HotspotSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress, max, secondaryPercent;
    private boolean hotspotShown;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private OnIndicatorTouchListener onIndicatorTouchListener;

    public HotspotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHotspotShown(boolean hotspotShown) {
        this.hotspotShown = hotspotShown;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    public void setOnIndicatorTouchListener(OnIndicatorTouchListener listener) {
        onIndicatorTouchListener = listener;
    }

    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    public void setSecondaryProgress(int percent) {
        secondaryPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float top = h / 2f - 3, bottom = h / 2f + 3;
        paint.setColor(Color.GRAY);
        // The layers are painted in order (grey track, light grey buffered band, then orange
        // played band and thumb), each over the last, so the played band stays on top.
        canvas.drawRect(0, top, w, bottom, paint);
        paint.setColor(Color.LTGRAY);
        // For example, 40 percent on a 500 px view fills 200 px.
        canvas.drawRect(0, top, w * secondaryPercent / 100f, bottom, paint);
        paint.setColor(Color.parseColor("#FF6600"));
        // The float cast avoids integer division, and max 0 puts the thumb at 0 instead of
        // dividing by zero; progress 30 of 120 on a 500 px view gives x = 125.
        float x = max > 0 ? w * (float) progress / max : 0;
        canvas.drawRect(0, top, x, bottom, paint);
        canvas.drawCircle(x, h / 2f, 10, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the touch is not consumed; a zero width is also rejected here because
        // the fraction below divides by the width.
        if (onSeekBarChangeListener == null || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onSeekBarChangeListener.onStartTrackingTouch(this);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The fraction is clamped, so lifting at x = 600 on a 500 px view gives 1.2, reported
            // as 1, and a negative x is reported as 0.
            float fraction = Math.max(0, Math.min(1, event.getX() / getWidth()));
            onSeekBarChangeListener.onStopTrackingTouch(this, fraction);
        }
        // Consuming the down event is what makes Android deliver the later up event to this view;
        // move events are swallowed without a report.
        return true;
    }

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(HotspotSeekBar seekBar);

        void onStopTrackingTouch(HotspotSeekBar seekBar, float progress);
    }

    /**
     * A hotspot (marked point, in seconds) was touched.
     */
    public interface OnIndicatorTouchListener {
        void onIndicatorTouch(int currentPosition);
    }
}
