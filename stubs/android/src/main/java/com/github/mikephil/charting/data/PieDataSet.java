// Stand-in for MPAndroidChart's PieDataSet (the library is not served by Maven Central or any registry reachable here).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie and how they look. */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;
    private float sliceSpace;
    private MPPointF iconsOffset = new MPPointF(0, 0);
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colour of slice index; the colours repeat when there are fewer than slices. */
    public int getColor(int index) {
        if (colors.isEmpty()) {
            return Color.GRAY;
        }
        return colors.get(index % colors.size());
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setSliceSpace(float spaceDp) {
        sliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setIconsOffset(MPPointF offset) {
        iconsOffset = offset;
    }

    public void setSelectionShift(float shiftDp) {
        selectionShift = shiftDp;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
