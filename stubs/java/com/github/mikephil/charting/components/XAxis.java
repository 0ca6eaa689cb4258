/*
 * Stand-in for the chart library (not served): the axis of the bars' x values.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
