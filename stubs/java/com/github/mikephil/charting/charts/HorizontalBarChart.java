/*
 * Stand-in for the chart library (not served): draws one horizontal bar a BarEntry, a row each, in the
 * data set's colours, its length scaled to the largest value; the x axis names the rows when
 * enabled. animateY grows the bars.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class HorizontalBarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private BarData data;
    private float phase = 1f;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is kept but never drawn by this stub's onDraw, unlike the library, which
     * draws it on the chart.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Does nothing in this stub; in the library it turns double-tap zooming on or off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Does nothing in this stub; in the library it turns pinch zooming on or off.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The library animates the x and y axes each with its own duration; this stub runs a single y
     * animation for the longer of the two.
     */
    public void animateXY(int durationX, int durationY) {
        animateY(Math.max(durationX, durationY));
    }

    public void animateY(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * The length in pixels of a bar of the given value, for a chart width: the largest value
     * fills the width.
     */
    private float barLength(float value, float width) {
        float max = data == null ? 0 : data.getYMax();
        return max <= 0 ? 0 : value / max * width * phase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        int rows = 0;
        for (IBarDataSet set : data.getDataSets())
            rows += set.getEntries().size();
        if (rows == 0)
            return;
        float rowHeight = (float) getHeight() / rows;
        float labelWidth = xAxis.isEnabled() && xAxis.getValueFormatter() != null ? getWidth() / 5f : 0;
        paint.setTextSize(rowHeight * 0.5f);
        int row = 0;
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++, row++) {
                BarEntry entry = entries.get(i);
                float top = getHeight() - (row + 1) * rowHeight;
                if (labelWidth > 0) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis), 0, top + rowHeight * 0.7f, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(labelWidth, top + rowHeight * 0.15f,
                        labelWidth + barLength(entry.getY(), getWidth() - labelWidth), top + rowHeight * 0.85f, paint);
            }
        }
    }
}
