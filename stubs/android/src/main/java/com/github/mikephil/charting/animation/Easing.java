// Stand-in for MPAndroidChart's Easing (the library is not served by Maven Central or any registry reachable here).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Quadratic ease in, then out. */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    };
}
