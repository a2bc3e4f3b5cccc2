// Stand-in for MPAndroidChart's PieEntry (the library is not served by Maven Central or any registry reachable here).
package com.github.mikephil.charting.data;

/** A pie slice's value and label. */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
