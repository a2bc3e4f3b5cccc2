// Stand-in for MPAndroidChart's PercentFormatter (the library is not served by Maven Central or any registry reachable here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/** Writes a slice value with one decimal, with " %" when its chart shows percentages. */
public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    public String getFormattedValue(float value) {
        if (pieChart != null && pieChart.isUsePercentValuesEnabled()) {
            return format.format(value) + " %";
        }
        return format.format(value);
    }
}
