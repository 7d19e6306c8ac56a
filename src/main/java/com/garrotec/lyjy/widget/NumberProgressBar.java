/*
 * Draws a thin two-part bar around a percentage label: the reached segment, the label right after
 * it, then the remaining segment. onDraw recomputes every position from the view size and the
 * clamped progress on each pass, reserving the label's measured width so bar and text together
 * span the view.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with its percentage drawn after the reached part.
 */
public class NumberProgressBar extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp converted to pixels with the scaled density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float y = getHeight() / 2f;
        // Progress shares only the width left after the label, so at 100 the label ends at the
        // right edge; e.g. width 300, label 40 and progress 50 give reached 130.
        float reached = (getWidth() - textWidth) * progress / 100f;
        paint.setColor(Color.parseColor("#0384FC"));
        canvas.drawRect(0, y - 2, reached, y + 2, paint);
        // Moving the baseline by half of ascent plus descent centres the text on y.
        canvas.drawText(text, reached, y - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.parseColor("#CCCCCC"));
        // The unreached segment starts after the label; at 100 it starts at the view width and
        // draws nothing.
        canvas.drawRect(reached + textWidth, y - 2, getWidth(), y + 2, paint);
    }
}
