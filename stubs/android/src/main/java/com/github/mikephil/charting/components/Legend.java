// Stand-in for MPAndroidChart's Legend (the library is not served by Maven Central or any registry reachable here).
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in only keeps whether it is shown. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
