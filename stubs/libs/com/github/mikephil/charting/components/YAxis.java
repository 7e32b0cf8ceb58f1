// Stand-in for MPAndroidChart's YAxis: a vertical axis. The stand-in chart draws no y labels; it
// uses the left axis minimum to scale the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /** Ignored: the stand-in chart draws no y labels. */
    public void setPosition(YAxisLabelPosition position) {
    }
}
