/*
 * A CardView that keeps a ratio of 1.5 but measures exactly as CardView does, because onMeasure
 * passes both specs straight to the parent.
 */
package com.dratara.world.TransitionClasses;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class AspectRatioCardView extends CardView {

    private float ratio = 1.5f;

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chains to the two-argument form with null attributes, which in turn passes a zero default
     * style.
     */
    public AspectRatioCardView(Context context) {
        this(context,null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
