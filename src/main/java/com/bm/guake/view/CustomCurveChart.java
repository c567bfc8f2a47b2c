package com.bm.guake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.List;

/**
 * 收益曲线图. The X axis shows xLabels, one per data point, spread evenly; the Y axis runs from
 * the first to the last of yLabels (numbers as text), which are written at even heights on the
 * left. Each float[] of dataList is one series, drawn in the colour resource at the same index of
 * colorList. showPoints also marks every data point with a dot.
 */
public class CustomCurveChart extends View {

    private static final float DEFAULT_HEIGHT_DP = 180;

    private String[] xLabels;
    private String[] yLabels;
    private List<float[]> dataList;
    private List<Integer> colorList;
    private boolean showPoints;

    private float density;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public CustomCurveChart(Context context, String[] xLabels, String[] yLabels, List<float[]> dataList,
                            List<Integer> colorList, boolean showPoints) {
        super(context);
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        this.dataList = dataList;
        this.colorList = colorList;
        this.showPoints = showPoints;
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int labelColor = colorList.isEmpty() ? textPaint.getColor()
                : ContextCompat.getColor(getContext(), colorList.get(0));
        textPaint.setColor(labelColor);

        float textHeight = textPaint.getFontSpacing();
        float yLabelWidth = 0;
        for (String label : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(label));
        }
        float left = getPaddingLeft() + yLabelWidth + 6 * density;
        float right = getWidth() - getPaddingRight() - 10 * density;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 4 * density;

        float minY = Float.valueOf(yLabels[0]);
        float maxY = Float.valueOf(yLabels[yLabels.length - 1]);
        float spanY = maxY - minY;

        // Y labels, bottom to top.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yLabels.length; i++) {
            float y = yLabels.length == 1 ? bottom : bottom - (bottom - top) * i / (yLabels.length - 1);
            canvas.drawText(yLabels[i], left - 6 * density, y + textHeight / 3, textPaint);
        }

        // X axis and its labels.
        linePaint.setColor(labelColor);
        linePaint.setStrokeWidth(density);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xLabels.length; i++) {
            canvas.drawText(xLabels[i], pointX(i, xLabels.length, left, right), bottom + textHeight, textPaint);
        }

        // Series: a smooth curve through the points (each segment a cubic with horizontal tangents).
        linePaint.setStrokeWidth(2 * density);
        for (int s = 0; s < dataList.size(); s++) {
            float[] data = dataList.get(s);
            if (data.length == 0) {
                continue;
            }
            int color = ContextCompat.getColor(getContext(), colorList.get(s));
            linePaint.setColor(color);
            pointPaint.setColor(color);
            path.reset();
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < data.length; i++) {
                float x = pointX(i, data.length, left, right);
                float y = spanY == 0 ? bottom : bottom - (bottom - top) * (data[i] - minY) / spanY;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    float midX = (lastX + x) / 2;
                    path.cubicTo(midX, lastY, midX, y, x, y);
                }
                if (showPoints) {
                    canvas.drawCircle(x, y, 3 * density, pointPaint);
                }
                lastX = x;
                lastY = y;
            }
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * X of point index of count points spread from left to right; a single point sits in the
     * middle.
     */
    private float pointX(int index, int count, float left, float right) {
        if (count == 1) {
            return (left + right) / 2;
        }
        return left + (right - left) * index / (count - 1);
    }
}
