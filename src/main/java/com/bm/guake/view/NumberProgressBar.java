/*
 * Draws a horizontal progress bar as three parts on the view's vertical centre: a reached line,
 * the percentage text, then an unreached line. setMax and setProgress only store checked values
 * and invalidate, onMeasure asks for one line of text plus padding as height, and onDraw works out
 * all positions from max and progress on each pass.
 */
package com.bm.guake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written after the reached part:
 * reached bar, "N%", unreached bar.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.rgb(255, 132, 0);
    private static final int UNREACHED_COLOR = Color.rgb(204, 204, 204);

    /**
     * Starts at 100, and setMax keeps it above zero, so the divisions in onDraw never divide by
     * zero.
     */
    private int max = 100;
    private int progress;

    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public NumberProgressBar(Context context) {
        super(context);
        init(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setStrokeWidth(2 * density);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(12 * density);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
        invalidate();
    }

    /**
     * Values outside 0..max are ignored.
     */
    public void setProgress(int progress) {
        // Checked against the max in force now, so set the max before the progress when both
        // change.
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage, truncated: progress 33 of max 200 gives 3300 / 200 = 16, shown as
        // "16%".
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float gap = 3 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Only the width left after the text and two gaps is shared out, so the text still fits at
        // full progress: width 300, text 30, gap 6, progress 50 of 100 gives (300 - 30 - 12) * 50
        // / 100 = 129.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / max;

        if (progress > 0) {
            barPaint.setColor(REACHED_COLOR);
            canvas.drawLine(left, centerY, reachedEnd, centerY, barPaint);
        }
        float textStart = progress > 0 ? reachedEnd + gap : left;
        // Moving the baseline down by half of (ascent + descent) centres the glyphs on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + gap;
        // At full progress the text and its gap reach right, so no unreached line is drawn.
        if (unreachedStart < right) {
            barPaint.setColor(UNREACHED_COLOR);
            canvas.drawLine(unreachedStart, centerY, right, centerY, barPaint);
        }
    }
}
