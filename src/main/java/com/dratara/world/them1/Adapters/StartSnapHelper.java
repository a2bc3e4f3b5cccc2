/*
 * Snaps a scrolled RecyclerView so that an item lines up with the start edge of the list rather
 * than its center, which LinearSnapHelper uses. findSnapView chooses which item to align and
 * calculateDistanceToFinalSnap returns how far to scroll to put that item's decorated start on the
 * padded start edge; LinearSnapHelper calls both when a scroll or fling settles. Orientation
 * helpers are built on first use and cached.
 */
package com.dratara.world.them1.Adapters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Each helper is created for the first layout manager passed in and reused afterwards, so one
     * instance should serve a single layout manager.
     */
    private OrientationHelper mVerticalHelper, mHorizontalHelper;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // out[0] holds the horizontal and out[1] the vertical distance; an axis the manager cannot
        // scroll gets 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only a LinearLayoutManager gets start snapping; other managers keep LinearSnapHelper's
        // centering.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            // handle other manager layout types
            return super.findSnapView(layoutManager);
        }

    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view begins after the padded start; for example a decorated start of
        // 140 with 16 padding gives 124 to scroll.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View getStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {

            int firstChild = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            boolean lastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;

            // No snap target when nothing is visible or the last item is fully shown, so the list
            // can rest at its end instead of being pulled back.
            if (firstChild == RecyclerView.NO_POSITION || lastItem){
                return null;
            }

            View child =  layoutManager.findViewByPosition(firstChild);
            // The first visible item is kept if at least half of it is still on screen; for
            // example a 200-pixel item ending at 120 is kept, while one ending at 80 gives way to
            // the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // May return null if the next position is not laid out.
                    return layoutManager.findViewByPosition(firstChild + 1);
                }
            }

        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return mHorizontalHelper;
    }

}
