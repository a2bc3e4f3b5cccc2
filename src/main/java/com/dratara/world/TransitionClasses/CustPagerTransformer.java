/*
 * Scales and shifts each ViewPager page by how far its center sits from the pager's center, so
 * pages away from the middle shrink and slide toward it.
 */
package com.dratara.world.TransitionClasses;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {

    private int maxTranslateOffsetX;
    /**
     * Taken from the first page's parent on the first call and reused after that, so every page
     * must be a direct child of that ViewPager.
     */
    private ViewPager viewPager;

    public CustPagerTransformer(Context context) {
        this.maxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }

        int leftInScreen = page.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + page.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // Example: a pager 1000 px wide with a page center 250 px right of its center gives
        // offsetRate 0.095, scale 0.905 and a shift leftward of 0.095 of the 180 dp maximum.
        float offsetRate = (float) offsetX * 0.38f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        // When the scale would be zero or negative, the page keeps whatever scale and translation
        // it had before.
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
        }

    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dipValue * scale + 0.5f);
    }
}
