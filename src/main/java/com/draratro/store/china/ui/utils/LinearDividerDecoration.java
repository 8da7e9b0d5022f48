/*
 * Reserves a gap of dividerHeight pixels before every item except the first and paints a rectangle
 * into that gap. getItemOffsets makes the space and onDraw fills it, so both use the same
 * orientation and height; the setters only take effect on the next layout or draw.
 */
package com.draratro.store.china.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured divider line between the rows (VERTICAL) or columns (HORIZONTAL) of a linear list.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dividerHeight = 1;

    public LinearDividerDecoration(int orientation) {
        this.orientation = orientation;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE5E5E5);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, so n items show n-1 dividers; a vertical list of 3 items with
        // height 1 gains 2 pixels in total.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, dividerHeight, 0, 0);
        } else {
            outRect.set(dividerHeight, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The rectangle spans the list's width inside its padding and fills the offset
                // just above the child, from its top minus dividerHeight to its top.
                c.drawRect(parent.getPaddingLeft(), child.getTop() - dividerHeight,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            } else {
                c.drawRect(child.getLeft() - dividerHeight, parent.getPaddingTop(),
                        child.getLeft(), parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
