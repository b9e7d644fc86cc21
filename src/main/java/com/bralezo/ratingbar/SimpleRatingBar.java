/*
 * SimpleRatingBar: the app maker's own small rating widget. It draws five stars (the rated part in
 * gold, the rest in grey), lets the user set the rating by touch unless it is an indicator, and can
 * animate its rating from 0 to a target through getAnimationBuilder(). It takes no custom XML
 * attributes.
 */
package com.bralezo.ratingbar;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    /**
     * fromUser is true for touch changes and false for setRating. The animation's frames never
     * reach the listener.
     */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * The star count sets the measured width, the number of star outlines and the 0 to 5 rating
     * range, and touch positions are mapped against it.
     */
    private static final int STARS = 5;
    /**
     * onMeasure converts this to pixels. At density 2 a star is 64 px, so the wanted width is 320
     * px plus padding.
     */
    private static final int DEFAULT_STAR_DP = 32;
    private static final int COLOR_FILLED = 0xFFFFC107;
    private static final int COLOR_EMPTY = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single path holds every star outline. It is rebuilt on each size change, and onDraw paints
     * it twice, once per colour.
     */
    private final Path stars = new Path();
    /**
     * This is the side of each star's square cell in pixels. It stays 0 until the first layout,
     * and touches are ignored until then.
     */
    private float starSize;
    private float rating;
    private boolean indicator;
    private OnRatingBarChangeListener listener;
    /**
     * The running animation is kept here so that setRating, touch, a new start or detaching can
     * cancel it before it overwrites the rating.
     */
    private ValueAnimator animator;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getRating() {
        return rating;
    }

    /** Sets the rating from code; the listener hears of a change with fromUser false. */
    public void setRating(float rating) {
        // Cancelling first stops the next animation frame from replacing the value set here.
        cancelAnimation();
        applyRating(rating, true, false);
    }

    /** An indicator only shows its rating and ignores touch. */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public AnimationBuilder getAnimationBuilder() {
        return new AnimationBuilder();
    }

    /** Clamps to 0..5, redraws and, if asked and the value changed, tells the listener. */
    private void applyRating(float value, boolean notify, boolean fromUser) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        float clamped = Math.max(0f, Math.min(STARS, value));
        // changed is computed before the field is overwritten. Setting an equal value still
        // redraws but does not notify.
        boolean changed = clamped != rating;
        rating = clamped;
        invalidate();
        if (notify && changed && listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    private void cancelAnimation() {
        if (animator != null) animator.cancel();
        // Clearing the reference makes later cancels do nothing.
        animator = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = Math.round(DEFAULT_STAR_DP * getResources().getDisplayMetrics().density);
        int width = STARS * star + getPaddingLeft() + getPaddingRight();
        int height = star + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent asks for an exact size or allows a
        // smaller maximum.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // The cell is the smaller of a fifth of the content width and the content height, so five
        // squares fit. For 300 by 40 px the cell is min(60, 40) = 40. max(0) covers padding larger
        // than the view.
        starSize = Math.max(0f, Math.min(contentWidth / STARS, contentHeight));
        stars.reset();
        // A radius of 0.48 of the cell leaves a small gap between neighbouring stars, and the
        // inner radius of 0.4 of that sets how deep the points are.
        float outer = starSize * 0.48f;
        float inner = outer * 0.4f;
        // Stars are centred vertically but start at the left padding, so any extra width stays
        // empty on the right.
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int s = 0; s < STARS; s++) {
            float cx = getPaddingLeft() + starSize * (s + 0.5f);
            for (int p = 0; p < 10; p++) {
                // The ten points are 36 degrees apart, starting at -90 degrees, which is the top
                // because y grows downward. Even points take the outer radius and odd points the
                // inner one.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float radius = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (p == 0) stars.moveTo(x, y); else stars.lineTo(x, y);
            }
            // Closing each star separately keeps the five outlines as separate subpaths.
            stars.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(COLOR_EMPTY);
        canvas.drawPath(stars, paint);
        // The gold stars are clipped at the rating, so a fraction fills part of a star.
        canvas.save();
        // For rating 2.5, a 40 px cell and no padding, the clip ends at 100 px: two full gold
        // stars and half of the third.
        canvas.clipRect(getPaddingLeft(), 0, getPaddingLeft() + rating * starSize, getHeight());
        paint.setColor(COLOR_FILLED);
        canvas.drawPath(stars, paint);
        // Restoring removes the clip so it does not affect drawing after this view.
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so this view gets no further events of
        // that gesture.
        if (indicator || starSize <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        // Actions such as cancel go to the base class and leave the rating as it is.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        cancelAnimation();
        // This reduces to (x minus left padding) divided by the cell. With x 130, padding 10 and a
        // 40 px cell the rating is 3.0. The value is not rounded, and touches beyond the stars are
        // clamped to 0 or 5.
        applyRating((event.getX() - getPaddingLeft()) / (STARS * starSize) * STARS, true, true);
        if (action == MotionEvent.ACTION_UP) {
            // performClick runs on release so click listeners and accessibility see the tap.
            performClick();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the animator from updating a view that has left the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /** Animates the rating from 0 to a target; the frames do not call the listener. */
    public class AnimationBuilder {
        /**
         * The defaults are: target 5, one second, no repeat, and -1 as the repeat mode, which is
         * never applied. A null interpolator leaves ValueAnimator's own default in place.
         */
        private float ratingTarget = STARS;
        private long duration = 1000L;
        private int repeatCount;
        private int repeatMode = -1;
        private TimeInterpolator interpolator;

        public AnimationBuilder setRatingTarget(float ratingTarget) {
            this.ratingTarget = ratingTarget; return this;
        }

        public AnimationBuilder setDuration(long duration) {
            this.duration = duration; return this;
        }

        public AnimationBuilder setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount; return this;
        }

        /** Only ValueAnimator.RESTART or REVERSE are applied; other values keep the default. */
        public AnimationBuilder setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode; return this;
        }

        public AnimationBuilder setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator; return this;
        }

        public void start() {
            // Any running animation stops first. The new one always starts at 0, whatever the
            // current rating is.
            cancelAnimation();
            ValueAnimator anim = ValueAnimator.ofFloat(0f, Math.max(0f, Math.min(STARS, ratingTarget)));
            anim.setDuration(duration);
            anim.setRepeatCount(repeatCount);
            if (repeatMode == ValueAnimator.RESTART || repeatMode == ValueAnimator.REVERSE) {
                anim.setRepeatMode(repeatMode);
            }
            if (interpolator != null) {
                anim.setInterpolator(interpolator);
            }
            anim.addUpdateListener(a -> applyRating((Float) a.getAnimatedValue(), false, false));
            // The animator is stored before start so cancelAnimation can reach it from the first
            // frame on.
            animator = anim;
            anim.start();
        }
    }
}
