// Stand-in for org.ornoma.gui.ProgressView, not served by any registry here; written from this
// app's callers (ViewTools, PaginationAdapter, WebBrowserActivity, the item_progress and
// activity_web_browser layouts), with only the members they use.
package org.ornoma.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar drawn in {@link #onDraw(Canvas)}: the track across the whole width in
 * colour two, the bar from the left edge to the progress (0–100) in colour one, both as thick as
 * the bar width and centred vertically.
 */
public class ProgressView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barWidth = 10;
    private int progress = 0;
    
    public ProgressView(Context context) {
        super(context);
        init();
    }
    
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        barPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.DKGRAY);
        trackPaint.setColor(Color.LTGRAY);
    }
    
    /** Thickness of the bar in pixels. */
    public void setBarWidth(int barWidthPx) {
        barWidth = Math.max(0, barWidthPx);
        requestLayout();
        invalidate();
    }
    
    /** Progress in percent; values outside 0–100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
    
    /**
     * Colour of the bar, as {@link Color#parseColor(String)} reads it ("#RRGGBB", "#AARRGGBB").
     */
    public void setColorOne(String color) {
        barPaint.setColor(Color.parseColor(color));
        invalidate();
    }
    
    /** Colour of the track behind the bar, in the same form as {@link #setColorOne(String)}. */
    public void setColorTwo(String color) {
        trackPaint.setColor(Color.parseColor(color));
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = barWidth + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        if (right <= left || barWidth == 0) {
            return;
        }
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop() + Math.max(0, innerHeight - barWidth) / 2f;
        float bottom = top + Math.min(barWidth, Math.max(innerHeight, 0));
        canvas.drawRect(left, top, right, bottom, trackPaint);
        float end = left + (right - left) * progress / 100f;
        if (end > left) {
            canvas.drawRect(left, top, end, bottom, barPaint);
        }
    }
}
