/*
 * Collapses or reveals views by animating their layout height. createHeightAnimator builds a 500
 * ms integer animator that writes each animated value into the target's layout params. hide runs
 * such an animator from the current height down to 0 and then sets the view GONE. show makes the
 * view VISIBLE and starts whatever animator the caller passes.
 */
package com.bralezo.scrumdaydutchland.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimUtils {

    /**
     * A null animator makes the view visible at once, with no animation.
     */
    public static void show(View view, ValueAnimator animator) {
        view.setVisibility(View.VISIBLE);
        if (animator != null) {
            animator.start();
        }
    }

    public static void hide(final View view) {
        ValueAnimator animator = createHeightAnimator(view.getHeight(), 0, view);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the height reaches 0, so the collapse stays visible for
                // the whole animation.
                view.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }
        });

        animator.start();
    }

    public static ValueAnimator createHeightAnimator(int start, int end, final View targetView) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            layoutParams.height = value;
            // Setting the params again requests a new layout, so the new height shows on every
            // frame.
            targetView.setLayoutParams(layoutParams);
        });

        return animator;
    }

}
