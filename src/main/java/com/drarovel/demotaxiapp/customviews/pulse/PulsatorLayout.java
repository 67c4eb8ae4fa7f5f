/*
 * start runs a repeating animator whose value goes from 0 to 1 every 2000 ms; it is kept in
 * progress and triggers a redraw. onDraw paints PULSES circles from it, and stop cancels the
 * animator and clears the drawing.
 */
package com.drarovel.demotaxiapp.customviews.pulse;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that draws circles pulsing out from its centre while started. */
public class PulsatorLayout extends FrameLayout {
    private static final int PULSES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x3A, 0x8A));
        // FrameLayout skips onDraw by default; without this no circle would appear.
        setWillNotDraw(false);
    }

    public void start() {
        // Cancels any running animator first, so calling start twice leaves only one.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < PULSES; i++) {
            // Circles are a third of a cycle apart: at progress 0.5, circle 1 has phase 0.5 +
            // 0.333 = 0.833, which gives alpha 42 and 83% of the largest radius.
            float phase = (progress + (float) i / PULSES) % 1f;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
    }
}
