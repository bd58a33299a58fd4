/*
 * Gives each list item a fixed gap in pixels above it and no other inset.
 */
package com.up72.ihaodriver.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的竖直间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public DividerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only top is set, so the first item also gets the gap and the other sides stay at zero.
        outRect.top = space;
    }
}
