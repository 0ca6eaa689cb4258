/*
 * Sets the grid's column count on every measure: the width given to the view divided by the
 * smallest column width, read from android:columnWidth.
 */
package com.talteren.triumptech.Helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose grid fits as many columns as its width allows, each at least
 * android:columnWidth wide.
 */
public class AutofitRecyclerView extends RecyclerView {
    private final GridLayoutManager manager;
    private int columnWidth;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, 1080 px with columnWidth 300 gives 1080 / 300 = 3 columns, and 200 px gives
        // 0, which is raised to 1. A zero columnWidth keeps one column. The count is set before
        // super.onMeasure so that this pass already uses it.
        if (columnWidth > 0)
            manager.setSpanCount(Math.max(1, MeasureSpec.getSize(widthSpec) / columnWidth));
        super.onMeasure(widthSpec, heightSpec);
    }
}
