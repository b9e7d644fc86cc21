/*
 * Paints a horizontal divider drawable under each visible row of a RecyclerView, spanning the list
 * width minus its left and right padding. The drawable is loaded once, when the decoration is
 * created, from the application instance, so that instance must already exist at that point.
 */
package com.bralezo.scrumdaydutchland.common.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One shared drawable is given new bounds and drawn once per child on every draw pass.
     */
    private final Drawable divider = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.line_divider);

    // Draws the divider line below each child, inside the horizontal padding.
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, e.g. child bottom 200, margin 8, height 2 gives bounds from 208 to
            // 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

}
