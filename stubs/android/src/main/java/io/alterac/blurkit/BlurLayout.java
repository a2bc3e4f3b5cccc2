// Stand-in for BlurKit's BlurLayout (the library is not served by any registry reachable here, and
// its live blur is a renderer). A plain FrameLayout; starting and pausing the blur do nothing.
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {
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
    }

    public void pauseBlur() {
    }

}
