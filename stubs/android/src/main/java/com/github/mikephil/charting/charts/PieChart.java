// Stand-in for MPAndroidChart's PieChart (the library is not served by Maven Central or any
// registry reachable here). A plain View: it keeps its settings and data, draws the slices as
// arcs in the data set's colours, and turns a tap on a slice into onValueSelected.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain View that keeps its chart settings, draws the data set's slices as arcs with an optional
 * hole, per-slice text and centre text, and turns a short tap into a highlight of the slice under
 * it. It differs from MPAndroidChart's PieChart, which reaches ViewGroup through its chart base
 * classes and draws a legend and a description. It also lets the user spin the pie by dragging.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;
    private Highlight lastHighlighted;

    private boolean usePercentValues;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    /**
     * Stored but never read here: a fling leaves nothing spinning. The library's touch listener
     * uses this coefficient to slow the pie's spin after a drag.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSizeDp = 13f;
    private float phaseY = 1f;

    private float downX, downY;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- settings ----

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /**
     * The Description is kept only for its enabled flag and is never drawn by onDraw, whereas the
     * library's chart draws its description text when it is enabled.
     */
    public Description getDescription() {
        return description;
    }

    /**
     * The Legend is kept but never drawn here, whereas the library's chart draws a legend of the
     * data set's colours and labels when it is enabled.
     */
    public Legend getLegend() {
        return legend;
    }

    /** Extra space (dp) around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    /**
     * Stored but never read: onTouchEvent only recognises taps, so dragging never turns the pie.
     * In the library, an enabled rotation lets the user rotate the chart by dragging around its
     * centre.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSizeDp = sizeDp;
    }

    /** Grows the slices from nothing over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        lastHighlighted = null;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    // ---- highlighting ----

    /** Sets the highlighted values without telling the listener; null clears them. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        lastHighlighted = highlighted == null ? null : highlighted[0];
        invalidate();
    }

    /** Highlights slice x (its index) and tells the listener, as a tap on it does. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (data == null || dataSetIndex != 0 || x < 0 || x >= data.getDataSet().getEntryCount()) {
            highlightValue(null, callListener);
        } else {
            PieEntry entry = data.getDataSet().getEntryForIndex((int) x);
            highlightValue(new Highlight(x, entry.getY(), dataSetIndex), callListener);
        }
    }

    /** Highlights h (null clears); with callListener the listener hears onValueSelected or onNothingSelected. */
    public void highlightValue(Highlight h, boolean callListener) {
        PieEntry entry = null;
        if (h != null && data != null && h.getDataSetIndex() == 0
                && h.getX() >= 0 && h.getX() < data.getDataSet().getEntryCount()) {
            entry = data.getDataSet().getEntryForIndex((int) h.getX());
        } else {
            h = null;
        }
        highlighted = h == null ? null : new Highlight[]{h};
        lastHighlighted = h;
        if (callListener && selectionListener != null) {
            if (h == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A tap on a slice highlights it (a second tap on the same slice clears it); a tap off the
     * slices clears the highlight and counts as a click on the chart.
     */
    private void onTap(float x, float y) {
        int index = indexAt(x, y);
        if (index < 0) {
            if (highlightPerTap && lastHighlighted != null) {
                highlightValue(null, true);
            }
            performClick();
            return;
        }
        if (!highlightPerTap) {
            return;
        }
        Highlight h = new Highlight(index, data.getDataSet().getEntryForIndex(index).getY(), 0);
        if (h.equalTo(lastHighlighted)) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
    }

    /** The slice under the point, or -1 (outside the pie, in the hole, or no data). */
    private int indexAt(float x, float y) {
        if (data == null || data.getYValueSum() <= 0f) {
            return -1;
        }
        computeOval();
        float radius = oval.width() / 2f;
        double distance = Math.hypot(x - oval.centerX(), y - oval.centerY());
        if (distance > radius || (drawHole && distance < radius * holeRadiusPercent / 100f)) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - oval.centerY(), x - oval.centerX()));
        double fromStart = ((angle - rotationAngle) % 360.0 + 360.0) % 360.0;
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        double end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getValue() / sum * 360.0;
            if (fromStart < end) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }

    // ---- drawing ----

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The pie's square, centred in the view less the extra offsets and the selection shift. */
    private void computeOval() {
        float shift = data == null ? 0f : dp(data.getDataSet().getSelectionShift());
        float left = getPaddingLeft() + dp(offsetLeft) + shift;
        float top = getPaddingTop() + dp(offsetTop) + shift;
        float right = getWidth() - getPaddingRight() - dp(offsetRight) - shift;
        float bottom = getHeight() - getPaddingBottom() - dp(offsetBottom) - shift;
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getYValueSum() <= 0f) {
            return;
        }
        computeOval();
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        float radius = oval.width() / 2f;
        float cx = oval.centerX();
        float cy = oval.centerY();
        float gap = radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float shift = dp(set.getSelectionShift());
        float start = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / sum * 360f * phaseY;
            paint.setColor(set.getColor(i));
            RectF r = isHighlighted(i) ? new RectF(oval.left - shift, oval.top - shift, oval.right + shift, oval.bottom + shift) : oval;
            canvas.drawArc(r, start + gap / 2f, Math.max(0f, sweep - gap), true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
        drawSliceTexts(canvas, set, sum, radius, cx, cy);
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(12f));
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }

    /** Each slice's label and value, halfway across its ring. */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, float sum, float radius, float cx, float cy) {
        float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float textRadius = (inner + radius) / 2f;
        PercentFormatter formatter = data.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        float start = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f * phaseY;
            double middle = Math.toRadians(start + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(middle));
            float y = cy + (float) (textRadius * Math.sin(middle));
            float shown = usePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
            String value = formatter != null ? formatter.getFormattedValue(shown) : String.valueOf(shown);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(value, x, y, paint);
            if (entry.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSizeDp));
                canvas.drawText(entry.getLabel(), x, y + paint.getFontSpacing(), paint);
            }
            start += sweep;
        }
    }
}
