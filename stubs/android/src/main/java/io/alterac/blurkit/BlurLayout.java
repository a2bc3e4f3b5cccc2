// Stand-in for BlurKit's BlurLayout (the library is not served by any registry reachable here, and
// its live blur is a renderer). A plain FrameLayout that only keeps whether blurring is on.
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {
    private boolean blurring;

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startBlur() {
        blurring = true;
    }

    public void pauseBlur() {
        blurring = false;
    }

    /** Test-facing: true between startBlur() and pauseBlur(). */
    public boolean isBlurring() {
        return blurring;
    }
}
