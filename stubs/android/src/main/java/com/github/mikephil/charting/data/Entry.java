// Stand-in for MPAndroidChart's Entry (the library is not served by Maven Central or any registry reachable here).
package com.github.mikephil.charting.data;

/** One data point: an x position and a y value, with optional attached data. */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
