package com.up72.library.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull down to refresh; scrolling the RecyclerView inside down to its end loads more. One request
 * at a time: no load while refreshing or loading, and none after "no more" until the next refresh.
 */
public class BaseRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullCallBackListener {
        void onRefresh();

        void onLoad();
    }

    protected OnPullCallBackListener listener;
    protected boolean loading;
    protected boolean noMore;
    private RecyclerView recyclerView;

    public BaseRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void setOnPullListener(OnPullCallBackListener listener) {
        this.listener = listener;
    }

    protected void refresh() {
        noMore = false;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findRecyclerView(this);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1) && !loading && !noMore && !isRefreshing()
                            && listener != null) {
                        loading = true;
                        listener.onLoad();
                    }
                }
            });
        }
    }

    /**
     * The list may sit deeper than the direct child, so ask it whether it is at its top.
     */
    @Override
    public boolean canChildScrollUp() {
        return recyclerView != null ? recyclerView.canScrollVertically(-1) : super.canChildScrollUp();
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
