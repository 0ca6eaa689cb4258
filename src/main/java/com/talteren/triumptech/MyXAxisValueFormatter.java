package com.talteren.triumptech;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Names the bars of the rating chart: bar x = 1 takes the first name, x = 2 the second, and so on.
 */
public class MyXAxisValueFormatter implements IAxisValueFormatter {
    private final String[] values;

    public MyXAxisValueFormatter(String[] values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value) - 1;
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
