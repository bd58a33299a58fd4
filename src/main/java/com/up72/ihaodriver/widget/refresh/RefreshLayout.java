package com.up72.ihaodriver.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.up72.library.refresh.BaseRefreshLayout;

/**
 * The lists' refresh layout: the screens start a refresh themselves and end each pull when their
 * answer is in.
 */
public class RefreshLayout extends BaseRefreshLayout {

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFF2196F3);
    }

    /**
     * Shows the refresh spinner and asks the listener for the first page.
     */
    public void autoRefresh() {
        setRefreshing(true);
        refresh();
    }

    /**
     * Ends the refresh or load in progress.
     */
    public void finishPull() {
        setRefreshing(false);
        loading = false;
    }

    /**
     * Ends the pull; no load more until the next refresh.
     */
    public void finishPullNoMore() {
        finishPull();
        noMore = true;
    }
}
