/*
 * Reserves space after each child in getItemOffsets and paints a filled rectangle into that space
 * in onDraw, using one paint coloured at construction. The below flag chooses both the offset side
 * and the drawn rectangle, so the two always agree. Subclasses pass their flag up and use the
 * generic Builder, whose self-typed setters keep chained calls on the subclass builder.
 */
package com.garrotec.lyjy.widget.recycleviewdivider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of one colour and size after each item: below it (horizontal lines) or to its right
 * (vertical lines).
 */
abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean below;

    FlexibleDividerDecoration(int color, int size, boolean below) {
        paint.setColor(color);
        this.size = size;
        this.below = below;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (below) {
            // Every item gets the gap, the last one included, so a line also follows the final
            // item.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (below) {
                // Fills the size-pixel gap reserved under the child, starting at its layout
                // bottom.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }

    abstract static class Builder<B extends Builder<B>> {
        /**
         * Defaults used when the setters are not called; size is in pixels.
         */
        int color = Color.parseColor("#EEEEEE");
        int size = 1;

        @SuppressWarnings("unchecked")
        public B color(int color) {
            this.color = color;
            // The unchecked cast holds because each concrete builder declares itself as B, e.g.
            // Builder extends FlexibleDividerDecoration.Builder<Builder>.
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B size(int size) {
            this.size = size;
            return (B) this;
        }
    }
}
