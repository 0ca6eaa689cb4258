/*
 * Stand-in for the chart library (not served): an axis of the bars' y values.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
