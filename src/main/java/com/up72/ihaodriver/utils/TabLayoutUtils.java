/*
 * Narrows the TabLayout indicator by giving every tab view equal width and the given side margins.
 */
package com.up72.ihaodriver.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class TabLayoutUtils {

    /**
     * 设置指示器左右边距（dp）：每个tab等分宽度并留出边距，指示器随之变短
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Relies on the TabLayout's first child being the strip that holds the tab views.
        LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly; three tabs on 360dp with 20dp each
            // side get 120dp slots and 80dp tab views.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
        }
    }
}
