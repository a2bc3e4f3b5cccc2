package com.dratara.world.TransitionClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Card frame of a vehicle-document page (children R.id.image and R.id.edit_btn). A tap on the
 * card, or a drag upwards on it, tells the GotoDetailListener to go to the detail.
 */
public class DragLayout extends FrameLayout {

    public interface GotoDetailListener {
        void gotoDetail();
    }

    private GotoDetailListener gotoDetailListener;
    private final int touchSlop;
    private float downY;
    private boolean dragHandled;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail();
            }
        });
    }

    public void setGotoDetailListener(GotoDetailListener gotoDetailListener) {
        this.gotoDetailListener = gotoDetailListener;
    }

    private void gotoDetail() {
        if (gotoDetailListener != null) {
            gotoDetailListener.gotoDetail();
        }
    }

    /**
     * True once the pointer has moved up by more than the touch slop since the down event; the
     * detail is then asked for once per gesture.
     */
    private boolean draggedUp(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragHandled && downY - ev.getY() > touchSlop) {
                    dragHandled = true;
                    gotoDetail();
                }
                break;
        }
        return dragHandled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return draggedUp(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (draggedUp(ev)) {
            // a drag is not also a tap
            setPressed(false);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
