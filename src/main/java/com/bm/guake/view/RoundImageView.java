/*
 * ImageView whose drawing is clipped to a rounded rectangle the size of the view, with corners of
 * RADIUS_DP converted to pixels once in the constructor.
 */
package com.bm.guake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片. Draws the image clipped to a rectangle with RADIUS_DP rounded corners.
 */
public class RoundImageView extends ImageView {

    private static final float RADIUS_DP = 5;

    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        super(context);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore bound the clip to the image drawing, so the canvas is unclipped again
        // once the image is drawn.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
