/*
 * Fixes the below flag to true and takes colour and size from the shared builder, so a one-pixel
 * default line sits under every row.
 */
package com.garrotec.lyjy.widget.recycleviewdivider;

import android.content.Context;

/**
 * A horizontal line below each row of a list.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    HorizontalDividerItemDecoration(Builder builder) {
        super(builder.color, builder.size, true);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
