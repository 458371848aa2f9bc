/*
 * Reserves space and paints a divider after each qualifying item. getItemOffsets and onDraw share
 * hasDivider, so the space reserved matches the space painted. setDrawable must be called before
 * the list is first laid out, because both paths use mDivider.
 */
package com.velmeria.boluo.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable after each item: to its right for HORIZONTAL, below it for VERTICAL. The last
 * item gets one only when showLast is true.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean mHorizontal;
    private final boolean mShowLast;
    private Drawable mDivider;

    public MyDividerItemDecoration(Context context, int orientation, boolean showLast) {
        mHorizontal = orientation == RecyclerView.HORIZONTAL;
        mShowLast = showLast;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Views with no adapter position, such as items being removed, get no divider. With 5
        // items and showLast false, positions 0 to 3 get dividers and position 4 does not.
        return position != RecyclerView.NO_POSITION && (mShowLast || position < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean has = hasDivider(view, parent);
        // Only one edge gets space: the right edge by the intrinsic width, or the bottom edge by
        // the intrinsic height.
        outRect.set(0, 0, has && mHorizontal ? mDivider.getIntrinsicWidth() : 0, has && !mHorizontal ? mDivider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // Horizontal: a strip from the child's right edge, the drawable's width wide,
                // spanning the child's top to bottom. Vertical: a strip under the child, the
                // drawable's height tall, spanning left to right.
                mDivider.setBounds(mHorizontal ? child.getRight() : child.getLeft(), mHorizontal ? child.getTop() : child.getBottom(),
                        mHorizontal ? child.getRight() + mDivider.getIntrinsicWidth() : child.getRight(),
                        mHorizontal ? child.getBottom() : child.getBottom() + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        }
    }
}
