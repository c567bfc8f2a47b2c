/*
 * Builds a one-second tada animation for a view: the scale dips, then grows while the rotation
 * swings, then both return to rest. Scale and rotation are keyframe holders on one ObjectAnimator,
 * so they share one timeline. The caller only needs to set any repeat and start it.
 */
package com.bm.guake.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 红包图标的 tada 动画：先缩小再放大并左右摇摆，最后复原
 */
public class RedPackertAnim {

    /**
     * @param shakeFactor 摇摆幅度，1 为 ±3 度
     * @return 未开始的动画，调用者设置重复并 start
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        // The same grow and shrink on both axes.
        Keyframe[] scale = {
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)};
        // One keyframe array serves both holders, so width and height always change together: 0.9
        // over the first fifth, 1.1 from 0.3 to 0.9, and back to 1 at the end.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, scale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scale);
        // With shakeFactor 2 the angle is 6, so the rotation swings between -6 and +6 degrees.
        // From 0.3 on, the sign flips at every tenth.
        float angle = 3f * shakeFactor;
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -angle),
                Keyframe.ofFloat(.2f, -angle),
                Keyframe.ofFloat(.3f, angle),
                Keyframe.ofFloat(.4f, -angle),
                Keyframe.ofFloat(.5f, angle),
                Keyframe.ofFloat(.6f, -angle),
                Keyframe.ofFloat(.7f, angle),
                Keyframe.ofFloat(.8f, -angle),
                Keyframe.ofFloat(.9f, angle),
                Keyframe.ofFloat(1f, 0f));
        // Keyframe fractions are shares of this 1000 ms duration, so each tenth lasts 100 ms.
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
    }
}
