/*
 * Draws a ring progress indicator. setProgress clamps the value and invalidates; onDraw rebuilds
 * stroke width and bounds from the current width on every pass, painting a full track circle first
 * and then the progress arc over it.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by the progress (0..100).
 */
public class CircleProgressBar extends View {

    /**
     * One paint serves both arcs and onDraw recolours it between them, so the track has to be
     * drawn before the arc.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a twelfth of the width, and the oval is inset by a full stroke so the stroke,
        // which straddles the oval edge, stays inside the view: a 120 px wide view gives a 10 px
        // stroke and an oval from 10 to 110.
        float stroke = getWidth() / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#0384FC"));
        // Start angle -90 is the top and each percent is 3.6 degrees, so progress 25 sweeps 90
        // degrees to the right-hand side.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
