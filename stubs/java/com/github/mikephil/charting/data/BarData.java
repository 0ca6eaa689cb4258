/*
 * Stand-in for the chart library (not served): the bar sets a chart shows.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * The largest bar value of all sets (0 without bars).
     */
    public float getYMax() {
        float max = 0;
        for (IBarDataSet set : dataSets)
            for (BarEntry entry : set.getEntries())
                max = Math.max(max, entry.getY());
        return max;
    }
}
