/*
 * Builds five ImageViews in a horizontal row when inflated and lights those whose index is below
 * the count.
 */
package com.up72.ihaodriver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars, as many of them lit as the count set.
 */
public class RatingBar extends LinearLayout {

    private static final int MAX = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            addView(new ImageView(context));
        }
        setStarCount(0);
    }

    public void setStarCount(int count) {
        // A count of 3 lights indexes 0 to 2; zero or less lights none and five or more lights
        // all.
        for (int i = 0; i < MAX; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
